/*
 * Shows the signed-in user's profile and routes to the card, PIN, OTP, password-reset and avatar
 * screens. On resume it sets the avatar to a placeholder and then observes the shared user state,
 * which fills the text fields, toggles the PIN prompt and loads the avatar image. An event-bus
 * subscription, made when the view is created and disposed when it is destroyed, repeats that
 * reload whenever an avatar change is announced. The edit button fades the pen icons in or out and
 * then enables or disables the name and address fields.
 */
package my.weltanor.onecent.ui.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.mikhaellopez.rxanimation.RxAnimation
import com.mikhaellopez.rxanimation.fadeIn
import com.mikhaellopez.rxanimation.fadeOut

import kotlinx.android.synthetic.main.n_fragment_profile.*

import my.weltanor.onecent.R
import my.weltanor.onecent.ui.avatar.AvatarFragmentBottomSheet
import my.weltanor.onecent.ui.card_define.CardDefineActivity
import my.weltanor.onecent.ui.otp.OTPDialogActivity
import my.weltanor.onecent.ui.password_reset.PasswordResetDialogActivity
import my.weltanor.onecent.ui.pin_edit.EditPinCodeDialogActivity
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.show
import my.weltanor.onecent.utils.base.BaseDialog
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.EnumPinStatus
import my.weltanor.onecent.utils.entities.UserInfoState
import my.weltanor.onecent.utils.rxbus.RxBus
import my.weltanor.onecent.utils.rxbus.RxEvent
import my.weltanor.onecent.utils.shared_view_models.UserStateViewModel
import my.weltanor.onecent.utils.users.UserProvider

class NProfileFragment : BaseFragment() {

    companion object {
        /**
         * Cached fragment returned by get(); onDestroy clears it.
         */
        private var instance: NProfileFragment? = null
        /**
         * Returns the cached fragment, or creates one and caches it when none is held.
         */
        fun get(): NProfileFragment = instance ?: NProfileFragment().apply {
            instance = this
        }
    }

    /**
     * Stays null if no activity was attached in onCreate, and onResume then skips loading.
     */
    private var userViewModel: UserStateViewModel? = null
    private var logoffDialog: BaseDialog? = null
    /**
     * Closure that disposes the avatar subscription; it is set in onViewCreated and run and
     * cleared in onDestroyView.
     */
    private var disposeAvatarListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.n_fragment_profile, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping the provider to the activity gives the same UserStateViewModel to everything
        // else hosted by that activity.
        userViewModel = activity?.let { act ->
            ViewModelProvider(act).get(UserStateViewModel::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        back.setOnClickListener {
            activity?.onBackPressed()
        }

        edit.setOnClickListener {
            editToggle()
        }

        card.setOnClickListener {
            startActivity(Intent(getCTX(), CardDefineActivity::class.java))
            activity?.overridePendingTransition(R.anim.slide_up, R.anim.slide_up)
        }

        pinUndefined.setOnClickListener {
            startActivity(Intent(getCTX(), OTPDialogActivity::class.java))
        }

        avatar.setOnClickListener {
            avatarEditor()
        }

        editPinCode.setOnClickListener {
            startActivity(Intent(getCTX(), EditPinCodeDialogActivity::class.java))
        }

        resetPassword.setOnClickListener {
            startActivity(Intent(getCTX(), PasswordResetDialogActivity::class.java))
        }

        // Reload the profile whenever the avatar is changed elsewhere
        val avatarSubscription = RxBus.listen(RxEvent.AvatarChanged::class.java).subscribe({
            // Calling onResume resets the avatar to the placeholder and observes the user state
            // again, which reloads the image with fresh data.
            onResume()
        }, { obj: Throwable? ->
        })
        disposeAvatarListener = { avatarSubscription.dispose() }
    }

    override fun onDestroyView() {
        // Disposing before the view goes away stops later avatar events from reaching views that
        // no longer exist.
        disposeAvatarListener?.invoke()
        disposeAvatarListener = null
        super.onDestroyView()
    }

    private fun avatarEditor() = AvatarFragmentBottomSheet.instance.apply {
        // Checking isAdded first keeps a tap from showing the same sheet a second time while it is
        // already open.
        if (!isAdded)
            show(this@NProfileFragment.childFragmentManager, AvatarFragmentBottomSheet.tag)
    }

    private fun editToggle() {
        // A transparent edit icon marks read-only mode. For example, alpha 0f fades in the five
        // views one after another, and any other alpha fades them out.
        if (iconAvatarEdit.alpha == 0f) {
            //edit mode
            RxAnimation.sequentially(
                iconAvatarEdit.fadeIn(),
                userTitlePen.fadeIn(),
                userMobilePen.fadeIn(),
                userAddressPen.fadeIn(),
                saveChanges.fadeIn()
            )
                .subscribe({
                    // The fields are enabled only after the whole sequence completes. The mobile
                    // field is not changed here.
                    userTitle.isEnabled = true
                    address.isEnabled = true
                }, { e ->
                })
        } else {
            RxAnimation.sequentially(
                iconAvatarEdit.fadeOut(),
                userTitlePen.fadeOut(),
                userMobilePen.fadeOut(),
                userAddressPen.fadeOut(),
                saveChanges.fadeOut()
            )
                .subscribe({
                    userTitle.isEnabled = false
                    address.isEnabled = false
                }, { e ->
                })
        }
    }

    override fun onResume() {
        super.onResume()

        // The placeholder is set first so it shows until the remote image loads.
        avatar?.setImageResource(R.drawable.avatar)
        if (userViewModel == null)
            return

        getUserState()
    }

    private fun getUserState() {
        // Observing with viewLifecycleOwner ends delivery when the view is destroyed.
        userViewModel?.getUserStates()?.observe(viewLifecycleOwner) { it: UserInfoState ->
            showUserDetails(it)
            // Compares the raw string with the enum name, so the prompt shows only for
            // "PIN_UNDEFINED".
            pinUndefined.show(it.pin_status == EnumPinStatus.PIN_UNDEFINED.name)

            val avatarURL = Gen.getAvatarURL(it.wallet_name)
            // Passes the current user's access token with the image request, or null when no user
            // is set.
            avatar.load(avatarURL, false, UserProvider.user?.accessToken)

        }
    }

    private fun showUserDetails(userInfo: UserInfoState) {
        userTitle.setText(userInfo.name)
        mobile.setText(userInfo.mobile)
        address.setText(userInfo.address)
        // For example, a wallet_name of "abc" is shown as "@abc".
        walletID.setText("@${userInfo.wallet_name}")
    }

    private fun logOut() {
        // Once logOffUser emits, the host activity is finished through Gen.
        activity?.let { act ->
            userViewModel?.logOffUser()?.observe(act) {
                Gen.logOffUserFinishActivity(act)
            }
        }
    }

    override fun onDestroy() {
        // Clears the cache only when it holds this fragment, so destroying an older fragment
        // leaves a newer cached one in place.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
