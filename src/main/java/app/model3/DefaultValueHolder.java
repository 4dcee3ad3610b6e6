/*
 * Interface constant holding one SettingsFragment created when the interface is initialised.
 */
package app.model3;

import app.core3.SettingsFragment;

public interface DefaultValueHolder {
    public static final SettingsFragment defaultValue = new SettingsFragment();

}
