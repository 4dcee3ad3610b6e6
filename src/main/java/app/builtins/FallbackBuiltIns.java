/*
 * Singleton BaseBuiltIns built over a StorageManager labelled "FallbackBuiltIns" and initialised
 * with true in its constructor; its settings come from the static SettingsFragment.settings field.
 */
package app.builtins;

import app.core3.SettingsFragment;
import app.platform.BaseBuiltIns;
import app.settings.SettingsProvider;
import app.storage.StorageManager;

public final class FallbackBuiltIns extends BaseBuiltIns {
    public static final FallbackBuiltIns INSTANCE = new FallbackBuiltIns();

    public FallbackBuiltIns() {
        super(new StorageManager("FallbackBuiltIns"));
        initialize(true);
    }

    @Override
    public final SettingsProvider getSettings() {
        return SettingsFragment.settings;
    }
}
