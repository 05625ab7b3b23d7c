/*
 * The module argument is unused; each get builds a new AdManager from the base URL provider's
 * current value.
 */
package modules;

import ads.AdManager;
import javax.inject.Provider;

public class ProvidesAdManagerModule_ArgsFactory {
    public static Provider<AdManager> create(AppModule module, Provider<String> baseUrl) {
        return () -> new AdManager(baseUrl.get());
    }
}
