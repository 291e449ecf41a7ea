// Stand-in for loading-button's CircularProgressButton (br.com.simplepass.loadingbutton): a button that shows a loading state.
package br.com.simplepass.loadingbutton.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CircularProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    private var savedText: CharSequence? = null

    fun startAnimation(onAnimationEnd: () -> Unit = {}) {
        if (savedText == null) savedText = text
        isEnabled = false
        // Only swaps in an ellipsis; the library morphs into a spinning progress circle.
        text = "…"
        post(onAnimationEnd)
    }

    fun revertAnimation(onAnimationEnd: () -> Unit = {}) {
        savedText?.let { text = it }
        savedText = null
        isEnabled = true
        post(onAnimationEnd)
    }
}
