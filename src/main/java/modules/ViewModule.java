/*
 * An empty class; the network-state factory accepts it without using it.
 */
package modules;

public class ViewModule {
}
