/*
 * Countable whose count() is always 1, with a mutable paused flag that starts false.
 */
package app.core4;

public final class KindOneItem implements Countable
{
    public boolean paused = false;

    @Override
    public final int count()
    {
        return 1;
    }

    public KindOneItem(){}
}
