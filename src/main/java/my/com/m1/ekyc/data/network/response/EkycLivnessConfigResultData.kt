/*
 * Carries liveness configuration: angle thresholds, a smiling probability, and frame, try and
 * correct counts. Each parameter has a default, which any argument left out when constructing
 * takes.
 */
package my.com.m1.ekyc.data.network.response

data class EkycLivnessConfigResultData(
    val bottomAngle: Double = -8.0,
    val downInstructionAngle: Double = -15.0,
    val leftAngle: Double = 15.0,
    val leftInstructionAngle: Double = 20.0,
    val neededCorrects: Int = 15,
    val neededFrames: Int = 3,
    val neededTries: Int = 4,
    val rightAngle: Double = -15.0,
    val rightInstructionAngle: Double = -20.0,
    val smilingProbability: Double = 0.75,
    val topAngle: Double = 10.0,
    val tryLimit: Int = 50,
    val upInstructionAngle: Double = 15.0,
)
