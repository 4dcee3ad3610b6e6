/*
 * Sends two one-time AppsFlyer install events, SIGN_UP and DAY2_RETENTION, and registers deep-link
 * and conversion listeners. startSession must succeed before reportEvents does anything, because
 * reportEvents returns until sessionStarted is true. Each event has a flag persisted in
 * KeyValueStore and mirrored in a volatile field, plus an AtomicBoolean guard against concurrent
 * sends. SIGN_UP also stores KEY_AF_INSTALL_DATE, which the day-2 check then measures from.
 */
package app.analytics;

import app.ads.AdIdProvider;
import app.ads.AdIdStore;
import app.core.KeyValueStore;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.x.secret.browser.app.BaseApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AppsFlyerTracker {

    /**
     * Set only after start() returns without throwing; until then reportEvents returns at once.
     */
    public static volatile boolean sessionStarted;

    public static volatile boolean appVisible;

    /**
     * Being non-null marks the listeners as already registered, so later calls only call start()
     * again.
     */
    public static volatile DeepLinkHandler listener;

    /**
     * In-memory copy of the persisted KEY_AF_SIGN_UP flag; once true, this process makes no more
     * SIGN_UP attempts.
     */
    public static volatile boolean signUpReported;

    public static volatile boolean day2Reported;

    /**
     * compareAndSet lets one thread at a time send SIGN_UP; the reset in finally lets a failed
     * attempt run again on a later call.
     */
    public static final AtomicBoolean signUpGuard = new AtomicBoolean(false);

    public static final AtomicBoolean retentionGuard = new AtomicBoolean(false);

    /** Set once the tracker has been set up in this process. */
    public static volatile boolean initialized;

    /** Starts the AppsFlyer session for this context; reportEvents sends only after this. */
    public static void startSession(final Context context) {
        // With a null context nothing is started and sessionStarted stays false.
        if (context == null) return;
        try {
            // Deep links and install conversion data are subscribed once, before the first start.
            if (listener == null) {
                listener = new DeepLinkHandler(0);
                AppsFlyerLib.getInstance().subscribeForDeepLink(listener);
                // Only successful conversion data is used, passed on to
                // DeepLinkHandler.handleAttribution; the other three callbacks do nothing.
                AppsFlyerLib.getInstance().registerConversionListener(context, new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> map) {
                        DeepLinkHandler.handleAttribution(map);
                    }

                    @Override
                    public void onConversionDataFail(String error) {
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> map) {
                    }

                    @Override
                    public void onAttributionFailure(String error) {
                    }
                });
            }
            AppsFlyerLib.getInstance().start(context);
            sessionStarted = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null context, AnalyticsReporter.isReady, a started session and a non-empty
     * stored ad id key; otherwise it returns without sending.
     */
    public static void reportEvents(final Context context) {
        if (context == null || !AnalyticsReporter.isReady || !sessionStarted) return;

        // Ensure we have device id before firing AppsFlyer events
        if (TextUtils.isEmpty(AdIdStore.loadKey(context))) return;

        // Loads the flag persisted by an earlier process so its SIGN_UP is not sent again.
        if (!signUpReported && KeyValueStore.getBoolean("KEY_AF_SIGN_UP", false)) {
            signUpReported = true;
        }

        final AdIdProvider adIdProvider = AdIdProvider.INSTANCE;

        if (!signUpReported && signUpGuard.compareAndSet(false, true)) {
            try {
                final Application application = BaseApplication.application;
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("deviceid", AdIdStore.loadKey(BaseApplication.application));
                eventValue.put("guid", adIdProvider.guid);
                eventValue.put("version", 10107000);
                AppsFlyerLib AFInstance = AppsFlyerLib.getInstance();
                AFInstance.logEvent(application, "SIGN_UP", eventValue);
                // Written only after logEvent returns, so if logEvent throws, no date or flag is
                // stored and the next call retries.
                KeyValueStore.putValue(System.currentTimeMillis(), "KEY_AF_INSTALL_DATE");
                KeyValueStore.putValue(true, "KEY_AF_SIGN_UP");
                signUpReported = true;
            } catch(Throwable e) {
                e.printStackTrace();
            } finally {
                signUpGuard.set(false);
            }
        }
        if (sessionStarted) {
            if (!day2Reported && KeyValueStore.getBoolean("KEY_AF_DAY2_RETENTION", false)) {
                day2Reported = true;
            }

            if (!day2Reported && retentionGuard.compareAndSet(false, true)) {
                try {
                    // With no stored date the default 0 is the epoch, whose day number is far from
                    // today's, so no event is sent.
                    final long installDate = KeyValueStore.getLong("KEY_AF_INSTALL_DATE", 0);
                    final long now = System.currentTimeMillis();
                    final int tzOffset = TimeZone.getDefault().getRawOffset();

                    long installDateOffset = installDate + tzOffset;
                    // The raw offset, without daylight saving, turns both times into local
                    // standard-time day numbers. Example: install at 23:00 on day N and a call at
                    // 01:00 on day N+1 differ by 1 and send; from day N+2 the difference is 2 or
                    // more and the event is never sent.
                    long nowOffset = now + tzOffset;

                    // report only on the calendar day right after the install day
                    if ((nowOffset / DateUtils.DAY_IN_MILLIS - installDateOffset / DateUtils.DAY_IN_MILLIS) == 1) {
                        AppsFlyerLib AFInstance = AppsFlyerLib.getInstance();
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("deviceid", AdIdStore.loadKey(BaseApplication.application));
                        eventValue.put("guid", adIdProvider.guid);
                        AFInstance.logEvent(context, "DAY2_RETENTION", eventValue);
                        KeyValueStore.putValue(true, "KEY_AF_DAY2_RETENTION");
                        day2Reported = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    retentionGuard.set(false);
                }
            }
        }
    }

}
