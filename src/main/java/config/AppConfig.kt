package config

import java.net.NetworkInterface

/** Device facts read by the device id: the hardware address of the Wi-Fi interface. */
object AppConfig {
    /** "aa:bb:cc:dd:ee:ff" of wlan0, or null when the interface or its address can't be read. */
    @JvmStatic
    fun getDeviceAddress(): String? = try {
        NetworkInterface.getByName("wlan0")?.hardwareAddress
            ?.joinToString(":") { String.format("%02x", it.toInt() and 255) }
    } catch (t: Throwable) {
        null
    }
}
