/*
 * Holds the controller, the reload flag and the callback that AdController.initAndLoad passes to
 * the config manager's requestConfig.
 */
package app.ads4;

import adcallback.AdCallback;

import pool.ObjectPool;

public final class AdShowRequest {
    public final AdController controller;

    public final boolean allowReload;

    public final AdCallback callback;

    public AdShowRequest(AdController adController, boolean reload, ObjectPool pool) {
        this.controller = adController;
        this.allowReload = reload;
        this.callback = pool;
    }
}
