/*
 * Static one-line wrappers over newer Android APIs: OnBackInvokedDispatcher registration, WebView
 * algorithmic darkening, typed getParcelableExtra, SdkExtensions lookups and the PackageManager
 * flag objects. None of them checks the platform level, so a caller must only reach each one on a
 * release that has the API it calls.
 */
package app.tabs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.os.ext.SdkExtensions;
import android.webkit.WebSettings;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class CompatUtils {

    // 1000000 is the overlay priority of OnBackInvokedDispatcher
    public static void registerOverlayBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static void enableAlgorithmicDarkening(WebSettings settings) {
        settings.setAlgorithmicDarkeningAllowed(true);
    }

    public static Object getClientMessenger(Intent intent) {
        // Looks up the extra by key with a typed class argument; the result is null when no such
        // extra is present.
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static int getOverlayExtensionVersion() {
        return SdkExtensions.getExtensionVersion(1000000);
    }

    /**
     * The argument is an SDK level, such as 30, 31 or 33, and the result is the extension version
     * available for that level.
     */
    public static int getExtensionVersion33() {
        return SdkExtensions.getExtensionVersion(33);
    }

    public static void disableAlgorithmicDarkening(WebSettings settings) {
        settings.setAlgorithmicDarkeningAllowed(false);
    }

    public static int getExtensionVersion31() {
        return SdkExtensions.getExtensionVersion(31);
    }

    public static void registerCompatBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Uses the same priority as registerOverlayBackCallback, so the two methods register
        // identically.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static int getExtensionVersion30() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static void registerDefaultBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Priority 0 is the dispatcher's default priority, below overlay callbacks.
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static PackageManager.ApplicationInfoFlags appInfoFlagsAll() {
        PackageManager.ApplicationInfoFlags of = PackageManager.ApplicationInfoFlags.of(0L);

        return of;
    }

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(1L);
    }
}
