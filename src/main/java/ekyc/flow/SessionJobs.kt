/*
 * Presenter contract that starts sessions, optionally for a package, each returned as a Job.
 */
package ekyc.flow

import kotlinx.coroutines.Job
import my.com.m1.ekyc.base.ui.Presenter

interface SessionJobs : Presenter {
    fun startSession(): Job
    fun startSessionForPackage(packageName: String): Job
}
