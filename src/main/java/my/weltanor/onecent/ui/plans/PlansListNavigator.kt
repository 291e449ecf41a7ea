/*
 * Declares an empty navigator type for the plans screen's view model.
 */
package my.weltanor.onecent.ui.plans

interface PlansListNavigator {
}
