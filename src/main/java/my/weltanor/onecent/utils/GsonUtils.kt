/*
 * Parses JSON with one shared Gson. fromJsonList builds a parameterized List<T> type so the
 * elements come back as T instead of as maps.
 */
package my.weltanor.onecent.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtils {
    val gson = Gson()

    inline fun <reified T> fromJson(json: String): T = gson.fromJson(json, T::class.java)

    inline fun <reified T> fromJsonList(json: String): List<T> =
        gson.fromJson(json, TypeToken.getParameterized(List::class.java, T::class.java).type)
}
