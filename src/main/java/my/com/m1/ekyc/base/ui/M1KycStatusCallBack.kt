/*
 * Delivers a possibly null KYC status result or an error message.
 */
package my.com.m1.ekyc.base.ui

import my.com.m1.ekyc.data.models.KycStatusData

interface M1KycStatusCallBack {
    fun onStatusCheck(result: KycStatusData?)

    fun onError(error: String?)
}
