/*
 * A composite button that inflates its own layout holding a title text and a progress indicator,
 * and swaps between the two while work is pending. The title comes from the titleButton XML
 * attribute, and showLoading and hideLoading are the only calls that change the state afterwards.
 */
package my.com.m1.ekyc.base.components.ekycloadingimageview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.databinding.EkycLoadingButtonBinding
import app.util.setGone
import app.util.show
import androidx.constraintlayout.widget.ConstraintLayout
import my.com.m1.ekyc.R

class EkycLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {
    var binding: EkycLoadingButtonBinding
    private var title: String = ""

    init {
        // Inflate the button layout using the binding
        binding = EkycLoadingButtonBinding.inflate(LayoutInflater.from(context), this, true)

        // Only views inflated from XML receive a title; a button built in code keeps the layout's
        // default text.
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(
                    it,
                    R.styleable.EkycLoadingButton,
                    0,
                    0,
                )

            // Retrieve attribute values from the TypedArray
            title = typedArray.getString(R.styleable.EkycLoadingButton_titleButton) ?: ""

            typedArray.recycle()
            binding.titleTextView.text = title
        }
    }

    /**
     * Hides the title and shows the spinner; hideLoading restores the opposite state.
     */
    fun showLoading() {
        binding.titleTextView.setGone()
        binding.loadingProgress.show()
    }

    fun hideLoading() {
        binding.titleTextView.show()
        binding.loadingProgress.setGone()
    }
}
