/*
 * Wraps a single Uri and can be built only through fromUri.
 */
package storage;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * A file named by a Uri, opened through the ContentResolver. A bare path becomes a file:// Uri.
 */
public class ScopedStorageFile {

    private Uri uri;

    private ScopedStorageFile(Uri uri) {
        this.uri = uri;
    }

    public static ScopedStorageFile fromUri(Context context, Uri uri) {
        return new ScopedStorageFile(uri.getScheme() == null ? Uri.fromFile(new File(uri.getPath())) : uri);
    }

    public Uri getUri() {
        return uri;
    }
}
