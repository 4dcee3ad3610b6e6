package com.x.secret.browser.ui.task

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Opens the phone booster; fromPush marks a start from the boost notification. */
fun TaskActivity.Companion.openTaskActivity(context: Context, fromPush: Boolean) {
    val intent = Intent(context, TaskActivity::class.java)
    intent.putExtra("PUSH_TO", fromPush)
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

/** Called when the scan animation or the app list is done; shows the list once both are. */
fun TaskActivity.Companion.showResults(activity: TaskActivity) {
    activity.showResultIfReady()
}
