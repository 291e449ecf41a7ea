/*
 * Pairs a category's title with its code.
 */
package my.weltanor.onecent.utils.entities

data class VasCategoryModel(val title: String, val code: String)
