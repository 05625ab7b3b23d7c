/*
 * An empty class without fields; instances hold no state.
 */
package monitor;

public class InAppStore {
}
