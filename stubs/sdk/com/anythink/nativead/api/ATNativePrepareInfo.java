// Stand-in for TopOn / AnyThink (com.anythink, not served here): which views of a native layout show which asset.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareInfo {
    private View titleView;
    private View descView;
    private View ctaView;
    private View iconView;
    private View mainImageView;
    private View adLogoView;
    private List<View> clickViewList = new ArrayList<>();

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setDescView(View view) {
        descView = view;
    }

    public View getDescView() {
        return descView;
    }

    public void setCtaView(View view) {
        ctaView = view;
    }

    public View getCtaView() {
        return ctaView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setMainImageView(View view) {
        mainImageView = view;
    }

    public View getMainImageView() {
        return mainImageView;
    }

    public void setAdLogoView(View view) {
        adLogoView = view;
    }

    public void setClickViewList(List<View> views) {
        clickViewList = views;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }

    /**
     * Ignores the params here, whereas TopOn uses them to place the ad-choice view.
     */
    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) {
    }
}
