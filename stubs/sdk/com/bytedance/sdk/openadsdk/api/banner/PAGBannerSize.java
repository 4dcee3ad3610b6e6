// Stand-in for Pangle (com.bytedance.sdk.openadsdk, not served here): a banner size.
package com.bytedance.sdk.openadsdk.api.banner;

/**
 * Holds only the width and height it is given.
 */
public final class PAGBannerSize {
    public static final PAGBannerSize BANNER_W_320_H_50 = new PAGBannerSize(320, 50);
    public static final PAGBannerSize BANNER_W_300_H_250 = new PAGBannerSize(300, 250);

    private final int width;
    private final int height;

    public PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
