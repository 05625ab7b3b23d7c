/*
 * The constructor reference makes a new BillingClient on every get; the module argument is
 * ignored.
 */
package modules;

import billing.BillingClient;
import javax.inject.Provider;

public class ProvidesBillingClientModule_ArgsFactory {
    public static Provider<BillingClient> create(SubscriptionModule module) {
        return BillingClient::new;
    }
}
