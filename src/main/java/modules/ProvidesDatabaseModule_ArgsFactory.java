/*
 * Each get makes a new Storage through its no-argument constructor; the module is unused.
 */
package modules;

import javax.inject.Provider;
import storage.Storage;

public class ProvidesDatabaseModule_ArgsFactory {
    public static Provider<Storage> create(ProvidesSharedPrefsModule module) {
        return Storage::new;
    }
}
