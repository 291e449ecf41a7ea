/*
 * Holds an upload result whose file, retMsg and retVal fields are untyped Any? values.
 */
package my.com.m1.ekyc.data.network.response

/**
 * All properties are mutable and default to null.
 */
data class UploadToIxsafenResponce (
  var contentType: String? = null,
  var docId : Int? = null,
  var dslDomain: Int? = null,
  var dslGlobal: Int? = null,
  var dslOwner: Int? = null,
  var file: Any? = null,
  var fileName: String? = null,
  var magicUrl: String? = null,
  var refId: String? = null,
  var refId2: String? = null,
  var refId3: String? = null,
  var retMsg: Any? = null,
  var retVal: Any? = null
)
