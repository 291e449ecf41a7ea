package my.com.m1.ekyc.ui.main

import kotlinx.coroutines.Job
import my.com.m1.ekyc.base.ui.Presenter

interface MainPresenter : Presenter {
    /**
     * Returns the launched job; empty input shows an error and sends no request.
     */
    fun submitIdType(idType:String): Job
}
