// Stand-in for tamir7 Contacts (com.github.tamir7.contacts): reads the phone's contacts with numbers through ContactsContract.
package com.github.tamir7.contacts

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Phone

object Contacts {
    private lateinit var context: Context

    @JvmStatic fun initialize(context: Context) { this.context = context.applicationContext }

    @JvmStatic fun getQuery() = Query(context)
}

class PhoneNumber(val number: String?, val normalizedNumber: String?)

/**
 * Only the id, display name, photo uri and phone numbers are filled here, while the library's
 * Contact also carries e-mails, addresses, events and more.
 */
class Contact(val id: Long, val displayName: String?, val photoUri: String?) {
    val phoneNumbers = mutableListOf<PhoneNumber>()

    enum class Field { DisplayName, PhoneNormalizedNumber }
}

class Query internal constructor(private val context: Context) {
    private val contains = mutableListOf<Pair<Contact.Field, String?>>()

    // Every contact is read through its phone rows, so only contacts with a number are found.
    fun hasPhoneNumber() = this

    fun whereContains(field: Contact.Field, value: Any?) = apply { contains += field to value?.toString() }

    fun find(): List<Contact> {
        val byId = LinkedHashMap<Long, Contact>()
        context.contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME_PRIMARY,
            Phone.PHOTO_URI, Phone.NUMBER, Phone.NORMALIZED_NUMBER), null, null, null)?.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                byId.getOrPut(id) { Contact(id, c.getString(1), c.getString(2)) }
                    .phoneNumbers += PhoneNumber(c.getString(3), c.getString(4))
            }
        }
        return byId.values.filter { ct -> contains.all { (f, v) -> matches(ct, f, v) } }
    }

    private fun matches(ct: Contact, f: Contact.Field, v: String?): Boolean = v != null && when (f) {
        Contact.Field.DisplayName -> ct.displayName?.contains(v, true) == true
        Contact.Field.PhoneNormalizedNumber -> ct.phoneNumbers.any { it.normalizedNumber?.contains(v) == true }
    }
}
