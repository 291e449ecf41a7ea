/*
 * Shows the user's receive-money deep link as a QR code and a barcode, with an optional amount.
 * User state comes from UserStateViewModel LiveData, and each emission sets the title and redraws
 * both codes from the current amount text. Edits to the amount field also redraw the codes,
 * through an Rx subscription kept in disposables and cleared in onDestroyView. makeQRS needs a
 * created view, and needs userInfo to supply the wallet name.
 */
package my.weltanor.onecent.ui.scan_me

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.PrefixCurrencyEditText
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.UserInfoState
import my.weltanor.onecent.utils.shared_view_models.UserStateViewModel

class ScanMeActivityDialog : Fragment() {
    /**
     * Latest state from the LiveData, read by makeQRS; until the first emission, makeQRS passes a
     * null wallet name.
     */
    private var userInfo: UserInfoState? = null
    private var userModel: UserStateViewModel? = null

    /* =================================
                  OVERRIDDEN FUNCTIONS
       ================================= */

    companion object {
        private var instance: ScanMeActivityDialog? = null
        /**
         * Creates one instance on the first call and returns that same object on every later call.
         */
        fun get(): ScanMeActivityDialog {
            if (instance == null) instance = ScanMeActivityDialog()
            return instance!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with a null parent, so the container argument is not used.
        val view =View.inflate(context, R.layout.activity_scanme,null)
        // ViewModelProvider(this) uses this fragment's own ViewModelStore, not the activity's.
        userModel=ViewModelProvider(this).get(UserStateViewModel::class.java)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getUserData()
        // Regenerate the codes once the amount input settles
        disposables.add(
            RxTextView.afterTextChangeEvents(
                requireView().findViewById<PrefixCurrencyEditText>(R.id.amount)
            )
                    .skip(1)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // skip(1) drops the event RxTextView emits with the current text at
                        // subscription. debounce waits for 500 ms without edits, so typing 1, 2, 5
                        // quickly gives one call with 125. Results move to the main thread because
                        // views are touched, and the empty error handler ignores errors.
                        makeQRS(it.view().text.toString())
                    },{})
        )

    }


    /* =================================
                  FUNCTIONS
       ================================= */

    private fun getUserData() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // requireView is not called without a view.
        userModel?.getUserStates()?.observe(viewLifecycleOwner) {
            userInfo = it
            // Example: given name anna gives Anna QR code:; a null given name leaves only the
            // suffix.
            requireView().findViewById<MyTextView>(R.id.formTitle).text=(it.given_name?.capitalize() ?: "") +" QR code:"
            makeQRS(requireView().findViewById<PrefixCurrencyEditText>(R.id.amount).text.toString())
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the amount subscription but keeps the composite usable, so a recreated
        // view can add a new one.
        disposables.clear()
    }

    private fun makeQRS(amount:String){
        val deepLink=Gen.getSendMoneyDeepLink(userInfo?.wallet_name, amount)
        log(deepLink,"qrtt:")
        // With a width of 1080, the QR code is 1060 by 1060 and the barcode is 1060 by 360.
        requireView().findViewById<ImageView>(R.id.qr).setImageBitmap(Gen.getQRCode(deepLink,width-20,width-20))
        requireView().findViewById<ImageView>(R.id.barCode).setImageBitmap(Gen.getBarCode(deepLink,width-20,width/3))
    }

    private val width: Int
        get() {
            // Screen width in pixels from the default display; it stays 0 when no activity is
            // attached.
            val display = activity?.windowManager?.defaultDisplay
            val point = Point()
            display?.getSize(point)
            return point.x
        }

    var disposables= CompositeDisposable()
}
