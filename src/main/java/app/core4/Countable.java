package app.core4;

/**
 * Contract for a type that reports an integer count.
 */
public interface Countable {
    int count();
}
