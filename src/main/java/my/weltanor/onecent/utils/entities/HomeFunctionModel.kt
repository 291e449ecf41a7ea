/*
 * Bundles optional display data and a deep link; only functionType lacks a default, so callers
 * must pass it.
 */
package my.weltanor.onecent.utils.entities

data class HomeFunctionModel(
    val title: String? = null,
    val subTitle: String? = null,
    val icon: Int? = null,
    val background: Int? = null,
    val darkText: Boolean? = false,
    val deepLink: String? = null,
    val functionType: FunctionType?
)
