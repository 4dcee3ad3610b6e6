package com.x.secret.browser.ui.news

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Opens the news list; a context that is not an activity starts it in a new task. */
fun NewsListActivity.Companion.start(context: Context) {
    val intent = Intent(context, NewsListActivity::class.java)
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}
