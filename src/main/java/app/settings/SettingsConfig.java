package app.settings;

/**
 * The fixed settings a SettingsHolder pairs with its enabled flag. Nothing in the app reads a
 * member of it; SettingsHolder holds it only as a type.
 */
public interface SettingsConfig {
}
