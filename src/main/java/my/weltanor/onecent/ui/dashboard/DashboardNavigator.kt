/*
 * Callbacks the dashboard view model uses to drive its fragment's display.
 */
package my.weltanor.onecent.ui.dashboard

import my.weltanor.onecent.utils.entities.MainFunctionModel

interface DashboardNavigator {
    fun onObserveUserState()
    fun onMainModulesList(modules: List<MainFunctionModel>)
    fun onNotificationError(msg:String)
}
