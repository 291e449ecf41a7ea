// Stand-in for the Ixsafen identity capture SDK: builder of the face capture step.
package com.ixsafen.android.sdk.capture.ui.camera.face.stepbuilder

import com.ixsafen.android.sdk.capture.ui.options.FlowStep

class FaceCaptureStepBuilder private constructor(private val kind: String) {
    private var preview = true
    private var intro = false
    fun withConfirmationVideoPreview(preview: Boolean) = apply { this.preview = preview }
    fun withIntro(intro: Boolean) = apply { this.intro = intro }
    fun build() = FlowStep("face $kind" + (if (intro) ", intro" else "") + (if (preview) ", preview" else ""))

    companion object {
        @JvmStatic fun forVideo() = FaceCaptureStepBuilder("video")
        @JvmStatic fun forPhoto() = FaceCaptureStepBuilder("photo")
    }
}
