// Stand-in for Merlin's MerlinsBeard (com.novoda.merlin): asks ConnectivityManager whether the network is up.
package com.novoda.merlin

import android.content.Context
import android.net.ConnectivityManager

class MerlinsBeard private constructor(private val cm: ConnectivityManager) {
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = cm.activeNetworkInfo?.isConnected == true

    companion object {
        @JvmStatic fun from(context: Context) =
            MerlinsBeard(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    }
}
