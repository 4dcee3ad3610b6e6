// Stand-in for TopOn / AnyThink (com.anythink, not served here): an image view that loads an image by URL (here it only keeps the URL).
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    private String url;

    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }
}
