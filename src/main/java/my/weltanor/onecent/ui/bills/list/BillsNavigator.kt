/*
 * Callback through which BillsViewModel reports errors to its screen.
 */
package my.weltanor.onecent.ui.bills.list

interface BillsNavigator {
  fun onError(msg: String?)
}
