/*
 * A horizontal, vertically centered row holding one relative container in which an icon and an
 * indeterminate progress spinner are stacked on top of each other. Init reads the icon resource
 * from the XML attributes, then builds the icon, then the spinner, then applies the layout. The
 * spinner starts hidden, is tinted with the error color and is raised by elevation so it draws
 * over the icon.
 */
package my.com.m1.ekyc.base.components.ekycloadingimageview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.util.dpToPx
import app.util.setGone
import my.com.m1.ekyc.R

class EkycLoadingImageView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : LinearLayout(context, attrs, defStyleAttr) {
        private lateinit var loadingView: ProgressBar
        private var container: RelativeLayout
        private var iconView: AppCompatImageView

        private var iconResId: Int = 0

        init {
            container = RelativeLayout(context)
            iconView = AppCompatImageView(context)

            // Children are built only when attributes are supplied, so an instance created in code
            // without them stays empty.
            attrs?.let {
                val typedArray =
                    context.obtainStyledAttributes(
                        it,
                        R.styleable.EkycLoadingImageView,
                        0,
                        0,
                    )
                // Falls back to the current value 0 when the icon attribute is absent.
                iconResId =
                    typedArray.getResourceId(
                        R.styleable.EkycLoadingImageView_icon,
                        iconResId,
                    )
                typedArray.recycle()
                setupViews()
            }
        }

        // Order matters: both setup steps must run before applyLayout, which assigns params to the
        // lateinit loadingView and would throw if it were still unset.
        private fun setupViews() {
            setupIcon()
            setupLoadingView()
            applyLayout()
        }

        private fun applyLayout() {
            val layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            val viewParam =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                )

            gravity = Gravity.CENTER_VERTICAL
            orientation = HORIZONTAL
            addView(container)

            layoutParams.setMargins(
                0,
                0,
                0,
                0,
            )
            // The same params instance, centered vertically, goes to both children, so they
            // overlap at the container's left edge.
            viewParam.addRule(RelativeLayout.CENTER_VERTICAL)
            loadingView.layoutParams = viewParam
            iconView.layoutParams = viewParam
        }

        private fun setupIcon() {
            iconView.apply {
                setImageResource(iconResId)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            container.addView(iconView)
        }

        private fun setupLoadingView() {
            // The loading indicator starts hidden and sits above the icon
            loadingView = ProgressBar(context).apply {
                indeterminateTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.ekycError))
                isIndeterminate = true
                elevation = 8.dpToPx().toFloat()
                setGone()
            }
            // Added after the icon, so it comes later in the container's drawing order.
            container.addView(loadingView)
        }

        companion object {
        }
    }
