/*
 * A raw ArrayList used as an InsertAdType whose lookup and removal methods only consider ViewModel
 * arguments. Each override returns the "not found" result straight away for a non-null argument of
 * another type. Null and ViewModel arguments fall through to the normal ArrayList behaviour.
 */
package app.items;

import app.types.ViewModel;

import java.util.ArrayList;

public final class ItemList extends ArrayList implements InsertAdType {
    public ItemList(int i) {
        super(i);
    }

    @Override
    public final boolean contains(Object obj) {
        // A null argument skips the type check and reaches super, which searches for a stored null
        // element.
        boolean valid = obj != null;
        if (valid && !(obj instanceof ViewModel)) {
            return false;
        }
        return super.contains((ViewModel)obj);
    }

    @Override
    public final int indexOf(Object obj) {
        boolean valid = obj != null;
        if (valid && !(obj instanceof ViewModel)) {
            return -1;
        }
        return super.indexOf((ViewModel)obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        boolean valid = obj != null;
        if (valid && !(obj instanceof ViewModel)) {
            return -1;
        }
        return super.lastIndexOf((ViewModel)obj);
    }

    @Override
    public final boolean remove(Object obj) {
        boolean valid = obj != null;
        if (valid && !(obj instanceof ViewModel)) {
            return false;
        }
        return super.remove((ViewModel)obj);
    }
}
