// Purchases and payments of the replacement server (see StubServer.kt): VAS, bills, mini-merchant QR, airtime, bazaar, addresses, invoices.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

private const val W = "/wallet/api/"

fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

fun rm(v: Double): String = String.format(Locale.US, "%.2f", v)

fun StubServer.seqId(): Int = ((data.get("seq")?.asInt ?: 1000) + 1).also { data.addProperty("seq", it) }

/** The user's own list in the area map [key] (created on first use). */
fun StubServer.userList(key: String, user: JsonObject): JsonArray {
    val area = data.getAsJsonObject(key) ?: JsonObject().also { data.add(key, it) }
    return area.getAsJsonArray(user.str("username")) ?: JsonArray().also { area.add(user.str("username"), it) }
}

fun StubServer.walletUser(wallet: String?): JsonObject? =
    users().entrySet().map { it.value.asJsonObject }.firstOrNull { it.str("wallet_name") == wallet }

/** A payment in the ledger; the receipt (transactions/tracking) names the parties from source and destination. */
fun StubServer.paidTxn(type: String, payer: JsonObject, toName: String, toWallet: String?, amount: Double, note: String?): JsonObject =
    record(type, payer.str("wallet_name"), toWallet, amount, mapOf("description" to toName, "notes" to note, "destinationName" to toName))

/** A Malaysian mobile number as 60XXXXXXXXX, or null when malformed. */
fun mobileNo(raw: String?): String? {
    val d = raw?.trim()?.removePrefix("+")?.takeIf { it.isNotEmpty() && it.all(Char::isDigit) } ?: return null
    val n = d.removePrefix("60").removePrefix("0")
    return if (Regex("1\\d{8,9}").matches(n)) "60$n" else null
}

/** The VAS catalogue as the app reads it: categories of products, each with its price list. */
private fun StubServer.vasCatalogue(): JsonObject = JsonObject().also { out ->
    data.getAsJsonObject("vas").entrySet().forEach { (cat, list) ->
        out.add(cat, gson.toJsonTree(list.asJsonArray.map { it.asJsonObject }.map { p ->
            val prices = p.getAsJsonArray("prices")?.map { it.asDouble }
            fun sub(code: String, price: String, editable: String) = mapOf(
                "actBitmap" to "", "cfgBeneAcctCaption" to if (cat == "prepaids") "Phone Number" else "Account Number",
                "cfgBeneAcctInqSupport" to "N", "cfgCustEmailEntry" to "N", "cfgPymtAmtEditable" to editable, "cfgPymtAmtEntry" to editable,
                "csfamt" to "0.00", "gstamt" to "0.00", "m1CSFAmt" to "0.00", "pfvamt" to price, "prodSubCode" to code, "rrpamt" to price, "status" to "ACTIVE")
            mapOf("prodCode" to p.str("prodCode"), "prodCodeAlt" to p.str("prodCodeAlt"), "prodDesc" to p.str("prodDesc"),
                "prodDescLong" to p.str("prodDesc"), "url" to "", "category" to cat, "domestic" to true, "prodCurrencyCode" to "MYR",
                "onecentServiceFee" to 0.0,
                "products" to (prices?.map { sub(String.format("%08d", Math.round(it * 100)), rm(it), "N") } ?: listOf(sub("1", "0.00", "Y"))))
        }))
    }
}

private fun StubServer.vasProduct(code: String?): Pair<String, JsonObject>? = data.getAsJsonObject("vas").entrySet()
    .firstNotNullOfOrNull { (cat, list) -> list.asJsonArray.map { it.asJsonObject }.firstOrNull { it.str("prodCode") == code }?.let { cat to it } }

private fun decryptQr(qr: String, pass: String): String? = try {
    val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
    c.init(Cipher.DECRYPT_MODE, SecretKeySpec(pass.toByteArray(), "AES"), IvParameterSpec(pass.toByteArray().copyOf(16)))
    String(c.doFinal(java.util.Base64.getMimeDecoder().decode(qr.replace(' ', '+'))), Charsets.UTF_8)
} catch (e: Exception) { null }

private fun envelope(d: Any?) = mapOf("Data" to d, "DataExtra" to emptyMap<String, Any>(), "Errors" to emptyList<Any>(), "HasError" to false)

fun StubServer.purchaseRoutes() {
    route("GET", W + "vas") { call -> authed(call) { ok(vasCatalogue()) } }
    route("POST", W + "vas/sale") { call ->
        authed(call) { user ->
            wrongPin(call, user) ?: run {
                val req = call.json()
                val (cat, product) = vasProduct(req.str("productCode")) ?: return@run error(400, "Unknown product")
                val account = req.str("beneAccountNo")?.trim().orEmpty()
                val cents = req.str("transactionAmount")?.filter(Char::isDigit)?.toLongOrNull()
                val amount = (cents ?: 0) / 100.0
                val prices = product.getAsJsonArray("prices")?.map { it.asDouble }
                when {
                    account.isEmpty() -> error(400, "Account number is required")
                    cat == "prepaids" && mobileNo(account) == null -> error(400, "Invalid phone number")
                    cents == null || cents == 0L -> error(400, "Amount is required")
                    prices != null && amount !in prices -> error(400, "RM${rm(amount)} is not offered for ${product.str("prodDesc")}")
                    prices == null && (amount < product.get("min").asDouble || amount > product.get("max").asDouble) ->
                        error(400, "Amount must be between RM${rm(product.get("min").asDouble)} and RM${rm(product.get("max").asDouble)}")
                    else -> move(user, null, amount) ?: ok(mapOf("trackingNumber" to
                        paidTxn("WITHDRAW_VAS", user, product.str("prodDesc")!!, null, amount, "To $account").str("trackingNumber")))
                }
            }
        }
    }
    route("POST", W + "qr/qr-mini-merchant") { call ->
        authed(call) { user ->
            wrongPin(call, user) ?: run {
                val req = call.json()
                val qr = req.str("qrStr")?.trim().orEmpty()
                val info = decryptQr(qr, data.get("miniMerchantPass").asString)?.split(";") ?: return@run error(400, "Invalid QR code")
                val merchant = data.getAsJsonObject("miniMerchants").str(info[0])?.let { user(it) } ?: return@run error(404, "Unknown merchant")
                val amount = (info.getOrNull(2) ?: req.str("amount"))?.filter { it.isDigit() || it == '.' }?.toDoubleOrNull() ?: return@run error(400, "Amount is required")
                if (merchant == user) return@run error(400, "You cannot pay yourself")
                move(user, merchant, amount) ?: run {
                    val t = paidTxn("MINI_MERCHANT", user, info.getOrElse(1) { "" }, merchant.str("wallet_name"), amount, req.str("userNote"))
                    userList("merchantNotifications", merchant).add(gson.toJsonTree(mapOf("amount" to rm(amount), "payerName" to user.str("name"),
                        "trackingCode" to t.str("trackingNumber"), "title" to "Payment from @${user.str("wallet_name")}", "message" to req.str("userNote"),
                        "currency" to "RM", "createDate" to t.get("date").asLong / 1000, "merchantName" to info.getOrNull(1))))
                    ok(mapOf("qrStr" to qr, "amount" to rm(amount), "deviceId" to req.str("deviceId"), "trackingNumber" to t.str("trackingNumber"),
                        "merchantId" to info[0], "merchantName" to info.getOrNull(1), "productId" to info.getOrNull(3), "referralId" to info.getOrNull(4),
                        "username" to user.str("username"), "datetime" to java.time.Instant.now().toString()))
                }
            }
        }
    }
    route("GET", W + "MNH-notification-histories") { call -> authed(call) { user -> ok(mapOf("data" to userList("merchantNotifications", user))) } }

    route("GET", W + "favorite-bills") { call -> authed(call) { user -> ok(userList("favoriteBills", user)) } }
    route("POST", W + "favorite-bills") { call ->
        authed(call) { user ->
            val fav = call.json()
            when {
                fav.str("accountNumber").isNullOrBlank() -> error(400, "Account number is required")
                vasProduct(fav.str("productCode")) == null -> error(400, "Unknown product")
                else -> ok().also { if (fav !in userList("favoriteBills", user)) userList("favoriteBills", user).add(fav) }
            }
        }
    }

    route("POST", W + "onecall/topup") { call ->
        authed(call) { user ->
            wrongPin(call, user) ?: run {
                val amount = call.json().get("amount")?.asInt ?: 0
                val sim = data.getAsJsonObject("simProfiles").getAsJsonObject(user.str("username")) ?: return@run error(400, "No SIM card on this account")
                if (amount < 3) return@run error(400, "Top-up amount should be at least RM3")
                move(user, null, amount.toDouble()) ?: run {
                    sim.addProperty("creditBalance", rm(sim.str("creditBalance")!!.toDouble() + amount))
                    paidTxn("AIRTIME", user, "Airtime ${sim.str("msisdn")}", null, amount.toDouble(), null)
                    ok()
                }
            }
        }
    }

    route("GET", W + "bazar/merchants/paged") { call -> authed(call) { ok(mapOf("Data" to data.get("bazaarMerchants"), "Errors" to emptyList<Any>())) } }
    route("GET", W + "bazar/merchants/([^/]+)") { call ->
        authed(call) { data.getAsJsonArray("bazaarMerchants").firstOrNull { it.asJsonObject.str("Id") == call.groups[0] }?.let { ok(envelope(it)) } ?: error(404, "No such merchant") }
    }
    route("GET", W + "bazar/products/paged") { call ->
        authed(call) { ok(mapOf("Data" to data.getAsJsonArray("bazaarProducts").filter { it.asJsonObject.str("MerchantId") == call.query["merchantId"] }, "Errors" to emptyList<Any>())) }
    }
    route("POST", W + "bazar/orders") { call ->
        authed(call) { user ->
            val req = call.json()
            val merchant = data.getAsJsonArray("bazaarMerchants").map { it.asJsonObject }.firstOrNull { it.str("Id") == req.str("MerchantId") }
                ?: return@authed error(400, "Unknown merchant")
            val id = seqId().toString()
            val now = java.time.LocalDateTime.now().toString()
            val lines = req.getAsJsonArray("OrderProductJsonList")?.map { it.asJsonObject }.orEmpty().map { line ->
                val p = data.getAsJsonArray("bazaarProducts").map { it.asJsonObject }.firstOrNull { it.str("Id") == line.str("ProductId") && it.str("MerchantId") == merchant.str("Id") }
                    ?: return@authed error(400, "Unknown product ${line.str("ProductId")}")
                val qty = line.get("Quantity")?.asInt ?: 0
                if (qty < 1) return@authed error(400, "Quantity must be at least 1")
                mapOf("Id" to seqId().toString(), "OrderId" to id, "CreateDate" to now, "LastChanged" to now, "ProductId" to p.str("Id"), "ProductJson" to p, "ProductPrice" to p.get("Price").asDouble,
                    "Quantity" to qty, "TotalAmount" to Math.round(p.get("Price").asDouble * qty * 100) / 100.0)
            }
            if (lines.isEmpty()) return@authed error(400, "The basket is empty")
            val order = gson.toJsonTree(mapOf("Id" to id, "CreateById" to user.str("username"), "CreateDate" to now, "LastChanged" to now, "OrderDatetime" to now,
                "MerchantId" to merchant.str("Id"), "MerchantName" to merchant.str("Name"), "DeliveryMethod" to "PICKUP", "DeliveryMethodEnumId" to 0,
                "Description" to "", "Status" to "PENDING", "StatusEnumId" to 0, "TotalAmount" to Math.round(lines.sumOf { it["TotalAmount"] as Double } * 100) / 100.0,
                "MMS_OrderProductJsonList" to lines)).asJsonObject
            userList("bazaarOrders", user).add(order)
            ok(envelope(order))
        }
    }
    route("GET", W + "bazar/orders/([^/]+)") { call ->
        authed(call) { user -> userList("bazaarOrders", user).firstOrNull { it.asJsonObject.str("Id") == call.groups[0] }?.let { ok(envelope(it)) } ?: error(404, "No such order") }
    }
    route("POST", W + "bazar/orders/pay/([^/]+)") { call ->
        authed(call) { user ->
            run {
                val order = userList("bazaarOrders", user).map { it.asJsonObject }.firstOrNull { it.str("Id") == call.groups[0] } ?: return@run error(404, "No such order")
                if (order.str("Status") != "PENDING") return@run error(400, "The order is already paid")
                val wallet = data.getAsJsonArray("bazaarMerchants").map { it.asJsonObject }.first { it.str("Id") == order.str("MerchantId") }.str("EWalletId")
                val amount = order.get("TotalAmount").asDouble
                move(user, walletUser(wallet), amount) ?: run {
                    order.addProperty("Status", "PAID")
                    order.addProperty("StatusEnumId", 1)
                    paidTxn("BAZAAR", user, order.str("MerchantName")!!, wallet, amount, "Order ${order.str("Id")}")
                    ok(mapOf("id" to order.str("Id")!!.toLong(), "status" to "PAID", "userName" to user.str("username"), "serviceUnitName" to order.str("MerchantName")))
                }
            }
        }
    }

    route("GET", W + "user-addresses") { call -> authed(call) { user -> ok(userList("userAddresses", user)) } }
    route("POST", W + "user-addresses") { call ->
        authed(call) { user ->
            val req = call.json()
            if (req.str("title").isNullOrBlank() || req.str("address").isNullOrBlank()) return@authed error(400, "Title and address are required")
            val now = java.time.Instant.now().toString()
            val address = req.deepCopy().apply {
                addProperty("id", seqId()); addProperty("createdAt", now); addProperty("updatedAt", now)
                addProperty("walletUserId", users().keySet().indexOf(user.str("username")) + 1)
                if (get("lat") == null) addProperty("lat", 0.0)
                if (get("lng") == null) addProperty("lng", 0.0)
            }
            userList("userAddresses", user).add(address)
            ok(address)
        }
    }
    route("DELETE", W + "user-addresses/(\\d+)") { call ->
        authed(call) { user -> if (userList("userAddresses", user).removeAll { it.asJsonObject.str("id") == call.groups[0] }) ok() else error(404, "No such address") }
    }

    route("GET", W + "easyinvoice/api/invoices") { call ->
        authed(call) {
            ok(data.getAsJsonArray("invoices").filter { i ->
                call.query.all { (k, v) -> !k.endsWith(".equals") || i.asJsonObject.str(k.removeSuffix(".equals")) == v }
            })
        }
    }
    route("POST", W + "wallet/wallet-withdraw") { call ->
        authed(call) { user ->
            wrongPin(call, user) ?: run {
                val invoice = invoice(call.json().str("merchantOrderNo")) ?: return@run error(404, "No such invoice")
                if (invoice.str("invoiceStatus") == "PAID") return@run error(400, "The invoice is already paid")
                val amount = invoice.str("amount")!!.toDouble()
                val merchant = invoice.getAsJsonObject("serviceUnitDTO")?.getAsJsonObject("serviceGroupDTO")?.str("merchantId")
                move(user, walletUser(merchant), amount) ?: run {
                    markPaid(invoice, "EWALLET")
                    paidTxn("INVOICE", user, invoice.str("serviceGroupName").orEmpty(), merchant, amount, "Bill : ${invoice.str("serviceUnitName")}")
                    ok(mapOf("id" to invoice.get("id").asLong, "status" to "PAID", "serviceUnitId" to invoice.get("serviceUnitId").asLong,
                        "serviceUnitName" to invoice.str("serviceUnitName"), "serviceGroupName" to invoice.str("serviceGroupName"), "userName" to user.str("username")))
                }
            }
        }
    }
    // The bank (FPX) gateway: a plain stand-in page that takes the invoice's payment.
    route("POST", "/ipg/pay") { call -> gatewayPay(call.form()) }
    route("GET", "/ipg/pay") { call -> gatewayPay(call.query) }
}

private fun StubServer.invoice(number: String?): JsonObject? =
    data.getAsJsonArray("invoices").map { it.asJsonObject }.firstOrNull { it.str("invoiceNumber") == number }

private fun markPaid(invoice: JsonObject, channel: String) {
    invoice.addProperty("invoiceStatus", "PAID")
    invoice.addProperty("paymentDate", LocalDate.now().toString())
    invoice.addProperty("channel", channel)
}

/**
 * Any GET or POST that names a known merchant_order_no marks that invoice paid through FPX at
 * once, with no bank sign-in or debit, unlike real FPX, where the payer approves the payment at
 * their bank. An invoice that is already paid is left unchanged but still gets the success page.
 */
private fun StubServer.gatewayPay(form: Map<String, String>): Reply {
    val invoice = invoice(form["merchant_order_no"]) ?: return Reply(404, "<html><body><h1>Unknown invoice</h1></body></html>").html()
    if (invoice.str("invoiceStatus") != "PAID") markPaid(invoice, "FPX")
    return Reply(200, "<html><body><h1>Payment successful</h1><p>${invoice.str("invoiceNumber")}: RM${invoice.str("amount")}</p>" +
        "<a href=\"gatewayfpx://m1payfpx.gateway.example?merchantOrderNo=${invoice.str("invoiceNumber")}&amp;transactionId=FPX${invoice.get("id")}\">" +
        "Back to the app</a></body></html>").html()
}

private fun Reply.html() = Reply(status, bytes, "text/html; charset=utf-8")
