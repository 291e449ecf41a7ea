/*
 * An AppCompatEditText under its own name, usable from code and from XML.
 */
package my.weltanor.onecent.utils.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)
