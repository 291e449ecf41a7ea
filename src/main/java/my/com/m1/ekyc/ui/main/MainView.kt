/*
 * Screen actions the main presenter calls: dropdown choices, field error, extraction launch and
 * closing.
 */
package my.com.m1.ekyc.ui.main

import my.com.m1.ekyc.base.ui.BaseView

interface MainView : BaseView {
    fun showMyKadOnly()
    fun showPassportOnly()
    fun showNoRestriction()
    fun showIdTypeError(error: String)
    fun showTextExtractionActivity(idType: String)
    fun finishActivity()
}
