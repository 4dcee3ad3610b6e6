/*
 * Exposes one shared PushNotifier as a constant, created when the interface is first initialized.
 */
package app.view2;

import app.core3.PushNotifier;

public interface SinkHolderH {
    public static final PushNotifier sink = new PushNotifier();
}
