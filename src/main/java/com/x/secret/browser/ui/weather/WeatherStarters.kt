package com.x.secret.browser.ui.weather

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starters of the weather screen (a context that is not an activity starts it in a new task) and helpers its callbacks call. */
fun WeatherActivity.Companion.start(context: Context) {
    val intent = Intent(context, WeatherActivity::class.java)
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

fun WeatherActivity.Companion.open(activity: Activity) = start(activity)

fun WeatherActivity.Companion.launch(activity: Activity) = start(activity)

/** The screen's binding, as bindingOf gives it. */
fun WeatherActivity.Companion.binding(activity: WeatherActivity) = bindingOf(activity)

fun WeatherActivity.Companion.requireBinding(activity: WeatherActivity) = bindingOf(activity)

/** Reloads the weather once Wi-Fi or location is back: locate again and refresh. */
fun WeatherActivity.Companion.reloadWeather(activity: WeatherActivity) {
    updateLocationState(activity, true)
}
