/*
 * Wraps two providers: each get fetches an Interceptor, then an EventBus, and constructs a new
 * SharedPrefs from them.
 */
package core;

import events.EventBus;
import javax.inject.Provider;

public class SharedPrefsFactory_Factory {
    public static Provider<SharedPrefs> create(Provider<Interceptor> interceptor, Provider<EventBus> eventBus) {
        return () -> new SharedPrefs(interceptor.get(), eventBus.get());
    }
}
