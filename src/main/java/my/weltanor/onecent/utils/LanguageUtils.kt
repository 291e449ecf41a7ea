/*
 * Persists the app's chosen language code through Gen and maps it to and from the Language enum.
 * It also reads the locale the resources currently use and applies a locale code to a context's
 * resources. setLocale writes storage before the in-memory field, and getLocale reads storage
 * back.
 */
package my.weltanor.onecent.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.MyApplication
import java.util.Locale

class LanguageUtils{

    companion object {
        const val KEY_LOCALE = "app_locale"
        @JvmField internal var locale = "ms"

        val language: Language
            get() = if (getLocale() == "ms") {
                Language.MALAY
            } else Language.ENGLISH


        fun setLanguage(language: Language) {
            setLocale(
                when (language) {
                    Language.ENGLISH -> "en_GB"
                    Language.MALAY -> "ms"
                })
        }

        fun setLocale(value: String) {
            Gen.saveData<String>(KEY_LOCALE, value)
            locale = value
        }

        fun getLocale(): String {
            // Falls back to "en_GB" when nothing is stored or storage yields null.
            return Gen.getData<String>(KEY_LOCALE, "en_GB") ?: "en_GB"
        }

        fun getLocale(context: Context? = null): Locale? {
            // API 24 and above expose a locale list, so the first entry is taken.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                (context ?: MyApplication.appInstance).resources?.configuration?.locales?.get(0)
            } else
                (context ?: MyApplication.appInstance).resources?.configuration?.locale
        }


        fun updateConfiguration(localeValue: String, context: Context) {
            // The whole string becomes the language, so "en_GB" yields no separate country.
            val newLocale = Locale(localeValue)
            Locale.setDefault(newLocale)
            val configuration: Configuration = Configuration()
            configuration.setLocale(newLocale)
            context.createConfigurationContext(configuration)
            context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        }


    }

    enum class Language {
        ENGLISH, MALAY
    }

}
