/*
 * Adds screen starters to GarbageActivity's companion: both open calls pass the page to
 * GarbageNavigator.open with the same false and 0, and showScanResult forwards the total size to
 * the given activity.
 */
package com.x.secret.browser.ui.garbage.ui

import androidx.appcompat.app.AppCompatActivity
import app.files.GarbageItem
import app.garbage.ui.GarbageNavigator

/** Starters of the junk scan that the other screens call on GarbageActivity. */
fun GarbageActivity.Companion.openGarbageClean(activity: AppCompatActivity, sourcePage: GarbageItem) {
    GarbageNavigator.open(activity, sourcePage, false, 0)
}

/**
 * Makes the same call as openGarbageClean, so the two behave alike.
 */
fun GarbageActivity.Companion.showGarbage(activity: AppCompatActivity, source: GarbageItem) {
    GarbageNavigator.open(activity, source, false, 0)
}

suspend fun GarbageActivity.Companion.showScanResult(totalSize: Long, activity: GarbageActivity) {
    activity.showScanResult(totalSize)
}
