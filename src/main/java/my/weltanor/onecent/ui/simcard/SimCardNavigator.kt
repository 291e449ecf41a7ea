/*
 * Declares the empty navigator type that SimCardViewModel gives to BaseViewModel.
 */
package my.weltanor.onecent.ui.simcard

interface SimCardNavigator {

}
