// eKYC API of the replacement server (see StubServer.kt): app.network2.ApiService below /ekyc/ekyc-dashboard/api/v1/.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.time.LocalDate
import java.util.UUID
import java.util.WeakHashMap

private const val E = "/ekyc/ekyc-dashboard/api/v1/"
private val ekycTokens = WeakHashMap<StubServer, MutableSet<String>>()
private val ekycRecords = WeakHashMap<StubServer, MutableMap<String, JsonObject>>()

/** The eKYC record kept for a user key (document, extraction, user info, liveness). */
fun StubServer.ekycUser(key: String): JsonObject = ekycRecords.getOrPut(this) { mutableMapOf() }.getOrPut(key) { JsonObject() }

private fun Call.parts(): Map<String, Pair<String?, ByteArray>> {
    val boundary = "--" + header("Content-Type").orEmpty().substringAfter("boundary=")
    val text = String(bodyBytes, Charsets.ISO_8859_1)
    return text.split(boundary).drop(1).filter { "\r\n\r\n" in it }.associate { part ->
        val head = part.substringBefore("\r\n\r\n")
        val name = Regex("name=\"([^\"]*)\"").find(head)!!.groupValues[1]
        name to (Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) to
            part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
    }
}


/** "yyMMdd" to ISO, in the last hundred years. */
private fun isoDate(d: String, past: Boolean = true): String {
    val yy = d.take(2).toInt()
    val cur = LocalDate.now().year % 100
    val century = if (past && yy > cur) 1900 else 2000
    return "%04d-%s-%s".format(century + yy, d.substring(2, 4), d.substring(4, 6))
}

/** The fields of a MyKad front or a passport's machine readable zone, from the recognized lines. */
private fun extract(type: String, lines: List<String>): JsonObject = JsonObject().apply {
    addProperty("documentType", type)
    if (type == "MYKAD") {
        val i = lines.indexOfFirst { Regex("\\d{6}-\\d{2}-\\d{4}").matches(it) }
        if (i < 0) return@apply
        val id = lines[i]
        val name = lines.getOrNull(i + 1).orEmpty().split(" ")
        val post = (i + 2 until lines.size).firstOrNull { Regex("\\d{5} .+").matches(lines[it]) }
        addProperty("idNumber", id)
        addProperty("birthDate", isoDate(id.take(6)))
        addProperty("gender", if (id.last().digitToInt() % 2 == 1) "MALE" else "FEMALE")
        addProperty("firstName", name.first())
        addProperty("lastName", name.drop(1).joinToString(" "))
        if (post != null) {
            addProperty("address", lines.subList(i + 2, post).joinToString(", "))
            addProperty("postcode", lines[post].take(5))
            addProperty("city", lines[post].drop(6))
        }
        if ("WARGANEGARA" in lines) { addProperty("nationality", "MALAYSIA"); addProperty("country", "MALAYSIA") }
        if ("ISLAM" in lines) addProperty("religion", "ISLAM")
    } else {
        val mrz = lines.map { it.replace(" ", "") }.filter { it.length == 44 }
        if (mrz.size < 2) return@apply
        val (l1, l2) = mrz
        val names = l1.drop(5).split("<<")
        addProperty("lastName", names[0].replace('<', ' ').trim())
        addProperty("firstName", names.getOrNull(1).orEmpty().replace('<', ' ').trim())
        addProperty("issuingCountryId", l1.substring(2, 5))
        // The fields are cut at the fixed offsets of the ICAO 9303 passport zone, but the check
        // digits at positions 9, 19 and 27 of the second line are never verified, so a misread
        // zone still yields an idNumber and passes.
        addProperty("idNumber", l2.take(9).trimEnd('<'))
        addProperty("nationality", l2.substring(10, 13))
        addProperty("birthDate", isoDate(l2.substring(13, 19)))
        // Only 'F' gives FEMALE here, so the standard's '<' for an unspecified sex, and 'X', both
        // come out as MALE.
        addProperty("gender", if (l2[20] == 'F') "FEMALE" else "MALE")
        addProperty("expiryDate", isoDate(l2.substring(21, 27), past = false))
    }
}

/** VALID when the confirmed details match the document, REJECTED when not, INCOMPLETE before. */
private fun validation(u: JsonObject): String {
    val doc = u.getAsJsonObject("extracted")
    val info = u.getAsJsonObject("userInfo")
    return when {
        doc == null || info == null || (doc.str("documentType") == "MYKAD" && !u.has("back")) -> "INCOMPLETE"
        doc.str("idNumber") == info.str("idNumber") && doc.str("birthDate") == info.str("birthDate") -> "VALID"
        else -> "REJECTED"
    }
}

/** The wallet's eKYC status of a user key: Approved once the documents match and liveness is done. */
fun StubServer.ekycStatus(key: String) = if (validation(ekycUser(key)) == "VALID" && ekycUser(key).has("liveness")) "Approved" else "PendingEkyc"

private fun StubServer.status(key: String, overall: Boolean): Reply {
    val u = ekycUser(key)
    val v = validation(u)
    val live = if (u.has("liveness")) "CLEAR" else "INCOMPLETE"
    val result = if (!overall || v != "VALID") v else if (live == "CLEAR") "VALID" else "INCOMPLETE"
    return ok(mapOf("userKey" to key, "validationResult" to v, "livenessResult" to live, "result" to result,
        "detail" to mapOf("VALID" to "Verified", "REJECTED" to "Details do not match the document")[result].orEmpty().ifEmpty { "Verification incomplete" }))
}

fun StubServer.ekycRoutes() {
    fun api(method: String, path: String, handler: (Call) -> Reply) = route(method, E + path) { call ->
        if (call.header("Authorization")?.removePrefix("Bearer ") !in ekycTokens[this].orEmpty()) error(401, "Unauthorized")
        else handler(call)
    }
    route("GET", E + "getToken") { call ->
        if (call.header("projectKey").isNullOrBlank()) error(403, "Unknown project")
        else Reply(200).header("token", UUID.randomUUID().toString().also { ekycTokens.getOrPut(this) { mutableSetOf() } += it })
    }
    api("POST", "user-document") { call ->
        val p = call.parts()
        val file = p["documentFile"]?.second ?: return@api error(400, "documentFile is required")
        val key = String(p["userKey"]?.second ?: byteArrayOf()).takeIf { it.isNotBlank() && it != "null" } ?: UUID.randomUUID().toString()
        val id = MessageDigest.getInstance("SHA-1").digest(file).joinToString("") { "%02x".format(it) }.take(16)
        val uri = baseUrl + "ekyc/documents/$id"
        ekycUser(key).apply { addProperty("documentType", String(p["documentType"]!!.second)); addProperty("documentUri", uri) }
        ok(mapOf("documentId" to id, "documentUri" to uri, "userKey" to key))
    }
    api("POST", "user-document-back-side") { call ->
        val p = call.parts()
        val key = String(p["userKey"]?.second ?: byteArrayOf())
        val file = p["documentFile"]?.second
        val u = ekycUser(key)
        if (file == null || !u.has("documentUri")) return@api error(400, "Upload the document front first")
        val back = u.str("documentUri") + "-back-" + file.size
        u.addProperty("back", back)
        ok(mapOf("documentId" to back.substringAfterLast('/'), "documentImageBackUrl" to back, "userKey" to key))
    }
    api("POST", "user-info-extracted-data") { call ->
        val req = call.json()
        val key = req.str("userKey").orEmpty()
        if (!ekycUser(key).has("documentUri")) return@api error(400, "Upload the document first")
        val lines = JsonParser.parseString(req.str("userData")).asJsonObject.getAsJsonArray("lines").map { it.asJsonObject.str("lineText").orEmpty().trim() }
        val doc = extract(req.str("documentType").orEmpty(), lines).apply { addProperty("userKey", key) }
        if (!doc.has("idNumber")) return@api error(422, "The document could not be read")
        ekycUser(key).add("extracted", doc)
        ok(doc)
    }
    api("POST", "user-info") { call ->
        val info = call.json()
        val key = info.str("userKey").orEmpty()
        if (!ekycUser(key).has("extracted")) return@api error(400, "No document for this user")
        listOf("firstName", "lastName", "idNumber").forEach { f -> info.str(f)?.let { info.addProperty(f, it.trim().uppercase()) } }
        info.str("nationality")?.let { info.addProperty("nationalityId", if (it == "MALAYSIA") "MYS" else it.take(3)) }
        ekycUser(key).add("userInfo", info)
        ok(info)
    }
    api("GET", "applicant-token") { call ->
        val key = call.header("userKey").orEmpty()
        if (key.isBlank()) return@api error(400, "userKey is required")
        ok(mapOf("token" to ("sdk-" + UUID.randomUUID()).also { ekycUser(key).addProperty("applicantToken", it) }))
    }
    api("GET", "create-live-video-check-by-user-key") { call ->
        val u = ekycUser(call.query["userKey"].orEmpty())
        if (!u.has("applicantToken")) return@api error(400, "No applicant for this user")
        val id = "applicant-" + UUID.randomUUID()
        u.addProperty("applicantId", id)
        ok(mapOf("applicantId" to id, "checkStatus" to "in_progress"))
    }
    api("GET", "upload-ixsafen-live-photo-to-dms") { call ->
        val id = call.query["applicant-id"]
        val (key, u) = ekycRecords[this].orEmpty().entries.firstOrNull { it.value.str("applicantId") == id }?.toPair()
            ?: return@api error(404, "Unknown applicant")
        val url = baseUrl + "ekyc/dms/$key/$id.jpg"
        u.addProperty("liveness", url)
        ok(mapOf("contentType" to "image/jpeg", "fileName" to "$id.jpg", "magicUrl" to url, "refId" to key, "retVal" to 0))
    }
    api("GET", "documentResult") { call -> status(call.query["userKey"].orEmpty(), false) }
    api("GET", "ekycResult") { call -> status(call.query["userKey"].orEmpty(), true) }
    api("POST", "dashboardVerifyUser") { call ->
        val req = call.json()
        if (req.str("projectKey") != call.header("projectKey")) error(403, "Project does not match")
        else status(req.str("userKey").orEmpty(), true)
    }
}
