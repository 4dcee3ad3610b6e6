package com.facebook.login;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * The app's own cache of device facts sent with ad and config requests (version, screen size,
 * app id, carrier, session id, network type). Not part of the Facebook SDK.
 */
public final class u_2 {
    /** Cached versionName ("" until read). */
    public static String q = "";
    /** Cached versionCode (0 until read). */
    public static int r;
    /** Cached screen width and height in pixels (0 until read). */
    public static int m;
    public static int l;
    /** Cached app id (the package name once set). */
    public static String n = "";
    /** Cached carrier name. */
    public static String o = "";

    private static String sessionId;

    private u_2() {
    }

    /** Id of this app session: made once per process. */
    public static synchronized String n(Context context) {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /** The system display metrics. */
    public static DisplayMetrics o() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** Name of the active network type: WIFI, MOBILE, ETHERNET, OTHER or NONE. */
    public static String a(Context context) {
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
