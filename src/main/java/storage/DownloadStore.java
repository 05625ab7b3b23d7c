/*
 * A ListStore bound to the key downloads, so every instance reads and writes the same stored list.
 */
package storage;

import android.content.Context;

/**
 * The statuses downloaded to the device.
 */
public class DownloadStore extends ListStore {

    public DownloadStore(Context context) {
        super(context, "downloads");
    }
}
