/*
 * Bottom-sheet keypad that collects Gen.PIN_CODE_LENGTH digits and mirrors the typed count in the
 * dots view. When the PIN is complete, it passes the hashed PIN to pinHandler and dismisses
 * itself. Cancelling the sheet calls pinHandler.onPinCanceled instead. One shared instance lives
 * in the companion, onPause clears the typed digits before the next showing, and onDestroy
 * replaces the instance with a fresh one.
 */
package my.weltanor.onecent.ui.pincode

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.pincode_fragment_bottomsheet.*
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseBottomSheetFragment
import my.weltanor.onecent.utils.base.Gen

class PinCodeFragmentBottomSheet : BaseBottomSheetFragment() {
    /**
     * Both call sites check isInitialized, so if this is never set, input is still taken but the
     * result is dropped.
     */
    lateinit var pinHandler: PinHandler

    companion object {
        /**
         * Shared instance that is reused until destroyed, so onPause clears pin for each new showing.
         */
        var instance = PinCodeFragmentBottomSheet()
            /**
             * Java callers read the property as instance(), while getInstance() below is a
             * separate explicit accessor.
             */
            @JvmName("instance") get
        const val tag = "pinFragment"
        fun getInstance() = instance
        fun getTag() = tag
    }

    /**
     * Holds the typed digits, and after the last digit holds their hash until onPause resets it to
     * empty.
     */
    var pin = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setDimAmount(.2f)
        return View.inflate(context, R.layout.pincode_fragment_bottomsheet, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        b0.setOnClickListener { onClickButtons("0") }
        b1.setOnClickListener { onClickButtons("1") }
        b2.setOnClickListener { onClickButtons("2") }
        b3.setOnClickListener { onClickButtons("3") }
        b4.setOnClickListener { onClickButtons("4") }
        b5.setOnClickListener { onClickButtons("5") }
        b6.setOnClickListener { onClickButtons("6") }
        b7.setOnClickListener { onClickButtons("7") }
        b8.setOnClickListener { onClickButtons("8") }
        b9.setOnClickListener { onClickButtons("9") }
        bBack.setOnClickListener { backPressed() }
        cancel.setOnClickListener { dismiss() }

        // Runs on each global layout pass and forces the sheet fully open, so the keypad is not
        // left half collapsed.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val dialog = dialog as BottomSheetDialog
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun backPressed() {
        if (pin.isNotEmpty()) {
            pin = pin.dropLast(1)
            dots.setEnabledCount(pin.length)
        }
    }

    private fun onClickButtons(value: String) {
        // Taps past the limit are ignored. If PIN_CODE_LENGTH were 4, the fourth tap makes pin
        // four long, so the block below hashes it and dismisses the sheet.
        if (pin.length < Gen.PIN_CODE_LENGTH) {
            pin += value
            dots.setEnabledCount(pin.length)
        }
        if (pin.length == Gen.PIN_CODE_LENGTH) {
            // From here pin holds the hash rather than digits, and onPause clears it before the
            // shared instance is shown again.
            pin = Gen.hashString(pin)
            if (::pinHandler.isInitialized)
                pinHandler.onPinEntered(pin)
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (::pinHandler.isInitialized)
            pinHandler.onPinCanceled()
    }

    override fun onPause() {
        super.onPause()
        pin = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the current shared instance is replaced, so destroying an older copy leaves
        // instance untouched.
        if (instance === this)
            instance = PinCodeFragmentBottomSheet()
    }
}
