/*
 * Builds, once at class load, a static table sized to the count of NetworkType constants, with
 * switch case numbers 1 to 8 at fixed indices. Each write sits in its own try that swallows
 * NoSuchFieldError, so a missing enum constant skips that entry instead of failing class
 * initialisation.
 */
package app.ads3;

// Maps NetworkType ordinals to the case numbers of a switch over them.
public abstract class ConnectionTypeMapping {
    public static final int[] $SwitchMap$ads$NetworkType;

    static {
        int[] mapping = new int[NetworkType.values().length];
        try {
            NetworkType type = NetworkType.NT_ETHERNET;
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType type = NetworkType.NT_ETHERNET;
            mapping[5] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType type = NetworkType.NT_ETHERNET;
            mapping[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType type = NetworkType.NT_ETHERNET;
            mapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType type = NetworkType.NT_ETHERNET;
            mapping[2] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType type = NetworkType.NT_ETHERNET;
            mapping[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType type = NetworkType.NT_ETHERNET;
            mapping[7] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType type = NetworkType.NT_ETHERNET;
            mapping[8] = 8;
        } catch (NoSuchFieldError e) {}
        // Assigned once every write has run; index 6 is never written, and it and any skipped
        // entry stay 0.
        $SwitchMap$ads$NetworkType = mapping;
    }
}
