/*
 * Records one liveness sample: head angles on three axes, smiling probability and an instruction
 * code.
 */
package my.com.m1.ekyc.data.models

data class EkycLivnessLog(
        val xAngel:Float,
        val yAngel:Float,
        val zAngel:Float,
        val smilingProbability:Float,
        val instruction: Int
) {
    override fun toString():String {
        // Builds plain text rather than JSON, in the same shape as a generated data class
        // toString.
        return "EkycLivnessLog(xAngel=$xAngel, yAngel=$yAngel, zAngel=$zAngel, smilingProbability=$smilingProbability, instruction=$instruction)"
    }
}
