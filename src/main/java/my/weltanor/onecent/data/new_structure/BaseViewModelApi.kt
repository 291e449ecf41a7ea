/*
 * Gives view models a coroutine scope on the main dispatcher that is tied to their lifetime. The
 * SupervisorJob keeps one failed child from cancelling its siblings, and onCleared cancels them
 * all.
 */
package my.weltanor.onecent.data.new_structure

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

open class BaseViewModelApi : BaseDataSource(), CoroutineScope {
    private val viewModelJob = SupervisorJob()
    override val coroutineContext: CoroutineContext = viewModelJob + Dispatchers.Main

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}
