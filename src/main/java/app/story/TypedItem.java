package app.story;

import app.core4.Countable;
import model.ItemData;

public final class TypedItem implements Countable {
    public final int type;
    public ItemData first;

    /** The section's data, under the name the story tab reads it. */
    public final ItemData getResult() {
        return this.first;
    }

    public TypedItem(int type) {
        this.type = type;
    }

    @Override
    public final int count() {
        // The type value doubles as the count returned here.
        return this.type;
    }
}
