/*
 * Exercises SIM registration for one's own SIM, SIM activation for another person, and new-member
 * sign-up, each driven by a scanned document and run against the stub server. scan passes a fixed
 * picture to the camera screen and has the text recognizer return one of the document strings,
 * from which the sign-up form is filled. submitPack then gives the scanner a SIM pack code and
 * submits it. Results are read from the stub's user records and its simProfiles object, keyed by
 * username for one's own SIM and by the new mobile number for someone else's. Several steps open
 * another screen with a click and rely on leave to pause the current screen first.
 */
package my.weltanor.onecent.ui.sim_registration

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.camera_scan.CameraActivity
import my.weltanor.onecent.ui.otp.OTPDialogActivity
import my.weltanor.onecent.ui.scanner.ScannerActivity
import my.weltanor.onecent.ui.signup.SignUpActivity
import my.weltanor.onecent.ui.sim_pack.SimPackActivity
import my.weltanor.onecent.ui.simcard.dialogText
import my.weltanor.onecent.ui.simcard.openMore
import my.weltanor.onecent.ui.simcard.typePin
import my.weltanor.onecent.ui.spinner.CustomSpinnerView
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.MyApplication
import my.weltanor.onecent.utils.entities.MoreFunType
import my.weltanor.onecent.utils.entities.RegisterType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.App
import stubserver.StubServer

/**
 * Passport text: two header lines, then a two-line machine-readable zone. The new-member test
 * expects the names, document number, birth date and nationality to be read from it.
 */
private const val PASSPORT = "REPUBLIC OF SINGAPORE\nPASSPORT\n\nP<SGPLIM<<WEI<MING<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\nK1234567<6SGP9503157M3001019<<<<<<<<<<<<<<02"
/**
 * Identity card text whose zone has three lines. Its test checks only the card number and the
 * nationality taken from it.
 */
private const val ID_CARD = "REPUBLIC OF SINGAPORE\nIDENTITY CARD\n\nI<SGPS1234567A2<<<<<<<<<<<<<<<\n9503157M3001019SGP<<<<<<<<<<<2\nLIM<<WEI<MING<<<<<<<<<<<<<<<<<"
/**
 * MyKad text has no machine-readable zone, only plain lines. The MyKad tests expect the first and
 * last name, postal code, city, state and birth date to be taken from these lines.
 */
private const val MYKAD = "KAD PENGENALAN\nMALAYSIA\n900101-14-5678\nNUR AISYAH BINTI AHMAD\n12 JALAN MAWAR\nTAMAN BUNGA\n81200 JOHOR BAHRU\nJOHOR\nWARGANEGARA\nPEREMPUAN"

/** Picks [type], taps [button] and hands the camera the test's picture, whose text the recognizer reads as [doc]; returns the sign-up screen. */
private fun scan(reg: Activity, type: RegisterType?, button: Int, doc: String): SignUpActivity {
    // A null type leaves the spinner as the screen set it, which the activation test relies on.
    type?.let { pick(reg, it) }
    leave(reg, button)
    val camera = App.settle(reg) as CameraActivity
    // Stored on the recognizer class before the capture, so the recognition that follows returns
    // this text instead of reading the picture.
    FirebaseVisionTextRecognizer.document = doc
    camera.findViewById<View>(R.id.captureBtn).performClick()
    // PictureResult has no public constructor, so reflection builds its Stub, fills its data with
    // the bundled mykad.png bytes, and wraps it. The same image serves every document, because the
    // recognizer's text decides the fields.
    val stub = PictureResult.Stub::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    stub.data = reg.javaClass.getResourceAsStream("/mykad.png")!!.readBytes()
    val picture = PictureResult::class.java.getDeclaredConstructor(stub.javaClass).apply { isAccessible = true }.newInstance(stub)
    val view = camera.findViewById<CameraView>(R.id.camera)
    @Suppress("UNCHECKED_CAST")
    (CameraView::class.java.getDeclaredField("mListeners").apply { isAccessible = true }.get(view) as List<CameraListener>).forEach { it.onPictureTaken(picture) }
    // The camera is expected to hand over to SignUpActivity; the cast fails the test if it does
    // not.
    return App.settle(camera) as SignUpActivity
}

/** Scans the SIM pack's code [code] and submits it with [phone]. */
private fun submitPack(pack: SimPackActivity, code: String, phone: String = "") {
    pack.findViewById<EditText>(R.id.phoneNumber).setText(phone)
    pack.findViewById<View>(R.id.scan).performClick()
    App.settle(pack, 500)
    val scanner = App.screen<ScannerActivity>()
    // Delivers a CODE_128 result straight to the scanner's callback. The scanner's result code and
    // intent are then forwarded to the pack screen by hand, because Robolectric does not return
    // activity results on its own.
    scanner.barcodeResult(BarcodeResult(Result(code, null, null, BarcodeFormat.CODE_128), null))
    shadowOf(pack).receiveResult(Intent(pack, ScannerActivity::class.java), shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    pack.findViewById<View>(R.id.submit).performClick()
    App.settle(pack)
}

/** Taps [button], which opens another screen: this one pauses first, as on a device (Robolectric does not pause it). */
private fun leave(a: Activity, button: Int) {
    a.findViewById<View>(button).performClick()
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(a)
}

private fun pick(reg: Activity, type: RegisterType) =
    reg.findViewById<CustomSpinnerView>(R.id.registerType).let { s -> s.onItemSelected(s.items.first { it.id == type.ordinal }) }

private fun text(a: Activity, id: Int) = a.findViewById<EditText>(id).text.toString()

@RunWith(RobolectricTestRunner::class)
class SimRegistrationTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    private fun alice() = server.user("alice")!!

    @Test
    fun ownSimWithMyKadScanUpdatesTheProfileThenRegistersTheSim() {
        // Sets the seeded user's status to OLD. With VERIFIED the screen hides the MyKad scan, as
        // the last test shows.
        alice().addProperty("simRegStatus", "OLD")
        val reg = openMore(server, MoreFunType.SIM_OPERATION) as SimRegistrationActivity
        val signUp = scan(reg, RegisterType.NEW_SIM, R.id.scanMyKad, MYKAD)
        assertEquals(listOf("NUR AISYAH", "AHMAD", "81200", "JOHOR BAHRU", "JOHOR", "1990-01-01"),
            listOf(R.id.firstName, R.id.lastName, R.id.postalCode, R.id.city, R.id.state, R.id.birthday).map { text(signUp, it) })
        signUp.findViewById<View>(R.id.confirm).performClick()
        val pack = App.settle(signUp) as SimPackActivity
        // Confirming the profile alone already sets VERIFIED and the scanned name; the SIM itself
        // is not registered yet.
        assertEquals("VERIFIED", alice().get("simRegStatus").asString)
        assertEquals("NUR AISYAH AHMAD", alice().get("name").asString)
        // The mobile is typed without its prefix, and the stub stores it with 60 in front.
        submitPack(pack, "1234567890123456", "112233445")
        assertTrue(dialogText().contains("Registration successful."))
        assertEquals("COMPLETE", alice().get("simRegStatus").asString)
        assertEquals("60112233445", alice().get("mobile").asString)
        // The stored SIM number is the 16 scanned digits with 89 in front, 18 digits in all.
        assertEquals("891234567890123456", server.data.getAsJsonObject("simProfiles").getAsJsonObject("alice").get("simNumber").asString)
    }

    @Test
    fun simActivationForSomeoneElseRecordsTheNewNumberWithTheScannedOwner() {
        val reg = openMore(server, MoreFunType.ACTIVATE_SIM) as SimRegistrationActivity
        val signUp = scan(reg, null, R.id.scanMyKad, MYKAD)
        signUp.findViewById<View>(R.id.confirm).performClick()
        submitPack(App.settle(signUp) as SimPackActivity, "1234567890123456", "0112233445")
        assertTrue(dialogText().contains("Registration successful."))
        // For someone else's SIM the profile is keyed by the new number: 0112233445 becomes
        // 60112233445, so the leading 0 is dropped before 60 is added. The signed-in user appears
        // only as activatedBy, and their own mobile stays unchanged.
        val sim = server.data.getAsJsonObject("simProfiles").getAsJsonObject("60112233445")
        assertEquals(listOf("NUR AISYAH AHMAD", "alice", "891234567890123456"), listOf("owner", "activatedBy", "simNumber").map { sim.get(it).asString })
        assertEquals("60123456789", alice().get("mobile").asString)
    }

    /** Opens the registration screen in its plain mode and scans a passport; returns the sign-up screen. */
    private fun newMember(): SignUpActivity {
        MyApplication.activateSimForMySelf = true // as in a new process
        App.signIn(App.launch(server), "alice", "secret1")
        val reg = App.settle(Robolectric.buildActivity(SimRegistrationActivity::class.java).setup().get())
        val signUp = scan(reg, RegisterType.WITHOUT_SIM, R.id.scanPassport, PASSPORT)
        // Selects the sign-up spinner item whose code is SDC, matching by code rather than by
        // ordinal as pick does.
        signUp.findViewById<CustomSpinnerView>(R.id.registerType).let { s -> s.onItemSelected(s.items.first { it.code == "SDC" }) }
        listOf(R.id.username to "carol", R.id.password to "Carol#123", R.id.confirmPassword to "Carol#123", R.id.postalCode to "43200", R.id.address to "1 Orchard Road")
            .forEach { (id, v) -> signUp.findViewById<EditText>(id).setText(v) }
        return signUp
    }

    private fun confirm(signUp: Activity, email: String, pin: String = "123456") {
        signUp.findViewById<EditText>(R.id.email).setText(email)
        signUp.findViewById<View>(R.id.confirm).performClick()
        // The PIN sheet opens after confirm; typePin settles first so the sheet exists before any
        // digit is tapped.
        typePin(signUp, pin)
    }

    @Test
    fun newMemberIsRegisteredFromThePassportAndCanSignIn() {
        val signUp = newMember()
        // Every value checked here was filled from the passport text alone, with nothing typed.
        assertEquals(listOf("WEI MING", "LIM", "K1234567", "1995-03-15", "Singapore"), listOf(R.id.firstName, R.id.lastName, R.id.myKadIC, R.id.birthday, R.id.nationality).map { text(signUp, it) })
        confirm(signUp, "carol@mail.test")
        val carol = server.user("carol")!!
        assertEquals(listOf("WEI MING", "LIM", "carol@mail.test", "VERIFIED"), listOf("given_name", "family_name", "email", "simRegStatus").map { carol.get(it).asString })
        // Signs out from the top screen, so the relaunch shows sign-in rather than reusing the
        // session.
        Gen.logOffUserFinishActivity(App.stack.last(), false)
        val next = App.signIn(App.launch(server), "carol", "Carol#123")
        // The new account's first sign-in stops at OTPDialogActivity rather than opening the
        // dashboard.
        assertTrue(App.stack.toString(), next is OTPDialogActivity)
    }

    @Test
    fun anIdCardsThreeLineZoneFillsItsNumberAndNationality() {
        App.signIn(App.launch(server), "alice", "secret1")
        val reg = App.settle(Robolectric.buildActivity(SimRegistrationActivity::class.java).setup().get())
        val signUp = scan(reg, RegisterType.WITHOUT_SIM, R.id.scanPassport, ID_CARD)
        assertEquals(listOf("S1234567A", "Singapore"), listOf(R.id.myKadIC, R.id.nationality).map { text(signUp, it) })
    }

    @Test
    fun signUpRefusesAMissingEmailATakenUsernameAndAWrongPin() {
        val signUp = newMember()
        // Confirming without an email sets the mandatory error on that field.
        signUp.findViewById<View>(R.id.confirm).performClick()
        assertEquals(signUp.getString(R.string.email_mandatory), signUp.findViewById<EditText>(R.id.email).error)
        // A wrong PIN is refused first, then a taken username with the right PIN. Neither attempt
        // creates the account.
        confirm(signUp, "carol@mail.test", "111111")
        assertTrue(dialogText().any { "Wrong PIN" in it })
        signUp.findViewById<EditText>(R.id.username).setText("bob")
        confirm(signUp, "carol@mail.test")
        assertTrue(dialogText().any { "already exists" in it })
        assertEquals(null, server.user("carol"))
    }

    @Test
    fun verifiedStatusSkipsTheCameraAndTakenNumbersAreRefused() {
        val reg = openMore(server, MoreFunType.SIM_OPERATION) as SimRegistrationActivity
        // The seeded user is already VERIFIED, so the MyKad scan is hidden and next is offered
        // instead.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.scanMyKad, R.id.next).map { reg.findViewById<View>(it).visibility })
        pick(reg, RegisterType.WITH_SIM)
        // This number already belongs to a wallet, so both the WITH_SIM path and the SIM pack path
        // refuse it.
        reg.findViewById<EditText>(R.id.mobile).setText("198765432")
        reg.findViewById<View>(R.id.next).performClick()
        App.settle(reg)
        assertTrue(dialogText().any { "already registered" in it })
        pick(reg, RegisterType.NEW_SIM)
        leave(reg, R.id.next)
        val pack = App.settle(reg) as SimPackActivity
        pack.findViewById<View>(R.id.submit).performClick()
        assertTrue(dialogText().contains("Please scan the SIM card code."))
        submitPack(pack, "1234567890123456", "198765432")
        assertTrue(dialogText().any { "already registered" in it })
        // Neither refusal changed the status.
        assertEquals("VERIFIED", alice().get("simRegStatus").asString)
    }
}
