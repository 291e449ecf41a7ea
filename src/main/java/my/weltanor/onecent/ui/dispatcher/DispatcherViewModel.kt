/*
 * Picks the first screen: when a stored access token is present and non-empty, it checks that
 * token by requesting the user state; otherwise it goes straight to sign-in.
 */
package my.weltanor.onecent.ui.dispatcher

import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.users.UserProvider

class DispatcherViewModel : BaseViewModel<DispatcherNavigator>() {

    override fun onViewCreated() {
        // The comparison with true treats a null user, a null token and an empty token alike as
        // having no token.
        if (UserProvider.user?.accessToken?.isNotEmpty() == true) {
            validateToken()
        } else {
            navigator?.goToSignIn()
        }
    }

    private fun validateToken() {
        // No schedulers are applied in this chain. Any successful HTTP status leads to the
        // dashboard, while an error status or a thrown error leads to sign-in.
        compositeDisposable.add(RestRepository.getUserState()
            .subscribe({
                if (it.isSuccessful) {
                    navigator?.goToDashboard()
                } else {
                    navigator?.goToSignIn()
                }
            }, {
                navigator?.goToSignIn()

            }))
    }
}
