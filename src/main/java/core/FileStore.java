/*
 * Keeps the Application passed to its constructor in a final field.
 */
package core;

import android.app.Application;

public class FileStore {
    private final Application application;

    public FileStore(Application application) {
        this.application = application;
    }
}
