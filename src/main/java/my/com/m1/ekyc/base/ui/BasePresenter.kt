package my.com.m1.ekyc.base.ui

import android.os.Bundle
import app.network.SafeApiCall
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Base Presenter class created to deal with Presentation Layout
 *
 */
abstract class BasePresenter<V : BaseView?>(view: V) : SafeApiCall(), CoroutineScope, Presenter {
    protected var view: V? = null
    private var job: Job
    private val context: CoroutineContext

    init {
        job = Job()
        this.view = view
        // Every coroutine launched in this scope runs on the main thread as a child of job, so
        // destroy cancels all of them.
        context = job + Dispatchers.Main
    }

    /**
     * get Activity Extra Bundle data
     *
     * @param bundle - Bundle data from Activity
     */
    override fun handleIntent(bundle: Bundle) {}
    override fun destroy() {
        job.cancel()
        // From here on getView returns null, so late results must null-check it.
        view = null
    }


    /***
     * Coroutines CoroutineContext object
     * @see [CoroutineContext]
     */
    override val coroutineContext: CoroutineContext
        get() = context
}
