/*
 * Holds one user's profile, tokens and settings as mutable, nullable fields, with defaults so an
 * instance can be built with no arguments.
 */
package my.weltanor.onecent.utils.users

/**
 * Latitude and longitude default to the string "-1.00" rather than null.
 */
data class UserModel(var userName: String? = "",
                     var name: String? = "",
                     var family: String? = "",
                     var accessToken: String? = "",
                     var refreshToken: String? = "",
                     var password: String? = "",
                     var rememberUser: Int? = 1,
                     var latitude: String? = "-1.00",
                     var longitude : String? = "-1.00",
                     var walletName: String? = "",
                     var placement: String? = "",
                     var mobile : String? = "",
                     var balance: Double? = 0.00,
                     val entitlementExpires:String? = null
)
