// Stand-in for the Ixsafen identity capture SDK: its error type.
package com.ixsafen.android.sdk.capture.errors

class IxsafenException(message: String) : Exception(message)
