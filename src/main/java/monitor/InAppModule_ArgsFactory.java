/*
 * Takes no module; each get of the Provider makes a new InAppStore.
 */
package monitor;

import javax.inject.Provider;

public class InAppModule_ArgsFactory {
    public static Provider<InAppStore> create() {
        return InAppStore::new;
    }
}
