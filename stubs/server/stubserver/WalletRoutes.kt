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
        authed(call) { user -> ok(user.deepCopy().apply { remove("password"); add("registrationPlans", data.get("registrationPlans")) }) }
    }
}

/** What the dashboard's tabs read on the way: settings, ads, the poster, the SIM profile, pictures. */
fun StubServer.homeRoutes() {
    route("GET", W + "app-setting") { ok(data.get("appSetting")) }
    route("GET", W + "app-properties/miniMerchantPass") { call -> authed(call) { ok(mapOf("miniMerchantPass" to data.get("miniMerchantPass").asString)) } }
    route("GET", W + "ads/collected") { call -> authed(call) { ok(data.get("ads")) } }
    route("GET", W + "ads/(\\d+)/content") { call -> Reply(200, png(0x2E7D32 + call.groups[0].toInt() * 0x101010), "image/png") }
    route("GET", W + "ads-posters") { call ->
        authed(call) { ok(data.getAsJsonObject("poster").deepCopy().apply { addProperty("poster", java.util.Base64.getEncoder().encodeToString(png(0x1565C0))) }) }
    }
    route("GET", W + "onecall/profile") { call -> authed(call) { user -> ok(data.getAsJsonObject("simProfiles").get(user.get("username").asString)) } }
    route("GET", W + "wallet-users/avatar/(.+)\\.jpg") { call ->
        avatars[call.groups[0]]?.let { Reply(200, it, "image/jpeg") } ?: error(404, "No avatar")
    }
}

/** Checks the `pin` header (Base64 of the PIN's SHA-512) against the user's: null when right, else the 403 answer. */
fun StubServer.wrongPin(call: Call, user: JsonObject): Reply? =
    if (call.header("pin") != null && call.header("pin") == user.get("pinHash")?.asString) null else error(403, "Wrong PIN")

fun balance(user: JsonObject): Double = user.get("account_balance").asString.toDouble()

fun setBalance(user: JsonObject, value: Double) = user.addProperty("account_balance", String.format(java.util.Locale.US, "%.2f", value))

/** Moves [amount] from one e-wallet to another (null: outside the wallet system): null when done, else the error answer. */
fun StubServer.move(from: JsonObject?, to: JsonObject?, amount: Double): Reply? {
    if (amount <= 0) return error(400, "Invalid amount")
    if (from != null && balance(from) < amount) return error(400, "Insufficient balance")
    from?.let { setBalance(it, balance(it) - amount) }
    to?.let { setBalance(it, balance(it) + amount) }
    return null
}

/** Keeps a transaction in the server's ledger and returns it (with its tracking number). */
fun StubServer.record(type: String, from: String?, to: String?, amount: Double, extra: Map<String, Any?> = emptyMap()): JsonObject =
    gson.toJsonTree(extra + mapOf(
        "id" to ledger.size + 1, "trackingNumber" to "TRK" + (100000 + ledger.size + 1), "type" to type,
        "source" to from, "destination" to to, "amount" to amount, "date" to System.currentTimeMillis()
    )).asJsonObject.also { ledger += it }
