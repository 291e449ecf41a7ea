/*
 * Screen callbacks for the info step: showing the extracted data, giving each field its own error
 * text, and two navigation targets chosen by the configured flow.
 */
package app.ekyc.info

import my.com.m1.ekyc.base.ui.BaseView
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData

interface InfoView : BaseView {

    fun showExtractedData(extractedData: EkycExtractionResultData)
    fun navigateToNextStep(extractedData: EkycExtractionResultData)
    fun showFirstNameError(error: String)
    fun showLastNameError(error: String)
    fun showIdNumberError(error: String)
    fun showBirthDateError(error: String)
    fun navigateToFullFlow(extractedData: EkycExtractionResultData)

}
