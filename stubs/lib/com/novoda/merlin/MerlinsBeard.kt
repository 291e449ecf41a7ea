// Stand-in for Merlin's MerlinsBeard (com.novoda.merlin): asks ConnectivityManager whether the network is up.
package com.novoda.merlin

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class MerlinsBeard private constructor(private val cm: ConnectivityManager) {
    fun isConnected(): Boolean {
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    companion object {
        @JvmStatic fun from(context: Context) =
            MerlinsBeard(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    }
}
