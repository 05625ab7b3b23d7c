/*
 * Ignores both the module and the Application provider; each get returns a new Lazy whose get
 * returns null.
 */
package modules;

import android.app.Application;
import dagger.Lazy;
import javax.inject.Provider;

public class ProvidesTokenModule_KeyFactory {
    public static Provider<Lazy<String>> create(ProvidesBillingModule module, Provider<Application> application) {
        return () -> () -> null;
    }
}
