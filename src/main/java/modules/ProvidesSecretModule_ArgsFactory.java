/*
 * Each get yields a new Lazy whose get returns null; the module is unused.
 */
package modules;

import dagger.Lazy;
import javax.inject.Provider;

public class ProvidesSecretModule_ArgsFactory {
    public static Provider<Lazy<String>> create(NetworkModule module) {
        return () -> () -> null;
    }
}
