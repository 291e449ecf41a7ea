/*
 * Pairs a nullable wallet name and mobile number with a reassignable phone contact.
 */
package my.weltanor.onecent.utils.entities

import com.github.tamir7.contacts.Contact

data class SyncContactsResponseModel(val walletName:String?,val mobileNumber:String?,var contact: Contact?)
