package app.userinfo

import my.com.m1.ekyc.base.ui.BaseView
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData

/**
 * View for the UserInfo
 */
interface UserInfoView : BaseView {
    /**
     * Updates view to show user info
     *
     * @param extractedData the extracted user data
     */
    fun showUserInfo(extractedData: EkycExtractionResultData)
}
