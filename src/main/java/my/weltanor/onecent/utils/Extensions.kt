/*
 * Adds Kotlin extension helpers used across the app for number and money text, image loading,
 * starting screens with a slide animation, view visibility, map camera moves, AES decryption,
 * locale and status bar setup. The helpers keep no state of their own. The image loaders bind
 * Glide to MyApplication.appInstance rather than to the view's own context, and the toast, log,
 * email and colour helpers pass their work to Gen.
 */
package my.weltanor.onecent.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.squareup.picasso.Picasso

import java.io.File
import java.text.DecimalFormat
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.round

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.MyApplication

/**
 * Inserts at index 0, so the items already in the list shift one place to the right.
 */
fun <T> MutableList<T>.prepend(element: T) {
    add(0, element)
}

fun String.toast() = Gen.toast(this)
fun String.toastError() = Gen.toastError(this)
fun String.log() = Gen.log(this)
fun String.log(tag: String) = Gen.log("$tag $this")


fun String.isEmail() = Gen.emailValidate(this)

/**
 * Formats with the default locale's symbols, so "12.5" gives "12.50" under en-GB. Text that does
 * not parse as a Double is returned unchanged, because the exception is swallowed.
 */
fun String.amountFormat(): String {
    val df = DecimalFormat("0.00")
    var formattedString = this

    try {
        formattedString = df.format(this.toDouble())
    } catch (e: Exception) {
    }
    return formattedString
}

fun Boolean.log(tag: String) = this.toString().log(tag)

// Method used to load Images with it's URL
fun ImageView.load(
    value: String?,
    useCache: Boolean? = true,
    token: String? = null,
    showPlaceHolder: Boolean = true
) {

    // A null useCache falls through to ALL. This differs from true, which uses AUTOMATIC.
    val diskCacheStrategy = when (useCache) {
        true -> DiskCacheStrategy.AUTOMATIC
        false -> DiskCacheStrategy.NONE
        else -> DiskCacheStrategy.ALL
    }


    // Any failure while building or starting the request is swallowed, so the view keeps its
    // current image.
    try {
        Glide.with(MyApplication.appInstance).load(
            GlideUrl(
                value?.trim() ?: "", LazyHeaders.Builder()
                    .addHeader("Authorization", "Bearer $token")
                    .build()
            )
        )
            .placeholder(if (showPlaceHolder) R.drawable.avatar else 0)

            .apply(RequestOptions.diskCacheStrategyOf(diskCacheStrategy)).into(this)
    } catch (_: Exception) {

    }

}

/**
 * A null resource id does nothing, and no request is made.
 */
fun ImageView.load(value: Int?) {
    value?.let {
        Picasso.get().load(it).into(this)
    }
}

fun ImageView.load(value: File) {
    Glide.with(MyApplication.appInstance).load(value).into(this)
}

fun ImageView.load(value: Uri) {
    Glide.with(MyApplication.appInstance).load(value).into(this)
}

/**
 * A null url does nothing. Without a placeholder argument, ic_place_place_holder is shown while
 * the image loads.
 */
fun ImageView.loadFromURL(url: String?, placeHolder: Int? = null) {
    url?.let {
        Glide.with(MyApplication.appInstance).load(it.trim()).placeholder(placeHolder ?: R.drawable.ic_place_place_holder)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(this)
    }
}

fun ImageView.loadFromFile(file: File) {
    Picasso.get().load(file).into(this)
}

fun ImageView.config(img: Int, event: (Any?) -> Unit) {
    this.apply {
        setImageDrawable(ContextCompat.getDrawable(MyApplication.appInstance, img))
        this.setOnClickListener { event(it) }
        visibility = View.VISIBLE
    }
}

/**
 * adapterPosition is read when the click happens, not when the listener is bound, so it follows
 * later moves of the item. The holder is returned so the call can be chained.
 */
fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
    itemView.setOnClickListener {
        event(adapterPosition, itemViewType)
    }
    return this
}

private fun String.replace(s: String, replacement: String?): String {
    return if (replacement != null) {
        this.replace(s, replacement)
    } else {
        this
    }
}

private fun CharSequence.replace(s: String, replacement: String?): String {
    return if (replacement != null) {
        this.replace(s, replacement)
    } else {
        this as String
    }
}

/**
 * The suffix is taken by start index: "12345".subStringFromEnd(2) gives "45". If fromEnd is larger
 * than the length or negative, substring throws and the whole string is returned.
 */
fun String?.subStringFromEnd(fromEnd: Int): String? {

    if (this == null) return null

    return try {
        substring(this.length - fromEnd)
    } catch (_: Exception) {
        this
    }
}

fun AppCompatActivity.finishAfterWhile(milliSeconds: Int) {

    // Handler() binds to the calling thread's Looper, so this must be called on a thread that has
    // one, normally the main thread.
    Handler().postDelayed({
        finish()
    }, milliSeconds.toLong())

}

fun AppCompatActivity.alert(msg: String) = AppUtils.showAlert(this, null, msg, true)

fun RelativeLayout.makeRoundCorner(bgColor: Int, radius: Int, strokeWidth: Int, strokeColor: Int) {
    val shape = GradientDrawable()
    shape.setColor(bgColor)
    shape.cornerRadius = radius.toFloat()
    shape.setStroke(strokeWidth, strokeColor)
    background = shape
}

/**
 * destination must be a Class, or the cast throws ClassCastException. The same slide_up animation
 * is used for both enter and exit.
 */
fun AppCompatActivity.start(destination: Any): Intent {
    val intent = Intent(this, destination as Class<*>)
    startActivity(intent)
    overridePendingTransition(R.anim.slide_up, R.anim.slide_up)
    return intent
}

fun Fragment.start(destination: Any): Intent {
    val intent = Intent(activity, destination as Class<*>)
    activity?.startActivity(intent)
    activity?.overridePendingTransition(R.anim.slide_up, R.anim.slide_up)
    return intent
}

fun Activity.start(destination: Any): Intent {
    val intent = Intent(this, destination as Class<*>)
    startActivity(intent)
    overridePendingTransition(R.anim.slide_up, R.anim.slide_up)
    return intent
}

/**
 * Both null and false give GONE, not INVISIBLE, so the view also gives up its layout space.
 */
fun View.show(show: Boolean? = true) {
    this.visibility = if (show == true) View.VISIBLE else View.GONE
}

fun View.hide() {
    this.visibility = View.GONE
}

fun View.setVisible(show: Boolean? = true) {
    this.visibility = if (show == true) View.VISIBLE else View.GONE
}

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

/**
 * Example: 3.14159.round(2) uses multiplier 100, and round(314.159) is 314, which gives 3.14.
 * kotlin.math.round sends exact halves to the even neighbour.
 */
fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return round(this * multiplier) / multiplier
}

fun Float.round(decimals: Int): Float {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return (round(this * multiplier) / multiplier).toFloat()
}

/**
 * Left-pads with zeros to i characters: "123" becomes "00000123". A string longer than i gives a
 * negative repeat count, which throws IllegalArgumentException.
 */
fun String.senPrice(i: Int = 8): String {
    return "0".repeat(i - this.length) + this
}

/**
 * Counts integer digits through log10, so 999 gives 2 + 1 = 3 and -45 gives 2. Zero is
 * special-cased to 1 because log10(0) is negative infinity.
 */
fun Int.length(): Int {
    return if (this != 0) 1 + log10(abs(this.toDouble())).toInt() else 1
}

fun Double.length(): Int {
    return if (this != 0.0) 1 + log10(abs(this)).toInt() else 1
}

fun Long.length(): Int {
    return if (this != 0L) 1 + log10(abs(this.toDouble())).toInt() else 1
}

/**
 * Truncates and does not round: "12.3456" with 2 gives "12.34". A string with no dot becomes
 * "12.", because substringAfter falls back to "".
 */
fun String.adjustDecimals(newDecimals: Int): String {
    return substringBefore(".") + "." + substringAfter(".", "").take(newDecimals)
}

fun Float.roundOff(): String {
    // Optional digits drop trailing zeros: 2.0f gives "2" and 3.456f gives "3.46".
    val  df = DecimalFormat("##.##")
    return   df.format(this)
}

fun GoogleMap?.setStyle(activity: Activity, style: Int) {
    this?.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, style))
}

fun GoogleMap?.zoomToLocation(lat: Double?, lng: Double?, zoomLevel: Float = 14F) {
    if (lat == null || lng == null || this == null) return

    this.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), zoomLevel))
}

// Both the AES key and the IV are taken from the password; the IV from its first 16 characters
fun String.decrypt(password: String): String {
    // AES accepts only 16, 24 or 32 key bytes, so any other password length makes init throw.
    val key = SecretKeySpec(password.toByteArray(), "AES")
    val iv = ByteArray(16)
    val charArray = password.toCharArray()
    // A password shorter than 16 characters leaves the remaining IV bytes at zero. Each char code
    // is cut down to its low byte.
    for (i in charArray.indices.take(iv.size)) {
        iv[i] = charArray[i].code.toByte()
    }

    val ivParameterSpec = IvParameterSpec(iv)
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec)
    // The receiver must be Base64 text. Bad input or a wrong key makes decode or doFinal throw to
    // the caller.
    val decryptedValue64 = Base64.decode(this, Base64.DEFAULT)
    val decryptedByteValue = cipher.doFinal(decryptedValue64)
    return String(decryptedByteValue, Charsets.UTF_8)
}

fun String?.either(secondString: String?): String? {
    // Blank counts as missing: " ".either("x") returns "x".
    if (this.isNullOrBlank()) {
        return secondString
    }
    return this
}

fun Activity?.setStatusBarColor(color: Int) {
    // Does nothing when the activity or its window is null. The system-bar flag is needed for
    // statusBarColor to take effect.
    this?.window?.apply {
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        statusBarColor = Gen.getColorRes(color)
    }

}

fun Context.resetLocale() {
    // Sets the process-wide default locale as well as this context's resources, so it also affects
    // DecimalFormat in amountFormat.
    val locale = Locale("en", "GB")
    Locale.setDefault(locale)
    val config = Configuration()
    config.setLocale(locale)
    createConfigurationContext(config)
    resources.updateConfiguration(config, resources.displayMetrics)
}
fun String.addCharAtIndex(char: String, index: Int): String {
    // An index outside 0..length throws StringIndexOutOfBoundsException.
    return StringBuilder(this).apply { insert(index, char) }.toString()
}

fun String.centsToRegularMoneyFormat(): String {
   // Treats the text as cents: "1234" gives "12,34". One digit is padded first, so "5" gives
   // ",05", with no leading zero before the comma.
   return this.padStart(2, '0').run { addCharAtIndex(",", length - 2) }
}
