package app.api;

/** A purchase as the result handlers read it: the product (sku) it was made for. */
public interface PurchaseEvent {
    String getSku();
}
