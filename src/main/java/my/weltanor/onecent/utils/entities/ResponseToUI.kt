package my.weltanor.onecent.utils.entities

import javax.net.ssl.HttpsURLConnection

/**
 * A data holder class that carries a result, its status code and error message to the UI.
 */
data class ResponseToUI(var type: ResultType, var data: Any?, var statusCode: Int? = HttpsURLConnection.HTTP_OK, val errorMsg: String? = "")
