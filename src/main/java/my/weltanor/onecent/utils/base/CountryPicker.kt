/*
 * Callback contract that hands a chosen CountryModel back to its implementer.
 */
package my.weltanor.onecent.utils.base

import my.weltanor.onecent.utils.entities.CountryModel

interface CountryPicker {
    fun onCountryPicked(country: CountryModel)
}
