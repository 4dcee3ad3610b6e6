/*
 * Minimal optional holder in which a null value means empty. Only the no-argument constructor
 * makes an empty instance, since the other one rejects null. get() throws NoSuchElementException
 * when empty, so check isPresent() first.
 */
package androidutil;

import java.util.NoSuchElementException;

public final class OptionalValue {
    public final Object value;

    public OptionalValue() {
        this.value = null;
    }

    public OptionalValue(Object value) {
        if (value == null) {
            throw new NullPointerException("value for optional is empty.");
        }
        this.value = value;
    }

    public final Object get() {
        Object object = this.value;
        if (object == null) {
            throw new NoSuchElementException("No value present");
        }
        return object;
    }

    public final boolean isPresent() {
        boolean bl = this.value != null;
        return bl;
    }
}
