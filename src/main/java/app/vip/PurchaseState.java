/*
 * Marker type for purchase state; PurchaseResultHandler casts it to PurchaseStateImpl to read mode
 * and target.
 */
package app.vip;

public interface PurchaseState {
}
