// Stand-in for Google Mobile Ads (AdMob, play-services-ads, not served here): the activity that shows full-screen ads (none is ever shown).
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
