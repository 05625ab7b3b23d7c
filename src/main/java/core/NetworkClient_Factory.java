/*
 * Returns a Provider whose every get constructs a new NetworkClient around the Application the
 * given provider yields at that moment.
 */
package core;

import android.app.Application;
import javax.inject.Provider;

public class NetworkClient_Factory {
    public static Provider<NetworkClient> create(Provider<Application> application) {
        return () -> new NetworkClient(application.get());
    }
}
