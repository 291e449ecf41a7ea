/*
 * Builds a small vertical layout in code, with a title and one button per language. Tapping a
 * button stores that language and restarts the app at DispatcherActivity in a fresh task.
 */
package my.weltanor.onecent.ui.language

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.dispatcher.DispatcherActivity
import my.weltanor.onecent.utils.LanguageUtils
import my.weltanor.onecent.utils.base.BaseActivity

/** Lets the user pick English or Malay; the app then reopens so every screen uses the choice. */
class LanguageSelectDialogActivity : BaseActivity(true) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Converts 24 dp to pixels; for example, density 3 gives 72 px.
        val pad = (resources.displayMetrics.density * 24).toInt()
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(TextView(context).apply { setText(R.string.language); textSize = 18f })
            // mapOf keeps insertion order, so English is shown above Bahasa Melayu.
            mapOf("English" to LanguageUtils.Language.ENGLISH, "Bahasa Melayu" to LanguageUtils.Language.MALAY).forEach { (label, lang) ->
                addView(Button(context).apply {
                    text = label
                    setOnClickListener { select(lang) }
                })
            }
        })
    }

    private fun select(language: LanguageUtils.Language) {
        // The language is stored before the restart, so the new task reads the choice.
        LanguageUtils.setLanguage(language)
        startActivity(Intent(this, DispatcherActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
