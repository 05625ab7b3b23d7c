package core;

import javax.inject.Provider;

public class MediaStoreFactory_Factory {
    public static Provider<MediaStore2> create(Provider<Interceptor> interceptor) {
        return () -> new MediaStore2(interceptor.get());
    }
}
