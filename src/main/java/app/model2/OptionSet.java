/*
 * Holds a set of CoroutineScopes values given at construction, with duplicates collapsed by the
 * HashSet. clone returns a new OptionSet holding the same elements.
 */
package app.model2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.scopes.CoroutineScopes;

public final class OptionSet {
    public final HashSet items;

    public OptionSet(CoroutineScopes... spinnerItems) {
        HashSet set = new HashSet();
        items = set;
        List iterable = Arrays.asList(spinnerItems);
        set.addAll(iterable);
    }

    @Override
    public final Object clone() {
        // The copy of the set is only read by addAll below; the elements themselves are shared
        // with the clone, not duplicated.
        ArrayList arrayList = new ArrayList(this.items);
        List list = Collections.unmodifiableList(arrayList);
        OptionSet copy = new OptionSet();
        copy.items.addAll(list);
        return copy;
    }
}
