package modules;

import api.ApiClient;
import javax.inject.Provider;

public class ProvidesEventBusModule_ArgsFactory {
    public static Provider<String> create(AppModule module) {
        return () -> ApiClient.BASE_URL;
    }
}
