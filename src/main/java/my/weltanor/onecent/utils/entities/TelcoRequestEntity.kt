/*
 * Carries a nullable list of SimPortInVo entries, telco name and username.
 */
package my.weltanor.onecent.utils.entities

data class TelcoRequestEntity(
    val simPortInVos:List<SimPortInVo>?,
    val telco: String?,
    val username: String?
)
