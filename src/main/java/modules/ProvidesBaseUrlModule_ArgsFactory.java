/*
 * Every get returns ApiClient.BASE_URL as read at that moment; the module is never used.
 */
package modules;

import api.ApiClient;
import javax.inject.Provider;

public class ProvidesBaseUrlModule_ArgsFactory {
    public static Provider<String> create(AppModule module) {
        return () -> ApiClient.BASE_URL;
    }
}
