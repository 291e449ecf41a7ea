package my.weltanor.onecent.utils.entities

class NewMerchantModel
