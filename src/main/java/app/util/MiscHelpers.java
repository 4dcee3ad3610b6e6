package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers: the bidder name of an ad platform, the file-name hash of a URL, and whether a stack
 * frame is the Facebook SDK's (the clipboard copy is app.util.Clipboard).
 */
public final class MiscHelpers {
    private MiscHelpers() {
    }

    /**
     * The bidder name Pangle's loss notice takes for the network that won, by the ad config's
     * platform id (4 AdMob, 6 Pangle, 11 Facebook Audience Network, 26 TopOn); empty when unknown.
     */
    public static String bidderName(int platform) {
        switch (platform) {
            case 4:
                return "admob";
            case 6:
                return "pangle";
            case 11:
                return "facebook";
            case 26:
                return "topon";
            default:
                return "";
        }
    }

    /** Lower-case MD5 hex of the text, used as a stable file name for a URL. */
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(String.valueOf(text).hashCode());
        }
    }

    /** Whether a stack frame is the Facebook SDK's or Meta's own code (the crash handler reports only those). */
    public static boolean isFromFbOrMeta(StackTraceElement element) {
        return com.facebook.internal.instrument.InstrumentUtility.isFromFbOrMeta(element);
    }

}
