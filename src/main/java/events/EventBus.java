/*
 * An empty class: each instance carries no state of its own.
 */
package events;

public class EventBus {
}
