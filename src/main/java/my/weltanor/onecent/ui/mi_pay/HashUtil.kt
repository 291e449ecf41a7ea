package my.weltanor.onecent.ui.mi_pay

import my.weltanor.onecent.utils.base.Gen

/** DeviceInfo and its CheckDigit sent with every MiPay request. */
object HashUtil {
    val deviceInfo: String @JvmName("deviceInfo") get() = getDeviceInfo()

    fun getDeviceInfo(): String = Gen.getSystemUniqueCode()

    /** Luhn (mod 10) check digit over the device info, each character counting as its code mod 10. */
    fun calculateCheckDigitFromDeviceInfo(deviceInfo: String): Int {
        var sum = 0
        deviceInfo.reversed().forEachIndexed { i, c ->
            var d = (if (c.isDigit()) c - '0' else c.code) % 10
            if (i % 2 == 0) { d *= 2; if (d > 9) d -= 9 }
            sum += d
        }
        return (10 - sum % 10) % 10
    }
}
