/*
 * The presenter contract for the status screen; `startUserVerify` returns the coroutine Job that
 * runs the check.
 */
package my.com.m1.ekyc.ui.status

import kotlinx.coroutines.Job
import my.com.m1.ekyc.base.ui.Presenter

interface StatusPresenter : Presenter {
    fun startUserVerify(packageName: String): Job
}
