/*
 * Lets a capture screen hand the saved image path to its presenter.
 */
package app.extraction

import my.com.m1.ekyc.base.ui.Presenter

interface ImageCaptureListener : Presenter {
    fun onImageCaptured(filePath: String)
}
