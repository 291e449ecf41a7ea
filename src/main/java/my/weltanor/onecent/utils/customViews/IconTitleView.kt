/*
 * Shows an icon beside a title, both taken from optional XML attributes at construction. Each
 * attribute is applied only when present, so a missing one leaves the layout's own icon or text in
 * place.
 */
package my.weltanor.onecent.utils.customViews

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import my.weltanor.onecent.R

class IconTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0
) : androidx.appcompat.widget.LinearLayoutCompat(context, attrs, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.icon_title_view, this, true)
        attrs?.let {
            typedArray = context.obtainStyledAttributes(it, R.styleable.IconTitleView, 0, 0)
            // styleable indices: 0 icon, 1 title
            typedArray?.getDrawable(0)?.let { drawable ->
                findViewById<ImageView>(R.id.icon).setImageDrawable(drawable)
            }
            // getString returns null for an unset attribute, and the let skips it.
            typedArray?.getString(1)?.let { text ->
                findViewById<MyTextView>(R.id.title).setText(text)
            }
            // Recycled once both values are read; the TypedArray must not be used afterwards.
            typedArray?.recycle()
        }
    }
    private var typedArray: TypedArray? = null

}
