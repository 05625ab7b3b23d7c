/*
 * The returned Provider builds a new UserSession on each get, asking the interceptor, application
 * and event bus providers in that order.
 */
package core;

import android.app.Application;
import events.EventBus;
import javax.inject.Provider;

public class UserSessionFactory_Factory {
    public static Provider<UserSession> create(Provider<Interceptor> interceptor, Provider<Application> application, Provider<EventBus> eventBus) {
        return () -> new UserSession(interceptor.get(), application.get(), eventBus.get());
    }
}
