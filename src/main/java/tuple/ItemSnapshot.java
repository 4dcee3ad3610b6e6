/*
 * Holds an index and its own copy of a list of items, plus a closed flag that is always false.
 * equals and hashCode use only the items and closed, so snapshots with different indexes but equal
 * items compare equal. toString prints only the items.
 */
package tuple;

import java.util.ArrayList;

public final class ItemSnapshot
{
    public final int index;

    public final ArrayList items;

    public final boolean closed;

    public ItemSnapshot(int index, ArrayList items)
    {
        // Copying means later changes to the caller's list do not reach this snapshot; a null list
        // throws NullPointerException here.
        this.items = new ArrayList(items);

        this.index = index;
        this.closed = false;
    }

    @Override
    public final boolean equals(Object object)
    {
        boolean ret;

        if (!(object instanceof ItemSnapshot))
        {
            ret = false;
        }

        else
        {
            ItemSnapshot itemSnapshot = (ItemSnapshot)object;

            boolean объекты_равны = this.items.equals(itemSnapshot.items);
            boolean закрытые_равны = this.closed == itemSnapshot.closed;

            ret = объекты_равны && закрытые_равны;
        }

        return ret;
    }

    @Override
    public final int hashCode()
    {
        return this.items.hashCode() ^ Boolean.valueOf(this.closed).hashCode();
    }

    @Override
    public final String toString()
    {
        return String.format("{ %s }", this.items);
    }
}
