/*
 * An empty class; the factories that take it ignore it.
 */
package modules;

public class NetworkModule {
}
