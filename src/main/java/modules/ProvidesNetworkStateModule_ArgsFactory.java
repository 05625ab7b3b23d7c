/*
 * Unlike its neighbours, returns a NetworkMonitor directly rather than a Provider, a new one per
 * call.
 */
package modules;

import monitor.NetworkMonitor;

public class ProvidesNetworkStateModule_ArgsFactory {
    public static NetworkMonitor create(ViewModule module) {
        return new NetworkMonitor();
    }
}
