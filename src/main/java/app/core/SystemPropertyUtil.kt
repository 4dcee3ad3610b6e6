/*
 * Reads Android system properties by calling the hidden SystemProperties.get through reflection.
 * The method is looked up once, when the object initializes. Failures give a default instead of an
 * exception: an empty string for getSystemProperty and wlan0 for the WiFi interface name.
 */
package app.core

import android.text.TextUtils
import java.lang.reflect.Method

/**
 * 通过反射读取系统属性（如 ro.miui.ui.version.name）。
 */
object SystemPropertyUtil {

    /**
     * This is null when the class or method cannot be found, which makes both readers return their
     * defaults.
     */
    val systemPropertyGetter: Method? = try {
        val clazz = try {
            Class.forName("android.os.SystemProperties")
        } catch (e: ClassNotFoundException) {
            ClassLoader.getSystemClassLoader()
                .loadClass("android.os.SystemProperties")
        }
        clazz?.getMethod("get", String::class.java)
    } catch (e: Exception) {
        null
    }

    /**
     * 读取系统属性值，失败时返回空字符串。
     */
    fun getSystemProperty(key: String): String {
        val getter = systemPropertyGetter ?: return ""
        return try {
            val result = getter.invoke(null, key)?.toString() ?: return ""
            // The trim strips spaces and control characters from both ends.
            result.trim { it <= ' ' }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 检测是否为小米 MIUI 系统。
     */
    fun isMiuiRom(): Boolean {
        // Any non-blank MIUI version name counts as MIUI.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
    }

    /**
     * 获取 WiFi 接口名（如 wlan0）。
     */
    fun getWifiInterfaceName(): String {
        val getter = systemPropertyGetter ?: return "wlan0"
        return try {
            val value = getter.invoke(null, "wifi.interface") as String
            // A blank value gives wlan0. So does a null result, because its cast throws and the
            // exception is caught.
            value.trim { it <= ' ' }.ifEmpty { null } ?: "wlan0"
        } catch (e: Exception) {
            "wlan0"
        }
    }
}
