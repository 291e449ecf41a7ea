// Stand-in for ElegantDialog (com.gurutouchlabs.kenneth.elegantdialog): a plain dialog with an icon header and three buttons.
package com.gurutouchlabs.kenneth.elegantdialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

interface ElegantActionListeners {
    fun onPositiveListener(dialog: ElegantDialog)
    fun onNegativeListener(dialog: ElegantDialog)
    fun onGotItListener(dialog: ElegantDialog)
    fun onCancelListener(dialog: DialogInterface)
}

class ElegantDialog(context: Context) {
    private val dialog = Dialog(context)
    private val icon = ImageView(context)
    private val top = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER; setPadding(32, 32, 32, 32) }
    private val bottom = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
    private val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var radius = 0f
    private var topColor = Color.DKGRAY
    private var bottomColor = Color.WHITE
    private var listener: ElegantActionListeners? = null
    val titleTextView: TextView? = TextView(context)
    val contentTextView: TextView? = TextView(context)
    val positiveButtonTextView: TextView? = TextView(context).apply { text = "OK" }
    val negativeButtonTextView: TextView? = TextView(context).apply { text = "Cancel" }
    val gotItButtonTextView: TextView? = TextView(context).apply { text = "Got it" }

    init {
        top.addView(icon); top.addView(titleTextView)
        bottom.addView(contentTextView)
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        for (b in listOf(negativeButtonTextView!!, positiveButtonTextView!!, gotItButtonTextView!!)) {
            b.setPadding(24, 24, 24, 24); buttons.addView(b)
        }
        bottom.addView(buttons)
        root.addView(top); root.addView(bottom)
        positiveButtonTextView.setOnClickListener { listener?.onPositiveListener(this) }
        negativeButtonTextView.setOnClickListener { listener?.onNegativeListener(this) }
        gotItButtonTextView.setOnClickListener { listener?.onGotItListener(this) }
        dialog.setOnCancelListener { listener?.onCancelListener(it) }
    }

    fun setTitleIcon(d: Drawable) = apply { icon.setImageDrawable(d) }
    fun setBackgroundTopColor(c: Int) = apply { topColor = c }
    fun setBackgroundBottomColor(c: Int) = apply { bottomColor = c }
    fun setCornerRadius(r: Float) = apply { radius = r }
    fun setCanceledOnTouchOutside(b: Boolean) = apply { dialog.setCanceledOnTouchOutside(b) }
    fun setTitleHidden(hidden: Boolean) = apply { titleTextView!!.visibility = if (hidden) TextView.GONE else TextView.VISIBLE }
    fun setElegantActionClickListener(l: ElegantActionListeners) = apply { listener = l }

    private fun shape(c: Int, tl: Float, bl: Float) = GradientDrawable().apply {
        setColor(c); cornerRadii = floatArrayOf(tl, tl, tl, tl, bl, bl, bl, bl)
    }

    fun show() = apply {
        top.background = shape(topColor, radius, 0f)
        bottom.background = shape(bottomColor, 0f, radius)
        dialog.setContentView(root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun dismiss() = dialog.dismiss()
}
