package my.com.m1.ekyc.ui.status

import my.com.m1.ekyc.base.ui.BaseView

/**
 * The view callbacks for the two status outcomes, each with optional detail text.
 */
interface StatusView: BaseView {
    fun userClear(detail: String?)
    fun userRejected(detail: String?)
}
