/*
 * Fragment base that supplies a context, a disposable container and the same loading and alert
 * helpers as the activity base.
 */
package my.weltanor.onecent.utils.base

import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.progress.ProgressDialog

open class BaseFragment : Fragment() {

    /**
     * Falls back to the application context while the fragment is detached, so callers always get
     * a non-null Context.
     */
    fun getCTX(): Context{
        return activity ?: MyApplication.appInstance.applicationContext
    }
    /**
     * One container per fragment instance; nothing in this class clears or disposes it.
     */
    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * requireActivity throws while the fragment is detached, unlike getCTX.
     */
    fun loading(show:Boolean){
        if (show){
            ProgressDialog.show(requireActivity(),true)
        }else{
            ProgressDialog.hide()
        }
    }

    open fun showError(msg:String?){
        AppUtils.showAlert(requireActivity(), null, msg, true)
        loading(false)
    }

    open fun showSuccess(msg:String?){
        AppUtils.showAlert(requireActivity(), null, msg, false)
        loading(false)
    }
}
