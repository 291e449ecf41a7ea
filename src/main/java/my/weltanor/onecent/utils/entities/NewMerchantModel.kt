/*
 * Another name for the get_merchant Data record, so both names mean one type.
 */
package my.weltanor.onecent.utils.entities

typealias NewMerchantModel = my.weltanor.onecent.utils.entities.get_merchant.Data
