package com.x.secret.browser.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.account.AppSyncAdapter;

/**
 * Binds the system's SyncManager to AppSyncAdapter (the account's periodic sync hook), one adapter
 * per process.
 */
public class SyncAdapterService extends Service {

    private static final Object lock = new Object();
    private static AppSyncAdapter syncAdapter;

    @Override
    public final void onCreate() {
        super.onCreate();
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new AppSyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
