/*
 * Callbacks the contacts screen supplies to its view model.
 */
package my.weltanor.onecent.ui.contacts

interface ContactsNavigator {
    fun needContactsPermission()
    fun observeContactsList(word: String?)
    fun onLoadContactsError(msg: String?)
}
