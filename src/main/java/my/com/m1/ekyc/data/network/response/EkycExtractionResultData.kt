/*
 * Holds document extraction results, with each string exposed through a getter that filters the
 * stored value. Most getters pass the value through emptyIfBlank. birthDate and expiryDate instead
 * convert on both write and read, so the field holds a different form than callers pass in or get
 * back. gender and religion have private setters, so only code inside the class or
 * reflection-based deserialization can fill them. The class is Serializable, and toString renders
 * it as JSON.
 */
package my.com.m1.ekyc.data.network.response

import app.network.GsonHelper
import app.util.displayDateToIso
import app.util.emptyIfBlank
import app.util.isoDateToDisplay
import java.io.Serializable

class EkycExtractionResultData : Serializable {
    var address: String? = null
        get() = field.emptyIfBlank()

    /**
     * The setter stores displayDateToIso of the value and the getter returns isoDateToDisplay of
     * the field; a null skips both calls and stays null.
     */
    var birthDate: String? = null
        get() = field?.isoDateToDisplay()
        set(value) {
            field = value?.displayDateToIso()
        }

    var city: String? = null
        get() = field.emptyIfBlank()

    var country: String? = null
        get() = field.emptyIfBlank()

    var documentBackUrl: String? = null
        get() = field.emptyIfBlank()

    var documentFrontUrl: String? = null
        get() = field.emptyIfBlank()

    var documentType: String? = null
        get() = field.emptyIfBlank()

    var expiryDate: String? = null
        get() = field?.isoDateToDisplay()
        set(value) {
            field = value?.displayDateToIso()
        }

    var firstName: String? = null
        get() = field.emptyIfBlank()

    var gender: String? = null
        get() = field.emptyIfBlank()
        private set

    var idNumber: String? = null
        get() = field.emptyIfBlank()

    var issuingCountryId: String? = null
        get() = field.emptyIfBlank()

    var lastName: String? = null
        get() = field.emptyIfBlank()

    var livnessUrl: MutableList<String> = ArrayList()

    var nationality: String? = null
        get() = field.emptyIfBlank()

    var nationalityId: String? = null
        get() = field.emptyIfBlank()

    var postcode: String? = null
        get() = field.emptyIfBlank()

    var religion: String? = null
        get() = field.emptyIfBlank()
        private set

    var state: String? = null
        get() = field.emptyIfBlank()

    var userKey: String? = null
        get() = field.emptyIfBlank()

    /**
     * Gson serializes the backing fields rather than the getters, so the JSON shows stored values.
     */
    override fun toString(): String = GsonHelper.getGson().toJson(this)
}
