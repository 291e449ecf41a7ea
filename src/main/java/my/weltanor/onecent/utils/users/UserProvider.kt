/*
 * Keeps the signed-in user as one record under a fixed key through Gen. Each field setter reads
 * that record, copies it with the new value and saves it back. When no user is stored, the setter
 * passes null to setUser. Removal either erases everything or keeps only the login fields.
 */
package my.weltanor.onecent.utils.users

import my.weltanor.onecent.utils.base.Gen

class UserProvider {
    companion object{
        private const val userKey = "USER"
        fun setUser(user: UserModel?) {        Gen.saveData(userKey, user)    }
        fun getUser(): UserModel? {            return Gen.getData(userKey, null)        }
        val user: UserModel? @JvmName("user") get() = getUser()
        fun setWalletName(walletName: String?) {            setUser(getUser()?.copy(walletName = walletName))        }
        fun setName(name: String?) {            setUser(getUser()?.copy(name = name))        }
        fun setPlacement(placement: String?) {            setUser(getUser()?.copy(placement = placement))        }
        fun setFamily(family: String?) {            setUser(getUser()?.copy(family = family))        }
        fun setRefreshToken(refreshToken: String?) {            setUser(getUser()?.copy(refreshToken = refreshToken))        }
        fun setAccessToken(accessToken: String?) {            setUser(getUser()?.copy(accessToken = accessToken))        }
        /**
         * Unlike the other setters, this one normalizes the number with Gen.clearMobileNumber
         * before storing it.
         */
        fun setMobile(mobile: String?) {            setUser(getUser()?.copy(mobile = Gen.clearMobileNumber(mobile)))        }
        fun setEntitledRewardExpiryDate(entitledRewardDate: String?) {            setUser(getUser()?.copy(entitlementExpires = entitledRewardDate))        }
        fun setBalance(amount: Double?) {            setUser(getUser()?.copy(balance = amount))        }
        /**
         * In the keeping branch, a new record holding only userName, password and rememberUser
         * replaces the stored one, which drops tokens, balance and profile fields.
         */
        fun removeUser() {
            // A remembered user of -1 drops the saved credentials as well; otherwise only they are kept
            if (getUser()?.rememberUser == -1){
                Gen.removeData("password")
                Gen.removeData("username")
                Gen.removeData(userKey)
            } else setUser(
                UserModel(
                    userName = getUser()?.userName,
                    password = getUser()?.password,
                    rememberUser = getUser()?.rememberUser
                )
            )
        }
    }
}
