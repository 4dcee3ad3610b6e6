/*
 * Countable whose count() returns the kind given at construction, unchanged.
 */
package app.core4;

public final class KindValue implements Countable
{
    public final int kind;

    @Override
    public final int count()
    {
        return kind;
    }

    public KindValue(int kind)
    {
        this.kind = kind;
    }
}
