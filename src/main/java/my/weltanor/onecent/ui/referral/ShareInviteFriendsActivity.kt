/*
 * Shows the signed-in user's wallet name as a referral code and lets the user share an invitation.
 * Tapping the share row builds a Firebase short dynamic link whose query carries that wallet name.
 * When the link task finishes successfully, the invitation text plus the link goes to
 * Gen.shareToMessagingApps. Google Play services must report SUCCESS before any link is built;
 * otherwise only an alert is shown.
 */
package my.weltanor.onecent.ui.referral

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.users.UserProvider

class ShareInviteFriendsActivity : BaseActivity() {

    /* =================================
                  OVERRIDED FUNCTIONS
       ================================= */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_invite_friends)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // The wallet name doubles as the referral code; with no user in UserProvider the text is
        // set to null.
        findViewById<MyTextView>(R.id.referCode).text = UserProvider.user?.walletName
        findViewById<LinearLayout>(R.id.share).setOnClickListener {
            shareWithFireBase()
        }

    }





    /* =================================
                  FUNCTIONS
       ================================= */

    private fun shareCode(){
        // Shares the invitation text alone, without a dynamic link.
        Gen.shareToMessagingApps(this,getString(R.string.app_name),getMessage() ?: "You are invited to install OneCENT App! ")
    }

    private fun getMessage():String{
        // Fills the you_are_invited string resource with the wallet name, or an empty string when
        // there is no user.
        return String.format(getString(R.string.you_are_invited),UserProvider.user?.walletName ?: "")
    }

    // Builds a short dynamic link carrying the wallet name as introducer and shares it
    private fun shareWithFireBase() {
        val link = "https://invite.example/referral?introducer=${UserProvider.user?.walletName}"
        val uri = Uri.parse(link)
        // Any result other than SUCCESS (missing, disabled or outdated services) falls through to
        // the else alert.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
            try {
            // Android parameters are built without a package name, so they target the running app;
            // buildShortDynamicLink with the SHORT suffix runs asynchronously and returns a Task.
            Firebase.dynamicLinks.createDynamicLink()
                .setLink(uri)
                .setDomainUriPrefix("https://invite.example")
                .setAndroidParameters(
                    DynamicLink.AndroidParameters.Builder().build()
                )
                .setIosParameters(
                    DynamicLink.IosParameters.Builder("com.example.app")
                        .setAppStoreId("YOUR_APP_STORE_ID")
                        .build()
                )
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful)
                    // The message is the invitation text, a newline, the short link and a trailing
                    // newline.
                    Gen.shareToMessagingApps(
                        this,
                        getString(R.string.app_name),
                        getMessage() + "\n" + task.result.shortLink + "\n"
                    )
                }

        } catch (e: Exception) {

        } else
         AppUtils.showAlert(mActivity, null, "You don't have Google play service on your device.", true)
    }
}
