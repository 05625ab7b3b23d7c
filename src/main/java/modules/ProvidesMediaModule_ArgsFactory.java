/*
 * Identical in effect to the interceptor factory: a new Interceptor per get, built from the
 * provided Application.
 */
package modules;

import android.app.Application;
import core.Interceptor;
import javax.inject.Provider;

public class ProvidesMediaModule_ArgsFactory {
    public static Provider<Interceptor> create(ProvidesHeadersModule module, Provider<Application> application) {
        return () -> new Interceptor(application.get());
    }
}
