/*
 * A ListStore bound to the key favorites, in the same preferences file as downloads but under its
 * own key.
 */
package storage;

import android.content.Context;

/**
 * The statuses the user marked as favourite.
 */
public class FavoriteStore extends ListStore {

    public FavoriteStore(Context context) {
        super(context, "favorites");
    }
}
