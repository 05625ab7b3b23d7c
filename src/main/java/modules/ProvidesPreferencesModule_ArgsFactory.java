/*
 * A new Preferences per get, from the no-argument constructor; the module is unused.
 */
package modules;

import core.Preferences;
import javax.inject.Provider;

public class ProvidesPreferencesModule_ArgsFactory {
    public static Provider<Preferences> create(NetworkModule module) {
        return Preferences::new;
    }
}
