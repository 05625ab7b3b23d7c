/*
 * Returns a Provider that makes a new Analytics on every get; the module is ignored.
 */
package modules;

import analytics.Analytics;
import javax.inject.Provider;

public class ProvidesFirebaseModule_ArgsFactory {
    public static Provider<Analytics> create(SubscriptionModule module) {
        return Analytics::new;
    }
}
