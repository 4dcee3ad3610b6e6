package app.util;

import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import app.context.AppContext;

/**
 * Browser state and helpers: launch flags, the default-browser dialog on screen, the resumed-screen
 * counter, the default-browser check, text line heights and ad prices.
 */
public final class BrowserHelpers {
    /** True after a fresh start from the launcher until the home guides have run. */
    public static boolean freshLaunch;
    /** The default-browser dialog last shown, so a second tap does not stack another. */
    public static Fragment defaultBrowserDialog;
    /** Screens resumed since the home guides last ran. */
    public static int resumedScreens;

    private BrowserHelpers() {
    }

    /** True when this app holds the browser role (below API 29: handles a bare http link). */
    public static boolean isDefaultBrowser() {
        Context context = AppContext.get();
        if (Build.VERSION.SDK_INT < 29) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return info != null && info.activityInfo != null
                    && context.getPackageName().equals(info.activityInfo.packageName);
        }
        RoleManager roleManager = context.getSystemService(RoleManager.class);
        return roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_BROWSER)
                && roleManager.isRoleHeld(RoleManager.ROLE_BROWSER);
    }

    /**
     * The home screen's default-browser guide: shows the set-default dialog over {@code manager}
     * unless this app is already the default browser, the dialog is already on screen, or the
     * guide was shown today (same day-of-month rule as the notification guide). True when shown.
     */
    public static boolean showDefaultBrowserGuide(androidx.fragment.app.FragmentManager manager) {
        if (isDefaultBrowser() || (defaultBrowserDialog != null && defaultBrowserDialog.isVisible())) {
            return false;
        }
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
        if (app.core.KeyValueStore.getInt("pref_last_show_default_browser_guide_date", 0) == today) {
            return false;
        }
        try {
            app.dialog.DefaultBrowserFragment dialog = new app.dialog.DefaultBrowserFragment();
            dialog.showDialog(manager);
            defaultBrowserDialog = dialog;
        } catch (Throwable e) {
            return false;
        }
        app.core.KeyValueStore.putValue(today, "pref_last_show_default_browser_guide_date");
        app.analytics.AnalyticsReporter.trackEvent("XB_Perm_default_show");
        return true;
    }

    /** Height in pixels that the first {@code lines} lines of the text view take. */
    public static int linesHeight(TextView textView, int lines) {
        Layout layout = textView.getLayout();
        if (layout != null && lines > 0 && lines <= layout.getLineCount()) {
            return layout.getLineBottom(lines - 1);
        }
        return Math.max(lines, 0) * textView.getLineHeight();
    }

    /** Hook run on every freshly inflated screen binding; the callers use no result. */
    public static void onBindingInflated(ViewBinding binding, Object host) {
    }

    /**
     * The paid value of one AdMob impression as the app's price: revenue in the ad's currency
     * (micros / 1e6, the same unit as AdUtils.toPriceValue) with its precision type. adSourceId
     * names the network that served it; the value does not depend on it.
     */
    public static app.ads3.PriceValue adMobPrice(com.google.android.gms.ads.AdValue adValue, String adSourceId) {
        return new app.ads3.PriceValue(adValue.getPrecisionType(), adValue.getValueMicros() / 1_000_000.0);
    }

    /**
     * The price text of an ad source: its stored average price (app.ads3.CachedValueStore) in USD with two
     * decimals, the form the AdMob requests send as "rusd"; "" when none is stored.
     */
    public static String averagePriceText(String adSourceId) {
        double price = app.ads3.CachedValueStore.getDouble(adSourceId == null ? "" : adSourceId);
        return price > 1e-09 ? String.format(java.util.Locale.US, "%.2f", price) : "";
    }
}
