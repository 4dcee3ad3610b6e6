/*
 * Pairs a price with a digits count; value is mutable, while digits is fixed.
 */
package app.ads3;

public final class PriceValue {
    public double value;
    public final int digits;

    public PriceValue(int digits, double value) {
        this.value = value;
        this.digits = digits;
    }
}
