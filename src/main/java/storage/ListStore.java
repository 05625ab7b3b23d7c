/*
 * Reads and writes one JSON array of ListItem under a key in the status_lists preferences file.
 * Subclasses pick the key, so several lists live side by side in that file. Every call makes a new
 * Gson and reads or writes the whole list, so a change means get, modify, then save the full list
 * back.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import model.ListItem;

/**
 * A list of statuses kept on the device as JSON in SharedPreferences (the downloads and the favourites).
 */
class ListStore {

    private final SharedPreferences preferences;
    private final String key;

    ListStore(Context context, String key) {
        // Every ListStore opens this same private file, so instances with the same key see each
        // other's writes.
        this.preferences = context.getSharedPreferences("status_lists", Context.MODE_PRIVATE);
        this.key = key;
    }

    /** The stored list, empty when nothing is stored. */
    public List<ListItem> getList() {
        // A missing key falls back to "[]", which parses to an empty list.
        List<ListItem> list = new Gson().fromJson(preferences.getString(key, "[]"),
                new TypeToken<ArrayList<ListItem>>() { }.getType());
        // Gson yields null for stored JSON null, so the fallback keeps callers from ever receiving
        // null.
        return list == null ? new ArrayList<>() : list;
    }

    public void saveList(ArrayList<ListItem> list) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a getList right after sees the new list.
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }
}
