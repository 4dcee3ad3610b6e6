/*
 * Bound service that creates an AppAccountAuthenticator from the application context in onCreate
 * and returns that authenticator's binder to every client that binds.
 */
package com.x.secret.browser.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.account.AppAccountAuthenticator;

public class AccountAuthenticatorService extends Service {

    public AppAccountAuthenticator authenticator;

    @Override
    public final void onCreate() {
        super.onCreate();
        authenticator = new AppAccountAuthenticator(getApplicationContext());
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Depends on onCreate having set authenticator, which the framework does before any onBind
        // call.
        return authenticator.getIBinder();
    }
}
