// Stand-in for AndroidX Media3 (androidx.media3, not served here): the windows of what a player holds: one per item.
package androidx.media3.common;

public class Timeline {
    public static final Timeline EMPTY = new Timeline(0);

    private final int windowCount;

    public Timeline(int windowCount) {
        this.windowCount = windowCount;
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }

    public int getWindowCount() {
        return windowCount;
    }
}
