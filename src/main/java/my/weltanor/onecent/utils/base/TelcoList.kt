/*
 * Holds a fixed in-memory list of telco entries that any caller can reach through the companion
 * object; each entry pairs a numeric id with a display name.
 */
package my.weltanor.onecent.utils.base

import my.weltanor.onecent.utils.entities.TelcoEntity

class TelcoList {
    companion object {
        /**
         * Ids run from 1 to 20 in the order written, so the index equals id minus one only while
         * the entries keep this order and have no gaps.
         */
        val list =listOf<TelcoEntity>(
            TelcoEntity(1, "Altel"),
            TelcoEntity(2, "Celcom"),
            TelcoEntity(3, "Digi"),
            TelcoEntity(4, "Friendi Mobile"),
            TelcoEntity(5, "Getfi plus"),
            TelcoEntity(6, "Maxis"),
            TelcoEntity(7, "Mtrade"),
            TelcoEntity(8, "XOX"),
            TelcoEntity(9, "Ookyo"),
            TelcoEntity(10, "redONE"),
            TelcoEntity(11, "Redtone"),
            TelcoEntity(12, "Spinoy"),
            TelcoEntity(13, "Tapp"),
            TelcoEntity(14, "Umobile"),
            TelcoEntity(15, "Webe"),
            TelcoEntity(16, "Onexox"),
            TelcoEntity(17, "Yellow"),
            TelcoEntity(18, "Yes"),
            TelcoEntity(19, "Yoodo"),
            TelcoEntity(20, "YTLcomms"),
        )
    }
}
