/*
 * Shares one Gson instance and parses JSON from a Reader into a given class.
 */
package my.weltanor.onecent.data.new_structure

import com.google.gson.Gson
import java.io.Reader

object GsonUtils {
    private val gson = Gson()

    fun getGson(): Gson = gson

    fun <T> toObjectByGson(reader: Reader, cls: Class<T>): T? = try {
        gson.fromJson(reader, cls)
    } catch (e: Exception) {
        // Any exception thrown while parsing becomes a null result instead of propagating.
        null
    }
}
