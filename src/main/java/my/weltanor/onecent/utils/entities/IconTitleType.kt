/*
 * Lists four categories that IconTitleModel can tag through its optional type field.
 */
package my.weltanor.onecent.utils.entities

enum class IconTitleType {
    ONE_TRASNSFER,
    PKG_28,
    PKG_48,
    HR
}
