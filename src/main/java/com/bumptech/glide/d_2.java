package com.bumptech.glide;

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
 * The app's own static state and helpers that the code reaches under this name (launch flags, the
 * default-browser dialog on screen, the resumed-screen counter, the default-browser check and text
 * line heights). Not part of Glide.
 */
public final class d_2 {
    /** True after a fresh start from the launcher until the home guides have run. */
    public static boolean a;
    /** The default-browser dialog last shown, so a second tap does not stack another. */
    public static Fragment b;
    /** Screens resumed since the home guides last ran. */
    public static int c;

    private d_2() {
    }

    /** True when this app holds the browser role (below API 29: handles a bare http link). */
    public static boolean l0() {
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

    /** Height in pixels that the first {@code lines} lines of the text view take. */
    public static int M0(TextView textView, int lines) {
        Layout layout = textView.getLayout();
        if (layout != null && lines > 0 && lines <= layout.getLineCount()) {
            return layout.getLineBottom(lines - 1);
        }
        return Math.max(lines, 0) * textView.getLineHeight();
    }

    /** Hook run on every freshly inflated screen binding; the callers use no result. */
    public static void G0(ViewBinding binding, Object host) {
    }
}
