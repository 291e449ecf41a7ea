/*
 * Forwards the extraction result passed in the launch bundle to the attached view for display.
 */
package app.userinfo

import android.os.Bundle
import my.com.m1.ekyc.base.ui.BasePresenter
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData

/**
 * Presenter that passes the extracted user info to the view.
 */
class UserInfoPresenter(view: UserInfoView) :
    BasePresenter<UserInfoView>(view), UserInfoContract {

    override fun handleIntent(bundle: Bundle) {
        super.handleIntent(bundle)

        view?.apply {
            // The bundle must hold this key; a missing value makes the non-null cast throw.
            val userInfo = bundle.getSerializable("EKYC_USER_INFO") as EkycExtractionResultData
            showUserInfo(userInfo)
        }
    }
}
