/*
 * Neither argument is read; each get yields a new Lazy whose value is null.
 */
package modules;

import core.Cache;
import dagger.Lazy;
import javax.inject.Provider;

public class ProvidesTokenModule_ArgsFactory {
    public static Provider<Lazy<String>> create(AdsModule module, Provider<Cache> cache) {
        return () -> () -> null;
    }
}
