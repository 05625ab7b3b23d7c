/*
 * Each get returns the Application stored in the module's final field, the same instance every
 * time.
 */
package modules;

import android.app.Application;
import javax.inject.Provider;

public class ProvidesApplicationModule_ArgsFactory {
    public static Provider<Application> create(FirebaseModule module) {
        return () -> module.application;
    }
}
