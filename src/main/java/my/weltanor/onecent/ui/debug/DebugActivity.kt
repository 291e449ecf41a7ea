/*
 * Shows a debug screen with the app version, device model, OS version and two JSON trees, one for
 * the user state and one for the user profile. The activity gets a DebugViewModel and observes its
 * two LiveData fields. On each Success it serializes the wrapper with Gson and binds it into the
 * matching JsonViewLayout. Every onResume asks the view model to fetch both again, so the trees
 * refresh each time the screen comes back to the foreground.
 */
package my.weltanor.onecent.ui.debug

import android.Manifest
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider

import com.alimuzaffar.lib.pin.PinEntryEditText
import com.dandan.jsonhandleview.library.JsonViewLayout
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.show
import my.weltanor.onecent.utils.toastError

class DebugActivity : BaseActivity() {
    private var debugViewModel: DebugViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // This is assigned before super.onCreate, so the value is already set when the base
        // class's onCreate runs.
        needsAuthenticate = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)

        // ViewModelProvider ties the instance to this activity, so the same view model survives
        // configuration changes instead of being recreated.
        debugViewModel = ViewModelProvider(this).get(
            DebugViewModel::class.java)

        findViewById<MyTextView>(R.id.appVersion).text = AppUtils.getAppVersionMSG(this)
        findViewById<MyTextView>(R.id.device).text = AppUtils.phoneModel
        findViewById<MyTextView>(R.id.osVersion).text = AppUtils.osVersion
        findViewById<JsonViewLayout>(R.id.userStateView).setTextSize(13f)
        findViewById<JsonViewLayout>(R.id.userStateView).expandAll()

        // The PIN field and its title are hidden and the container is shown, so only the debug
        // content is visible.
        findViewById<PinEntryEditText>(R.id.pin).show(false)
        findViewById<MyTextView>(R.id.pinTitle).show(false)
        findViewById<LinearLayout>(R.id.container).show(true)

        // This call overrides the 13f size set above, so the user tree ends up at 9f, the same as
        // the profile tree.
        findViewById<JsonViewLayout>(R.id.userStateView).setTextSize(9f)


        findViewById<JsonViewLayout>(R.id.profileStateView).setTextSize(9f)

        // Observing with this activity as lifecycle owner delivers values only while it is
        // started; any Response subtype other than the three listed is ignored.
        debugViewModel?.userState?.observe(this, {
            when (it) {
                is Success -> {
                    onUserStateSuccess(it)
                }
                is Loading -> {
                    TODO()
                }
                is ErrorIn -> {
                    TODO()
                }
                else -> {}
            }

        })

        // This when has no else branch, so a Response of any other subtype passes through without
        // effect.
        debugViewModel?.userProfile?.observe(this, {
            when (it) {
                is Success -> {
                    onUserProfileSuccess(it)
                }
                is Loading -> {
                    TODO()
                }
                is ErrorIn -> {
                    TODO()
                }
            }

        })
    }

    /**
     * Asks Dexter for storage write permission. Only when it is granted does it render the page
     * layout to a bitmap and pass it to Gen for sharing. Both the rationale case and a denial show
     * the same error toast.
     */
    private fun shareScreen() {
        Dexter.withActivity(mActivity).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object: PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {

                    Gen.viewToBitmapAndShare(findViewById<RelativeLayout>(R.id.page), mActivity)
                }

                override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest,
                                                                token: PermissionToken) {
                    getString(R.string.needs_storage_permission).toastError()

                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    getString(R.string.needs_storage_permission).toastError()

                }
            }).check()
    }
    /**
     * The whole Success wrapper is serialized, not only its payload, and expandAll after bindJson
     * opens every node of the newly bound tree.
     */
    private fun onUserStateSuccess(userState: Success) {
        findViewById<JsonViewLayout>(R.id.userStateView).bindJson(Gson().toJson(userState))
        findViewById<JsonViewLayout>(R.id.userStateView).expandAll()
    }

    private fun onUserProfileSuccess(profile: Success) {
        findViewById<JsonViewLayout>(R.id.profileStateView).bindJson(Gson().toJson(profile))
        findViewById<JsonViewLayout>(R.id.profileStateView).expandAll()
    }

    /**
     * This also runs after the first onCreate, so both observers are registered before any fetch
     * result can arrive.
     */
    override fun onResume() {
        super.onResume()
        debugViewModel?.getUserStates()
        debugViewModel?.fetchUserProfile()

    }
}
