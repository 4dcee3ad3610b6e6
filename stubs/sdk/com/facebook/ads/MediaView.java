// Stand-in for Facebook Audience Network (com.facebook.ads, not served here): the media view of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }
}
