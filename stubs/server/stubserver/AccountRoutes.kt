// Account and access endpoints of the replacement wallet API (see StubServer.kt): OTPs, password, PIN, avatar, sign-up.
package stubserver

import com.google.gson.JsonObject
import java.util.UUID

private const val W = "/wallet/api/"

private fun JsonObject.s(k: String) = get(k)?.takeUnless { it.isJsonNull }?.asString.orEmpty()

fun mobileDigits(mobile: String?) = mobile.orEmpty().filter(Char::isDigit)

/** The user whose mobile ends in the same 9 digits. */
fun StubServer.userByMobile(mobile: String?): JsonObject? = mobileDigits(mobile).takeIf { it.length >= 9 }?.let { m ->
    users().entrySet().map { it.value.asJsonObject }.firstOrNull { mobileDigits(it.s("mobile")).takeLast(9) == m.takeLast(9) }
}

/** "Sends" a new OTP to the mobile: kept in [StubServer.otps] and printed. */
fun StubServer.sendOtp(mobile: String): String = (100000..999999).random().toString().also {
    otps[mobileDigits(mobile)] = it
    println("OTP for $mobile: $it")
}

private fun StubServer.otpOk(mobile: String, code: String) = code.isNotEmpty() && otps[mobileDigits(mobile)] == code

private fun StubServer.ticket(kind: String, user: JsonObject) = UUID.randomUUID().toString().also { tickets["$kind:$it"] = user.s("username") }

private fun StubServer.otpVerified(user: JsonObject?, code: String, kind: String): Reply =
    if (user == null || !otpOk(user.s("mobile"), code)) error(400, "Invalid OTP")
    else ok().header("RESET_PASS_TOKEN", ticket(kind, user))

private fun setPin(user: JsonObject, hash: String) {
    user.addProperty("pinHash", hash)
    user.addProperty("pin_status", "PIN_DEFINED")
}

/** The bytes of the multipart part named "file". */
private fun filePart(call: Call): ByteArray? {
    val boundary = call.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
    val part = String(call.bodyBytes, Charsets.ISO_8859_1).split("--$boundary").firstOrNull { "name=\"file\"" in it } ?: return null
    return part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
}

private fun StubServer.registerError(r: JsonObject): Reply? = when {
    r.s("login").isBlank() || r.s("password").isBlank() || mobileDigits(r.s("mobile")).length < 9 -> error(400, "Username, password and mobile are mandatory")
    user(r.s("login")) != null -> error(400, "Username is already taken")
    userByMobile(r.s("mobile")) != null -> error(400, "Mobile number is already registered")
    else -> null
}

fun StubServer.accountRoutes() {
    route("POST", W + "reset-password/otp") { call ->
        val req = call.json()
        val user = userByMobile(req.s("mobileNumber"))
        if (user == null) error(404, "No account with this mobile number")
        else {
            tickets["dev:" + req.s("deviceIdNumber")] = user.s("username")
            sendOtp(user.s("mobile"))
            ok()
        }
    }
    route("POST", W + "reset-password/otp/verify") { call ->
        val req = call.json()
        otpVerified(tickets["dev:" + req.s("deviceIdNumber")]?.let(::user), req.s("code"), "pass")
    }
    route("POST", W + "reset-password") { call ->
        val user = tickets["pass:" + call.header("RESET_PASS_TOKEN")]?.let(::user)
        val password = call.json().s("password")
        if (user == null) error(400, "Invalid reset token")
        else if (password.isBlank()) error(400, "Password is mandatory")
        else {
            tickets.remove("pass:" + call.header("RESET_PASS_TOKEN"))
            user.addProperty("password", password)
            ok()
        }
    }
    route("POST", W + "wallet/activation") { call ->
        authed(call) { user ->
            sendOtp(user.s("mobile"))
            ok(mapOf("walletName" to user.s("wallet_name"), "mobileNumber" to user.s("mobile")))
        }
    }
    route("POST", W + "wallet/wallet-otp") { call ->
        authed(call) { user ->
            if (!otpOk(user.s("mobile"), call.json().s("code"))) error(400, "Invalid OTP")
            else {
                user.addProperty("current_device_status", "activated")
                val id = users().keySet().indexOf(user.s("username")) + 1
                ok(mapOf("accountBalance" to user.s("account_balance"), "creditorFlowSummary" to "0.00", "debtorFlowSumary" to "0.00",
                    "devices" to emptyList<Any>(), "id" to id, "walletInfoId" to id, "walletUserId" to id))
            }
        }
    }
    route("POST", W + "wallet-users/pin") { call ->
        authed(call) { user ->
            val newPin = call.header("newPin").orEmpty()
            if (user.s("pinHash").isNotEmpty() && call.header("oldPin") != user.s("pinHash")) error(403, "Wrong PIN")
            else if (newPin.isBlank()) error(400, "New PIN is mandatory")
            else ok().also { setPin(user, newPin) }
        }
    }
    route("POST", W + "wallet-users/pin/reset/otp") { call -> authed(call) { user -> sendOtp(user.s("mobile")); ok() } }
    route("POST", W + "wallet-users/pin/reset/otp/verify") { call -> authed(call) { user -> otpVerified(user, call.json().s("code"), "pin") } }
    route("POST", W + "wallet-users/pin/reset") { call ->
        authed(call) { user ->
            val key = "pin:" + call.header("RESET_PASS_TOKEN")
            val newPin = call.header("newPin").orEmpty()
            if (tickets[key] != user.s("username")) error(400, "Invalid reset token")
            else if (newPin.isBlank()) error(400, "New PIN is mandatory")
            else ok().also { tickets.remove(key); setPin(user, newPin) }
        }
    }
    route("POST", W + "wallet-users/avatar") { call ->
        authed(call) { user -> filePart(call)?.let { avatars[user.s("wallet_name")] = it; ok() } ?: error(400, "No file") }
    }
    route("POST", W + "ekyc-user-key") { call ->
        authed(call) { user ->
            val key = call.json().s("ekycUserKey")
            if (key.isBlank()) error(400, "ekycUserKey is mandatory")
            else ok().also { ekycUsers[key] = user.s("username"); user.addProperty("ekyc_status", ekycStatus(key)) }
        }
    }
    route("POST", W + "free-register/otp") { call ->
        val req = call.json()
        registerError(req) ?: ok().also { sendOtp(req.s("mobile")) }
    }
    route("POST", W + "free-register") { call ->
        val r = call.json()
        registerError(r) ?: if (!otpOk(r.s("mobile"), r.s("otpCode"))) error(400, "Invalid OTP") else ok().also {
            users().add(r.s("login"), gson.toJsonTree(mapOf(
                "username" to r.s("login"), "password" to r.s("password"), "wallet_name" to r.s("login"),
                "name" to "${r.s("firstName")} ${r.s("lastName")}".trim(), "given_name" to r.s("firstName"), "family_name" to r.s("lastName"),
                "mobile" to mobileDigits(r.s("mobile")), "email" to r.s("email"), "account_balance" to "0.00", "pin_status" to "PIN_UNDEFINED",
                "user_state" to "APPROVED", "ekyc_status" to "NOT_VERIFIED", "current_device_status" to "activated",
                "registration_type" to r.s("registrationType"), "placement" to r.s("placementAt"), "introducer" to r.s("introducerBy"), "pinHash" to ""
            )))
        }
    }
}
