package app.extraction

import my.com.m1.ekyc.base.ui.BaseView
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData

/**
 * Screen actions the extraction presenter calls: choosing the capture layout, showing MyKad or
 * passport results, and closing the activity.
 */
interface ExtractionView : BaseView {

    fun showMykadCapture()

    fun showPassportCapture()

    fun showPassportResult(extractedData: EkycExtractionResultData)

    fun showMykadResult(extractedData: EkycExtractionResultData)

    fun finishActivity()
}
