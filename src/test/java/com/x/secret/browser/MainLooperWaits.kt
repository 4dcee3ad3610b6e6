package com.x.secret.browser

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the main looper (and answers from other threads) run until [done], for at most [seconds]. */
fun runUntil(seconds: Int, done: () -> Boolean): Boolean {
    repeat(seconds * 5) {
        if (done()) return true
        Thread.sleep(50)
        dropStaleBarrier()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }
    return done()
}

/**
 * A view root left by an earlier screen or test class can post a main-queue sync barrier whose frame
 * never comes; every plain post (Lottie's loaded composition among them) then waits behind it for good.
 * A barrier older than 5 s is such a leftover and is lifted, as a new process would not have it.
 */
fun dropStaleBarrier() {
    val queue = Looper.getMainLooper().queue
    val head = android.os.MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }.get(queue) as android.os.Message?
    val target = android.os.Message::class.java.getDeclaredField("target").apply { isAccessible = true }
    if (head != null && target.get(head) == null && head.getWhen() < android.os.SystemClock.uptimeMillis() - 5000)
        android.os.MessageQueue::class.java.getDeclaredMethod("removeSyncBarrier", Int::class.javaPrimitiveType).invoke(queue, head.arg1)
}
