package modules;

import javax.inject.Provider;
import storage.Storage;

public class ProvidesAnalyticsModule_ArgsFactory {
    public static Provider<Storage> create(ProvidesSharedPrefsModule module) {
        return Storage::new;
    }
}
