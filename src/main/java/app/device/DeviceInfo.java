package app.device;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * The cache of device facts sent with ad and config requests (version, screen size, app id,
 * carrier, session id, network type).
 */
public final class DeviceInfo {
    /** Cached versionName ("" until read). */
    public static String versionName = "";
    /** Cached versionCode (0 until read). */
    public static int versionCode;
    /** Cached screen width and height in pixels (0 until read). */
    public static int screenWidth;
    public static int screenHeight;
    /** Cached app id (the package name once set). */
    public static String appId = "";
    /** Cached carrier name. */
    public static String carrierName = "";

    private static String sessionId;

    private DeviceInfo() {
    }

    /** Id of this app session: made once per process. */
    public static synchronized String sessionId(Context context) {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /** The system display metrics. */
    public static DisplayMetrics displayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** Name of the active network type: WIFI, MOBILE, ETHERNET, OTHER or NONE. */
    public static String networkType(Context context) {
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "NONE";
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : manager.getNetworkCapabilities(network);
        if (caps == null) {
            return "NONE";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "MOBILE";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ETHERNET";
        }
        return "OTHER";
    }
}
