/*
 * View callbacks the document presenter drives: initial state, upload result and closing.
 */
package app.ekyc.document

import my.com.m1.ekyc.base.ui.BaseView
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData

interface DocumentView : BaseView {
    fun showInitialState()
    fun showExtractionResult(extractedData: EkycExtractionResultData)
    fun finishActivity()
}
