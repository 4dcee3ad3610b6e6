/*
 * Countable whose count() is always 3; it holds no state.
 */
package app.core4;

public final class KindThreeItem implements Countable
{
    @Override
    public final int count()
    {
        return 3;
    }

    public KindThreeItem() { }
}
