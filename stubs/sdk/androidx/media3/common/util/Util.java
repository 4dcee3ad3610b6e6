// Stand-in for AndroidX Media3 (androidx.media3, not served here): helpers.
package androidx.media3.common.util;

import androidx.media3.common.Player;

public final class Util {
    private Util() {
    }

    /** True when a play button (rather than pause) should show: no player, not playing, or ended. */
    public static boolean shouldShowPlayButton(Player player, boolean playIfSuppressed) {
        return player == null || !player.getPlayWhenReady() || player.getPlaybackState() == Player.STATE_IDLE
                || player.getPlaybackState() == Player.STATE_ENDED;
    }

    public static boolean shouldShowPlayButton(Player player) {
        return shouldShowPlayButton(player, true);
    }
}
