/*
 * Builds explicit intents for two story screens and starts them from whatever context the caller
 * holds. The category screen gets its id and name as string extras, and the history screen gets no
 * extras.
 */
package com.x.secret.browser.ui.story

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Opens the books of one category, read back from KEY_CATEGORY_ID and KEY_CATEGORY_NAME. */
fun StoryByCategoryActivity.Companion.start(context: Context, categoryId: String, categoryName: String) {
    val intent = Intent(context, StoryByCategoryActivity::class.java)
    intent.putExtra("KEY_CATEGORY_ID", categoryId)
    intent.putExtra("KEY_CATEGORY_NAME", categoryName)
    // A context that is not an activity, such as the application, has no task to put the screen
    // in, so startActivity needs FLAG_ACTIVITY_NEW_TASK there.
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

/** Opens the reading history. */
fun StoryHistoryActivity.Companion.start(context: Context) {
    val intent = Intent(context, StoryHistoryActivity::class.java)
    // This is the same rule as for the category screen: only a non-activity context adds the
    // new-task flag.
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}
