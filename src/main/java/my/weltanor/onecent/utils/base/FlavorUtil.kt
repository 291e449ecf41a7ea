/*
 * Keeps the API base URL in storage through Gen and derives the build flavour from it: production
 * when the URL equals the production gateway, UAT otherwise. Setting the flavour only rewrites the
 * stored URL.
 */
package my.weltanor.onecent.utils.base

class FlavorUtil {

    enum class FlavorType {
        PRODUCTION,
        UAT
    }

    companion object {

        /**
         * A stored value wins. When none is stored the production gateway is used, so a fresh
         * install reports PRODUCTION.
         */
        val SERVER_URL
            get() = Gen.getData("SERVER_URL", "https://gateway.prod.example/wallet/api/") ?: "https://gateway.prod.example/wallet/api/"

        var flavorType: FlavorType
            get() {
                // Any URL other than the exact production string, including a custom one, counts
                // as UAT.
                return if (SERVER_URL == "https://gateway.prod.example/wallet/api/") FlavorType.PRODUCTION else FlavorType.UAT
            }
            set(type:FlavorType){
                // The getter reads storage on every access, so the new URL takes effect on the
                // next read of SERVER_URL.
                if (type == FlavorType.UAT) {
                    Gen.saveData("SERVER_URL", "https://gateway.uat.example/wallet/api/")
                } else {
                    Gen.saveData("SERVER_URL", "https://gateway.prod.example/wallet/api/")
                }
            }
    }
}
