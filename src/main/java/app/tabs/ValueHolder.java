/*
 * Callback implementation holding an object and an int kind, both set at construction.
 */
package app.tabs;

import app.core.Callback;

public final class ValueHolder implements Callback {
    public final int kind;
    public final Object value;

    public ValueHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }
}
