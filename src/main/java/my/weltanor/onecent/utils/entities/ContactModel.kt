/*
 * Every field has a default, so ContactModel() yields empty strings and null images.
 */
package my.weltanor.onecent.utils.entities

import android.graphics.Bitmap

data class ContactModel (
    val display_name: String = "",
    val id: String = "",
    val image: Bitmap? = null,
    val imageURI: String?=null,
    val number: String = ""
)
