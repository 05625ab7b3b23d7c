/*
 * Each get of the returned Provider asks the three Storage providers in turn, session first, and
 * builds a new Repository from their results.
 */
package core;

import javax.inject.Provider;
import storage.Storage;

public class RepositoryFactory_Factory {
    public static Provider<Repository> create(Provider<Storage> session, Provider<Storage> storage, Provider<Storage> database) {
        return () -> new Repository(session.get(), storage.get(), database.get());
    }
}
