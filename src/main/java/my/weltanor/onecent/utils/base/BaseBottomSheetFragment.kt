/*
 * Bottom sheet base whose dismiss waits 400 ms and then swallows any exception thrown by the real
 * dismissal.
 */
package my.weltanor.onecent.utils.base

import android.os.Handler
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetFragment :
    BottomSheetDialogFragment() {

    override fun dismiss() {

        // The no-argument Handler posts to the calling thread's looper.
        Handler().postDelayed(Runnable {
            try {
                super.dismiss()

            } catch (e: Exception) {
            }
        }, 400)

    }

}
