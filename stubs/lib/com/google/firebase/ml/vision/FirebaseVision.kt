// Stand-in for Firebase ML Vision's entry point (com.google.firebase.ml.vision.FirebaseVision).
package com.google.firebase.ml.vision

import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer

class FirebaseVision private constructor() {
    val onDeviceTextRecognizer = FirebaseVisionTextRecognizer()

    companion object {
        private val instance = FirebaseVision()
        // Needs no initialized FirebaseApp here, unlike the library's getInstance(), which works
        // on the default FirebaseApp.
        @JvmStatic fun getInstance() = instance
    }
}
