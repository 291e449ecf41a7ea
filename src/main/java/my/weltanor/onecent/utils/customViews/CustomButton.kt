/*
 * A button that swaps its label for a Lottie loading animation while work is running. The
 * constructor reads the loading flag and the label from XML. It applies them through the same
 * showLoading() and setText() that callers use at run time.
 */
package my.weltanor.onecent.utils.customViews

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import my.weltanor.onecent.R

class CustomButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleRes) {

    private var typedArray: TypedArray? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_button, this, true)

        // In the layout editor or without attributes, the label keeps the layout's own text and
        // visibility stays as laid out.
        if (!isInEditMode && attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomButton, 0, 0)
            // styleable indices: 0 show loading, 1 button text
            val showLoading = typedArray?.getBoolean(0, false)?:false
            showLoading(showLoading)
            // A missing label attribute falls back to the literal "button".
            val s = typedArray?.getString(1) ?: "button"
            setText(s)

            this.typedArray?.recycle()
        }
    }
    fun setText(text: String){
        findViewById<MyTextView>(R.id.button).text = text
    }
    /**
     * Disables the container while loading. Exactly one of the label and the animation is left
     * visible: true hides the label, and false hides the animation.
     */
    fun showLoading(showLoading: Boolean){
        isEnabled = !showLoading
        if(showLoading){
            findViewById<MyTextView>(R.id.button).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.loading).visibility = View.VISIBLE
        }
        else{
            findViewById<MyTextView>(R.id.button).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.loading).visibility = View.GONE
        }
    }
}
