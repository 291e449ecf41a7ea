// Stand-in for Firebase ML Vision's text recognition (com.google.firebase.ml.vision.text); no native OCR here: the recognized text comes from a hook.
package com.google.firebase.ml.vision.text

import android.graphics.Point
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ml.vision.common.FirebaseVisionImage

class FirebaseVisionText(val text: String, val textBlocks: List<TextBlock>) {
    open class Part(val text: String) {
        val boundingBox: Rect? = null
        val cornerPoints: Array<Point>? = null
    }
    class Element(text: String) : Part(text)
    class Line(text: String) : Part(text) {
        val elements = text.split(Regex("\\s+")).filter { it.isNotEmpty() }.map { Element(it) }
    }
    class TextBlock(val lines: List<Line>) : Part(lines.joinToString("\n") { it.text })
}

class FirebaseVisionTextRecognizer internal constructor() {
    fun processImage(image: FirebaseVisionImage): Task<FirebaseVisionText> {
        val doc = document ?: return Tasks.forException(IllegalStateException("No text recognizer on this device"))
        val blocks = doc.split(Regex("\\n\\s*\\n")).map { b -> b.lines().filter { it.isNotBlank() }.map { FirebaseVisionText.Line(it.trim()) } }
            .filter { it.isNotEmpty() }.map { FirebaseVisionText.TextBlock(it) }
        return Tasks.forResult(FirebaseVisionText(doc, blocks))
    }

    companion object {
        /** The text the recognizer reads from any image: blocks split by blank lines, lines by newlines. */
        @JvmStatic var document: String? = null
    }
}
