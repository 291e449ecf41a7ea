// MiPay of the replacement server (see StubServer.kt): the bank's web pages under /mipay/ (answers in the `result` cookie) and the emonei/* wallet calls.
package stubserver

import com.google.gson.JsonObject
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

private const val M = "/mipay/"
private const val E = "/wallet/api/emonei/"
private const val TOP_UP = M + "onlineBanking/CashinWithWallet.aspx"
private const val SESSION_MS = 15 * 60 * 1000L

private val StubServer.miPay: JsonObject get() = data.getAsJsonObject("miPay")
private fun StubServer.miPayUser(name: String?): JsonObject? = miPay.getAsJsonObject("users").getAsJsonObject(name?.trim().orEmpty())
private fun StubServer.state(key: String): JsonObject = miPay.getAsJsonObject(key) ?: JsonObject().also { miPay.add(key, it) }
private fun profile(user: JsonObject) = user.getAsJsonObject("profile")
private fun money(v: Double) = String.format(Locale.US, "%.2f", v)
private fun time(ms: Long = System.currentTimeMillis()) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date(ms))
private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")

/** The last password-reset OTP sent to a MiPay user (also printed). */
fun StubServer.miPayOtp(user: String): String? = state("resets").getAsJsonObject(user)?.get("otp")?.asString

/** The user name of a live MiPay session (each use extends it), or null when unknown or expired. */
private fun StubServer.sessionUser(id: String?): String? {
    val s = state("sessions").getAsJsonObject(id ?: return null) ?: return null
    if (s.get("expires").asLong < System.currentTimeMillis()) return null.also { state("sessions").remove(id) }
    s.addProperty("expires", System.currentTimeMillis() + SESSION_MS)
    return s.get("user").asString
}

/** emonei calls: the MiPay user of the body's SessionID and UserName, or the refusal. */
private fun StubServer.inSession(call: Call, block: (JsonObject, JsonObject) -> Reply): Reply {
    val req = call.json()
    val name = sessionUser(req.get("SessionID")?.asString)
    return if (name == null || name != req.get("UserName")?.asString) error(400, "MiPay session expired, please log in again")
    else block(miPayUser(name)!!, req)
}

/** Session of a page: the posted SessionID, else the MiPaySID cookie. */
private fun sid(call: Call, f: Map<String, String>) = f["SessionID"]?.takeIf { it.isNotBlank() }
    ?: call.header("Cookie").orEmpty().split(';').map { it.trim() }.firstOrNull { it.startsWith("MiPaySID=") }?.substringAfter('=')

private fun StubServer.result(op: String, msg: String?, out: List<Map<String, String>> = emptyList()) = JsonObject().apply {
    addProperty("OpName", op); addProperty("ErrCode", if (msg == null) 0 else 1); addProperty("ErrMsg", msg ?: "Success")
    add("OutData", gson.toJsonTree(out))
}

private fun form(action: String, hidden: Map<String, String?>, inputs: List<String>) = "<form method=\"post\" action=\"$action\">" +
    hidden.entries.joinToString("") { "<input type=\"hidden\" name=\"${esc(it.key)}\" value=\"${esc(it.value.orEmpty())}\">" } +
    inputs.joinToString("") { "<p><label>$it <input name=\"$it\"${if ("Pin" in it || "Password" in it) " type=\"password\"" else ""}></label></p>" } +
    "<button type=\"submit\">OK</button></form>"

/** A MiPay page. It sets the MiPaySID cookie and the `result` cookie the app reads ([result] null while a form waits: cleared). */
private fun page(call: Call, sid: String?, title: String, body: String, result: JsonObject? = null): Reply {
    call.exchange.responseHeaders.add("Set-Cookie", "MiPaySID=${sid ?: "none"}; Path=$M")
    call.exchange.responseHeaders.add("Set-Cookie", "result=" + (result?.let { URLEncoder.encode(it.toString(), "UTF-8") }
        ?: "; Expires=Thu, 01 Jan 1970 00:00:00 GMT") + "; Path=$M")
    return Reply(200, "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>$title</title></head><body><h3>$title</h3>$body</body></html>".toByteArray(), "text/html; charset=utf-8")
}

/** Credits a MiPay card and adds the line to its owner's reports: the card, or null when there is no such card. */
fun StubServer.miPayCredit(cardPan: String, amount: Double, desc: String): JsonObject? {
    for ((_, u) in miPay.getAsJsonObject("users").entrySet()) {
        val card = u.asJsonObject.getAsJsonArray("cards").map { it.asJsonObject }.firstOrNull { it.get("CardPan").asString == cardPan } ?: continue
        card.addProperty("CardAvailBal", money(card.get("CardAvailBal").asString.toDouble() + amount))
        u.asJsonObject.getAsJsonArray("reports").add(gson.toJsonTree(mapOf("Status" to "success", "TxnDesc" to desc,
            "WalletOrgID" to card.get("WalletOrgID").asString, "Amount" to money(amount), "Fee" to "0.00", "Tax" to "0.00", "Reason" to "",
            "Type" to "Topup", "Merchant" to "online banking", "TransDate" to time(), "WalletID" to cardPan,
            "TransID" to "MP" + System.currentTimeMillis(), "origTxnID" to "")))
        return card
    }
    return null
}

/** The billing side of the top-up: an amount form for the session's card (WalletID picks one), crediting it on submit. */
private fun StubServer.topUp(call: Call, f: Map<String, String>): Reply {
    val sid = sid(call, f)
    val card = miPayUser(sessionUser(sid))?.getAsJsonArray("cards")?.map { it.asJsonObject }
        ?.firstOrNull { f["WalletID"].isNullOrBlank() || it.get("CardPan").asString == f["WalletID"] }
    val amount = f["Amount"]?.toDoubleOrNull()
    val err = when {
        card == null -> "MiPay session expired or no such card"
        f["Amount"] == null -> null
        amount == null || amount <= 0 -> "Enter an amount"
        else -> return Reply(303).header("Location", M + "OnlineBanking/CashInStatus.aspx?bal=" +
            miPayCredit(card.get("CardPan").asString, amount, "online banking top-up")!!.get("CardAvailBal").asString)
    }
    return page(call, sid, "Online banking top-up", (err?.let { "<p>$it</p>" } ?: "") +
        (card?.let { "<p>Card ${it.get("CardPan").asString}</p>" + form(TOP_UP, f - "Amount", listOf("Amount")) } ?: ""))
}

fun StubServer.miPayRoutes() {
    miPay.getAsJsonObject("users").entrySet().forEach { (_, u) ->
        u.asJsonObject.getAsJsonArray("reports").forEach { r ->
            r.asJsonObject.remove("DaysAgo")?.let { r.asJsonObject.addProperty("TransDate", time(System.currentTimeMillis() - (it.asDouble * 86400000).toLong())) }
        }
    }
    route("POST", M + "WebxLogin") { call ->
        val f = call.form()
        val login = form(M + "WebxLogin", mapOf("OpName" to "useracct_login"), listOf("UserName", "Password"))
        val name = f["UserName"].orEmpty().trim()
        when {
            f["Password"] == null -> page(call, sid(call, f), "MiPay login", login)
            miPayUser(name)?.get("password")?.asString != f["Password"] ->
                page(call, sid(call, f), "MiPay login", "<p>Wrong user name or password</p>$login", result("useracct_login", "Wrong user name or password"))
            else -> UUID.randomUUID().toString().let { id ->
                state("sessions").add(id, JsonObject().apply { addProperty("user", name); addProperty("expires", System.currentTimeMillis() + SESSION_MS) })
                page(call, id, "MiPay", "<p>Welcome, ${esc(name)}</p>", result("useracct_login", null, listOf(mapOf("SessionID" to id, "UserName" to name))))
            }
        }
    }
    route("POST", M + "WebxResetPin") { call ->
        val f = call.form()
        val sid = sid(call, f)
        val user = miPayUser(sessionUser(sid))
        val pinForm = form(M + "WebxResetPin", f - "OldPin" - "NewPin" - "ConfirmPin", listOf("OldPin", "NewPin", "ConfirmPin"))
        val err = when {
            user == null -> "MiPay session expired, please log in again"
            f["NewPin"] == null -> return@route page(call, sid, "Change transaction PIN", pinForm)
            f["OldPin"] != user.get("pin").asString -> "Wrong current PIN"
            !f["NewPin"]!!.matches(Regex("\\d{6}")) -> "The new PIN must be 6 digits"
            f["NewPin"] != f["ConfirmPin"] -> "The new PINs do not match"
            else -> null.also { user.addProperty("pin", f["NewPin"]) }
        }
        page(call, sid, "Change transaction PIN", err?.let { "<p>$it</p>" + (if (user != null) pinForm else "") } ?: "<p>PIN changed</p>",
            result("txn_reset_pin", err))
    }
    route("POST", M + "WebxUserAuthenticate") { call ->
        val f = call.form()
        val reset = state("resets").getAsJsonObject(f["UserName"].orEmpty().trim())
        val otpForm = form(M + "WebxUserAuthenticate", f - "Otp", listOf("Otp"))
        val err = when {
            reset == null || reset.get("ref").asString != f["OtpCode"] -> "OTP request not found, please start again"
            f["Otp"] == null -> return@route page(call, sid(call, f), "Verify OTP", "<p>Enter the OTP sent to your phone</p>$otpForm")
            f["Otp"]!!.trim() != reset.get("otp").asString -> "Wrong OTP"
            else -> null.also { reset.addProperty("otpOk", true) }
        }
        page(call, sid(call, f), "Verify OTP", err?.let { "<p>$it</p>" + (if (reset != null) otpForm else "") } ?: "<p>OTP verified</p>",
            result("useracct_authenticate", err))
    }
    route("POST", M + "WebxUserManageProfile") { call ->
        val f = call.form()
        val name = f["UserName"].orEmpty().trim()
        val pwForm = form(M + "WebxUserManageProfile", f - "NewPassword" - "ConfirmPassword", listOf("NewPassword", "ConfirmPassword"))
        val err = when {
            state("resets").getAsJsonObject(name)?.get("qaOk")?.asBoolean != true -> "Answer the security question first"
            f["NewPassword"] == null -> return@route page(call, sid(call, f), "New password", pwForm)
            f["NewPassword"]!!.isBlank() || f["NewPassword"] != f["ConfirmPassword"] -> "The passwords are empty or do not match"
            else -> null.also { miPayUser(name)!!.addProperty("password", f["NewPassword"]); state("resets").remove(name) }
        }
        page(call, sid(call, f), "New password", err?.let { "<p>$it</p>$pwForm" } ?: "<p>Password changed</p>", result("useracct_manage_profile", err))
    }
    route("GET", TOP_UP) { call -> topUp(call, call.query) }
    route("POST", TOP_UP) { call -> topUp(call, call.form()) }
    route("GET", M + "OnlineBanking/CashInStatus.aspx") { call ->
        page(call, sid(call, call.query), "Top-up done", "<p>Card balance: RM ${esc(call.query["bal"].orEmpty())}</p>")
    }

    route("POST", E + "card-balance") { call ->
        inSession(call) { user, _ ->
            val cards = user.getAsJsonArray("cards")
            ok(mapOf("OpName" to "query_card_balance", "ErrCode" to "0", "ErrMsg" to "", "CardInfo" to cards,
                "TotalCardAvailBal" to money(cards.sumOf { it.asJsonObject.get("CardAvailBal").asString.toDouble() })))
        }
    }
    route("POST", E + "query-user-profile") { call -> inSession(call) { user, _ -> ok(profile(user)) } }
    route("POST", E + "logout") { call ->
        inSession(call) { user, req -> state("sessions").remove(req.get("SessionID").asString); ok(profile(user)) }
    }
    route("POST", E + "get-report") { call ->
        inSession(call) { user, req ->
            val from = req.get("StartDate")?.asString.orEmpty()
            val to = req.get("EndDate")?.asString.orEmpty()
            val list = user.getAsJsonArray("reports").map { it.asJsonObject }
                .filter { it.get("TransDate").asString.take(10).let { d -> d >= from && (to.isEmpty() || d <= to) } }
                .sortedByDescending { it.get("TransDate").asString }
            ok(mapOf("ReportData" to if (req.get("ReportType")?.asString == "LAST10TXN") list.take(10) else list))
        }
    }
    route("POST", E + "reset-password-check-username") { call ->
        val name = call.json().get("UserName")?.asString.orEmpty().trim()
        val user = miPayUser(name) ?: return@route error(400, "No MiPay user named $name")
        val otp = String.format("%06d", (0..999999).random())
        val ref = UUID.randomUUID().toString().take(8)
        state("resets").add(name, JsonObject().apply { addProperty("otp", otp); addProperty("ref", ref) })
        println("MiPay OTP for $name: $otp")
        ok(mapOf("AuthQnAQ1" to profile(user).get("AuthQnAQ1").asString, "OtpCode" to ref, "UserCIF" to user.get("UserCIF").asInt, "UserName" to name))
    }
    route("POST", E + "reset-password-list-qa") { call ->
        val name = call.json().get("UserName")?.asString.orEmpty()
        if (miPayUser(name) == null) error(400, "No MiPay user named $name") else ok(mapOf("AuthQnA" to miPay.get("questions")))
    }
    route("POST", E + "reset-password-check-qa") { call ->
        val req = call.json()
        val name = req.get("UserName")?.asString.orEmpty().trim()
        val user = miPayUser(name)
        val reset = state("resets").getAsJsonObject(name)
        when {
            user == null || reset?.get("otpOk")?.asBoolean != true -> error(400, "Verify the OTP first")
            req.get("UserAuthQnAQ1")?.asString != profile(user).get("AuthQnAQ1").asString ||
                !req.get("UserAuthQnAA1")?.asString.orEmpty().trim().equals(user.get("answer").asString, true) ->
                error(400, "Wrong answer to the security question")
            else -> ok(mapOf("UserAuthFlag" to 1)).also { reset.addProperty("qaOk", true) }
        }
    }
}
