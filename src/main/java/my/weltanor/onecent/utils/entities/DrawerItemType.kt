/*
 * Lists the ten kinds of drawer item a DrawerEntity can carry.
 */
package my.weltanor.onecent.utils.entities

enum class DrawerItemType {
    Home,
    LogOff,
    Subscriptions,
    MobileTopUp,
    History,
    Offers,
    Invoices,
    Profile,
    PaymentMethods,
    Inbox
}
