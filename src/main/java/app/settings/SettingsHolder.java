/*
 * Pairs a SettingsConfig fixed at construction with an enabled flag that starts false.
 */
package app.settings;

public final class SettingsHolder {
    public boolean enabled;
    public final SettingsConfig config;

    public SettingsHolder(SettingsConfig config) {
        this.config = config;
    }
}
