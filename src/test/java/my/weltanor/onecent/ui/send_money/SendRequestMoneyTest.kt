package my.weltanor.onecent.ui.send_money

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.receipt_payment.ReceiptPaymentActivity
import my.weltanor.onecent.ui.send_request_confirm.SendRequestMoneyConfirmDialog
import my.weltanor.onecent.ui.transfer.typePin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SendRequestMoneyTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    /** Send, confirm on the sheet, type the PIN; then lets the screen settle for [wait] ms. */
    private fun sendWithPin(send: Activity, pin: String, wait: Long = 3000) {
        send.findViewById<View>(R.id.send).performClick()
        // Gives the confirm sheet one second to appear, because the next step reads the static
        // SendRequestMoneyConfirmDialog.instance, which must be the sheet this send opened.
        App.settle(send, 1000)
        SendRequestMoneyConfirmDialog.instance.dialog!!.findViewById<View>(R.id.confirm).performClick()
        App.settle(send, 500)
        typePin(send, pin)
        // wait defaults to 3000 ms; the wrong-PIN test passes 1500 and then reads the error
        // dialog.
        App.settle(send, wait)
    }

    /**
     * Puts both arguments into the d and a query parameters unchanged. An empty first argument
     * therefore yields d= with nothing after it, which the typed-wallet test uses.
     */
    private fun link(d: String, a: String): Activity = Robolectric.buildActivity(SendRequestMoneyActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse("onecent://transfer/?d=$d&a=$a"))).setup().get().also { App.settle(it, 1000) }

    @Test
    fun theTransferLinkShowsSyncedContactsSendsMoneyAndRequestsMoney() {
        App.signIn(App.launch(server), "alice", "secret1")
        // Grants READ_CONTACTS and registers PhoneBook under the contacts authority before the
        // screen is built, so the screen's contact query gets PhoneBook's two rows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.buildContentProvider(PhoneBook::class.java).create(ContactsContract.AUTHORITY)
        val send = link("bob02", "12.00")
        // Only the contact whose number matches a wallet is listed, under its letter header. The
        // second PhoneBook row's number belongs to no wallet and is left out.
        assertEquals(listOf("B", "Bob Phone"), App.texts(send.findViewById(R.id.contactsList)))
        sendWithPin(send, "123456")
        assertTrue(App.stack.any { it is ReceiptPaymentActivity })
        // The 250.00 starting balance minus the link's 12.00 gives 238.00, and the receiver gains
        // the same 12.00 to reach 52.00.
        assertEquals("238.00", server.user("alice")!!.get("account_balance").asString)
        assertEquals("52.00", server.user("bob")!!.get("account_balance").asString)
        val request = link("bob02", "5.00")
        request.findViewById<View>(R.id.request).performClick()
        App.settle(request)
        val q = server.data.getAsJsonArray("moneyRequests").last().asJsonObject
        // The request is the newest moneyRequests entry: PENDING, with the link's wallet as source
        // and the signed-in user's wallet as destinationWalletName.
        assertEquals(listOf("5.00", "bob02", "alice01", "PENDING"), listOf("amount", "source", "destinationWalletName", "status").map { q.get(it).asString })
    }

    @Test
    fun aUserWithNoWalletContactsSendsMoneyToATypedWalletName() {
        App.signIn(App.launch(server), "alice", "secret1")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        // No PhoneBook is registered in this test and the link carries no wallet, so the contacts
        // area is hidden and the wallet-name field is shown for typing instead.
        val send = link("", "12.00")
        assertEquals(View.GONE, send.findViewById<View>(R.id.topContainer).visibility)
        val name = send.findViewById<EditText>(R.id.walletName)
        assertTrue(name.isShown)
        name.setText("bob02")
        sendWithPin(send, "123456")
        assertEquals(listOf("238.00", "52.00"), listOf("alice", "bob").map { server.user(it)!!.get("account_balance").asString })
    }

    @Test
    fun theSuccessToastNamesTheWalletTheLinkFilledIn() {
        App.signIn(App.launch(server), "alice", "secret1")
        sendWithPin(link("bob02", "12.00"), "123456")
        assertEquals("Money transferred to @bob02.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sendingAboveTheBalanceAWrongPinAndRequestsAbove1500AreRefused() {
        App.signIn(App.launch(server), "alice", "secret1")
        // 250.01 is one cent over the 250.00 balance, so the send is refused with a toast that
        // names the limit.
        link("bob02", "250.01").findViewById<View>(R.id.send).performClick()
        App.settle(App.stack.last(), 1000)
        assertTrue(ShadowToast.getTextOfLatestToast(), "send is RM250.0." in ShadowToast.getTextOfLatestToast())
        val send = link("bob02", "20.00")
        sendWithPin(send, "111111", 1500)
        // A lambda, so each call reads whichever dialog is latest at that moment.
        val alert = { App.texts(ShadowDialog.getLatestDialog().window!!.decorView).toString() }
        assertTrue(alert(), "Wrong PIN" in alert())
        // 1500.01 is one cent above the 1500.00 upper bound that the refusal names.
        link("bob02", "1500.01").findViewById<View>(R.id.request).performClick()
        App.settle(App.stack.last(), 1000)
        assertTrue(alert(), "between 1.00 and 1500.00" in alert())
        // None of the three refusals moved money or added a request: the ledger stays empty, and
        // moneyRequests still holds only its single seeded entry.
        assertTrue(server.ledger.isEmpty() && server.data.getAsJsonArray("moneyRequests").size() == 1)
        assertEquals("250.00", server.user("alice")!!.get("account_balance").asString)
    }
}

/** The phone's contacts: Bob's mobile in another form, and a number no wallet has. */
class PhoneBook : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores the URI, selection, arguments and sort order, and answers every query with the same
     * two rows, using the caller's projection as the column names. MatrixCursor.addRow throws when
     * a row's length differs from the column count, so the projection must name exactly five
     * columns, in the order these values are laid out.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(p).apply {
        // The same mobile number is given twice: once in local spaced form and once in +60 form.
        addRow(arrayOf(1L, "Bob Phone", null, "019-876 5432", "+60198765432"))
        addRow(arrayOf(2L, "Stranger", null, "011-111 1111", "+60111111111"))
    }
    /**
     * Writes and type lookups do nothing: inserts return null, and deletes and updates report zero
     * rows.
     */
    override fun getType(u: Uri): String? = null
    override fun insert(u: Uri, v: ContentValues?): Uri? = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
