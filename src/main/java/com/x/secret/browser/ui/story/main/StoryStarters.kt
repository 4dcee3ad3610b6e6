package com.x.secret.browser.ui.story.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.x.secret.browser.ui.story.StoryHistoryActivity

/**
 * Opens the reader on a book. The book goes as JSON under KEY_BOOK, the form loadStory parses; a
 * book opened from the reading history is marked KEY_ISHISTORY and reports back to it.
 */
fun StoryActivity.Companion.start(activity: Activity, book: Any?) {
    val json = GsonUtils.getGson().toJson(book)
    launchReader(activity, json, false, activity is StoryHistoryActivity)
}

fun StoryActivity.Companion.open(activity: Activity, book: Any?) = start(activity, book)

/** Opens the reader on a book given as JSON, e.g. from a notification (fromPush). */
fun StoryActivity.Companion.launch(activity: Activity, bookJson: String, fromPush: Boolean) {
    launchReader(activity, bookJson, fromPush, false)
}

private fun launchReader(activity: Activity, bookJson: String, fromPush: Boolean, isHistory: Boolean) {
    val intent = Intent(activity, StoryActivity::class.java)
    intent.putExtra("KEY_BOOK", bookJson)
    intent.putExtra("KEY_ISHISTORY", isHistory)
    intent.putExtra("PUSH_TO", fromPush)
    if (isHistory) {
        // The history screen updates the book's row when the reader returns (request 559).
        activity.startActivityForResult(intent, 559)
    } else {
        activity.startActivity(intent)
    }
}

/** Opens the story list; a context that is not an activity starts it in a new task. */
fun StoryListActivity.Companion.launch(context: Context) {
    val intent = Intent(context, StoryListActivity::class.java)
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

fun StoryListActivity.Companion.go(context: Context) = launch(context)
