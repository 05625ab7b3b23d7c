/*
 * Keeps the Application passed to its constructor in a final field.
 */
package core;

import android.app.Application;

public class Interceptor {
    private final Application application;

    public Interceptor(Application application) {
        this.application = application;
    }
}
