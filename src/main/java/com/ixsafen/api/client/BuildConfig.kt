/*
 * Holds the client SDK version as a compile-time string constant.
 */
package com.ixsafen.api.client

object BuildConfig {
    // SDK version.
    const val SDK_VERSION = "12.2.2"
}
