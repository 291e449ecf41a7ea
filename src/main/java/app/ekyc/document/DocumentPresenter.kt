/*
 * Contract for the document screen's presenter, which takes the captured image's file path.
 */
package app.ekyc.document

import my.com.m1.ekyc.base.ui.Presenter

interface DocumentPresenter : Presenter {
    fun uploadDocument(filePath: String)
}
