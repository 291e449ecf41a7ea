package my.weltanor.onecent.ui.transfer

/**
 * A titled transfer option with its type and optional icon id.
 */
data class TransferTypeModel(val title:String,val type:TransferType,val icon:Int?=null)
