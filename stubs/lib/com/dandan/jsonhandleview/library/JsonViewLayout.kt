// Stand-in for JsonHandleView's JsonViewLayout (com.dandan.jsonhandleview.library): shows JSON pretty-printed in a scrollable text.
package com.dandan.jsonhandleview.library

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

class JsonViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private val textView = TextView(context)

    init { addView(HorizontalScrollView(context).apply { addView(textView) }) }

    fun bindJson(json: String) {
        textView.text = when (val v = JSONTokener(json).nextValue()) {
            is JSONObject -> v.toString(2)
            is JSONArray -> v.toString(2)
            else -> v.toString()
        }
    }

    fun setTextSize(sp: Float) { textView.textSize = sp }

    /**
     * Empty: bindJson shows all the JSON already; the library's view expands its collapsed nodes
     * here.
     */
    fun expandAll() {}
}
