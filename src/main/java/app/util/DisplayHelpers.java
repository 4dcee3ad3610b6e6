package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import java.util.Locale;

/**
 * Display helpers: news time and count text, percent placement, the current news ids, and the
 * end of the clipboard link dialog.
 */
public final class DisplayHelpers {
    /** Id of the news item currently shown in the list, the pager and the last loaded chunk. */
    public static long listNewsId;
    public static long pagerNewsId;
    public static long chunkNewsId;

    private DisplayHelpers() {
    }

    /**
     * Publish time as text relative to now ("5 minutes ago"). Times below 10^12 are taken as
     * seconds, larger ones as milliseconds.
     */
    public static String relativeTime(long publishTime, Context context) {
        long millis = publishTime < 1000000000000L ? publishTime * 1000L : publishTime;
        long now = System.currentTimeMillis();
        if (millis > now) {
            millis = now;
        }
        return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** A read or play count in short form: 999, 1.2k, 3.4M. */
    public static String shortCount(int count) {
        if (count >= 1000000) {
            return trim(count / 1000000f) + "M";
        }
        if (count >= 1000) {
            return trim(count / 1000f) + "k";
        }
        return String.valueOf(count);
    }

    private static String trim(float value) {
        String text = String.format(Locale.US, "%.1f", value);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /**
     * True when the current locale is written right to left: the percent sign then goes before the
     * number ("%62") and mirrored layouts take their right-to-left positions.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Called when a clipboard link dialog (MessageDialogFragment, SharePlatformDialog) is dismissed:
     * the clipboard check is no longer running, so the next copied link can be offered.
     */
    public static void onLinkDialogDismissed() {
        app.util.CursorUtil.busy = false;
    }
}
