/*
 * Arithmetic on integers modulo 929 through exponent and logarithm tables built from powers of 3.
 * Products add logarithms modulo 928 and inverses negate them; zero is handled apart because it
 * has no logarithm.
 */
package app.math;

import app.core4.RewardAdMultiHandler;

public final class ExpLogTable {
    public static final ExpLogTable INSTANCE;
    public final int expTable[];
    public final int logTable[];
    public final RewardAdMultiHandler one;
    public final RewardAdMultiHandler zero;
    static {
        INSTANCE = new ExpLogTable();
    }
    
    public ExpLogTable() {
        super();
        // 929 is prime, so by Fermat 3^928 is 1 and expTable[928] wraps back to 1.
        this.expTable = new int[929];
        this.logTable = new int[929];
        // powers of 3 modulo 929 and their discrete logarithms
        int data1 = 1;
        int data2, data0;
        data2 = 0;
        do {
            this.expTable[data2] = data1;
            data0 = data1 * 3 % 929;
            ++data2;
            data1 = data0;
        } while (data2 < 929);
        data2 = 0;
        // logTable[0] stays 0 and is not a real logarithm, so multiply and inverse check for zero
        // first.
        while (data2 < 928) {
            this.logTable[this.expTable[data2]] = data2;
            ++data2;
        }
        this.zero = new RewardAdMultiHandler(this, new int[]{0});
        this.one = new RewardAdMultiHandler(this, new int[]{1});
    }
    
    public final int inverse(final int n) {
        if (n != 0) {
            // Uses a^-1 = 3^(928 - log a); for n = 3 the log is 1, giving 3^927, which times 3 is
            // 3^928 = 1.
            return this.expTable[929 - this.logTable[n] - 1];
        }
        throw new ArithmeticException();
    }
    
    public final int multiply(final int n, final int n2) {
        if (n == 0) {
            return 0;
        }
        if (n2 == 0) {
            return 0;
        }
        final int[] expTable = this.expTable;
        final int[] logTable = this.logTable;
        // Logarithms add modulo the group order 928; for example, a sum of 930 reads index 2.
        return expTable[(logTable[n] + logTable[n2]) % 928];
    }
}
