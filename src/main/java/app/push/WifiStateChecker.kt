package app.push

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

/** Network state checks: whether a data connection is up and whether Wi-Fi is switched on. */
object WifiStateChecker {
    /** True when the active network is connected; false without a context or network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = isConnected(context)

    @JvmStatic
    fun isOnline(context: Context?): Boolean = isConnected(context)

    /** True when the Wi-Fi radio is switched on (connected or not). */
    @JvmStatic
    fun isWifiEnabled(context: Context?): Boolean {
        val wm = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        return wm?.isWifiEnabled == true
    }
}
