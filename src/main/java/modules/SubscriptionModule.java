/*
 * An empty class; the billing and analytics factories take it but read nothing from it.
 */
package modules;

public class SubscriptionModule {
}
