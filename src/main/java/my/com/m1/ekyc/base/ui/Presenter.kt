package my.com.m1.ekyc.base.ui

import android.os.Bundle

/**
 * Presenter interface class to present different things in the View Layout
 *
 */
interface Presenter {
    /**
     * Handle the data came from the Activity
     *
     * @param bundle - data extras from Activity
     */
    fun handleIntent(bundle: Bundle)

    /**
     * Destroy the coroutines
     */
    fun destroy()
}
