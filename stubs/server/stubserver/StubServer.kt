// Stand-in for the app's servers (wallet API, eKYC API, MiPay pages): a small in-memory HTTP server on
// 127.0.0.1 that tests and the start command run in-process. Seed data: stubs/server/seed/*.json (one file an area).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class Reply(val status: Int, val bytes: ByteArray, val type: String = "application/json") {
    constructor(status: Int, body: String = "") : this(status, body.toByteArray())

    val headers = mutableMapOf<String, String>()
    fun header(name: String, value: String) = apply { headers[name] = value }
}

class Call(val exchange: HttpExchange, val groups: List<String>, val server: StubServer) {
    val method: String = exchange.requestMethod
    val path: String = exchange.requestURI.path
    val bodyBytes: ByteArray = exchange.requestBody.readBytes()
    val body: String get() = String(bodyBytes)
    val query: Map<String, String> = form(exchange.requestURI.rawQuery)

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    fun json(): JsonObject = JsonParser.parseString(body.ifBlank { "{}" }).asJsonObject
    fun form(): Map<String, String> = form(body)

    /** The user whose bearer token came with the call, or null. */
    val user: JsonObject?
        get() = header("Authorization")?.removePrefix("Bearer ")?.let { server.tokens[it] }?.let { server.user(it) }

    private fun form(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
}

class StubServer(seed: File = File("stubs/server/seed")) {
    val gson = Gson()
    val data = JsonObject().apply {
        seed.listFiles { f -> f.name.endsWith(".json") }!!.sorted().forEach { f ->
            JsonParser.parseString(f.readText()).asJsonObject.entrySet().forEach { (k, v) -> add(k, v) }
        }
    }
    val tokens = mutableMapOf<String, String>()
    val avatars = mutableMapOf<String, ByteArray>()
    val ledger = mutableListOf<JsonObject>()
    val otps = mutableMapOf<String, String>() // mobile digits -> last OTP sent (tests read it)
    val ekycUsers = mutableMapOf<String, String>() // eKYC user key -> username
    val tickets = mutableMapOf<String, String>() // reset tokens, OTP devices, open top-up payments
    private val routes = mutableListOf<Triple<String, Regex, (Call) -> Reply>>()
    // The first server of a run takes any free port; later ones take the same, since the app keeps its base URL.
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", lastPort), 0).also { lastPort = it.address.port }
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    val walletUrl: String get() = baseUrl + "wallet/api/"

    init {
        walletRoutes()
        homeRoutes()
        miPayRoutes()
        accountRoutes()
        moneyRoutes()
        purchaseRoutes()
        simRoutes()
        ekycRoutes()
        http.createContext("/") { ex -> synchronized(this) { handle(ex) } }
    }

    fun route(method: String, path: String, handler: (Call) -> Reply) {
        routes += Triple(method, Regex(path), handler)
    }

    fun start() = apply { http.start() }
    fun stop() = http.stop(0)

    fun users(): JsonObject = data.getAsJsonObject("users")
    fun user(name: String): JsonObject? = users().getAsJsonObject(name)
    fun newToken(username: String): String = UUID.randomUUID().toString().also { tokens[it] = username }

    fun ok(body: Any? = null) = Reply(200, if (body == null) "" else json(body))
    /** A plain placeholder picture: one solid colour. */
    fun png(rgb: Int): ByteArray = java.io.ByteArrayOutputStream().also {
        val img = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 64) for (y in 0 until 64) img.setRGB(x, y, rgb)
        javax.imageio.ImageIO.write(img, "png", it)
    }.toByteArray()

    fun json(body: Any): String = if (body is JsonElement) body.toString() else gson.toJson(body)

    /** The error body the app parses. */
    fun error(status: Int, message: String, code: String = "error") = Reply(status, json(mapOf(
        "error" to code, "error_description" to message, "title" to message,
        "detail" to message, "status" to status, "timestamp" to System.currentTimeMillis())))

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val hit = routes.firstNotNullOfOrNull { (m, r, h) ->
                r.matchEntire(ex.requestURI.path)?.takeIf { m == ex.requestMethod }?.let { it to h }
            }
            if (hit == null) error(404, "No such endpoint: ${ex.requestMethod} ${ex.requestURI.path}")
            else hit.second(Call(ex, hit.first.groupValues.drop(1), this))
        } catch (e: Exception) {
            e.printStackTrace()
            error(500, e.toString())
        }
        val bytes = reply.bytes
        reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
        ex.close()
    }

    private companion object {
        var lastPort = 0
    }
}
