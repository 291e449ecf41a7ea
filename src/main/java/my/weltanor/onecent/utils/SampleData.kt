/*
 * Builds fixed in-memory lists and request objects for the operator, offer and bill-payment
 * screens. getOperators and getOffers each build a new ArrayList of OperatorEntity on every call,
 * so a caller can change its list without affecting later calls. getVASData and getRequestVAS
 * supply constant request fields, and getRequestVAS also pads the caller's amount to eight
 * characters. getVasIcon picks a drawable by searching the given string for a keyword. Nothing is
 * cached or shared between calls.
 */
package my.weltanor.onecent.utils

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.entities.DoSaleRequestModel
import my.weltanor.onecent.utils.entities.OperatorEntity

class SampleData {
    companion object {

        /**
         * Each entry holds a display name, an empty second field, a logo drawable, a brand colour,
         * a three-digit code and the amount labels offered. HotLink and One Pay share code "012"
         * and the same amounts.
         */
        fun getOperators(): ArrayList<OperatorEntity> {
            val data = arrayListOf<OperatorEntity>()
            data.add(OperatorEntity("HotLink", "", R.drawable.hotlink,R.color.orange, "012", listOf("RM 5","RM 10","RM 30","RM 60","RM 100")))

            data.add(OperatorEntity("One Pay", "", R.drawable.onepay,R.color.orange, "012", listOf("RM 5","RM 10","RM 30","RM 60","RM 100")))

            data.add(OperatorEntity("Digi", "", R.drawable.digi,R.color.redError, "016", listOf("RM 5","RM 15","RM 10","RM 30","RM 50","RM 100")))
            data.add(OperatorEntity("TuneTalk", "", R.drawable.tunetalk,R.color.green, "010", listOf("RM 10","RM 20","RM 30","RM 50","RM 60","RM 100")))
            data.add(OperatorEntity("UMobile", "", R.drawable.umobile,R.color.greenBTN, "014", listOf("RM 5","RM 10","RM 30","RM 50","RM 100")))
            data.add(OperatorEntity("XOX", "", R.drawable.xox,R.color.greenBTN, "013", listOf("RM 5","RM 10","RM 30","RM 50","RM 100")))
            data.add(OperatorEntity("Celcom", "", R.drawable.xpax,R.color.greenBTN, "019", listOf("RM 5","RM 10","RM 20","RM 30","RM 50","RM 100")))

            return data
        }


        /**
         * Entries have the same shape as in getOperators but use banner drawables: b8 for every
         * entry except Digi, which uses b3. TuneTalk has a longer amount list that starts at "RM
         * 3". The four U Mobile entries are identical, so the list holds ten items, some of them
         * repeated.
         */
        fun getOffers(): ArrayList<OperatorEntity>{
            val data = arrayListOf<OperatorEntity>()
            data.add(OperatorEntity("U Mobile", "", R.drawable.b8,R.color.greenBTN, "014", listOf("RM 5","RM 10","RM 30","RM 50","RM 100")))
            data.add(OperatorEntity("U Mobile", "", R.drawable.b8,R.color.greenBTN, "014", listOf("RM 5","RM 10","RM 30","RM 50","RM 100")))
            data.add(OperatorEntity("U Mobile", "", R.drawable.b8,R.color.greenBTN, "014", listOf("RM 5","RM 10","RM 30","RM 50","RM 100")))
            data.add(OperatorEntity("U Mobile", "", R.drawable.b8,R.color.greenBTN, "014", listOf("RM 5","RM 10","RM 30","RM 50","RM 100")))
            data.add(OperatorEntity("XOX", "", R.drawable.b8,R.color.greenBTN, "013", listOf("RM 5","RM 10","RM 30","RM 50","RM 100")))
            data.add(OperatorEntity("Celcom", "", R.drawable.b8,R.color.greenBTN, "019", listOf("RM 5","RM 10","RM 20","RM 30","RM 50","RM 100")))
            data.add(OperatorEntity("HotLink", "", R.drawable.b8,R.color.orange, "012", listOf("RM 5","RM 10","RM 30","RM 60","RM 100")))

            data.add(OperatorEntity("One Pay", "", R.drawable.b8,R.color.orange, "012", listOf("RM 5","RM 10","RM 30","RM 60","RM 100")))

            data.add(OperatorEntity("Digi", "", R.drawable.b3,R.color.redError, "016", listOf("RM 5","RM 15","RM 10","RM 30","RM 50","RM 100")))
            data.add(OperatorEntity("TuneTalk", "", R.drawable.b8,R.color.green, "010", listOf("RM 3","RM 4","RM 5","RM 10","RM 15","RM 20","RM 30","RM 50","RM 60","RM 100")))

            return data
        }

        /**
         * Returns a new map with five fixed string keys, and callers read the values by these
         * exact key names.
         */
        fun getVASData(): HashMap<String, String> {


            val data = HashMap<String, String>()
            data["productDescription"] = "Test"
            data["merchantOrderNo"] = "221457"
            data["phoneNumber"] = "0121111111"
            data["transactionCurrency"] = "MYR"
            data["merchantId"] = "YOUR_MERCHANT_ID"
            return data
        }


        /**
         * Pads the amount on the left with zeros to eight characters, so "500" becomes "00000500".
         * An amount longer than eight characters gives repeat a negative count, which throws
         * IllegalArgumentException. Every other request field is a constant.
         */
        fun getRequestVAS(productCode: String, originalAmount: String): DoSaleRequestModel {

            val totalAmount = "0".repeat(8 - originalAmount.length) + originalAmount
            return DoSaleRequestModel(
                accountType = "0",
                beneAccountNo = "0121111111",
                merchantId = "YOUR_MERCHANT_ID",
                productCode = productCode,
                transactionAmount = totalAmount
            )

        }


        /**
         * Returns the drawable for the first keyword found in the string. The checks are
         * case-sensitive and run in the order listed, so "celcomtm" gives the celcom icon rather
         * than the tm one. A string with none of the keywords falls back to the tnb icon.
         */
        fun getVasIcon(contain: String) : Int{

            return when {
                contain.contains("tnb")-> R.drawable.tnb
                contain.contains("syabas") -> R.drawable.sybas
                contain.contains("astro") -> R.drawable.astro
                contain.contains("celcom") -> R.drawable.celcom
                contain.contains("tm") -> R.drawable.telkome
                contain.contains("sada") -> R.drawable.sada
                contain.contains("umobile") -> R.drawable.ic_umobile
                contain.contains("sains") -> R.drawable.ic_sains
                contain.contains("sesb") -> R.drawable.ic_sesb
                contain.contains("saj") -> R.drawable.ic_saj
                contain.contains("redone") -> R.drawable.ic_redone
                contain.contains("satu") -> R.drawable.ic_bill_air_satu
                contain.contains("samb") -> R.drawable.ic_samb
                contain.contains("molpay") -> R.drawable.ic_molpay
                contain.contains("unifi") -> R.drawable.ic_unifi
                contain.contains("aksb") -> R.drawable.ic_kelantan
                else -> R.drawable.tnb
            }

        }
    }



}
