package my.weltanor.onecent.utils.network
// SCRATCH (group helper, not committed): lets the group compile until the lead's RestClient lands.
object RestClient {
    fun getAuthenticatedRestClient(): RestAPI = TODO()
    fun getNoAuthenticatedRestClient(): RestAPI = TODO()
    val authenticatedRestClient: RestAPI @JvmName("a") get() = TODO()
    val noAuthenticatedRestClient: RestAPI @JvmName("b") get() = TODO()
}
