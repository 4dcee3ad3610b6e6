/*
 * Guest bound service that builds an AppAccountAuthenticator in onCreate and returns that
 * authenticator's binder to each client that binds.
 */
package com.x.secret.browser.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.account.AppAccountAuthenticator;

public class GuestAccountAuthenticatorService extends Service {

    public AppAccountAuthenticator authenticator;

    @Override
    public final void onCreate() {
        super.onCreate();
        authenticator = new AppAccountAuthenticator(getApplicationContext());
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Relies on onCreate having already set authenticator, which the framework guarantees
        // before onBind.
        return authenticator.getIBinder();
    }
}
