/*
 * A full-width toolbar that inflates a title plus start and end image buttons and configures them
 * once from XML attributes. The android text attribute sets the title and type_toolbar picks the
 * mode: 0 shows a back button that finishes the hosting activity, and any other value hides it. In
 * every mode the end image calls the closeButton callback, which is looked up at click time, so it
 * may be assigned after inflation.
 */
package my.com.m1.ekyc.base.components.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.EkycToolbarBinding
import app.util.capitalizeWords
import app.util.setInvisible
import app.util.show
import my.com.m1.ekyc.R

class EkycToolbar
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr) {
        // Null means tapping the end image does nothing.
        var closeButton: (() -> Unit)? = null
        private var type = -1
        private var title: String? = null
        private var binding: EkycToolbarBinding

        init {
            // Inflate the toolbar layout using the binding
            binding = EkycToolbarBinding.inflate(LayoutInflater.from(context), this, true)

            // Manually set the LayoutParams with full width and wrap content height
            layoutParams =
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT,
                )

            // Without attributes configureViews never runs, so no click listeners are attached.
            attrs?.let {
                val typedArray =
                    context.obtainStyledAttributes(
                        it,
                        R.styleable.EkycToolbar,
                        0,
                        0,
                    )

                // Retrieve attribute values from the TypedArray
                title = typedArray.getString(R.styleable.EkycToolbar_android_text)
                // A missing attribute leaves -1, which falls into the else branch.
                type = typedArray.getInt(R.styleable.EkycToolbar_type_toolbar, type)

                typedArray.recycle()
                configureViews()
            }
        }

        private fun configureViews() {
            when (type) {
                // Type 0 shows the back button, which closes the hosting activity
                0 -> {
                    title?.let {
                        binding.titleTv.text = it.capitalizeWords()
                    }
                    binding.titleTv.show()
                    binding.startImageView.show()
                    // Requires the view's context to be an AppCompatActivity; any other context
                    // makes the cast throw on tap.
                    binding.startImageView.setOnClickListener {
                        (context as AppCompatActivity).finish()
                    }
                    binding.endImageView.setOnClickListener {
                        closeButton?.invoke()
                    }
                }
                // Behaves the same as the else branch.
                2 -> {
                    title?.let {
                        binding.titleTv.text = it.capitalizeWords()
                    }
                    binding.titleTv.show()
                    binding.startImageView.setInvisible()
                    binding.endImageView.setOnClickListener {
                        closeButton?.invoke()
                    }
                }
                else -> {
                    title?.let {
                        binding.titleTv.text = it.capitalizeWords()
                    }
                    binding.titleTv.show()
                    binding.startImageView.setInvisible()
                    binding.endImageView.setOnClickListener {
                        closeButton?.invoke()
                    }
                }
            }
        }

        // The cast to Any makes this call the View setTag(Object) overload instead of recursing
        // into itself.
        fun setTag(tag: String) {
            setTag(tag as Any)
        }

        // Unlike the attribute path, the text is shown as given, without capitalizeWords.
        fun setTitle(title: String) {
            this.title = title
            binding.titleTv.text = title
        }

        companion object {
        }
    }
