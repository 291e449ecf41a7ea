// Stand-in for the Ixsafen identity capture SDK (com.ixsafen.android.sdk.capture): client, config, flow steps, results.
package com.ixsafen.android.sdk.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsafen.android.sdk.capture.errors.IxsafenException
import com.ixsafen.android.sdk.capture.token.TokenExpirationHandler
import com.ixsafen.android.sdk.capture.ui.options.FlowStep
import com.ixsafen.android.sdk.capture.upload.Captures
import java.util.UUID

class Ixsafen internal constructor() {
    interface IxsafenResultListener {
        fun userCompleted(captures: Captures)
        fun userExited(exitCode: ExitCode)
        fun onError(exception: IxsafenException)
    }

    fun startActivityForResult(activity: Activity, requestCode: Int, config: IxsafenConfig) {
        activity.startActivityForResult(Intent(activity, CaptureActivity::class.java)
            .putExtra(CaptureActivity.TOKEN, config.token)
            .putExtra(CaptureActivity.STEPS, config.steps.map { it.name }.toTypedArray()), requestCode)
    }

    fun handleActivityResult(resultCode: Int, data: Intent?, listener: IxsafenResultListener) {
        val id = data?.getStringExtra(CaptureActivity.CAPTURE_ID)
        when {
            resultCode == Activity.RESULT_OK && id != null -> listener.userCompleted(Captures(id))
            resultCode == Activity.RESULT_CANCELED -> listener.userExited(ExitCode.USER_LEFT_ACTIVITY)
            else -> listener.onError(IxsafenException(data?.getStringExtra(CaptureActivity.ERROR) ?: "Capture failed"))
        }
    }
}

class IxsafenFactory private constructor(val client: Ixsafen) {
    companion object {
        @JvmStatic
        fun create(context: Context) = IxsafenFactory(Ixsafen())
    }
}

class IxsafenConfig private constructor(val token: String, val steps: List<FlowStep>) {
    class Builder internal constructor() {
        private var token = ""
        private var steps = listOf<FlowStep>()
        fun withSDKToken(token: String, handler: TokenExpirationHandler) = apply { this.token = token }
        fun withCustomFlow(steps: Array<FlowStep>) = apply { this.steps = steps.toList() }
        fun build() = IxsafenConfig(token, steps)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context) = Builder()
    }
}

enum class ExitCode { USER_LEFT_ACTIVITY }

/** The SDK's own capture screen: one button records the face step, one leaves. */
class CaptureActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val token = intent.getStringExtra(TOKEN)
        if (token.isNullOrEmpty() || token == "null") {
            setResult(RESULT_FIRST_USER, Intent().putExtra(ERROR, "Invalid SDK token"))
            return finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = intent.getStringArrayExtra(STEPS).orEmpty().joinToString() })
            addView(Button(context).apply {
                id = android.R.id.button1
                text = "Capture"
                setOnClickListener { setResult(RESULT_OK, Intent().putExtra(CAPTURE_ID, UUID.randomUUID().toString())); finish() }
            })
            addView(Button(context).apply {
                id = android.R.id.button2
                text = "Exit"
                setOnClickListener { setResult(RESULT_CANCELED); finish() }
            })
        })
    }

    companion object {
        const val TOKEN = "token"
        const val STEPS = "steps"
        const val CAPTURE_ID = "captureId"
        const val ERROR = "error"
    }
}
