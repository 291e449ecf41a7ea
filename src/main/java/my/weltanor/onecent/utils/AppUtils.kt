/*
 * Collects static helpers shared across screens: device and version text, alert dialogs, error
 * text read from JSON response bodies, size and date formatting, and opening other apps by intent.
 * Openers that start an activity through view or openDialer catch the failure to start it and show
 * an error alert instead. openEmailSender and writeFileOnInternalStorage drop their failures
 * without any message.
 */
package my.weltanor.onecent.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.gson.Gson
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ErrorModel
import my.weltanor.onecent.utils.progress.ProgressDialog
import org.json.JSONObject
import java.io.File

class AppUtils {
    companion object {
        val phoneModel: String get() = "${Build.MANUFACTURER} ${Build.MODEL}"
        val osVersion: String get() = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

        fun showAlert(activity: Activity?, title: String? = null, message: String?, isError: Boolean) {
            // The progress dialog is hidden before the activity check, so it goes away even when
            // no alert can be shown.
            ProgressDialog.hide()
            // A missing or finishing activity cannot host a dialog window, so the alert is
            // dropped.
            if (activity == null || activity.isFinishing) return
            SweetAlertDialog(activity, if (isError) SweetAlertDialog.ERROR_TYPE else SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title ?: "")
                .setContentText(message ?: "")
                .show()
        }

        /**
         * Tries the error keys in this order and returns the first non-blank value. optString
         * gives "" for an absent key and the text "null" for a JSON null, so both are skipped. A
         * null body is parsed as "" and fails, as does any body that is not a JSON object, and
         * both give null. For example, {"message":"","detail":"Bad PIN"} gives "Bad PIN".
         */
        fun getError(errorBody: String?): String? = try {
            val o = JSONObject(errorBody ?: "")
            listOf("message", "error_description", "detail", "title", "error")
                .map { o.optString(it) }.firstOrNull { it.isNotBlank() && it != "null" }
        } catch (e: Exception) {
            null
        }

        /**
         * Gives null for a body that is not valid JSON, and Gson itself gives null for a null
         * body.
         */
        fun getErrorDetail(errorBody: String?): ErrorModel? =
            try { Gson().fromJson(errorBody, ErrorModel::class.java) } catch (e: Exception) { null }

        /**
         * Lower-cases the code into a PNG path under the wallet base URL, e.g. "MY" gives
         * ...flags/my.png. A null code gives null.
         */
        fun getCountryFlagByCode(code: String?): String? =
            code?.let { "${Gen.WALLET_BASE_URL}flags/${it.lowercase()}.png" }

        /**
         * Values from 1024 MB up are shown in GB. Both round to two places and drop a trailing
         * ".0", e.g. 1536.0 gives "1.5 GB" and 512.0 gives "512 MB".
         */
        private fun size(mb: Double) =
            if (mb >= 1024) "${(mb / 1024).round(2).toString().removeSuffix(".0")} GB"
            else "${mb.round(2).toString().removeSuffix(".0")} MB"

        /**
         * Reads as balance of quota, e.g. balance 512.0 and quota 2048.0 give "512 MB of 2 GB".
         */
        fun getPlanTextDetail(quota: Double, balance: Double): String = "${size(balance)} of ${size(quota)}"

        fun unixTimeToDate(time: Long?, format: String): String = Gen.dateTimeByUnixTime(time, format)

        fun getAppVersionMSG(ctx: Context?): String = "Version ${Gen.appVersion()}"

        fun openURL(activity: Activity?, url: String?) = Gen.openURL(activity, url)

        /**
         * Opens the uri in whatever app handles ACTION_VIEW. When no app does, startActivity
         * throws and an error alert is shown instead.
         */
        private fun view(activity: Activity?, uri: String) {
            try {
                activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
            } catch (e: Exception) {
                showAlert(activity, null, "No app can open this link.", true)
            }
        }

        /**
         * Launches the installed app by package name. If it is not installed, its store page is
         * opened through the market scheme, and a blank name does nothing.
         */
        fun openPKG(activity: Activity?, pkg: String?) {
            if (pkg.isNullOrBlank()) return
            val launch = activity?.packageManager?.getLaunchIntentForPackage(pkg)
            // The direct launch is outside any try, so only the store-page fallback gets the alert
            // on failure.
            if (launch != null) activity?.startActivity(launch) else view(activity, "market://details?id=$pkg")
        }

        /**
         * A null phone opens the dialer with an empty number.
         */
        fun openDialer(activity: Activity?, phone: String?) {
            try {
                activity?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone ?: ""}")))
            } catch (e: Exception) {
                showAlert(activity, null, "No app can place this call.", true)
            }
        }

        fun openEmailSender(activity: Activity?, email: String, subject: String, msg: String) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, msg)
            try {
                // Goes through a chooser so the user picks the mail app, and a failure to start it
                // shows nothing.
                activity?.startActivity(Intent.createChooser(intent, "Send email"))
            } catch (e: Exception) {
            }
        }

        fun openInstagramUser(activity: Activity?, user: String) = view(activity, "https://instagram.com/_u/$user")

        fun openFaceBookUser(activity: Activity?, user: String) = view(activity, "https://www.facebook.com/$user")

        /**
         * Keeps only the digits of the number, e.g. "+60 12-345" gives a link ending in 6012345.
         */
        fun openWhatsappContact(activity: Activity?, number: String) =
            view(activity, "https://wa.me/${number.filter { it.isDigit() }}")

        /**
         * Writes the body as the whole file in the app's private files directory, replacing
         * earlier content.
         */
        fun writeFileOnInternalStorage(ctx: Context, fileName: String, body: String) {
            try {
                File(ctx.filesDir, fileName).writeText(body)
            } catch (e: Exception) {
            }
        }
    }
}
