package com.x.secret.browser.ui.task

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.SystemClock
import android.util.Log
import app.browser.AppItem
import app.browser.DualLiveDataViewModel

/**
 * Lists the installed apps that have a launcher entry, are not system apps, are not this app
 * and are not already stopped. The package names go to secondLiveData first (the scan carousel
 * shows their icons), then the rows go to firstLiveData (the result list).
 */
fun TaskActivity.loadApps(model: DualLiveDataViewModel) {
    val pm = packageManager
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    val items = ArrayList<AppItem>()
    val seen = HashSet<String>()
    for (resolve in pm.queryIntentActivities(launcher, 0)) {
        val info = resolve.activityInfo?.applicationInfo ?: continue
        val pkg = info.packageName ?: continue
        if (pkg == packageName || !seen.add(pkg)) continue
        if ((info.flags and ApplicationInfo.FLAG_SYSTEM) != 0) continue
        if ((info.flags and ApplicationInfo.FLAG_STOPPED) != 0) continue
        val label = info.loadLabel(pm).toString()
        val icon = try { info.loadIcon(pm) } catch (e: Exception) { null }
        items.add(AppItem(pkg, label, icon))
    }
    items.sortBy { it.appName.lowercase() }
    model.secondLiveData.postValue(items.map { it.packageName })
    model.firstLiveData.postValue(items)
}

/** Logs how long after the process start the booster screen was set up. */
suspend fun TaskActivity.logDelayedInit() {
    Log.d("TaskActivity", "opened ${SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime()}ms after start")
}

fun TaskActivity.isDestroyedOrFinishing() = isFinishing || isDestroyed
