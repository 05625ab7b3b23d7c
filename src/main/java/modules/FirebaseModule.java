/*
 * Carries the Application; factories in this package read the package-private field directly.
 */
package modules;

import android.app.Application;

public class FirebaseModule {
    final Application application;

    public FirebaseModule(Application application) {
        this.application = application;
    }
}
