/*
 * Pairs an msisdn with a SIM number; either may be null.
 */
package my.weltanor.onecent.utils.entities

data class SimPortInVo (
    val msisdn: String?,
    val simNumber:String?
)
