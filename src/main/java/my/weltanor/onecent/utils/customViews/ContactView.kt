/*
 * Shows a contact as a rounded image loaded from a URL, a first-word label and a title. The
 * constructor inflates the layout and feeds the XML attribute strings through the same public
 * setters that callers can use later. When the is-image flag is false, the container switches to a
 * gradient background and the first-word label is hidden.
 */
package my.weltanor.onecent.utils.customViews

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.makeramen.roundedimageview.RoundedImageView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.loadFromURL

class ContactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0
) : androidx.appcompat.widget.LinearLayoutCompat(context, attrs, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.contact_view, this, true)
        attrs?.let {
            typedArray = context.obtainStyledAttributes(it, R.styleable.BottomBarIconTitleView, 0, 0)
            // styleable indices: 2 first word, 3 image, 4 is image, 5 title
            setImage(typedArray?.getString(3))
            setFirstWord(typedArray?.getString(2))
            setTitle(typedArray?.getString(5))
            // Defaults to true, so the image layout is kept unless the attribute is explicitly
            // false.
            val isImage = typedArray?.getBoolean(4,true)
            if(isImage == false){
                findViewById<RelativeLayout>(R.id.contactView).setBackgroundResource(R.drawable.white_round_gradient)
                findViewById<MyTextView>(R.id.firstWord).visibility = View.GONE
            }

            typedArray?.recycle()
        }
    }
    private var typedArray: TypedArray? = null
    /**
     * Looked up on every access rather than cached, so it resolves against the current child
     * views.
     */
    val imageView: ImageView get() = findViewById<RoundedImageView>(R.id.imageView)
    /**
     * A null URL leaves the image untouched; the loading itself is done by loadFromURL.
     */
    fun setImage(image: String?){
        image?.let {
            imageView.loadFromURL(it)

        }
    }

    /**
     * A null or empty title is ignored, which keeps whatever text the layout or an earlier call
     * set.
     */
    fun setTitle(ttl: String?){
        if(!ttl.isNullOrEmpty()){
            findViewById<MyTextView>(R.id.title).setText(ttl)
        }
    }

    /**
     * Same rule as setTitle: null or empty input leaves the current label text in place.
     */
    fun setFirstWord(firstW: String?){
        if(!firstW.isNullOrEmpty()){
            findViewById<MyTextView>(R.id.firstWord).setText(firstW)
        }
    }
}
