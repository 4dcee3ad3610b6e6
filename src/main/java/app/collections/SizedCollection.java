/*
 * Collection base on AbstractCollection whose size always comes from the abstract count, while
 * iteration is left to subclasses.
 */
package app.collections;

import java.util.AbstractCollection;
import java.util.Collection;

import app.markers.CollectionMarker;

public abstract class SizedCollection extends AbstractCollection implements Collection, CollectionMarker {

    @Override
    public final int size() {
        return count();
    }

    public abstract int count();


}
