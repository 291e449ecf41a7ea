/*
 * Event classes nested as types for bus subscribers to filter by.
 */
package my.weltanor.onecent.utils.rxbus

class RxEvent {

    data class AvatarChanged(val changed: Boolean? = true)

    data class EventRequestMoney(val requestMoneyID: String)

}
