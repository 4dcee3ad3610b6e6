/*
 * Pairs an activity with a mutable selectedIndex that starts at -1.
 */
package app.player

import android.app.Activity

class ActivityState(
    val activity: Activity
) {
    var selectedIndex = -1
}
