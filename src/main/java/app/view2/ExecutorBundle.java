/*
 * Groups three Lazy providers and one ExecutorService into a single holder whose references never
 * change. The worker executor is stored ready to use, while the other three stay Lazy.
 */
package app.view2;

import app.inject.Lazy;

import java.util.concurrent.ExecutorService;

public final class ExecutorBundle {
    public final Lazy background;
    public final Lazy network;
    public final Lazy primary;
    public final ExecutorService worker;

    public ExecutorBundle(Lazy primary, ExecutorService worker, Lazy network, Lazy background) {
        this.primary = primary;
        this.worker = worker;
        this.network = network;
        this.background = background;
    }
}
