/*
 * Stores an Interceptor and an EventBus given at construction; both fields are final and fixed for
 * the object's life.
 */
package core;

import events.EventBus;

public class SharedPrefs {
    private final Interceptor interceptor;
    private final EventBus eventBus;

    public SharedPrefs(Interceptor interceptor, EventBus eventBus) {
        this.interceptor = interceptor;
        this.eventBus = eventBus;
    }
}
