/*
 * An empty class without fields; each instance holds no state.
 */
package monitor;

public class NetworkMonitor {
}
