/*
 * Declares one no-argument release method for implementers.
 */
package app.paint;

public interface Releasable {
    void release();
}
