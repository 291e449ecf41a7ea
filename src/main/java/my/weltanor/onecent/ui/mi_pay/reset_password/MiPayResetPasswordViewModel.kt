/*
 * Drives a password-reset flow of three calls to unauthenticated REST endpoints: verify a
 * username, fetch its security questions and check an answer. Each call runs in a coroutine and
 * first gets the device info and a check digit computed from it, and both go into the request. The
 * call is wrapped in getResult. On success, the data is posted to that call's own LiveData. A
 * generic failure's message is posted to the shared errorState.
 */
package my.weltanor.onecent.ui.mi_pay.reset_password

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.mi_pay.HashUtil
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.entities.MiPayCheckAnswerRequestModel
import my.weltanor.onecent.utils.entities.MiPayCheckQuestionResponseModel
import my.weltanor.onecent.utils.entities.MiPayQuestionsResponseModel
import my.weltanor.onecent.utils.entities.MiPayVerifyUserRequestModel
import my.weltanor.onecent.utils.entities.MiPayVerifyUserResponseModel
import my.weltanor.onecent.utils.network.RestClient

class MiPayResetPasswordViewModel : BaseViewModelApi() {

    /**
     * All three calls post here, so an observer cannot tell from the value alone which call
     * failed.
     */
    var errorState = MutableLiveData<String>()
    var successState = MutableLiveData<MiPayVerifyUserResponseModel>()
    var questionsState = MutableLiveData<MiPayQuestionsResponseModel>()
    var checkAnswerState = MutableLiveData<MiPayCheckQuestionResponseModel>()


    /**
     * Trims the username both in the request and in the posted model, so later calls built from
     * that model use the trimmed name.
     */
    fun verifyUser(username: String) = launch {
        val deviceInfo = HashUtil.getDeviceInfo()
        val checkDigit = HashUtil.calculateCheckDigitFromDeviceInfo(deviceInfo)
        val result = getResult {
            RestClient.noAuthenticatedRestClient.MiPayVerifyUsername(
                MiPayVerifyUserRequestModel(username.trim(), deviceInfo, checkDigit.toString())

            )
        }
        when {
            result is Resource.Success -> {
                // Keep the username as entered (trimmed) in the posted data
                val model = result.data?.copy(UserName = username.trim())
                log(model.toString(), "mipay_url data")
                successState.postValue(model)
            }
        }
        // Only Resource.Failure.Generic with a non-null error reaches errorState. Any other result
        // posts nothing, so an observer may get no update.
        when (result) {
            is Resource.Failure.Generic -> result.error?.let {
                errorState.postValue(it)
            }
            else -> {}
        }

    }


    /**
     * A null username is sent as an empty string rather than skipping the request.
     */
    fun getSecurityQuestions(username: String?) = launch {
        val deviceInfo = HashUtil.getDeviceInfo()
        val checkDigit = HashUtil.calculateCheckDigitFromDeviceInfo(deviceInfo)
        val result = getResult {
            RestClient.noAuthenticatedRestClient.MiPayGetQuestionsList(
                MiPayVerifyUserRequestModel(username?.trim() ?: "", deviceInfo, checkDigit.toString())
            )
        }
        when {
            result is Resource.Success -> {
                log(result.data.toString(), "getSecurityQuestions data")
                questionsState.postValue(result.data)
            }
        }
        when (result) {
            is Resource.Failure.Generic -> result.error?.let {
                errorState.postValue(it)
            }
            else -> {}
        }
    }


    /**
     * Reads the username and first question from userData, normally the model posted by
     * verifyUser. With null userData, both are sent as empty strings, and the third field is
     * always empty.
     */
    fun checkSecurityAnswer(
        answerValue: String,
        userData: MiPayVerifyUserResponseModel?
    ) = launch {
        val deviceInfo = HashUtil.getDeviceInfo()
        val checkDigit = HashUtil.calculateCheckDigitFromDeviceInfo(deviceInfo)
        val result = getResult {
            RestClient.noAuthenticatedRestClient.MiPayCheckSecurityAnswer(
                MiPayCheckAnswerRequestModel(
                    userData?.UserName ?: "",
                    deviceInfo,
                    "",
                    CheckDigit = checkDigit.toString(),
                    UserAuthQnAQ1 = userData?.AuthQnAQ1 ?: "",
                    UserAuthQnAA1 = answerValue,

                )
            )
        }
        when {
            // The response is posted as returned, and the caller reads the result of the check
            // from checkAnswerState.
            result is Resource.Success -> {
                log(result.data.toString(), "getSecurityQuestions data")
                checkAnswerState.postValue(result.data)
            }
        }
        when (result) {
            is Resource.Failure.Generic -> result.error?.let {
                errorState.postValue(it)
            }
            else -> {}
        }
    }
}
