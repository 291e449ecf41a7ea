/*
 * Shows the final eKYC result screen and returns the extracted identity data to the caller.
 * `start` keeps the callback in the companion object and launches the activity with the data under
 * "EKYC_USER_INFO". `showUserInfo` copies the extracted fields into `result`. `finish` then hands
 * `result` to the stored callback. Back presses are ignored, so a click on the finish image is the
 * way out, and that click must come after `showUserInfo` has filled `result`.
 */
package my.com.m1.ekyc.ui.result

import android.content.Context
import android.content.Intent
import android.view.View
import app.databinding.EkycResultBinding
import app.userinfo.UserInfoContract
import app.userinfo.UserInfoPresenter
import app.userinfo.UserInfoView
import my.com.m1.ekyc.base.ui.BaseActivity
import my.com.m1.ekyc.base.ui.M1KycCallBack
import my.com.m1.ekyc.data.models.KycResultData
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData

@Suppress("unused")
class EkycResultActivity: BaseActivity<EkycResultBinding, UserInfoContract>(), UserInfoView {

    private lateinit var result: KycResultData
    private lateinit var extractedData: EkycExtractionResultData

    companion object {
        /**
         * One callback is shared by all instances, and each `start` call replaces it. When it is
         * null, `finish` reports nothing.
         */
        private var callBack: M1KycCallBack? = null

        fun start(context: Context, data: EkycExtractionResultData?, callBack: M1KycCallBack?) {
            this.callBack = callBack
            val intent = Intent(context, EkycResultActivity::class.java)
            // A null `data` still adds the key, with a null value.
            intent.putExtra("EKYC_USER_INFO", data)
            context.startActivity(intent)
        }
    }

    /**
     * Leaving this empty means a back press does nothing, so the screen closes only through
     * `finish`.
     */
    override fun onBackPressed() {
        //This activity should not allow user to return to previous activity
    }

    override fun createPresenter(): UserInfoPresenter {
        return UserInfoPresenter(this)
    }

    override fun getViewBinding(): EkycResultBinding {
        return EkycResultBinding.inflate(layoutInflater)
    }

    override fun initialize() {
    }

    override fun initListeners() {
        onClickListeners(binding.finishImgv)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Every view registered in `initListeners` lands here and closes the screen, which also
        // fires the callback.
        finish()
    }

    override fun showUserInfo(extractedData: EkycExtractionResultData) {
        this.extractedData = extractedData

        // The arguments are positional, so their order must match the `KycResultData` constructor
        // exactly; swapping two String fields would mix up the data silently.
        result = KycResultData(
            extractedData.documentType,
            extractedData.firstName,
            extractedData.lastName,
            extractedData.idNumber,
            extractedData.birthDate,
            extractedData.gender,
            extractedData.nationality,
            extractedData.nationalityId,
            extractedData.issuingCountryId,
            extractedData.postcode,
            extractedData.religion,
            extractedData.state,
            extractedData.address,
            extractedData.city,
            extractedData.country,
            extractedData.expiryDate,
            extractedData.userKey,
            extractedData.livnessUrl,
            extractedData.documentBackUrl,
            extractedData.documentFrontUrl
        )
    }

    override fun finish() {
        super.finish()
        // This reads the lateinit `result`, so `showUserInfo` must have run before `finish`.
        callBack?.onSuccess(result)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        val bundle = intent.extras ?: return
        // Extras from a relaunch of this activity go to the presenter; an intent without extras is
        // ignored.
        presenter.handleIntent(bundle)
    }
}
