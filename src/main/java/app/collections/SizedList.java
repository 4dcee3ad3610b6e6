/*
 * List base on AbstractList whose size always comes from the abstract count; subclasses also
 * supply elementAt.
 */
package app.collections;

import java.util.AbstractList;
import java.util.List;

import app.markers.ListMarker;

public abstract class SizedList extends AbstractList implements List, ListMarker {

    public abstract Object elementAt(int index);

    @Override
    public final Object remove(int index) {
        return elementAt(index);
    }

    @Override
    public final int size() {
        return count();
    }

    public abstract int count();

}
