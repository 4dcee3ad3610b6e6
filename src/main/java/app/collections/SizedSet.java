/*
 * Set base on AbstractSet whose size always comes from the abstract count, while iteration is left
 * to subclasses.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Set;

import app.markers.SetMarker;

public abstract class SizedSet extends AbstractSet implements Set, SetMarker {

    @Override
    public final int size() {
        return count();
    }

    public abstract int count();

}
