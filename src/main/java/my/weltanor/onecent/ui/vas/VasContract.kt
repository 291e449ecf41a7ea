/*
 * A marker type with no members that parameterizes the VAS list view model's base class.
 */
package my.weltanor.onecent.ui.vas

interface VasContract {
}
