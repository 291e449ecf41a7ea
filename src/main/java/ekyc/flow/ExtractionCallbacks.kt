/*
 * View contract receiving extraction results, which may be null, and newly issued SDK tokens.
 */
package ekyc.flow

import my.com.m1.ekyc.base.ui.BaseView
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData

interface ExtractionCallbacks : BaseView {
    fun onExtractionResult(extractedData: EkycExtractionResultData?)
    fun onSdkToken(sdkToken: String)
}
