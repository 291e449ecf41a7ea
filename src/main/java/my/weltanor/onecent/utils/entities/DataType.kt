/*
 * Enumerates six data categories; ordinal order follows declaration, from CHAT to BASIC.
 */
package my.weltanor.onecent.utils.entities

enum class DataType {
    CHAT, MUSIC, SOCIAL, BOOSTER, NORMAL,BASIC
}
