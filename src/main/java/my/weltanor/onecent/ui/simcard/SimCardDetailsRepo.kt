/*
 * Exposes the signed-in user's profile as an RxJava Single, with the request run on the IO
 * scheduler and its result delivered on the Android main thread.
 */
package my.weltanor.onecent.ui.simcard

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.utils.entities.UserDetailsModel
import my.weltanor.onecent.utils.network.RestClient

class SimCardDetailsRepo {

    fun getUserDetails(): Single<UserDetailsModel> {
        return RestClient.getAuthenticatedRestClient().getUserProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
