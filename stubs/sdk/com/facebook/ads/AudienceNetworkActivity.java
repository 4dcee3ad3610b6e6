// Stand-in for Facebook Audience Network (com.facebook.ads, not served here): the activity that shows full-screen ads (none is ever shown).
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
