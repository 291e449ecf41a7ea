/*
 * Holds one nullable mini-merchant password string.
 */
package my.weltanor.onecent.utils.entities

data class MiniMerchantPasswordEntity(
    val miniMerchantPass: String?
)
