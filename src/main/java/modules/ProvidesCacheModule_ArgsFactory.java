/*
 * Each get fetches an Analytics from its provider and wraps it in a new Cache; the module goes
 * unused.
 */
package modules;

import analytics.Analytics;
import core.Cache;
import javax.inject.Provider;

public class ProvidesCacheModule_ArgsFactory {
    public static Provider<Cache> create(AdsModule module, Provider<Analytics> analytics) {
        return () -> new Cache(analytics.get());
    }
}
