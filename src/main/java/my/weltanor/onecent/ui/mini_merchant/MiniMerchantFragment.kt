/*
 * Runs the mini-merchant screen: QR scanning, links to the merchant listing, ads, mall and
 * insurance pages, and handing a decoded payment QR to MiniMerchantPaymentActivity. onViewCreated
 * binds the cards and observes two MiniMerchantViewModel streams. App settings feed showData, and
 * the password result, requested on each onResume, fills password. The scanner's result returns
 * through onActivityResult, which decrypts the QR's minfo parameter with that password and passes
 * the text to onQrScanned.
 */
package my.weltanor.onecent.ui.mini_merchant

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.scanner.ScannerActivity
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.AES
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.AppSettingModel
import my.weltanor.onecent.utils.entities.MiniMerchantPasswordEntity
import my.weltanor.onecent.utils.entities.MiniMerchantQrReadEntity
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.users.UserProvider

class MiniMerchantFragment : BaseFragment() {

    var viewModel: MiniMerchantViewModel? = null
    /**
     * Set only by the miniMerchantPassState observer and used as the decryption key; if a scan
     * result is handled before it is set, reading it throws inside the try block and the user sees
     * the alert.
     */
    lateinit var password:String

    companion object {
        private var instance: MiniMerchantFragment? = null
        /**
         * Returns the cached fragment and creates one only when none is held; onDestroy clears the
         * cache only if it still points at this object, so a newer instance is kept.
         */
        fun get(): MiniMerchantFragment {
            val tempInstance = instance
            if (null != tempInstance) return tempInstance
            val newInstace = MiniMerchantFragment()
            instance = newInstace
            return newInstace
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mini_merchant, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this).get(MiniMerchantViewModel::class.java)

        requireView().findViewById<CardView>(R.id.scanToPay).setOnClickListener {
            startActivityForResult(
                Intent(
                    activity,
                    ScannerActivity::class.java
                ), Gen.QRREADER_REQUEST_CODE
            )
        }

        requireView().findViewById<CardView>(R.id.renewInsurance).setOnClickListener {
            Gen.openURL(requireActivity(), "https://portal.example/insurance/apply.php")
        }

        viewModel?.loadAppSetting()
        viewModel?.appSetting?.observe(viewLifecycleOwner, { response ->
            when (response) {
                is Success -> {
                    showData(response.data as? AppSettingModel)
                }
                else -> {}
            }
        })
        viewModel?.miniMerchantPassState?.observe(viewLifecycleOwner, { response ->
            when (response) {
                is Success -> {
                    // A missing entity or field stores an empty string as the key rather than
                    // leaving password unset.
                    password=(response.data as? MiniMerchantPasswordEntity)?.miniMerchantPass?:""
                }
                else -> {}
            }
        })
    }

    private fun showData(appSetting: AppSettingModel?) {
        // The listing card gets a click handler only when a listing URL exists, and that URL gets
        // the user's wallet name appended as parameter m.
        if (appSetting?.ocMerchantListing != null) {
            requireView().findViewById<CardView>(R.id.ocMerchantListingView).setOnClickListener {
                val user = UserProvider.getUser()
                Gen.openURL(
                    activity,
                    "${appSetting?.ocMerchantListing}?m=${user?.walletName}"
                )
            }
        }
        requireView().findViewById<CardView>(R.id.ocAdsView).setOnClickListener {
            Gen.openURL(activity, appSetting?.ocAds)
        }
        requireView().findViewById<CardView>(R.id.ocMallView).setOnClickListener {
            Gen.openURL(activity, appSetting?.ocMalls)
        }

        requireView().findViewById<MyTextView>(R.id.ocMallTitle).text = "OC Mall\n(soon)"
        requireView().findViewById<MyTextView>(R.id.ocAdsTitle).text = "OC Ads\n(soon)"
        requireView().findViewById<MyTextView>(R.id.ocMerchantTitle).text =
            "OC Merchant Listing\n(soon)"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Gen.QRREADER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // Any failure in parsing, decrypting or splitting, such as a missing extra, a missing
            // minfo, a wrong key or too few fields, ends in the same alert.
            try {
                val uri = Uri.parse(data?.getStringExtra("text"))
                // Spaces are turned back into '+', since query decoding turns '+' into a space.
                val encryptedString = uri.getQueryParameter("minfo")?.replace(" ", "+")
                val decryptedString = AES.decrypt(encryptedString, password)
                onQrScanned(decryptedString,encryptedString)

            } catch (ex: Exception) {
                AppUtils.showAlert(
                    activity,
                    message = "Unknown QR format",
                    isError = true
                )
            }
        }
    }

    fun onQrScanned(result:String,encrypted:String?)
    {
        // Fields are separated by ';': the merchant id and name come first, and when there are
        // more than two fields the amount, product id and referral id follow, e.g.
        // "M1;Shop;10;P7;R2" gives priceAmount "10.00".
        val array = result.split(";")
        val miniMerchantEntity = MiniMerchantQrReadEntity(
            merchantID = array[0],
            merchantName = array?.get(1)
        )
        miniMerchantEntity.encryptedString=encrypted

        if (array.size > 2) {
            miniMerchantEntity.priceAmount = "${array[2]}.00"
            miniMerchantEntity.productId = array[3]
            miniMerchantEntity.referralID = array[4]
        }

        activity?.startActivity(
            Intent(
                activity,
                MiniMerchantPaymentActivity::class.java
            ).putExtra("vas_item", miniMerchantEntity)
        )
    }

    override fun onResume() {
        super.onResume()
        // Requested again on every resume, so the observer refreshes password each time the screen
        // comes back.
        viewModel?.getMiniMerchantPass()
    }

    override fun onDestroy() {
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
