// Stand-in for the Ixsafen identity capture SDK: the host's token refresher.
package com.ixsafen.android.sdk.capture.token

interface TokenExpirationHandler {
    fun refreshToken(injectNewToken: (String?) -> Unit)
}
