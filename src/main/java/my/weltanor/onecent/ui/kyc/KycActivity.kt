/*
 * Starts the eKYC flow once on first creation and closes the activity when the flow ends. On
 * success it posts the returned user key to the server in the background. The activity finishes
 * without waiting for the post, so the failure toast uses the application context and is posted to
 * the main looper.
 */
package my.weltanor.onecent.ui.kyc

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import my.com.m1.ekyc.base.ui.M1KycCallBack
import my.com.m1.ekyc.data.models.KycResultData
import my.com.m1.ekyc.data.models.M1Config
import my.com.m1.ekyc.ui.main.M1Kyc
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.KycUserKeyModel
import my.weltanor.onecent.utils.network.RestClient
import my.weltanor.onecent.utils.users.UserProvider

/** Runs the eKYC flow for the signed-in user and reports the resulting user key to the wallet server. */
class KycActivity : BaseActivity(), M1KycCallBack {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity skips this step, so the flow is not started a second time after,
        // for example, a rotation.
        if (savedInstanceState != null) return
        // The key falls back to the package name when Gen.getData returns null, and the user name
        // falls back to "" when there is no signed-in user.
        val config = M1Config.Builder(Gen.getData("EKYC_SDK_KEY", packageName) ?: packageName, UserProvider.getUser()?.userName ?: "")
            .setApplicationId(packageName).build()
        M1Kyc.start(this, config, this)
    }

    override fun onSuccess(result: KycResultData?) {
        val key = result?.userKey
        // A null result or a null userKey sends nothing, and the activity still finishes.
        if (key != null) CoroutineScope(Dispatchers.IO).launch {
            try {
                // check throws IllegalStateException on an unsuccessful response, so a server
                // rejection is logged and shown the same way as a network error.
                check(RestClient.getAuthenticatedRestClient().postUserKey(KycUserKeyModel(key)).isSuccessful)
            } catch (e: Exception) {
                Log.e("KycActivity", "Failed to post eKYC user key", e)
                // The coroutine runs on an IO thread, so the toast is posted to the main looper.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(applicationContext, "Could not submit verification result. Please try again.", Toast.LENGTH_LONG).show()
                }
            }
        }
        // Runs straight away; the post goes on in its coroutine after the activity is gone.
        finish()
    }

    override fun onCanceled() {
        finish()
    }

    override fun onDebug(userKey: String?) {}
}
