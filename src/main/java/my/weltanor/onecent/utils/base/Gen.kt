/*
 * Holds app-wide helpers in one companion object: string keys and numeric limits, a Hawk-backed
 * cache, session teardown, and helpers for formatting, validation, barcode and QR images, sharing
 * and navigation. Most helpers reach Android resources through MyApplication.appInstance instead
 * of taking a Context, so they can run only after the application object exists. Cached values
 * flow through saveData, getData and removeData. getServerAddress, getUserName and userLoggedIn
 * read that cache, and the two log-off functions clear its token entries before routing to
 * DispatcherActivity. The @JvmName extension wrappers forward to the plain functions so both call
 * styles reach the same code.
 */
package my.weltanor.onecent.utils.base

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.andrognito.flashbar.Flashbar
import com.andrognito.flashbar.anim.FlashAnim
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.jakewharton.processphoenix.ProcessPhoenix
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.onesignal.OneSignal
import com.orhanobut.hawk.Hawk
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

import es.dmoral.toasty.Toasty

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

import my.weltanor.onecent.R
import my.weltanor.onecent.ui.dispatcher.DispatcherActivity
import my.weltanor.onecent.utils.AddressUtil
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.entities.ErrorModelX
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.users.UserProvider

import okhttp3.RequestBody
import okhttp3.ResponseBody

import okio.Buffer

import org.json.JSONObject

@Suppress("SENSELESS_COMPARISON")
class Gen {
    /**
     * Every member is reached as Gen.X without an instance. Apart from the URL values below,
     * nothing here keeps state; persistent values live in Hawk.
     */
    companion object {


        //GLOBAL
        const val MIPAY_DETAILS      = "mipay_details"
        const val MIPAY_USER         = "mipay_user"
        const val REGISTER_DATA      = "register_data"
        const val FROM_LOGIN         = "from_login"
        const val SECURITY_ANSWER    = "security_answer"
        const val AUTH_FLAG          = "auth_flag"
        const val USERNAME           = "username"
        const val PASSWORD           = "password"
        /**
         * Unlike its neighbours, this is an ISO 4217 currency code, not a lookup key.
         */
        const val CURRENCY           = "MYR"
        const val VAS_ITEM           = "vas_item"
        const val PHONE              = "phone"
        const val SIM_REGISTERER_INFO= "sim_register_info"
        const val TRANSFER_TYPE      = "transfer_type"
        const val ORDER_ID           = "orderID"
        const val USERNAME_GREETING  = "username_greeting"
        const val IMAGE              = "IMAGE"
        const val QR_TEXT            = "text"
        const val PRODUCT            = "product"
        const val RECEIPT            = "receipt"
        const val TYPE               = "type"
        const val INVOICE            = "invoice"
        const val AD_POSTER          = "ad"
        const val NOTIFICATION       = "notification"
        const val TOPUP_TYPE         = "topup_type"
        const val IPG_ASSETS_HTML_FILE = "ipg.html"

        const val RESET_PASS_TOKEN   = "RESET_PASS_TOKEN"

        /**
         * These are const vals, so their values are inlined into callers at compile time; after a
         * change, the callers must be recompiled too.
         */
        const val PIN_CODE_LENGTH    = 6
        const val MIN_WALLET_TOPUP   = 10
        const val MIN_SIM_TOPUP      = 3
        const val MAX_TRANSFERABLE_AMOUNT   = 1500

        /**
         * getSendMoneyDeepLink writes the literal query names d and a itself, so changing these
         * keys does not change the links it builds.
         */
        const val DEEPLINK_AMOUNT_KEY       = "a"
        const val DEEPLINK_DESTINATION_KEY  = "d"


        // FONTS
        const val FONT_REGULAR       = "fonts/OpenSans-Regular.ttf"
        const val FONT_CREDIT_CARD   = "fonts/credit_card_digits.ttf"
        const val FONT_BOLD          = "fonts/OpenSans-Bold.ttf"
        const val FONT_LATO_REGULAR  = "fonts/lato/Lato-Bold.ttf"
        const val FONT_LATO_BOLD     = "fonts/lato/Lato-Black.ttf"
        const val FONT_SEMI_BOLD     = "fonts/OpenSans-SemiBold.ttf"

        /**
         * These are the OneSignal tag keys that logOffUser blanks one by one before deleting
         * whatever tags remain.
         */
        const val USER_NAME           = "USER_NAME"
        const val USER_EMAIL          = "USER_EMAIL"
        const val USER_PHONE_MODEL    = "USER_PHONE_MODEL"
        const val USER_PHONE_OS       = "USER_PHONE_OS"
        const val APP_VERSION         = "APP_VERSION"
        const val TEST                = "TEST"

        /**
         * Plain string concatenation, so a null walletName becomes the text null in the path,
         * while the extension form below passes an empty string instead. For example, the name abc
         * gives WALLET_BASE_URL followed by wallet-users/avatar/abc.jpg.
         */
        fun getAvatarURL(walletName: String?) = WALLET_BASE_URL + "wallet-users/avatar/" + walletName + ".jpg"
        /**
         * A distinct JVM name is required because this extension and the member above would
         * otherwise compile to the same getAvatarURL(String) signature. The other wrappers have
         * the same clash.
         */
        @JvmName("getAvatarURLExt") fun String?.getAvatarURL() = getAvatarURL(this ?: "")
        @JvmName("vasIconURLExt") fun String?.vasIconURL() = vasIconURL(this)
        @JvmName("toggleExt") fun View.toggle() = toggle(this)
        @JvmName("getErrorExt") fun ResponseBody?.getError() = getError(this)
        @JvmName("getStringResExt") fun Int.getStringRes() = getStringRes(this)
        @JvmName("getColorResExt") fun Int.getColorRes() = getColorRes(this)
        /**
         * Custom getters, so each read recomputes the value from Build and Settings rather than
         * caching it.
         */
        val systemUniqueCode: String @JvmName("systemUniqueCode") get() = getSystemUniqueCode()
        val phoneModelName: String @JvmName("phoneModelName") get() = getPhoneModelName()


        const val EXTRACTED_MYKAD    = "extracted_mykad"
        const val EXTRACTED_PASSPORT    = "extracted_passport"
        const val EXTERNAL_USER          = "external_user"
        const val SUBSCRIOTION    = "subscription"
        const val EDIT_MODE    = "edit_mode"




        // SHARED PREF
        const val TNX_HISTORY_SIZE   = "50"

        /**
         * The Hawk key that getServerAddress reads; when nothing is stored there, BASE_URL is
         * used.
         */
        const val SERVER_ADDRESS     = "server_address"
        const val ANDROID            = "Android"
        const val TOKEN_KEY          = "token"
        const val REFRESH_TOKEN      = "refresh_token"

        /**
         * Ends with a slash so that an endpoint name can be appended directly.
         */
        const val KEYCLOAK_URL             = "https://keycloak.wallet.example/auth/realms/onecent-prod/protocol/openid-connect/"
        const val KEYCLOAK_FORGET_URL      = "https://keycloak.wallet.example/auth/realms/EIPayUsers/login-actions/reset-credentials?client_id=YOUR_CLIENT_ID&response_type=code&redirect_uri=eipay://test.com"




        /**
         * Request code; it must differ from any other request code handled by the same activity so
         * results can be told apart.
         */
        const val QRREADER_REQUEST_CODE    = 1000



        /**
         * Neither constant is read in this file; the active base address comes from
         * FlavorUtil.SERVER_URL below.
         */
        const val UAT_BASE_URL     = "https://gateway.wallet-uat.example/onecentewallet/api/"
        const val PROD_BASE_URL     = "https://gateway.wallet.example/onecentewallet/api/"

        /**
         * Evaluated once, when the companion object is initialised; later changes are made through
         * the SERVER_ADDRESS cache entry instead.
         */
        private val BASE_URL   =   FlavorUtil.SERVER_URL


        /**
         * Public alias of the same value; getAvatarURL builds avatar paths on top of it.
         */
        val WALLET_BASE_URL  =    BASE_URL


        //CACHE
        fun <T> saveData(key: String, value: T): Boolean {
            return Hawk.put(key, value)
        }
        /**
         * With a non-null default, Hawk.get(key, default) returns the default for a missing key;
         * with a null default, Hawk.get(key) is used. Any exception thrown by Hawk, such as a
         * stored value that cannot be read back, is swallowed, and then null is returned rather
         * than defaultValue. Example: getData(TOKEN_KEY, "") with no token stored yields "".
         */
        fun <T> getData(key: String, defaultValue: T): T {
            var data: T? = null
            try { data = if (defaultValue != null) Hawk.get(key, defaultValue) else Hawk.get(key) } catch (e: Exception) { }
            return data as T }
        fun removeData(key: String): Boolean {
            return Hawk.delete(key)
        }
        /**
         * Only the user record is removed here; each caller clears the token and greeting entries
         * itself before calling this.
         */
        private fun removeAllData() {
            UserProvider.removeUser()
        }

        //METHODS
        fun getServerAddress(): String {
            // toString turns the cached value into text, and a missing slash is appended, so
            // host/api and host/api/ both come back as host/api/.
            var mine = getData(SERVER_ADDRESS, BASE_URL).toString() ;
            if (!mine.endsWith("/"))
                mine = "$mine/";
            return mine
            }


        /**
         * Returns "" when no username has been cached.
         */
        fun getUserName(): String { return getData(USERNAME, "") }

        /**
         * Both toasts use the application context, so no activity is needed. A null msg is shown
         * as the text null, because String?.toString() yields that.
         */
        fun toast(msg: String?) { Toasty.success(MyApplication.appInstance, msg.toString(), Toast.LENGTH_LONG, true).show() }
        fun toastError(msg: String?) { Toasty.error(MyApplication.appInstance, msg.toString(), Toast.LENGTH_LONG, true).show() }

        /**
         * Measures every row with UNSPECIFIED specs, sums their heights and adds one divider
         * between each pair of rows. Example: 3 rows of 40px with a 2px divider give 120 + 2*2 =
         * 124. An empty adapter gives 0 through maxOf, and a null adapter fails at the non-null
         * assignment.
         */
        fun setListViewHeightBasedChildes(listView: ListView) {
            val listAdapter: ListAdapter = listView.adapter
            var totalHeight = 0
            for (i in 0 until listAdapter.count) {
                // Passing null as convertView inflates a fresh row for every index, so the cost
                // grows with the item count.
                val listItem: View = listAdapter.getView(i, null, listView)
                listItem.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                totalHeight += listItem.measuredHeight
            }
            val params = listView.layoutParams
            params.height = totalHeight + listView.dividerHeight * maxOf(listAdapter.count - 1, 0)
            listView.layoutParams = params
            listView.requestLayout()
        }


        /**
         * Blanks the known push tags, asks OneSignal for all remaining tags and deletes them
         * asynchronously, clears the cached session and address data, then relaunches the
         * dispatcher. Unlike logOffUserFinishActivity, it neither finishes an activity nor
         * restarts the process.
         */
        fun logOffUser() {

            OneSignal.sendTag(TEST, "")
            OneSignal.sendTag(USER_PHONE_MODEL, "")
            OneSignal.sendTag(USER_NAME, "")
            OneSignal.sendTag(USER_EMAIL, "")
            OneSignal.sendTag(APP_VERSION, "")
            OneSignal.sendTag(USER_PHONE_OS, "")

            // The callback runs whenever OneSignal answers, which may be after this function has
            // returned. Errors while iterating are ignored.
            OneSignal.getTags { tags: JSONObject? ->
                try {
                    val keysIterator = tags?.keys()
                    if (keysIterator != null) {
                        while (keysIterator.hasNext()) {
                            val key = keysIterator.next()
                            OneSignal.deleteTag(key)
                        }
                    }
                } catch (e: Exception) {
                } }


            // userLoggedIn reads TOKEN_KEY, so clearing the token here is what makes that check
            // report logged out.
            saveData(USERNAME_GREETING, null)
            saveData(TOKEN_KEY, null)
            saveData(REFRESH_TOKEN, null)
            AddressUtil.cleanAddress()
            removeAllData()
            // FLAG_ACTIVITY_NEW_TASK is required because this starts from the application context
            // rather than an activity. CLEAR_TOP drops any activities stacked above an existing
            // DispatcherActivity.
            MyApplication.appInstance.startActivity(Intent(MyApplication.appInstance, DispatcherActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

        /**
         * Clears the same cache entries as logOffUser but leaves OneSignal tags and AddressUtil
         * untouched. With restartApp true (the default), ProcessPhoenix restarts the process into
         * DispatcherActivity; with false or null, the activity is only finished.
         */
        fun logOffUserFinishActivity(activity: Activity, restartApp: Boolean? = true) {
            saveData(USERNAME_GREETING, null)
            saveData(TOKEN_KEY, null)
            saveData(REFRESH_TOKEN, null)
            removeAllData()

            try{
                activity.finish()
            }catch (e:Exception){}
            if (restartApp == true) {
                ProcessPhoenix.triggerRebirth(activity, Intent(activity, DispatcherActivity::class.java))
            }
        }


        fun emailValidate(email:String):Boolean{
            return Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})\$").matcher(email).matches()
        }

        fun log(msg: String) { log("debug_", msg) }
        private fun log(tag: String, msg: String) {}
        /**
         * When nothing has focus, a new unattached View stands in so that there is still a view to
         * take a window token from.
         */
        fun hideKeyboard(activity: Activity) { (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0) }
        /**
         * True only when a non-empty token string is cached; a missing token falls back to "" and
         * gives false.
         */
        fun userLoggedIn(): Boolean { return getData(TOKEN_KEY, "") != "" }
        /**
         * Looks up the framework boolean config_showNavigationBar by name. getIdentifier returns 0
         * when it does not exist, which yields false without reading it.
         */
        fun hasNavBar(): Boolean {
            val resources = MyApplication.appInstance .resources
            val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
            return id > 0 && resources.getBoolean(id)
        }
        fun getStringRes(res: Int): String { return MyApplication.appInstance.getString(res) ?: "" }

        fun getColorRes(res: Int): Int { return ContextCompat.getColor(MyApplication.appInstance, res) }

        /**
         * A null id is passed on as 0.
         */
        fun getDrawable(res: Int?): Drawable? { return ContextCompat.getDrawable(MyApplication.appInstance, res ?: 0) }

        /************ ANIMATION ************/
        fun toggle(v: View) { if (v.visibility == View.VISIBLE) hide(v) else show(v) }
        fun hide(v: View) { AnimationUtils.collapse(v) }
        fun show(v: View) { AnimationUtils.expand(v) }

        /**
         * The title is used only as the chooser's heading; the message travels as EXTRA_TEXT in
         * plain text.
         */
        fun shareToMessagingApps(mActivity: Activity, title: String, message: String) {
            val share = Intent(Intent.ACTION_SEND)
            share.putExtra(Intent.EXTRA_TEXT, message)
            share.type = "text/plain"
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mActivity.startActivity(Intent.createChooser(share, title))
        }

        /**
         * Returns "000" when the package's own info cannot be found.
         */
        fun appVersion(): String {
            return try {
                MyApplication.appInstance
                    .packageManager.getPackageInfo(MyApplication.appInstance.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace() ; "000" }
        }


        /**
         * Joins lines with a single newline and adds none after the last line, so a file holding
         * a, b and a final line break yields "a\nb". Returns null on any read failure. Closing
         * again in finally after forEachLine has closed the reader is harmless.
         */
        fun loadAssetTextAsString(name: String): String? {
            var `in`: BufferedReader? = null
            try {
                val buf = StringBuilder()
                val `is` = MyApplication.appInstance.assets.open(name)
                `in` = BufferedReader(InputStreamReader(`is`))
                var isFirst = true
                `in`.forEachLine {
                    if (isFirst) isFirst = false else buf.append('\n')
                    buf.append(it)
                }
                return buf.toString()
            } catch (e: Exception) { Log.d("loadAssetTextAsString", "Error opening asset $name")
            } finally {
                if (`in` != null) {
                    try { `in`.close() } catch (e: Exception) { Log.d(
                            "loadAssetTextAsString",
                            "Error closing asset $name"
                        )
                    }
                }
            }
            return null
        }


        /**
         * Only trims surrounding whitespace; a null number becomes "".
         */
        fun clearMobileNumber(mob:String?):String{return mob?.trim() ?: ""}


        /**
         * Both conversions truncate. At density 2.625, 10dp gives 26.25, stored as 26px, and
         * converting 26px back gives 9.9, stored as 9dp, so a round trip can lose one unit.
         */
        fun dpToPixel(dp: Int) = (dp * MyApplication.appInstance.resources.displayMetrics.density).toInt()
        fun pixelToDP(pixel: Int) = (pixel / MyApplication.appInstance.resources.displayMetrics.density).toInt()

        /**
         * Keeps 5 items laid out off screen and switches items in 100ms. The centred item is drawn
         * at full size and the others shrink to 0.7, pivoting on their bottom centre.
         */
        fun initVDiscreteScrollView(list: DiscreteScrollView) {
            list.setOffscreenItems(5)
            list.setItemTransitionTimeMillis(100)
            list.setItemTransformer(
                ScaleTransformer.Builder()
                    .setMaxScale(1f)
                    .setMinScale(0.7f)
                    .setPivotX(Pivot.X.CENTER)
                    .setPivotY(Pivot.Y.BOTTOM)
                    .build()
            )
        }

        /**
         * Groups thousands with the default locale's separator: 1234567 gives 1,234,567 in an
         * English locale, and 0 gives 0.
         */
        fun moneyFormat(value: Int): String {
            val formatter = DecimalFormat("###,###")
            return formatter.format(value)
        }

        /**
         * The type picks only the background colour; any other setting is the same for every type.
         * Handler() binds to the calling thread's Looper, so this must be called from a thread
         * that has one, normally the main thread. The bar is built 400ms later.
         */
        fun flashBar(mActivity:Activity, type: FlashType,  title:String, message:String){
            var resColor: Int = R.color.colorPrimaryDark
            when (type) {
                FlashType.SUCCESS -> resColor = R.color.colorPrimaryDark
                FlashType.INFO    -> resColor = R.color.orange
                FlashType.WARNING -> resColor = R.color.redError
            }
            val handler = Handler()
            handler.postDelayed(Runnable {
            Flashbar.Builder(mActivity)
                .gravity(Flashbar.Gravity.BOTTOM)
                .title(title)
                .enableSwipeToDismiss()
                .message(message)
                .backgroundColorRes(resColor)
                .enterAnimation(
                    FlashAnim.with(mActivity)
                        .animateBar()
                        .duration(400)
                        .slideFromLeft()
                        .overshoot()
                )
                .exitAnimation(
                    FlashAnim.with(mActivity)
                        .animateBar()
                        .duration(400)
                        .slideFromLeft()
                        .accelerate()
                ).build().show()
            }, 400)
        }



        /**
         * ResponseBody.string() consumes the body, so it cannot be read again afterwards. A null
         * body is parsed as "{}", giving an ErrorModelX with no fields set.
         */
        fun getError(response: ResponseBody?): ErrorModelX { return Gson().fromJson(response?.string() ?: "{}", ErrorModelX::class.java) }

        fun getPhoneModelName(): String { return Build.MODEL}

        /**
         * Because the expression starts with a String, every following + appends text instead of
         * adding numbers. Each Build field contributes the last digit of its length (a length of
         * 12 adds 2), followed by ANDROID_ID. The code can change whenever a field's length does,
         * for instance after a system update.
         */
        fun getSystemUniqueCode(): String {
            return "35" + Build.BOARD.length % 10 +
                    Build.BRAND.length % 10 +
                    Build.CPU_ABI.length % 10 +
                    Build.DEVICE.length % 10 +
                    Build.DISPLAY.length % 10 +
                    Build.HOST.length % 10 +
                    Build.ID.length % 10 +
                    Build.MANUFACTURER.length % 10 +
                    Build.MODEL.length % 10 +
                    Build.PRODUCT.length % 10 +
                    Build.TAGS.length % 10 +
                    Build.TYPE.length % 10 +
                    Build.USER.length % 10 +  //13 digits
                    Settings.Secure.getString(MyApplication.appInstance.contentResolver, Settings.Secure.ANDROID_ID)
        }


        /**
         * Base64 without line breaks over the 64-byte SHA-512 digest of the UTF-8 bytes, so the
         * result is always 88 characters, padding included.
         */
        fun hashString(str: String): String {
            return Base64.encodeToString(
                MessageDigest.getInstance("SHA-512").digest(str.toByteArray(StandardCharsets.UTF_8)),
                Base64.NO_WRAP
            )
        }

        /**
         * time is taken as milliseconds since the epoch, as Date(Long) expects; null gives "". The
         * output uses the device's default time zone and English names, so 0 with dd MMM yyyy
         * gives 01 Jan 1970 in UTC.
         */
        fun dateTimeByUnixTime(time:Long?, format: String): String {
            val tc: TimeZone = GregorianCalendar().getTimeZone()
            var finalTime: Date? = null
            if (time != null) {
                finalTime = Date(time)
            } else {
                return ""
            }
            val cal = Calendar.getInstance()
            cal.setTime(finalTime)
            val sdf = SimpleDateFormat(format, Locale.ENGLISH)
            return sdf.format(finalTime)
        }



        /**
         * CODE_128 with MARGIN 0, so the bitmap has no blank quiet zone around the bars. Any
         * encoding error, including an empty message or characters Code 128 cannot hold, returns
         * null.
         */
        fun getBarCode(msg: String, width:Int, height:Int): Bitmap? {
            var bitmap: Bitmap?
            try {
                val charMaps = hashMapOf<EncodeHintType, Any?>(Pair(EncodeHintType.MARGIN, 0))
                val bitMatrix = MultiFormatWriter().encode(
                    msg,
                    BarcodeFormat.CODE_128,
                    width,
                    height,
                    charMaps
                )
                val barcodeEncoder = BarcodeEncoder()
                bitmap = barcodeEncoder.createBitmap(bitMatrix)
            } catch (e: Exception) {
                bitmap = null
            }
            return bitmap
        }

        /**
         * No hints are passed, so ZXing's default quiet zone stays around the symbol. Encoding
         * errors, such as an empty message, return null.
         */
        fun getQRCode(msg: String, width:Int, height:Int): Bitmap? {
            var bitmap: Bitmap?
            try {
                 val bitMatrix = MultiFormatWriter().encode(
                    msg,
                    BarcodeFormat.QR_CODE,
                    width,
                    height
                )

                val barcodeEncoder = BarcodeEncoder()
                bitmap = barcodeEncoder.createBitmap(bitMatrix)
            } catch (e: Exception) {
                bitmap = null
            }
            return bitmap
        }

        /**
         * Only an explicit true selects the mini-merchant scheme; false and null both give the
         * normal-user link. tID is inserted without URL encoding.
         */
        fun getReceiptDeepLink(tID:String, isMiniMerchant: Boolean? = false ):String{
                if(isMiniMerchant == true) return "oct_mini://a.a/?id=$tID"  // mini merchant
                return "oct://a.a/?id=$tID"   // normal user
        }

        /**
         * Null parts become empty values. The amount is trimmed but the destination is not, and
         * neither is URL-encoded.
         */
        fun getSendMoneyDeepLink(destination: String?, amount: String?):String{
            return "onecent://transfer/?d=${destination?:""}&a=${amount?.trim()?:""}"
        }

        fun openURL(mActivity: Activity?, url: String?) {
            if(url.isNullOrEmpty()) return
            val surl = if (!url!!.contains("://"))
                "https://$url"
            else
                url
            try{
                val browse = Intent(Intent.ACTION_VIEW)
                browse.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK;
                browse.data = Uri.parse(surl)
                mActivity?.startActivity(browse)
            }catch (e :Exception){}
        }

         /**
          * The view must already be laid out, because createBitmap rejects a zero width or height.
          */
         fun viewToBitmapAndShare(view:View, mActivity: Activity){

             var returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
             //Bind a canvas to it
             val canvas = Canvas(returnedBitmap)
             //Get the view's background
             val bgDrawable = view.background
            // Without a background drawable, white is painted first so the JPEG has no undefined
            // pixels behind the content.
            if (bgDrawable != null) {
                //has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            }else{
                //does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            }
             // draw the view on the canvas
             view.draw(canvas);


             val share =  Intent(Intent.ACTION_SEND)
             share.type = "image/jpeg"
             val values = ContentValues()
             values.put(MediaStore.Images.Media.TITLE, "title")
             values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
             // A new MediaStore image row is created on every call, so each share leaves a JPEG in
             // the shared gallery.
             val uri = mActivity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
             try
             {
                 val outstream = mActivity.contentResolver.openOutputStream(uri!!)
                 returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                 outstream!!.close()
             }
             catch (e:Exception) {
                 // Write errors are only printed; the chooser still opens with the same uri.
                 System.err.println(e.toString())
             }
             share.putExtra(Intent.EXTRA_STREAM, uri)
             mActivity.startActivity(Intent.createChooser(share, "Share Image"))
         }




        /**
         * The index is 1-based: 1 gives Jan and 12 gives Dec. Values outside 1..12 throw
         * IndexOutOfBoundsException.
         */
        fun monthNameByIndex(index:Int): String{
            val months= listOf("Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec")
           return months[index-1]
        }

        /**
         * Requires at least 8 characters plus at least one lowercase letter, digit, listed special
         * character and uppercase letter. Abcdef1! passes; Abcdefg1 fails for lack of a special
         * character, and characters such as . or ^ do not count as special.
         */
        fun validatePassword(password: String): Boolean {
            var isValid: Boolean = true
            if (password.length < 8) {
                isValid = false
                return isValid
            }
            val specialChars: Pattern = Pattern.compile("[!@#\$%&*()_+=|<>?{}\\[\\]~-]")
            val capitalChars: Pattern = Pattern.compile("[A-Z]")
            val lowerChars: Pattern = Pattern.compile("[a-z]")
            val numbers: Pattern = Pattern.compile("[0-9]")

            if (!lowerChars.matcher(password).find())
                isValid = false
            if (!numbers.matcher(password).find())
                isValid = false
            if (!specialChars.matcher(password).find())
                isValid = false
            if (!capitalChars.matcher(password).find())
                isValid = false
            return isValid
        }

        /**
         * Unlike loadAssetTextAsString, this reads through the given ctx and keeps line endings
         * exactly as stored. use closes the reader, and any failure returns null.
         */
        fun readJSONFromAsset(file:String,ctx:Context): String? {
            var json: String? = null
            try {
                val `is` = ctx.assets.open(file)
                json = `is`.bufferedReader().use { it.readText() }
            } catch (ex: Exception) {
                return null
            }
            return json
        }


        /**
         * With four or more space-separated words, only the first four are kept: words one and two
         * joined by a space, then words three and four joined by a space, with the two pairs
         * joined with no space between them. With fewer words, the index error is caught and the
         * phrase is kept whole. Then (Onepay) and any remaining parentheses are removed, and the
         * result is cut to length characters.
         */
        fun getName(phrase: String, length:Int=18): String? {
            //try to handle (onepay) details
           var phraseX = phrase
            try{
             val partOne = phrase.split(" ")[0] + " " + phrase.split(" ")[1]
             val partTwo = phrase.split(" ")[2] + " " + phrase.split(" ")[3]
             phraseX = "$partOne$partTwo"
            }catch (e:Exception){}
            return phraseX.replace("(Onepay)", "").replace("(", "").replace(")", "").take(length)
        }

        /**
         * Builds a geo: query of title@lat,lng, encoded as one value. %f in the English locale
         * prints six decimals with a dot, so 3.1 becomes 3.100000. A null activity does nothing; a
         * failure to start shows an alert instead.
         */
        fun navigate(activity: Activity?,addressTitle :String?, lat: Double?, lng:Double?) {
            val gmmIntentUri = Uri.parse(
                String.format(Locale.ENGLISH, "geo:0,0?q=") + Uri.encode(String.format(Locale.ENGLISH, "%s@%f,%f", addressTitle, lat, lng), "UTF-8"))
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            try{
                activity?.startActivity(mapIntent)
            }catch (e:Exception){AppUtils.showAlert(activity = activity,
                title = null,
                message = "You don't have any navigation app.",
                isError = true)}
        }

        /**
         * Lowercases the description, turns spaces into underscores and drops backticks, so Top Up
         * becomes top_up.png. A null description ends up as null in the file name.
         */
        fun vasIconURL(productDesc:String?): String? {
            var providerName = productDesc?.toLowerCase()?.replace(" ", "_")?.replace("`", "")
            val iconURL = "https://www.wallet-uat.example/images/ewallet/media/logos/$providerName.png"
            iconURL.log("vas_image")
            return iconURL
        }

        /**
         * Copies the body into an okio Buffer and reads it back as UTF-8; a null body gives "". An
         * IOException returns the literal text did not work instead of throwing.
         */
        fun bodyToString(request: RequestBody?): String {
            return try {
                val buffer = Buffer()
                request?.writeTo(buffer)
                buffer.readUtf8()
            } catch (e: IOException) {
                "did not work"
            }
        }

        /**
         * Used only by flashBar, where each value selects a background colour.
         */
        enum class FlashType {
            SUCCESS,INFO,WARNING;
        }

    }


}
