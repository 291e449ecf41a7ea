/*
 * Builds the static menu data the UI shows: the dashboard modules, the "more" function list and
 * the VAS category filters. Each accessor creates a fresh list on every call, using labels from
 * string resources where it calls Gen.getStringRes. The fixed code in getMoreFunctions sets the
 * order of the "more" list. The SIM-related entry in that list depends on the region and on the
 * SIM registration status the caller passes in. No network request is made by these methods, even
 * though an authenticated RestAPI client is created with the repository.
 */
package my.weltanor.onecent.data

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.RegionType
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.entities.MainFunctionModel
import my.weltanor.onecent.utils.entities.MainType
import my.weltanor.onecent.utils.entities.MoreFunType
import my.weltanor.onecent.utils.entities.MoreListEntity
import my.weltanor.onecent.utils.entities.VasCategoryModel
import my.weltanor.onecent.utils.network.RestAPI
import my.weltanor.onecent.utils.network.RestClient

class UIRepo {

    private val restAPI: RestAPI = RestClient.getAuthenticatedRestClient()

    /**
     * Rebuilt as a new list on every read, with three modules in fixed order. Transfer and
     * scan-pay carry the coming-soon text and true. Pay bills carries null and false.
     */
    val dashboardModules: List<MainFunctionModel>
        get() {
            val modules = ArrayList<MainFunctionModel>()
            modules.add(
                MainFunctionModel(
                    Gen.getStringRes(R.string.transfer_money),
                    R.drawable.ic_transaction,
                    MainType.TRANSFER_MONEY,
                    Gen.getStringRes(R.string.coming_soon),
                    true
                )
            )
            modules.add(
                MainFunctionModel(
                    Gen.getStringRes(R.string.scan_pay),
                    R.drawable.ic_qr_code,
                    MainType.QR_PAY,
                    Gen.getStringRes(R.string.coming_soon),
                    true
                )
            )

            modules.add(
                MainFunctionModel(
                    Gen.getStringRes(R.string.pay_bills),
                    R.drawable.ic_utilities,
                    MainType.PAY_BILLS,
                    null,
                    false
                )
            )
            return modules
        }

    /**
     * Returns entries in the exact order they are added, with logout always last. For example,
     * with a non-international region and status "COMPLETE" the list has 14 entries and
     * CHANGE_NUMBER is third. With an international region or a null status it has 13 entries.
     */
    fun getMoreFunctions(simRegStatus: String?): List<MoreListEntity> {
        val functions = ArrayList<MoreListEntity>()

        functions.add(
            MoreListEntity(
                Gen.getStringRes(R.string.latest_10_users),
                R.drawable.ic_latest_onecent_member,
                MoreFunType.MEMBERSHIP
            )
        )

        functions.add(
            MoreListEntity(
                Gen.getStringRes(R.string.define_card),
                R.drawable.ic_define_card,
                MoreFunType.CARD
            )
        )

        // SIM entries are considered only when the current region name differs from
        // RegionType.INTERNATIONAL's name.
        if (RegionUtil.REGION.region != RegionType.INTERNATIONAL.name) {
            // These are case-sensitive exact matches. "OLD" or "VERIFIED" adds SIM_OPERATION, and
            // "COMPLETE" adds CHANGE_NUMBER. Because the values are exclusive, at most one of the
            // two entries appears. Any other status, including null, adds neither.
            if (simRegStatus == "OLD" || simRegStatus == "VERIFIED") {
                functions.add(
                    MoreListEntity(
                        Gen.getStringRes(R.string.sim_operation),
                        R.drawable.ic_update_number,
                        MoreFunType.SIM_OPERATION
                    )
                )
            }
            if (simRegStatus == "COMPLETE") {
                functions.add(
                    MoreListEntity(
                        Gen.getStringRes(R.string.update_number),
                        R.drawable.ic_update_number,
                        MoreFunType.CHANGE_NUMBER
                    )
                )
            }
        }
        functions.add(
            MoreListEntity(
                Gen.getStringRes(R.string.language),
                R.drawable.ic_language_1,
                MoreFunType.LANGUAGE
            )
        )
        functions.add(
            MoreListEntity(
                Gen.getStringRes(R.string.invite_friends),
                R.drawable.ic_invite_friends_1,
                MoreFunType.INVITE_FRIEND
            )
        )
        functions.add(
            MoreListEntity(
                Gen.getStringRes(R.string.support),
                R.drawable.ic_support,
                MoreFunType.SUPPORT
            )
        )
        functions.add(
            MoreListEntity(
                Gen.getStringRes(R.string.privacy_terms),
                R.drawable.ic_privacy_terms_condition,
                MoreFunType.PRIVACY
            )
        )
        functions.add(
            MoreListEntity(
                Gen.getStringRes(R.string.notification),
                R.drawable.ic_notification_1,
                MoreFunType.NOTIFICATION
            )
        )



        // Merchant transactions reuses the notification icon.
        functions.add(
            MoreListEntity(
                Gen.getStringRes(R.string.merchant_transactions),
                R.drawable.ic_notification_1,
                MoreFunType.MERCHANT_TRANSACTIONS
            )
        )

        // This entry and the next three use literal English labels instead of string resources, so
        // they do not follow the app language.
        functions.add(
            MoreListEntity(
                "Mastercard",
                R.drawable.ic_mastercard_local,
                MoreFunType.MASTERCARD
            )
        )

        functions.add(
            MoreListEntity(
                "Activate SIM",
                R.drawable.ic_sim_activation_n,
                MoreFunType.ACTIVATE_SIM
            )
        )

        functions.add(
            MoreListEntity(
                "Buy Plan Subscription",
                R.drawable.ic_plan_subscription_n,
                MoreFunType.BUY_PLAN_SUBSCRIPTION
            )
        )

        functions.add(
            MoreListEntity(
                "FAQ",
                R.drawable.ic_settings_menu,
                MoreFunType.FAQ
            )
        )

        functions.add(
            MoreListEntity(
                Gen.getStringRes(R.string.log_out),
                R.drawable.ic_logout,
                MoreFunType.LOGOUT
            )
        )
        return functions
    }

    /**
     * Each pair is a display name and a short category code. "All" is listed first, and the result
     * is an immutable list.
     */
    fun getVasCatTypes(): List<VasCategoryModel> {
        return listOf(
            VasCategoryModel("All", "ALL"),
            VasCategoryModel("Bill", "BIL"),
            VasCategoryModel("Entertainment", "ENT"),
            VasCategoryModel("IDD-STD", "ISD"),
            VasCategoryModel("Prepaid", "PRE"),
            VasCategoryModel("Favs", "FAVS")
        )
    }


}
