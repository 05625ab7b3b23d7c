/*
 * Keeps the Interceptor, Application and EventBus given at construction in final fields. The
 * constructor does no checks, so a null argument is stored as it is.
 */
package core;

import android.app.Application;

import events.EventBus;

public class UserSession {
    private final Interceptor interceptor;
    private final Application application;
    private final EventBus eventBus;

    public UserSession(Interceptor interceptor, Application application, EventBus eventBus) {
        this.interceptor = interceptor;
        this.application = application;
        this.eventBus = eventBus;
    }
}
