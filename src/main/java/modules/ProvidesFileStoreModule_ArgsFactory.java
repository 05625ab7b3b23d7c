/*
 * Each get builds a new FileStore around the Application held by the module, reading that field at
 * call time.
 */
package modules;

import android.app.Application;
import core.FileStore;
import javax.inject.Provider;

public class ProvidesFileStoreModule_ArgsFactory {
    public static Provider<FileStore> create(FirebaseModule module) {
        return () -> new FileStore(module.application);
    }
}
