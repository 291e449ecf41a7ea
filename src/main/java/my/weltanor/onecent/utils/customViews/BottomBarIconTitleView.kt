/*
 * Renders a bottom-bar item as an icon above a title and tints both with one of two colors. The
 * constructor inflates the layout and reads the icon, title and both colors from XML attributes,
 * then starts in the normal color. Callers then switch the tint through selected(). The colors are
 * stored only when attributes are present, so selected() needs the view to be built from XML with
 * attributes.
 */
package my.weltanor.onecent.utils.customViews

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.Gen

class BottomBarIconTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0
) : androidx.appcompat.widget.LinearLayoutCompat(context, attrs, defStyleRes) {

    private var normalColor: Int? = null
    private var selectedColor: Int? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.bottombar_icon_title_view, this, true)

        // An unset attribute at index 1 falls back to grayBTN, and one at index 2 falls back to
        // greenBTN.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.BottomBarIconTitleView, 0, 0)

            // styleable indices: 0 icon, 1 normal color, 2 selected color, 3 title
            normalColor = Gen.getColorRes(typedArray.getResourceId(1, R.color.grayBTN))
            selectedColor = Gen.getColorRes(typedArray.getResourceId(2, R.color.greenBTN))


            setColor(normalColor!!)

            normalColor = Gen.getColorRes(typedArray.getResourceId(1, R.color.grayBTN))
            // An unset icon falls back to ic_burger, while an unset title attribute gives null
            // text.
            val drawable = Gen.getDrawable(typedArray.getResourceId(0, R.drawable.ic_burger))
            findViewById<ImageView>(R.id.icon).setImageDrawable(drawable)

            findViewById<MyTextView>(R.id.title).text= typedArray.getString(3)
            typedArray.recycle()
        }
    }

    /**
     * SRC_ATOP paints the color over the icon's opaque pixels only, so the shape stays and only
     * its color changes. The title text gets the same color.
     */
    private fun setColor(color: Int){
        findViewById<ImageView>(R.id.icon).setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        findViewById<MyTextView>(R.id.title).setTextColor(color)
    }

    /**
     * Switches between the two stored colors; either !! throws if the constructor never read
     * attributes.
     */
    fun selected (isSelected: Boolean){
        if(isSelected){
            setColor(selectedColor!!)
        }
        else{
            setColor(normalColor!!)
        }
    }
}
