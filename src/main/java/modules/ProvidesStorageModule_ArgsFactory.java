/*
 * Each get returns a new Storage from its no-argument constructor; the module is unused.
 */
package modules;

import javax.inject.Provider;
import storage.Storage;

public class ProvidesStorageModule_ArgsFactory {
    public static Provider<Storage> create(ProvidesSharedPrefsModule module) {
        return Storage::new;
    }
}
