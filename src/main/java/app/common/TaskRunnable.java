/*
 * Wraps one deferred task so it can be posted as a Runnable. The type picks which handler run
 * calls, and first, second and flag are cast to that handler's argument types. A stored object of
 * the wrong type fails with ClassCastException only when run executes. Case 2 completes its
 * TaskCompletionSource whether or not its work succeeds.
 */
package app.common;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.inmobi.media.ce_2;
import com.inmobi.media.f8_2;
import com.inmobi.media.k4_2;
import com.inmobi.media.l5_2;
import com.inmobi.media.m2_2;

import config.ConfigRequest;
import notification.NotificationHelper;
import session.SessionEvent;
import tracking.ForegroundTrackerImpl;

public final class TaskRunnable implements Runnable {
	public final int type;
	public final Object first;
	public final Object second;
	public final boolean flag;

	public TaskRunnable(Object first, Object second, boolean flag, int type) {
		this.type = type;
		this.first = first;
		this.second = second;
		this.flag = flag;
	}

	/**
	 * Stores the same fields as the other constructor; only the parameter order differs, with the
	 * flag coming before the second object.
	 */
	public TaskRunnable(Object first, boolean flag, Object second, int type) {
		this.type = type;
		this.first = first;
		this.flag = flag;
		this.second = second;
	}

	@Override
	public final void run() {
		// The type selects which task the two stored objects and the flag are handed to.
		switch (this.type) {
			case 0:
					((ConfigRequestHandler) this.first).handle((ConfigRequest) this.second, this.flag);
				return;
			case 1:
					ForegroundTrackerImpl foregroundTrackerImpl = (ForegroundTrackerImpl) this.first;
					SessionEvent sessionEvent = (SessionEvent) this.second;
					String str = ForegroundTrackerImpl.TAG;
					foregroundTrackerImpl.onSessionEvent(sessionEvent, this.flag);
				return;
			case 2:
					Context context = (Context) this.first;
					TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
					boolean enable = this.flag;
					try {
						// Proceeds only when the calling uid equals this app's uid; otherwise it
						// logs an error and still completes the task below.
						if (Binder.getCallingUid() != context.getApplicationInfo().uid) {
							Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
						} else {
							Context applicationContext = context.getApplicationContext();
							if (applicationContext == null) {
								applicationContext = context;
							}
							SharedPreferences.Editor edit = applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).edit();
							edit.putBoolean("proxy_notification_initialized", true);
							edit.apply();
							NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
							// When disabling, the delegate is cleared only if it is currently the
							// Google Play services package, so any other delegate is left in
							// place.
							if (enable) {
								NotificationHelper.enableDelegate(notificationManager);
							} else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
								NotificationHelper.clearDelegate(notificationManager);
							}
						}
					} finally {
						// Runs even if the preference write or the delegate call throws, so
						// anything waiting on the task is released with a null result.
						taskCompletionSource.trySetResult(null);
					}
				return;
			case 3:
				f8_2.c_2.a((f8_2.c_2) this.first, (f8_2) this.second, this.flag);
				return;
			case 4:
				k4_2.a((k4_2) this.first, (ce_2) this.second, this.flag);
				return;
			// Any type other than 0 to 4, including negative values, lands here.
			default:
				m2_2.c((String) this.first, this.flag, (l5_2) this.second);
		}
	}
}
