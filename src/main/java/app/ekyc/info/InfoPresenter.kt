/*
 * Contract for submitting the four identity fields; the returned Job lets callers await or cancel
 * the submission.
 */
package app.ekyc.info

import kotlinx.coroutines.Job
import my.com.m1.ekyc.base.ui.Presenter

interface InfoPresenter : Presenter {
    fun submitForm(
        idNumber: String?,
        firstName: String?,
        lastName: String?,
        birthDate: String?
    ): Job
}
