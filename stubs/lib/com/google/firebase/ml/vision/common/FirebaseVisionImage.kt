// Stand-in for Firebase ML Vision's image holder (com.google.firebase.ml.vision.common.FirebaseVisionImage).
package com.google.firebase.ml.vision.common

import android.graphics.Bitmap

class FirebaseVisionImage private constructor(val bitmap: Bitmap) {
    companion object {
        @JvmStatic fun fromBitmap(bitmap: Bitmap) = FirebaseVisionImage(bitmap)
    }
}
