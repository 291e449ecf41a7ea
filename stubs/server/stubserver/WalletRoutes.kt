// Wallet API of the replacement server (see StubServer.kt): paths below /wallet/api/.
package stubserver

import com.google.gson.JsonObject

private const val W = "/wallet/api/"

/** The signed-in user of the call, or the 401 answer. */
fun StubServer.authed(call: Call, block: (JsonObject) -> Reply): Reply =
    call.user?.let(block) ?: error(401, "Unauthorized")

fun StubServer.walletRoutes() {
    route("POST", W + "login") { call ->
        val req = call.json()
        val user = user(req.get("username")?.asString.orEmpty())
        if (user == null || user.get("password").asString != req.get("password")?.asString)
            error(400, "Invalid user credentials", "invalid_grant")
        else ok(mapOf("accessToken" to newToken(user.get("username").asString), "refreshToken" to newToken(user.get("username").asString)))
    }
    route("GET", W + "state") { call ->
        authed(call) { user -> ok(user.deepCopy().apply { remove("password") }) }
    }
}
