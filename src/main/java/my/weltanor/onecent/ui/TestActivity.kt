/*
 * Stores a value under a key with Hawk and reads it back, returning null when the read throws.
 */
package my.weltanor.onecent.ui

import com.orhanobut.hawk.Hawk

class TestActivity {
    fun handleToken() {
        saveData("token", "YOUR_TOKEN")
        val token = getData<String>("token", null)
    }
    fun<T> saveData(key:String, value: T): Boolean {
        return Hawk.put(key, value)
    }

    fun<T> getData(key: String, defaultValue: T? = null): T? {
        try {

            // A non-null default goes to the two-argument get, otherwise the one-argument get is
            // used.
            return if (defaultValue != null)
                Hawk.get<T>(key, defaultValue)
            else
                Hawk.get<T>(key)

        } catch (ex: Exception) {
            return null
        }
    }
}
