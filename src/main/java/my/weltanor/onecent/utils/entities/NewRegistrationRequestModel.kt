/*
 * Holds the data for a new registration request as a mutable data class; every String property is
 * nullable and defaults to null, so an empty instance can be created and filled in step by step.
 */
package my.weltanor.onecent.utils.entities

/**
 * Because this is a data class, equals, hashCode and copy use every constructor property,
 * including the Boolean isInEditMode, so two requests that differ only in that flag are not equal.
 */
data class NewRegistrationRequestModel(
    var mobileRegType: String? = null,
    var idNumber:String? = null,
    var login:String? = null,
    var keyinby: String? = null,
    var password:String? = null,
    var address:String? = null,
    var gender:String? = null,
    var dob: String? = null,
    var nationality:String? = null,
    var city: String? = null,
    var placementAt:String? = null,
    var introducerBy:String? = null,
    var idType: String? = null,
    var email:String? = null,
    var postCode:String? = null,
    var lastName: String? = null,
    var firstName:String? = null,
    var state: String? = null,
    var registrationType:String? = null,
    var country: String? = null,
    var donorTelco:String? = null,
    var simSerial:String? = null,
    var registerType: String? = null,
    var imageId:String? = null,
    var msisdn:String? = null,
    var mobile:String? = null,

    var isInEditMode: Boolean = false
)
