/*
 * Shares one Gson instance that writes nulls and pretty-prints. Callers import its extension
 * functions to parse readers and serialize objects.
 */
package app.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.Reader

object GsonHelper {
    private val gson: Gson = GsonBuilder().serializeNulls().setPrettyPrinting().create()


    fun getGson() : Gson {
        return gson
    }

    // converters
    fun <T> Reader.fromJson(cls: Class<T>): T {
        return gson.fromJson(this, cls)
    }

    // convert an object to a json string
    fun Any.toJson(): String {
        return gson.toJson(this)
    }
}
