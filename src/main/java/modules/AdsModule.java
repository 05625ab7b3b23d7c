/*
 * An empty class with no state; the factories that take it as a parameter never read it.
 */
package modules;

public class AdsModule {
}
