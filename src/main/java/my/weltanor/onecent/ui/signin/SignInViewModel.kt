/*
 * Signs a user in by posting Loading to loginState, running the login request through getResult,
 * then storing the returned tokens with the credentials in UserProvider. Observers of loginState
 * see Success(null) once the user is stored, or the unchanged non-success result otherwise.
 */
package my.weltanor.onecent.ui.signin

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.utils.entities.LoginEntity
import my.weltanor.onecent.utils.entities.TokenModel
import my.weltanor.onecent.utils.network.RestClient
import my.weltanor.onecent.utils.users.UserModel
import my.weltanor.onecent.utils.users.UserProvider

class SignInViewModel : BaseViewModelApi() {
    var loginState = MutableLiveData<Resource<Any?>>()

    /**
     * rememberMe is nullable, and both null and false store rememberUser as -1; only true stores
     * 1.
     */
    fun login(username: String, password: String, rememberMe: Boolean? = false) = launch {
        loginState.postValue(Resource.Loading())
        val liveData = getResult {
            RestClient.noAuthenticatedRestClient.newLogin(
                LoginEntity(
                    username = username,
                    password = password,
                    source = "CLIENT_APP"
                )
            )
        }
        (liveData as? Resource.Success)?.let {
            // If the success payload is not a TokenModel, data is null and the user is still
            // stored, with null access and refresh tokens.
            val data = it.data as? TokenModel
            UserProvider.setUser(
                UserModel(
                    userName = username,
                    accessToken = data?.accessToken,
                    refreshToken = data?.refreshToken,
                    password = password,
                    rememberUser = if (rememberMe == true) 1 else -1
                )
            )
            // Success is posted only after setUser, so observers reacting to it can read the
            // stored user.
            loginState.postValue(Resource.Success(null))
        }
        if (liveData !is Resource.Success) {
            // Every other result is a failure and is posted as it is, with or without an error.
            @Suppress("UNCHECKED_CAST")
            loginState.postValue(liveData as Resource<Any?>)
        }
    }
}
