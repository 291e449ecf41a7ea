/*
 * Tests the merchants area against a stub server. In one test a merchant's products are added to a
 * basket, turned into an order and paid from the wallet; in the other, a search filters the
 * merchants. Both tests seed an address for alice and open and close the address list. They then
 * attach a MerchantsFragment to the Home activity directly and read its view. Balances and the
 * order's status are read back from the stub data.
 */
package my.weltanor.onecent.ui.merchants

import android.view.View
import com.google.gson.JsonParser
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.address_list.AddressListActivity
import my.weltanor.onecent.ui.basket.BasketActivity
import my.weltanor.onecent.ui.merchant_detail.MerchantDetailActivity
import my.weltanor.onecent.ui.product_order_review.ProductOrderReviewActivity
import my.weltanor.onecent.ui.vas_payment.dashboard
import my.weltanor.onecent.ui.vas_payment.tapRow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.App
import stubserver.StubServer
import stubserver.setBalance
import stubserver.userList

@RunWith(RobolectricTestRunner::class)
class BazaarTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    /**
     * Returns true when any dialog in Robolectric's shown-dialog list has a text containing text.
     */
    private fun shown(text: String) = ShadowDialog.getShownDialogs().any { d -> App.texts(d.window!!.decorView).any { text in it } }

    @Test
    fun merchantProductsGoThroughTheBasketIntoAnOrderThatIsPaid() {
        val main = dashboard(server)
        val alice = server.user("alice")!!
        // zip stops at the shorter list, so only the first two products are priced, at 2.2 and
        // 2.4.
        server.data.getAsJsonArray("bazaarProducts").zip(listOf(2.2, 2.4)) { p, price -> p.asJsonObject.addProperty("Price", price) }
        server.userList("userAddresses", alice).add(JsonParser.parseString(
            """{"id":901,"title":"Home","address":"12 Jalan Ampang","lat":3.15,"lng":101.7,"createdAt":"","updatedAt":"","walletUserId":1}"""))
        App.settle(Robolectric.buildActivity(AddressListActivity::class.java).setup().get(), 500).finish()
        // Clears MerchantsFragment's static instance field by reflection, so get() starts from an
        // empty field. The fragment is then attached over android.R.id.content with commitNow,
        // which commits at once, so its view exists when the test settles and reads it.
        MerchantsFragment::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        (main as androidx.fragment.app.FragmentActivity).supportFragmentManager.beginTransaction().add(android.R.id.content, MerchantsFragment.get()).commitNow()
        App.settle(main, 1000)
        val fragment = MerchantsFragment.get().requireView()
        assertTrue(App.texts(fragment).containsAll(listOf("Home", "Kedai Bob")))
        tapRow(fragment, R.id.merchantsList, 0)
        val detail = App.settle(main) as MerchantDetailActivity
        // Adds two of product 0 and one of product 1: 2 × 2.2 + 2.4 = 6.8 for 3 items, as the next
        // line checks.
        repeat(2) { tapRow(detail.window.decorView, R.id.productsList, 0, R.id.add) }
        tapRow(detail.window.decorView, R.id.productsList, 1, R.id.add)
        assertTrue(App.texts(detail.window.decorView).any { "3 Items" in it && "6.8" in it })
        detail.findViewById<View>(R.id.basketReview).performClick()
        val basket = App.settle(detail) as BasketActivity
        basket.findViewById<View>(R.id.basketReview).performClick()
        val review = App.settle(basket) as ProductOrderReviewActivity
        // single fails unless the review created exactly one order for alice. The object is kept
        // so its status can be checked after each payment attempt.
        val order = server.userList("bazaarOrders", alice).single().asJsonObject
        assertTrue(App.texts(review.window.decorView).containsAll(listOf("PENDING", "RM 6.8", "Kedai Bob")))
        // 5.00 is below the 6.80 total, so paying must be refused and the order must stay PENDING.
        setBalance(alice, 5.0)
        review.findViewById<View>(R.id.pay).performClick()
        App.settle(review, 1000)
        assertTrue(shown("Insufficient balance"))
        assertEquals("PENDING", order.get("Status").asString)
        setBalance(alice, 250.0)
        review.findViewById<View>(R.id.pay).performClick()
        App.settle(review)
        assertTrue(shown("Order has been paid."))
        assertTrue(App.texts(review.window.decorView).contains("PAID"))
        // 250.00 − 6.80 = 243.20 for alice; bob's balance is checked as well once the order is
        // paid.
        assertEquals("243.20", alice.get("account_balance").asString)
        assertEquals("46.80", server.user("bob")!!.get("account_balance").asString)
    }

    @Test
    fun aOneLetterSearchFiltersTheMerchants() {
        val main = dashboard(server)
        server.userList("userAddresses", server.user("alice")!!).add(JsonParser.parseString(
            """{"id":901,"title":"Home","address":"12 Jalan Ampang","lat":3.15,"lng":101.7,"createdAt":"","updatedAt":"","walletUserId":1}"""))
        App.settle(Robolectric.buildActivity(AddressListActivity::class.java).setup().get(), 500).finish()
        MerchantsFragment::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        (main as androidx.fragment.app.FragmentActivity).supportFragmentManager.beginTransaction().add(android.R.id.content, MerchantsFragment.get()).commitNow()
        App.settle(main, 1000)
        val fragment = MerchantsFragment.get().requireView()
        assertTrue("Kedai Bob" in App.texts(fragment))
        // A single letter is enough to filter: with "z" typed, Kedai Bob drops out of the list.
        fragment.findViewById<android.widget.EditText>(R.id.searchTV).setText("z")
        App.settle(main, 1000)
        assertTrue("Kedai Bob" !in App.texts(fragment))
    }
}
