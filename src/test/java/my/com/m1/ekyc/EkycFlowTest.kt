/*
 * Runs the eKYC SDK's screens end to end under Robolectric against a local stub server. ML Kit's
 * native text recognition is replaced by a shadow that returns fixed MyKad lines. Each test starts
 * the SDK from a bare host activity, then follows the queue of started activities: it builds each
 * next screen from the intent it received and clicks its buttons. Outcomes arrive through the
 * M1KycCallBack or an M1KycStatusCallBack set up in the test, and the server's stored user records
 * are checked alongside them.
 */
package my.com.m1.ekyc

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.network2.ApiClient
import com.google.android.gms.tasks.Tasks
import com.ixsafen.android.sdk.capture.CaptureActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.mlkit.common.internal.CommonComponentRegistrar
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface
import java.io.File
import java.lang.reflect.Proxy
import my.com.m1.ekyc.base.ui.M1KycCallBack
import my.com.m1.ekyc.base.ui.M1KycStatusCallBack
import my.com.m1.ekyc.data.models.KycResultData
import my.com.m1.ekyc.data.models.KycStatusData
import my.com.m1.ekyc.data.models.M1Config
import my.com.m1.ekyc.ui.extraction.EkycExtractionActivity
import my.com.m1.ekyc.ui.extraction.back.EkycIDBackActivity
import my.com.m1.ekyc.ui.info.EkycInfoActivity
import my.com.m1.ekyc.ui.livness.IxsafenLivenessDetectionActivity
import my.com.m1.ekyc.ui.main.M1Kyc
import my.com.m1.ekyc.ui.result.EkycResultActivity
import my.com.m1.ekyc.ui.status.M1KycStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.Reply
import stubserver.StubServer
import stubserver.ekycUser

/** ML Kit's recognizer is native: this one "reads" the MyKad front of the test image. */
@Implements(TextRecognition::class)
class ShadowTextRecognition {
    companion object {
        /**
         * The recognizer reports these lines in order: header words, the ID line, the name line,
         * two address lines, the postcode line, then more header words.
         */
        val lines = listOf("KAD PENGENALAN", "MyKad", "900131-14-5679", "AHMAD BIN ALI", "NO 12 JALAN MAWAR",
            "TAMAN SERI", "50000 KUALA LUMPUR", "WARGANEGARA", "ISLAM", "LELAKI")

        /**
         * Robolectric calls this in place of TextRecognition.getClient, whatever options are
         * passed.
         */
        @JvmStatic @Implementation
        fun getClient(options: TextRecognizerOptionsInterface): TextRecognizer {
            // Every line and element shares this one box, these two points, the language "und" and
            // fixed confidence values, because the shadow only has to supply text.
            val r = Rect(0, 0, 60, 10)
            val p = listOf(Point(0, 0), Point(60, 10))
            // Each line is split on spaces into elements, e.g. the postcode line gives three.
            val ls = lines.map { l ->
                Text.Line(l, r, p, "und", null, l.split(" ").map { Text.Element(it, r, p, "und", null, 0f, 1f, emptyList<Any>()) }, 0f, 1f)
            }
            // All lines go into one block whose text is the lines joined with newlines.
            val text = Text(lines.joinToString("\n"), listOf(Text.TextBlock(lines.joinToString("\n"), r, p, "und", null, ls)))
            // A dynamic proxy stands in for the interface. process returns an already completed
            // task carrying the fixed text, and any other method returns null.
            return Proxy.newProxyInstance(TextRecognizer::class.java.classLoader, arrayOf(TextRecognizer::class.java)) { _, m, _ ->
                if (m.name == "process") Tasks.forResult(text) else null
            } as TextRecognizer
        }
    }
}

/**
 * instrumentedPackages lets the shadow replace calls made from ML Kit's text package, and the test
 * runs with a plain Application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowTextRecognition::class], instrumentedPackages = ["com.google.mlkit.vision.text"])
class EkycFlowTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own started server, which
     * tearDown stops.
     */
    private val server = StubServer().start()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * result and canceled are set by the callback below, and the tests read them once the flow
     * ends.
     */
    private var result: KycResultData? = null
    private var canceled = false
    private val callBack = object : M1KycCallBack {
        override fun onSuccess(result: KycResultData?) { this@EkycFlowTest.result = result }
        override fun onCanceled() { canceled = true }
        override fun onDebug(userKey: String?) {}
    }

    @Before fun setUp() {
        // Points the SDK's API client at the stub server's ekyc path before any screen starts; the
        // token-failure tests change it again inside the test.
        ApiClient.baseUrl = server.baseUrl + "ekyc/"
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // ML Kit's context is initialised with these registrars before any recognizer is
        // requested; initializeIfNeeded leaves an existing context as it is.
        MlKitContext.initializeIfNeeded(app, listOf(CommonComponentRegistrar(), VisionCommonRegistrar()))
    }

    @After fun tearDown() = server.stop()

    private fun waitFor(what: () -> Boolean) {
        // Each round runs pending main-looper work, checks the condition, then sleeps 20 ms so
        // background work such as calls to the stub server can finish. After 400 rounds, about 8
        // seconds of sleep, the test fails.
        repeat(400) { shadowOf(Looper.getMainLooper()).idle(); if (what()) return; Thread.sleep(20) }
        throw AssertionError("timed out")
    }

    private fun nextIntent(cls: Class<*>): Intent {
        // Waits for the next started activity, takes it off the queue and checks its class, so
        // every step also asserts the order of screens.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }
    }

    /**
     * Builds the activity from that intent and runs it through create, start and resume, as a
     * launch would.
     */
    private fun <A : Activity> next(cls: Class<A>): A = Robolectric.buildActivity(cls, nextIntent(cls)).setup().get()

    /**
     * A bare activity that serves only as the place the SDK is started from.
     */
    private fun host() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The camera's picture is the test's image file. */
    private fun capture(a: Activity, path: () -> String) {
        // The path is a function so it is read after the capture click, by which time the screen
        // has chosen it. The bundled mykad.png is then written there before next is tapped.
        a.click(R.id.captureBtn)
        javaClass.getResourceAsStream("/mykad.png")!!.use { File(path()).outputStream().use(it::copyTo) }
        a.click(R.id.nextImgv)
    }

    /**
     * Each form row is a compound view whose text field has the id editText inside it.
     */
    private fun field(a: Activity, id: Int): EditText = a.findViewById<View>(id).findViewById(R.id.editText)

    /** The identity SDK's screen: button1 captures, button2 leaves; its result goes back to the liveness screen. */
    private fun sdkStep(button: Int): Activity {
        // The liveness screen starts the SDK's CaptureActivity for a result. The test builds that
        // activity from the same request, presses the given button, then hands its result code and
        // data back to the liveness screen itself.
        val live = next(IxsafenLivenessDetectionActivity::class.java)
        val request = nextIntent(CaptureActivity::class.java)
        val sdk = Robolectric.buildActivity(CaptureActivity::class.java, request).setup().get()
        sdk.click(button)
        shadowOf(live).receiveResult(request, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        return live
    }

    private fun toInfoScreen(): EkycInfoActivity {
        // Starts a full flow restricted to MyKad, then taps through the intro, the front capture
        // and the back capture to reach the info form.
        M1Kyc.start(host(), M1Config.build("sdk-key") { setFlowSteps(M1Config.FULL); setIdRestriction(M1Config.MY_KAD_ONLY) }, callBack)
        next(M1Kyc::class.java).click(R.id.nextImgv)
        next(EkycExtractionActivity::class.java).let { capture(it, it::getImagePath) }
        next(EkycIDBackActivity::class.java).let { capture(it, it::getImagePath) }
        return next(EkycInfoActivity::class.java)
    }

    @Test fun myKadFullFlowReturnsServerComputedResult() {
        val info = toInfoScreen()
        // The form fields are filled from the shadow's OCR lines.
        assertEquals("900131-14-5679", field(info, R.id.editLayoutIdNumber).text.toString())
        assertEquals("AHMAD", field(info, R.id.editLayoutFirstName).text.toString())
        assertEquals("BIN ALI", field(info, R.id.editLayoutLastName).text.toString())
        assertEquals("31/01/1990", field(info, R.id.editLayoutDateOfBirth).text.toString())
        assertEquals("MALAYSIA", field(info, R.id.editLayoutNationality).text.toString())
        // A leading space and mixed case are typed into the first name, but the result below still
        // expects AHMAD, so the value sent must be trimmed and upper-cased.
        field(info, R.id.editLayoutFirstName).setText(" Ahmad")
        info.click(R.id.nextImgv)

        // button1 captures in the SDK screen, so the flow goes on to the result screen.
        sdkStep(android.R.id.button1)
        next(EkycResultActivity::class.java).click(R.id.finishImgv)

        // The result must carry a user key, and that key then names the stub server's stored
        // record.
        val r = result!!
        val key = r.userKey!!
        // Compared as one list so a mismatch shows every value at once: document type, names, ID,
        // birth date, gender, nationality and its code.
        assertEquals(listOf("MYKAD", "AHMAD", "BIN ALI", "900131-14-5679", "31/01/1990", "MALE", "MALAYSIA", "MYS"),
            listOf(r.documentType, r.firstName, r.lastName, r.idNumber, r.birthDate, r.gender, r.nationality, r.nationalityId))
        assertTrue(r.documentFrontUrl!!.startsWith(server.baseUrl + "ekyc/documents/"))
        // The back image URL must extend the front image URL with "-back-".
        assertTrue(r.documentBackUrl!!.startsWith(r.documentFrontUrl + "-back-"))
        // Exactly one liveness URL is expected, under the user's key on the stub server.
        assertTrue(r.livenessUrl.single().startsWith(server.baseUrl + "ekyc/dms/$key/applicant-"))
        // The server must hold the user info sent from the form.
        assertTrue(server.ekycUser(key).has("userInfo"))
    }

    @Test fun emptyFieldIsRefusedThenCloseCancels() {
        val info = toInfoScreen()
        // Clearing a required field and tapping next must keep the flow on the form.
        field(info, R.id.editLayoutLastName).setText("")
        info.click(R.id.nextImgv)
        // Lets the work posted by the click run before the error is checked.
        shadowOf(Looper.getMainLooper()).idle()
        val layout = info.findViewById<View>(R.id.editLayoutLastName).findViewById<TextInputLayout>(R.id.textInputLayout)
        assertEquals("This Field Is Required!", layout.error)
        // No activity may start while the form is invalid.
        assertNull(shadowOf(app).peekNextStartedActivity())
        // The toolbar's close button then cancels the flow, and no result is given.
        info.findViewById<View>(R.id.toolBar).findViewById<View>(R.id.endImageView).performClick()
        assertTrue(canceled)
        assertNull(result)
    }

    @Test fun livenessOnlyFlowExitCancels() {
        // A liveness-only flow with a preset user key starts at the liveness screen.
        M1Kyc.start(host(), M1Config.build("sdk-key", "U-3") { setFlowSteps(M1Config.LIVENESS_DETECTION) }, callBack)
        // button2 leaves the SDK screen without a capture.
        val live = sdkStep(android.R.id.button2)
        // Confirming the dialog that follows must cancel the flow and finish the liveness screen;
        // the wait allows for background work before that happens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { canceled && live.isFinishing }
    }

    @Test fun userStatusReturnsWhatServerHolds() {
        // U-1 is stored with extracted data, user info, a back image and a liveness record. U-2 is
        // given nothing.
        server.ekycUser("U-1").apply {
            // The same document object serves as both the extracted data and the user info.
            val doc = com.google.gson.JsonObject().apply { addProperty("documentType", "MYKAD"); addProperty("idNumber", "1"); addProperty("birthDate", "1990-01-31") }
            add("extracted", doc); add("userInfo", doc); addProperty("back", "b"); addProperty("liveness", "l")
        }
        // Answers are keyed by user key joined with the flow value, so each check's answer is kept
        // apart.
        val got = mutableMapOf<String, KycStatusData?>()
        fun check(key: String, flow: String) {
            M1KycStatus.start(host(), M1Config.build("sdk-key", key) { setFlowSteps(flow) }, object : M1KycStatusCallBack {
                override fun onStatusCheck(result: KycStatusData?) { got[key + flow] = result }
                override fun onError(error: String?) { throw AssertionError(error) }
            })
        }
        // Checks run one at a time and each is awaited, so the map's size tells which one has
        // finished.
        check("U-1", M1Config.USER_STATUS)
        waitFor { got.size == 1 }
        check("U-2", M1Config.USER_STATUS)
        waitFor { got.size == 2 }
        // U-1's full record reads VALID and CLEAR, while the empty U-2 reads INCOMPLETE for both.
        assertEquals(listOf("VALID", "CLEAR", "INCOMPLETE", "INCOMPLETE"), listOf(got["U-1USER_STATUS"]!!.documentResult,
            got["U-1USER_STATUS"]!!.livnessResult, got["U-2USER_STATUS"]!!.documentResult, got["U-2USER_STATUS"]!!.livnessResult))
        // The text extraction flow also opens the status screen, whose text follows the document
        // result: Verified for U-1, and Verification incomplete for U-2, whose result there is
        // REJECTED.
        for ((key, want) in listOf("U-1" to "VALID", "U-2" to "REJECTED")) {
            check(key, M1Config.TEXT_EXTRACTION)
            val screen = next(M1KycStatus::class.java)
            waitFor { key + M1Config.TEXT_EXTRACTION in got }
            assertEquals(want, got[key + M1Config.TEXT_EXTRACTION]!!.documentResult)
            assertEquals(if (key == "U-1") "Verified" else "Verification incomplete", screen.findViewById<TextView>(R.id.statusText).text)
        }
    }

    @Test fun statusCheckReportsAFailedTokenRequest() {
        // The API base is moved to a local address with no stub server, so the token request fails
        // and onError must be called instead of onStatusCheck.
        ApiClient.baseUrl = "http://127.0.0.1:1/ekyc/"
        var failed = false
        M1KycStatus.start(host(), M1Config.build("sdk-key", "U-1") { setFlowSteps(M1Config.USER_STATUS) }, object : M1KycStatusCallBack {
            override fun onStatusCheck(result: KycStatusData?) { throw AssertionError("no status without a token") }
            override fun onError(error: String?) { failed = true }
        })
        waitFor { failed }
    }

    @Test fun theStatusScreenEndsLoadingWhenTheTokenRequestFailsWithoutAMessage() {
        var asked = false
        // The stub answers the token request under the bare prefix with a plain 500 and no
        // message, and records that it was asked.
        server.route("GET", "/bare/ekyc-dashboard/api/v1/getToken") { asked = true; Reply(500) }
        ApiClient.baseUrl = server.baseUrl + "bare/"
        M1KycStatus.start(host(), M1Config.build("sdk-key", "U-1") { setFlowSteps(M1Config.TEXT_EXTRACTION) }, object : M1KycStatusCallBack {
            override fun onStatusCheck(result: KycStatusData?) { throw AssertionError("no status without a token") }
            override fun onError(error: String?) {}
        })
        // Once the retry view's title becomes visible, loading has ended even though the error
        // carried no message.
        val retry = next(M1KycStatus::class.java).findViewById<View>(R.id.retryImgv)
        waitFor { asked && retry.findViewById<View>(R.id.titleTextView).visibility == View.VISIBLE }
    }
}
