/*
 * Exposes one shared CoreFactory as a constant, created when the interface is first initialized.
 */
package app.view2;

import app.core3.CoreFactory;

public interface SinkHolderE {
    public static final CoreFactory sink = new CoreFactory();
}
