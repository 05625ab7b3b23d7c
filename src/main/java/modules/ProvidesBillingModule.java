/*
 * An empty class; the key factory takes it and never reads it.
 */
package modules;

public class ProvidesBillingModule {
}
