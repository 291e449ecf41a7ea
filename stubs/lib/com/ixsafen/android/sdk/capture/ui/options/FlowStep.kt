// Stand-in for the Ixsafen identity capture SDK: one step of a capture flow.
package com.ixsafen.android.sdk.capture.ui.options

class FlowStep(val name: String)
