/*
 * Reports a KYC outcome: a possibly null result, a cancellation, or a debug user key.
 */
package my.com.m1.ekyc.base.ui

import my.com.m1.ekyc.data.models.KycResultData

interface M1KycCallBack {
    fun onSuccess(result: KycResultData?)

    fun onCanceled()

    fun onDebug(
        //userKey for debug purpose
        userKey: String?
    )
}
