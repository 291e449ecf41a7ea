/*
 * Pairs a list of products with an untyped list of errors.
 */
package my.weltanor.onecent.utils.entities

data class ProductsResponseModel(
    val Data: List<ProductModel>,
    val Errors: List<Any>
)
