package com.x.secret.browser.ui.weather

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starters of the weather screen; a context that is not an activity starts it in a new task. */
fun WeatherActivity.Companion.start(context: Context) {
    val intent = Intent(context, WeatherActivity::class.java)
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

fun WeatherActivity.Companion.open(activity: Activity) = start(activity)

fun WeatherActivity.Companion.launch(activity: Activity) = start(activity)
