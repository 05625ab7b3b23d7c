/*
 * Builds a Provider that makes a new MediaStore on every get, asking the given provider for its
 * Interceptor each time.
 */
package core;

import javax.inject.Provider;

public class MediaStoreFactory_Factory {
    public static Provider<MediaStore> create(Provider<Interceptor> interceptor) {
        return () -> new MediaStore(interceptor.get());
    }
}
