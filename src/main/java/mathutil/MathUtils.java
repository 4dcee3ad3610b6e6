package mathutil;

public abstract class MathUtils {
    public static final int ZERO;

    static {
        Math.log(2.0);
        ZERO = 0;
    }

    // True if the value is finite and has no fractional part.
    public static boolean isInteger(double value) {
        // Exponent 1024 marks NaN and infinity, so only finite values go on to the bit test.
        if ((Math.getExponent(value) <= 1023 ? 1 : 0) != 0) {
            if (value == 0.0) {
                return true;
            }
            if ((Math.getExponent(value) <= 1023 ? 1 : 0) == 0) {
                throw new IllegalArgumentException("not a normal value");
            }
            long significand = Double.doubleToRawLongBits(value) & 4503599627370495L;
            // Significand bits below the lowest set bit must not exceed the exponent: 2.5 gives
            // 52-50=2 > 1, so false.
            if (52 - Long.numberOfTrailingZeros(Math.getExponent(value) == -1023 ? significand << 1 : significand | 4503599627370496L) <= Math.getExponent(value)) {
                return true;
            }
        }
        return false;
    }

    // Joins two values as text; a null value reads as "null".
    public static String concat(String first, Object second) {
        return first + second;
    }
}
