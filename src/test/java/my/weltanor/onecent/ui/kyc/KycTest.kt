/*
 * Runs the eKYC module from Home against a stub server. start prepares the module's API base URL,
 * ML Kit and alice's unverified status, then long-presses the Home title to reach the module's
 * first screen. click and capture step through the module's screens, and capture writes a test
 * image where the screen expects its photo. Text recognition is replaced by ShadowTextRecognition,
 * and the liveness result from the capture SDK is handed back by hand. Success is checked in the
 * stub's record of verified users and in the user state fetched by the app's REST client.
 */
package my.weltanor.onecent.ui.kyc

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.network2.ApiClient
import com.google.mlkit.common.internal.CommonComponentRegistrar
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar
import com.ixsafen.android.sdk.capture.CaptureActivity
import my.com.m1.ekyc.ShadowTextRecognition
import my.com.m1.ekyc.ui.extraction.EkycExtractionActivity
import my.com.m1.ekyc.ui.extraction.back.EkycIDBackActivity
import my.com.m1.ekyc.ui.info.EkycInfoActivity
import my.com.m1.ekyc.ui.livness.IxsafenLivenessDetectionActivity
import my.com.m1.ekyc.ui.main.M1Kyc
import my.com.m1.ekyc.ui.result.EkycResultActivity
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.vas_payment.dashboard
import my.weltanor.onecent.utils.network.RestClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.App
import stubserver.StubServer
import java.io.File

/**
 * Robolectric applies shadows only to instrumented classes, so the ML Kit text package is listed
 * for ShadowTextRecognition to take effect.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTextRecognition::class], instrumentedPackages = ["com.google.mlkit.vision.text"])
class KycTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    /** Alice, not yet verified, long-presses the Home title; returns the eKYC module's first screen. */
    private fun start(): Activity {
        ApiClient.baseUrl = server.baseUrl + "ekyc/"
        // ML Kit components need an initialized MlKitContext before any recognizer is built.
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication(), listOf(CommonComponentRegistrar(), VisionCommonRegistrar()))
        server.user("alice")!!.addProperty("ekyc_status", "NOT_VERIFIED")
        val main = dashboard(server)
        App.stack.filter { it !== main }.forEach { it.finish() }
        main.findViewById<View>(R.id.pageTitle).performLongClick()
        return App.settle(main).also { assertTrue(it is M1Kyc) }
    }

    /**
     * Clicks a view and settles with a long wait, returning App.settle's result, which the tests
     * cast to the next expected screen.
     */
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().let { App.settle(a, 6000) }

    /**
     * Clicks Capture, then copies the /mykad.png test resource to the file the screen names. path
     * is a lambda, so the file name is read only after the click.
     */
    private fun capture(a: Activity, path: () -> String): Activity {
        a.findViewById<View>(R.id.captureBtn).performClick()
        javaClass.getResourceAsStream("/mykad.png")!!.use { File(path()).outputStream().use(it::copyTo) }
        return click(a, R.id.nextImgv)
    }

    @Test
    fun homeTitleLongPressRunsEkycAndTheWalletStateTurnsApproved() {
        val m1 = start()
        m1.findViewById<EditText>(R.id.spinnerDropDown).setText(m1.getString(R.string.myKad))
        val front = click(m1, R.id.nextImgv) as EkycExtractionActivity
        val back = capture(front, front::getImagePath) as EkycIDBackActivity
        val info = capture(back, back::getImagePath) as EkycInfoActivity
        click(info, R.id.nextImgv)
        val live = App.screen<IxsafenLivenessDetectionActivity>()
        val sdk = App.screen<CaptureActivity>()
        sdk.findViewById<View>(android.R.id.button1).performClick()
        // Robolectric does not route activity results between screens, so the SDK's result code
        // and intent are delivered to the liveness screen by hand.
        shadowOf(live).receiveResult(sdk.intent, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        click(App.settle(live) as EkycResultActivity, R.id.finishImgv)
        assertTrue(App.stack.none { it is KycActivity && !it.isFinishing })
        assertEquals("alice", server.ekycUsers["alice"])
        // Reads the state with the app's own authenticated client, to show the server now reports
        // Approved.
        assertEquals("Approved", RestClient.getAuthenticatedRestClient().getUserState("").blockingFirst().body()!!.ekyc_status)
    }

    @Test
    fun closingTheEkycFlowKeepsTheStatus() {
        val m1 = start()
        // Closing from the toolbar's end icon must record no user on the stub and leave the stored
        // status at NOT_VERIFIED.
        m1.findViewById<View>(R.id.toolBar).findViewById<View>(R.id.endImageView).performClick()
        App.settle(m1)
        assertTrue(server.ekycUsers.isEmpty())
        assertEquals("NOT_VERIFIED", server.user("alice")!!.get("ekyc_status").asString)
    }
}
