/*
 * Adapts an ImageLoadTask to Cancellable, so holders can stop the task through cancel() without
 * depending on its type.
 */
package app.view2;

import app.imageload.ImageLoadTask;

public final class CancellableWrapper implements Cancellable {
    public final ImageLoadTask job;

    public CancellableWrapper(ImageLoadTask job) {
        this.job = job;
    }

    @Override // app.view2.Cancellable
    public void cancel() {
        this.job.cancel();
    }
}
