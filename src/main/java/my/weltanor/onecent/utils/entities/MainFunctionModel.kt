package my.weltanor.onecent.utils.entities

/**
 * Optional title and icon tagged with a MainType; subTitle defaults to null and disable to false.
 */
data class MainFunctionModel(
    val title: String?,
    val icon: Int?,
    val type: MainType,
    val subTitle: String? = null,
    val disable: Boolean? = false
)
