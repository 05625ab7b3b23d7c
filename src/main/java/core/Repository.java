/*
 * Holds three Storage references in the order given: session, storage, then database. All three
 * share one type, so the compiler cannot catch arguments passed in the wrong order.
 */
package core;

import storage.Storage;

public class Repository {
    private final Storage session;
    private final Storage storage;
    private final Storage database;

    public Repository(Storage session, Storage storage, Storage database) {
        this.session = session;
        this.storage = storage;
        this.database = database;
    }
}
