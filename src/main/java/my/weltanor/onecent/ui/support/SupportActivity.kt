/*
 * Support screen that connects each tappable contact view in activity_support to an AppUtils
 * helper for social pages, the dialer, messaging contacts or email, and connects a button to
 * Gen.navigate for a branch location. It also fills in the app version text. onCreate sets
 * needsAuthenticate to false before calling super, so the value is already set when
 * BaseActivity.onCreate runs. The mail text and the mail icon share clickOnMail, which builds the
 * message from the current UserProvider user.
 */
package my.weltanor.onecent.ui.support

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.AppSettingModel
import my.weltanor.onecent.utils.users.UserProvider

class SupportActivity: BaseActivity() {

    /**
     * In this class, only supportEmail is read, by clickOnMail; the social, dialer and messaging
     * handlers pass their own literal values.
     */
    var data = AppSettingModel(
            instagramUrl = "example_account",
            facebookUrl = "example_account",
            supportEmail = "support@mail.example",
            supportPhone = "0100000000")

    private fun clickOnMail(){
        // The fixed address is used only when supportEmail is null.
        val email = data.supportEmail?:"support@mail.example"
        // With no logged-in user or mobile, the subject ends with an empty string, for example
        // "From Android SelfCare - ".
        val senderMobile = UserProvider.getUser()?.mobile?:""
        val subject = "From Android SelfCare - ${senderMobile}"
        val msg = "Hi, \nI am ${UserProvider.getUser()?.userName} with number ${UserProvider.getUser()?.mobile} \n..."
        AppUtils.openEmailSender(mActivity,email,subject,msg)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        needsAuthenticate = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)
        // The back button uses the same path as the system back action.
        findViewById<ImageButton>(R.id.back).setOnClickListener { onBackPressed() }

        findViewById<LinearLayout>(R.id.instagram).setOnClickListener {
            AppUtils.openInstagramUser(mActivity, "example_account")
        }
        findViewById<LinearLayout>(R.id.facebook).setOnClickListener {
            AppUtils.openFaceBookUser(mActivity, "example_account")
        }

        findViewById<LinearLayout>(R.id.callToPhone).setOnClickListener {
            AppUtils.openDialer(mActivity,"0300000000")
        }

        findViewById<MyTextView>(R.id.tel1).setOnClickListener {
            AppUtils.openWhatsappContact(mActivity, "+60100000001")
        }



        findViewById<MyTextView>(R.id.tel2).setOnClickListener {
            AppUtils.openWhatsappContact(mActivity, "+60100000000")
        }

        findViewById<MyTextView>(R.id.mail).setOnClickListener { clickOnMail() }
        findViewById<ImageView>(R.id.email).setOnClickListener { clickOnMail() }



        findViewById<CustomButton>(R.id.navigate).setOnClickListener {
            // Passes the branch label with latitude and longitude values to Gen.navigate.
            Gen.navigate(this,"Main Branch",3.167378,
                    101.702312)
        }

        // The version text is set each time onCreate runs, so it is also set again after the
        // activity is recreated.
        findViewById<MyTextView>(R.id.version).text = AppUtils.getAppVersionMSG(this)
    }

    override fun onPause() {
        super.onPause()
    }
}
