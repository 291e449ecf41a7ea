/*
 * Provides top-level functions that forward to extension functions, so callers can pass the
 * receiver as the first argument in a plain call. Each one converts its arguments where needed and
 * calls the matching extension, Gen helper or AppUtils method.
 */
package my.weltanor.onecent.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import my.weltanor.onecent.utils.base.Gen

// Plain forms of the extensions in Extensions.kt, as the callers call them.
fun log(msg: String?, tag: String?) = msg.toString().log(tag.toString())
/**
 * msg.toString() turns a null message into the text null instead of skipping the log.
 */
fun log(msg: String?) = msg.toString().log()
fun toast(msg: String?) = Gen.toast(msg)
fun toastError(msg: String?) = Gen.toastError(msg)
fun round(value: Double, decimals: Int) = value.round(decimals)
fun round(value: Float, decimals: Int) = value.round(decimals)
fun roundOff(value: Float) = value.roundOff()
/**
 * Any value is formatted from its string form, so null becomes "null" before formatting.
 */
fun amountFormat(value: Any?) = value.toString().amountFormat()
fun either(first: String?, second: String?) = first.either(second)
fun isEmail(email: String) = email.isEmail()
fun loadFromURL(view: ImageView, url: String?) = view.loadFromURL(url)
fun makeRoundCorner(view: RelativeLayout, bgColor: Int, radius: Int, strokeWidth: Int, strokeColor: Int) =
    view.makeRoundCorner(bgColor, radius, strokeWidth, strokeColor)
fun show(view: View, show: Boolean?) = view.show(show)
fun hide(view: View) = view.hide()
fun resetLocale(context: Context) = context.resetLocale()
/**
 * Always error-styled and without a title, because it goes through AppUtils.showAlert with isError
 * true.
 */
fun alert(activity: AppCompatActivity, msg: String?) = AppUtils.showAlert(activity, null, msg, true)
fun start(activity: Activity, destination: Any) = activity.start(destination)
fun start(fragment: Fragment, destination: Any) = fragment.start(destination)
fun finishAfterWhile(activity: AppCompatActivity, milliSeconds: Int) = activity.finishAfterWhile(milliSeconds)
/**
 * The activity may be null and is handed to the extension as it is, as are the maps below.
 */
fun setStatusBarColor(activity: Activity?, color: Int) = activity.setStatusBarColor(color)
fun setStyle(map: GoogleMap?, activity: Activity, style: Int) = map.setStyle(activity, style)
fun zoomToLocation(map: GoogleMap?, lat: Double?, lng: Double?) = map.zoomToLocation(lat, lng)
