/*
 * Same kind of table as VarianceSwitchMap, filled once at class load, but slot 1 holds 1 and slot
 * 0 holds 2. Slot 2 holds 3, and any later slots stay 0.
 */
package reflect.types;

public abstract class VarianceSwitchMapHolder {
    public static final int[] $SwitchMap$reflect$Variance;

    static {
        int[] map = new int[Variance.values().length];
        try {
            Variance variance = Variance.INVARIANT;
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            map[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$reflect$Variance = map;
    }
}
