/*
 * An empty class with no fields or methods.
 */
package billing;

public class BillingClient {
}
