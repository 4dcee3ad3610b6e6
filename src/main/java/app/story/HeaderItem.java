/*
 * Countable header entry holding a list of category counts; count reports 3 whatever the list
 * holds.
 */
package app.story;

import app.model.CategoryCount;

import java.util.ArrayList;

import app.core4.Countable;

public final class HeaderItem implements Countable {
    public ArrayList<CategoryCount> items = new ArrayList<>();

    @Override
    public final int count() {
        return 3;
    }
}
