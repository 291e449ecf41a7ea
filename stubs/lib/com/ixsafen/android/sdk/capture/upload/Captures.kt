// Stand-in for the Ixsafen identity capture SDK: what a finished capture flow hands back.
package com.ixsafen.android.sdk.capture.upload

class Captures(val faceId: String)
