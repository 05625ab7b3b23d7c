/*
 * Keeps the Application passed to its constructor in a final field, unchanged for the object's
 * life.
 */
package core;

import android.app.Application;

public class NetworkClient {
    private final Application application;

    public NetworkClient(Application application) {
        this.application = application;
    }
}
