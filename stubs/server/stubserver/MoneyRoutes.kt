// Wallet money endpoints of the replacement wallet API (see StubServer.kt), and a stand-in page of the top-up payment gateway.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.util.Locale
import java.util.UUID

private const val W = "/wallet/api/"
private val ACCOUNTS = setOf("ewallet", "raccount", "paccount", "vaccount")
private val REASONS = setOf("NONE", "SEND_MONEY_SENDER", "SEND_MONEY_RECEIVER", "REQUEST_MONEY", "WITHDRAW", "TOPUP", "GIFT", "CASH_BACK", "WITHDRAW_VAS")

private fun JsonObject.n(k: String) = get(k)?.takeUnless { it.isJsonNull }?.asString
private fun JsonObject.s(k: String) = n(k).orEmpty()
private fun money(v: Double) = String.format(Locale.US, "%.2f", v)

fun StubServer.byWallet(walletName: String?): JsonObject? =
    users().entrySet().map { it.value.asJsonObject }.firstOrNull { it.s("wallet_name") == walletName }

/** A ledger party: a username or a wallet name. */
fun StubServer.party(name: String?): JsonObject? = name?.let { user(it) ?: byWallet(it) }

private fun StubServer.accounts(user: JsonObject): JsonObject = data.getAsJsonObject("accounts").let { all ->
    all.getAsJsonObject(user.s("username")) ?: JsonObject().also { all.add(user.s("username"), it) }
}

private fun StubServer.amountIn(user: JsonObject, account: String) =
    if (account == "ewallet") balance(user) else accounts(user).s(account).toDoubleOrNull() ?: 0.0

private fun StubServer.setIn(user: JsonObject, account: String, value: Double) =
    if (account == "ewallet") setBalance(user, value) else accounts(user).addProperty(account, money(value))

private fun StubServer.requests(): JsonArray = data.getAsJsonArray("moneyRequests")

private fun StubServer.walletAmountError(amount: Double?) =
    if (amount == null || amount < 1 || amount > 1500) error(400, "Amount must be between 1.00 and 1500.00") else null

/** A ledger entry as the app's TransActionHistoryModel (dates in seconds); the entry's extra fields win. */
fun StubServer.receipt(tx: JsonObject): JsonObject {
    val from = party(tx.s("source"))
    val to = party(tx.s("destination"))
    val r = gson.toJsonTree(mapOf(
        "description" to tx.s("type"), "transactionAmount" to money(tx.get("amount").asDouble),
        "transactionDate" to tx.get("date").asLong / 1000, "transactionId" to tx.s("id"), "transactionType" to tx.s("type"),
        "trackingNumber" to tx.s("trackingNumber"), "originName" to from?.s("name"), "originWalletName" to from?.s("wallet_name"),
        "sourceUser" to from?.s("username"), "destinationName" to to?.s("name"), "destinationUser" to to?.s("username"),
        "destinationWalletName" to to?.s("wallet_name"), "walletArticleId" to 0
    )).asJsonObject
    tx.entrySet().filter { it.key !in setOf("id", "type", "source", "destination", "amount", "date") }.forEach { r.add(it.key, it.value) }
    return r
}

private fun StubServer.row(me: JsonObject, fields: Map<String, Any?>): JsonObject = gson.toJsonTree(mapOf(
    "includedsegments" to "", "senderResource" to "WALLET", "tagName" to me.s("username"), "subId" to "",
    "userName" to me.s("username"), "readStatus" to "READ") + fields).asJsonObject

/** The user's history row (NotificationResponseModel) of a ledger entry. */
private fun StubServer.txRow(tx: JsonObject, me: JsonObject): JsonObject {
    val r = receipt(tx)
    val sent = r.s("sourceUser") == me.s("username")
    val type = tx.s("type")
    val reason = when {
        type in REASONS -> type
        type == "TRANSFER" -> if (sent) "SEND_MONEY_SENDER" else "SEND_MONEY_RECEIVER"
        sent -> "WITHDRAW"
        else -> "NONE"
    }
    return row(me, mapOf("id" to tx.get("id").asInt, "title" to r.s("description"), "message" to (r.n("notes") ?: r.s("description")),
        "createdDate" to r.s("transactionDate"), "transactionType" to type, "reason" to reason, "transactionId" to r.s("transactionId"),
        "originName" to r.n("originName"), "originWalletName" to r.n("originWalletName"), "destinationName" to r.n("destinationName"),
        "destinationWalletName" to r.n("destinationWalletName"), "transactionCode" to r.s("trackingNumber"),
        "amount" to r.s("transactionAmount"), "note" to r.n("notes")))
}

/** A money request as a history row: the requester is the origin, the one asked to pay the destination. */
private fun StubServer.requestRow(q: JsonObject, me: JsonObject): JsonObject {
    val requester = byWallet(q.s("destinationWalletName"))
    val payer = byWallet(q.s("source"))
    return row(me, mapOf("id" to 1_000_000 + q.get("id").asInt, "title" to "Money request", "message" to q.s("note"),
        "createdDate" to q.s("requestedDateTime"), "transactionType" to "REQUEST_MONEY", "reason" to "REQUEST_MONEY", "requestMoney" to q,
        "originName" to requester?.s("name"), "originWalletName" to q.s("destinationWalletName"), "destinationName" to payer?.s("name"),
        "destinationWalletName" to q.s("source"), "amount" to q.s("amount"), "note" to q.s("note")))
}

private fun StubServer.mine(tx: JsonObject, me: JsonObject) =
    party(tx.s("source"))?.s("username") == me.s("username") || party(tx.s("destination"))?.s("username") == me.s("username")

private fun history(rows: List<JsonObject>, call: Call) =
    rows.reversed().sortedByDescending { it.s("createdDate").toLongOrNull() ?: 0 }.take(call.query["size"]?.toIntOrNull() ?: 50)

/** Moves money between accounts: TRANSFER is e-wallet to another user's e-wallet, TRANSFER_<FROM>_<TO> between the user's own
 *  accounts, or to another user's same account when FROM and TO are the same. A requestId settles that pending money request. */
private fun StubServer.transfer(call: Call, user: JsonObject, answer: (JsonObject) -> Reply): Reply {
    val req = call.json()
    val type = req.s("txnType").ifEmpty { "TRANSFER" }
    val amount = req.s("amount").toDoubleOrNull()
    wrongPin(call, user)?.let { return it }
    val parts = type.lowercase().split('_')
    val (src, dst) = if (type == "TRANSFER") "ewallet" to "ewallet" else if (parts.size == 3) parts[1] to parts[2] else "" to ""
    if (src !in ACCOUNTS || dst !in ACCOUNTS) return error(400, "Unknown transfer type $type")
    val to = if (src == dst) byWallet(req.s("destination")) ?: return error(404, "Wallet ${req.s("destination")} not found") else user
    if (src == dst) {
        if (to.s("username") == user.s("username")) return error(400, "You cannot transfer to your own wallet")
        walletAmountError(amount)?.let { return it }
    }
    val request = req.s("requestId").takeIf { it.isNotEmpty() }?.let { id ->
        requests().map { it.asJsonObject }.firstOrNull {
            it.s("id") == id && it.s("status") == "PENDING" && it.s("source") == user.s("wallet_name") && it.s("destinationWalletName") == to.s("wallet_name")
        } ?: return error(400, "No pending money request $id")
    }
    if (amount == null || amount <= 0) return error(400, "Invalid amount")
    if (amountIn(user, src) < amount) return error(400, "Insufficient balance")
    setIn(user, src, amountIn(user, src) - amount)
    setIn(to, dst, amountIn(to, dst) + amount)
    request?.addProperty("status", "APPROVED")
    return answer(record(type, user.s("username"), to.s("username"), amount, mapOf("notes" to req.n("notes")?.ifBlank { null }, "description" to "Transfer")))
}

fun StubServer.moneyRoutes() {
    route("GET", W + "account-balance") { call ->
        authed(call) { user -> ok(mapOf("paccount" to money(amountIn(user, "paccount")), "raccount" to money(amountIn(user, "raccount")), "vaccount" to money(amountIn(user, "vaccount")))) }
    }
    route("POST", W + "wallet/wallet-topup") { call ->
        authed(call) { user ->
            val req = call.json()
            val amount = req.s("amount").toDoubleOrNull() ?: 0.0
            val account = req.s("depositType").lowercase().removePrefix("deposit").removePrefix("_").ifEmpty { "ewallet" }
            when {
                account !in ACCOUNTS -> error(400, "Unknown deposit type ${req.s("depositType")}")
                amount < 10 -> error(400, "Minimum top up is 10.00")
                account == "ewallet" && balance(user) + amount > 1500 -> error(400, "Maximum top up is ${money(1500 - balance(user))}")
                else -> {
                    val id = UUID.randomUUID().toString()
                    tickets["top:$id"] = "${user.s("username")}|$account|$amount"
                    ok(mapOf("url" to baseUrl + "billing/pay/$id"))
                }
            }
        }
    }
    // Opening this page by itself credits the ticket's account and records a TOPUP, and nothing is
    // charged or asked for, whereas a real payment gateway first takes the payer's card or bank
    // payment. The ticket is removed on the first visit, so any later visit gets the 404 page and
    // credits nothing.
    route("GET", "/billing/pay/([^/]+)") { call ->
        val (name, account, amount) = tickets.remove("top:" + call.groups[0])?.split('|')
            ?: return@route Reply(404, "<html><body><h1>Unknown or finished payment</h1></body></html>".toByteArray(), "text/html")
        val user = user(name)!!
        setIn(user, account, amountIn(user, account) + amount.toDouble())
        record("TOPUP", null, name, amount.toDouble(), mapOf("description" to "Top up", "notes" to "Top up $account"))
        Reply(200, "<html><body><h1>Payment successful</h1><p>${money(amount.toDouble())} credited</p></body></html>".toByteArray(), "text/html")
    }
    route("POST", W + "transfer") { call -> authed(call) { user -> transfer(call, user) { ok(receipt(it)) } } }
    route("POST", W + "transfer/new-accounts") { call -> authed(call) { user -> transfer(call, user) { ok(mapOf("trackingNumber" to it.s("trackingNumber"))) } } }
    route("GET", W + "transactions/tracking/([^/]+)") { call ->
        authed(call) {
            // The mini-merchant receipt reads the amount with four decimals ("8.4000").
            ledger.firstOrNull { it.s("trackingNumber") == call.groups[0] || it.s("id") == call.groups[0] }?.let { tx -> ok(receipt(tx).also {
                if (tx.s("type") == "MINI_MERCHANT") it.addProperty("transactionAmount", String.format(Locale.US, "%.4f", tx.get("amount").asDouble)) }) }
                ?: error(404, "Transaction not found")
        }
    }
    route("GET", W + "wallet-users/info/([^/]+)") { call ->
        authed(call) {
            byWallet(call.groups[0])?.let { ok(mapOf("firstName" to it.s("given_name"), "lastName" to it.s("family_name"), "mobile" to it.s("mobile"))) }
                ?: error(404, "Wallet ${call.groups[0]} not found")
        }
    }
    route("POST", W + "devices/wallet-by-phones") { call ->
        authed(call) {
            val phones = com.google.gson.JsonParser.parseString(call.body.ifBlank { "[]" }).asJsonArray.map { mobileDigits(it.asString) }.filter { it.length >= 9 }
            ok(users().entrySet().map { it.value.asJsonObject }.filter { u -> phones.any { it.takeLast(9) == mobileDigits(u.s("mobile")).takeLast(9) } }
                .map { mapOf("walletName" to it.s("wallet_name"), "mobileNumber" to it.s("mobile")) })
        }
    }
    route("POST", W + "transfer/request") { call ->
        authed(call) { user ->
            val req = call.json()
            val payer = byWallet(req.s("destination"))
            if (payer == null) error(404, "Wallet ${req.s("destination")} not found")
            else if (payer.s("username") == user.s("username")) error(400, "You cannot request money from yourself")
            else walletAmountError(req.s("amount").toDoubleOrNull()) ?: run {
                val q = gson.toJsonTree(mapOf("id" to (requests().maxOfOrNull { it.asJsonObject.get("id").asInt } ?: 0) + 1,
                    "amount" to money(req.s("amount").toDouble()), "requestedDateTime" to System.currentTimeMillis() / 1000, "note" to req.s("note"),
                    "destination" to user.s("name"), "source" to payer.s("wallet_name"), "destinationWalletName" to user.s("wallet_name"), "status" to "PENDING")).asJsonObject
                requests().add(q)
                ok(mapOf("amount" to q.s("amount"), "destanation" to payer.s("wallet_name"), "id" to q.get("id").asInt, "note" to q.s("note"),
                    "requestedDateTime" to q.get("requestedDateTime").asLong, "source" to user.s("wallet_name"), "status" to "PENDING"))
            }
        }
    }
    route("GET", W + "request-money/reject/([^/]+)") { call ->
        authed(call) { user ->
            requests().map { it.asJsonObject }.firstOrNull { it.s("id") == call.groups[0] && it.s("source") == user.s("wallet_name") && it.s("status") == "PENDING" }
                ?.let { ok(it.apply { addProperty("status", "REJECTED") }) } ?: error(404, "No pending money request ${call.groups[0]}")
        }
    }
    route("GET", W + "notification-histories/by-Tag") { call ->
        authed(call) { me ->
            ok(history(ledger.filter { it.s("type") != "CASH_BACK" && mine(it, me) }.map { txRow(it, me) } +
                requests().map { it.asJsonObject }.filter { me.s("wallet_name") in listOf(it.s("source"), it.s("destinationWalletName")) }.map { requestRow(it, me) }, call))
        }
    }
    route("GET", W + "notification-histories/type/redemption") { call ->
        authed(call) { me ->
            ok(history(data.getAsJsonObject("redemptions").getAsJsonArray(me.s("username"))?.map { it.asJsonObject }.orEmpty() +
                ledger.filter { it.s("type") == "CASH_BACK" && mine(it, me) }.map { txRow(it, me) }, call))
        }
    }
    route("GET", W + "external-notification-histories") { call ->
        authed(call) { me -> ok(data.getAsJsonObject("notifications").get(me.s("username")) ?: JsonArray()) }
    }
    route("GET", W + "wallet-users/latest") { call ->
        authed(call) {
            ok(users().entrySet().mapIndexed { i, (_, v) -> v.asJsonObject.let { u ->
                mapOf("firstName" to u.s("given_name"), "lastName" to u.s("family_name"), "registrationType" to u.s("registration_type"),
                    "userId" to i + 1, "walletName" to u.s("wallet_name")) } }.reversed().take(10))
        }
    }
    route("GET", W + "wallet-users/extend-reward-expiry") { call ->
        authed(call) { user ->
            val fee = data.get("serviceCharge").asDouble
            wrongPin(call, user) ?: move(user, null, fee) ?: run {
                val expiry = runCatching { LocalDate.parse(user.s("entitlementExpires")) }.getOrNull()
                user.addProperty("entitlementExpires", maxOf(LocalDate.now(), expiry ?: LocalDate.now()).plusYears(1).toString())
                record("SERVICE_CHARGE", user.s("username"), null, fee, mapOf("description" to "Service charge"))
                ok()
            }
        }
    }
    route("POST", W + "wallet-users/active") { call ->
        authed(call) { user ->
            val fee = data.getAsJsonArray("registrationPlans").map { it.asJsonObject }.first { it.s("code") == "SDE" }.get("cost").asDouble
            wrongPin(call, user) ?: if (user.s("user_state") == "APPROVED" && user.s("registration_type") != "SDC") error(400, "Wallet is already active")
            else move(user, null, fee) ?: run {
                user.addProperty("user_state", "APPROVED")
                user.addProperty("registration_type", "SDE")
                call.query["placement"]?.takeIf { it.isNotBlank() }?.let { user.addProperty("placement", it) }
                record("REGISTRATION", user.s("username"), null, fee, mapOf("description" to "Wallet activation"))
                ok()
            }
        }
    }
}
