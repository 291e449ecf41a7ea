// SIM card and plans of the replacement server (see StubServer.kt): plans, boosters, auto-renew, SIM registration, members, number change.
package stubserver

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.LocalDate

private const val W = "/wallet/api/"
private val ICCID = Regex("89\\d{16,18}")

private fun StubServer.sims(): JsonObject = data.getAsJsonObject("simProfiles")

private fun StubServer.simOf(number: String): JsonObject? = sims().entrySet().map { it.value.asJsonObject }.firstOrNull { it.str("msisdn") == number }

private fun StubServer.mobileTaken(number: String, by: JsonObject?): Boolean =
    users().entrySet().any { it.value.asJsonObject.let { u -> u != by && u.str("mobile") == number } }

/** The SIM profile (the app's UserDetailsModel) of a newly active number, kept under [key]. */
private fun StubServer.newSim(key: String, number: String): JsonObject = gson.toJsonTree(mapOf(
    "accountStatus" to "Activated", "graceExpiry" to millis(60), "creditBalance" to "0.00", "voiceBalance" to "0",
    "creditExpiry" to millis(30), "msisdn" to number, "plans" to emptyList<Any>(), "ttBigPoint" to "0",
    "planHasAutoRenew" to false, "autoRenewActivated" to false)).asJsonObject.also { sims().add(key, it) }

private fun StubServer.plan(keyword: String?): JsonObject? = data.getAsJsonArray("plans").map { it.asJsonObject }.firstOrNull { it.str("keyword") == keyword }

/** The app reads SIM dates as epoch milliseconds. */
private fun millis(days: Long) = (System.currentTimeMillis() + days * 86_400_000).toString()

private fun isAddOn(name: String?) = listOf("social", "music", "chat").any { name.orEmpty().contains(it, true) }

/** A plan as it shows on the SIM profile (the app's UserPlanModel), with its quota full. */
private fun StubServer.userPlan(plan: JsonObject): JsonObject {
    val kind = listOf("social", "music", "chat").firstOrNull { plan.str("keyword")!!.contains(it, true) } ?: "data"
    val p = JsonObject()
    listOf("addOnData", "chat", "data", "music", "social", "video").forEach { p.addProperty(it + "Balance", 0.0); p.addProperty(it + "Quota", 0.0) }
    val mb = plan.str("amount")!!.toDouble() * (if (plan.str("dataMode") == "GB") 1024 else 1)
    p.addProperty(kind + "Quota", mb)
    p.addProperty(kind + "Balance", mb)
    p.addProperty("name", plan.str("keyword"))
    p.addProperty("expiry", millis(plan.str("expireDays")!!.toLong()))
    p.addProperty("isBasicInternet", false)
    p.addProperty("isPending", false)
    p.add("detail", plan)
    return p
}

private fun required(req: JsonObject, vararg fields: String): String? = fields.firstOrNull { req.str(it).isNullOrBlank() }?.let { "$it is required" }

fun StubServer.simRoutes() {
    route("GET", W + "plans/?") { call -> authed(call) { ok(data.get("plans")) } }
    route("POST", W + "onecall/package") { call ->
        authed(call) { user ->
            wrongPin(call, user) ?: run {
                val req = call.json()
                val plan = plan(req.str("packageKeyword")) ?: return@run error(400, "Unknown plan")
                val price = plan.str("price")!!.toDouble()
                if (req.str("amount")?.toDoubleOrNull() != price) return@run error(400, "The amount does not match the plan's price")
                val sim = if (req.has("msidn")) {
                    val number = mobileNo(req.str("msidn")) ?: return@run error(400, "Invalid mobile number")
                    simOf(number) ?: return@run error(404, "$number is not a OneCent SIM number")
                } else sims().getAsJsonObject(user.str("username")) ?: return@run error(400, "No SIM card on this account")
                val plans = sim.getAsJsonArray("plans")
                val current = plans.map { it.asJsonObject }.firstOrNull { !it.get("isBasicInternet").asBoolean && !isAddOn(it.str("name")) }
                if (plan.str("planType") == "BOOSTER" && current == null) return@run error(400, "You need to subscribe a plan before purchase Booster.")
                move(user, null, price) ?: run {
                    when {
                        plan.str("planType") == "BOOSTER" -> listOf("addOnDataQuota", "addOnDataBalance").forEach {
                            current!!.addProperty(it, current.get(it).asDouble + plan.str("amount")!!.toDouble() * 1024)
                        }
                        isAddOn(plan.str("keyword")) -> plans.add(userPlan(plan))
                        else -> { plans.removeAll { !isAddOn(it.asJsonObject.str("name")) }; plans.add(userPlan(plan)) }
                    }
                    paidTxn("PLAN", user, "${plan.str("keyword")} for ${sim.str("msisdn")}", null, price, null)
                    ok()
                }
            }
        }
    }
    route("POST", W + "onecall/change-plan-renew-status") { call ->
        authed(call) { user ->
            val req = call.json()
            val sim = sims().getAsJsonObject(user.str("username")) ?: return@authed error(400, "No SIM card on this account")
            when (req.str("status")) {
                "true" -> plan(req.str("plan"))?.takeIf { it.get("reservable")?.asBoolean == true }?.let {
                    sim.addProperty("autoRenewActivated", true)
                    sim.addProperty("planReserved", it.str("keyword"))
                    ok()
                } ?: error(400, "This plan cannot be renewed automatically")
                "false" -> ok().also { sim.addProperty("autoRenewActivated", false); sim.add("planReserved", JsonNull.INSTANCE) }
                else -> error(400, "Invalid status")
            }
        }
    }

    route("PUT", W + "profile") { call ->
        authed(call) { user ->
            val req = call.json()
            if (req.str("login") != null && req.str("login") != user.str("username")) return@authed error(403, "You can only update your own profile")
            required(req, "firstName", "lastName", "idNumber")?.let { return@authed error(400, it) }
            user.addProperty("given_name", req.str("firstName"))
            user.addProperty("family_name", req.str("lastName"))
            user.addProperty("name", "${req.str("firstName")} ${req.str("lastName")}")
            listOf("email", "address", "idNumber", "idType", "dob").forEach { k -> req.str(k)?.takeIf { it.isNotBlank() }?.let { user.addProperty(k, it) } }
            if (user.str("simRegStatus") == "OLD") user.addProperty("simRegStatus", "VERIFIED")
            ok(mapOf("description" to "Profile updated", "destinationUser" to user.str("username")))
        }
    }
    route("POST", W + "new-register") { call ->
        authed(call) { user ->
            wrongPin(call, user) ?: run {
                val req = call.json()
                required(req, "login", "password", "firstName", "lastName", "email")?.let { return@run error(400, it) }
                val login = req.str("login")!!.trim()
                if (user(login) != null) return@run error(400, "Username already exists")
                val raw = (req.str("mobile") ?: req.str("msisdn"))?.takeIf { it.filter(Char::isDigit).length > 2 }
                val number = raw?.let { mobileNo(it) ?: return@run error(400, "Invalid mobile number") }
                if (number != null && mobileTaken(number, null)) return@run error(400, "Mobile number already registered")
                val code = req.str("registrationType")
                val cost = if (code == null) 0.0 else data.getAsJsonArray("registrationPlans").map { it.asJsonObject }
                    .firstOrNull { it.str("code") == code }?.get("cost")?.asDouble ?: return@run error(400, "Unknown registration type")
                (if (cost > 0) move(user, null, cost) else null) ?: run {
                    val name = "${req.str("firstName")} ${req.str("lastName")}"
                    val withSim = number != null && req.str("mobileRegType") == "WITH_SIM"
                    users().add(login, gson.toJsonTree(mapOf("username" to login, "password" to req.str("password"), "wallet_name" to login,
                        "name" to name, "given_name" to req.str("firstName"), "family_name" to req.str("lastName"), "mobile" to number.orEmpty(),
                        "email" to req.str("email"), "address" to req.str("address"), "account_balance" to "0.00", "pin_status" to "PIN_UNDEFINED",
                        "user_state" to "ACTIVE", "ekyc_status" to "NOT_VERIFIED", "simRegStatus" to if (withSim) "COMPLETE" else "VERIFIED",
                        "current_device_status" to "none", "registration_type" to (code ?: "SDC"), "introducer" to req.str("introducerBy"),
                        "placement" to req.str("placementAt"), "entitlementExpires" to LocalDate.now().plusYears(1).toString(), "pinHash" to "")))
                    if (withSim) newSim(login, number!!)
                    val fee = if (cost > 0) paidTxn("REGISTRATION", user, name, login, cost, "Registration fee") else null
                    ok(mapOf("description" to "Registered", "destinationUser" to login, "trackingNumber" to fee?.str("trackingNumber")))
                }
            }
        }
    }
    route("POST", W + "onecall/update-verified-user/([^/]+)") { call ->
        authed(call) { user ->
            val number = mobileNo(call.groups[0]) ?: return@authed error(400, "Invalid mobile number")
            when {
                user.str("simRegStatus") != "VERIFIED" -> error(400, "Verify your identity before registering a SIM")
                mobileTaken(number, user) -> error(400, "Mobile number already registered")
                else -> ok().also { activate(user, number, null) }
            }
        }
    }
    route("POST", W + "onecall/sim/active") { call ->
        authed(call) {
            val req = call.json()
            val target = user(req.str("username").orEmpty()) ?: return@authed error(404, "No such user")
            val vo = req.getAsJsonArray("simPortInVos")?.firstOrNull()?.asJsonObject ?: return@authed error(400, "SIM details are required")
            val number = mobileNo(vo.str("msisdn")) ?: return@authed error(400, "Invalid mobile number")
            when {
                !ICCID.matches(vo.str("simNumber").orEmpty()) -> error(400, "Invalid SIM number")
                mobileTaken(number, target) || simOf(number)?.let { it != sims().get(target.str("username")) } == true -> error(400, "Mobile number already registered")
                else -> ok(mapOf("description" to "SIM registered", "destinationUser" to target.str("username")))
                    .also { activate(target, number, vo.str("simNumber")); sims().getAsJsonObject(target.str("username")).addProperty("telco", req.str("telco")) }
            }
        }
    }
    route("POST", W + "sim-activation") { call ->
        authed(call) { user ->
            val req = call.json()
            required(req, "fullname", "idnumber")?.let { return@authed error(400, it) }
            val number = mobileNo(req.str("simMobile")) ?: return@authed error(400, "Invalid mobile number")
            when {
                !ICCID.matches(req.str("simNumber").orEmpty()) -> error(400, "Invalid SIM number")
                simOf(number) != null || mobileTaken(number, null) -> error(400, "Mobile number already registered")
                else -> ok().also {
                    newSim(number, number).apply { addProperty("simNumber", req.str("simNumber")); addProperty("owner", req.str("fullname")); addProperty("activatedBy", user.str("username")) }
                }
            }
        }
    }
    route("PUT", W + "wallet-users/mobile/update/([^/]+)/([^/]+)") { call ->
        authed(call) { user ->
            wrongPin(call, user) ?: run {
                val number = mobileNo(call.groups[0])
                when {
                    call.groups[1] !in listOf("LOST", "EXPIRED", "CHANGE") -> error(400, "Invalid reason")
                    number == null -> error(400, "Invalid mobile number")
                    number == user.str("mobile") -> error(400, "This is already your number")
                    mobileTaken(number, user) || simOf(number) != null -> error(400, "Mobile number already registered")
                    else -> ok().also {
                        user.addProperty("mobile", number)
                        sims().getAsJsonObject(user.str("username"))?.addProperty("msisdn", number)
                    }
                }
            }
        }
    }
}

/** The user's SIM registration is complete with [number]: the mobile, the status and the SIM profile follow. */
private fun StubServer.activate(user: JsonObject, number: String, simNumber: String?) {
    user.addProperty("mobile", number)
    user.addProperty("simRegStatus", "COMPLETE")
    val sim = sims().getAsJsonObject(user.str("username"))?.apply { addProperty("msisdn", number) } ?: newSim(user.str("username")!!, number)
    simNumber?.let { sim.addProperty("simNumber", it) }
}
