/*
 * Reads and writes string values in one private SharedPreferences file, either singly or as a
 * whole map, and each write commits synchronously before it returns.
 */
package common.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Stand-in for the maker's SDK preferences utility: string values in one SharedPreferences file.
 */
public class SharedPrefs {

    private static final String FILE_NAME = "user_info";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never stored yields the empty string.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // commit() writes synchronously, so the calling thread waits for the disk write.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void saveValues(Context context, Map<String, String> map) {
        // All entries go through one editor and one commit, so they are written together.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * Fills the map with the stored values; the map's own values are the defaults.
     */
    public static void getValues(Context context, Map<String, String> map) {
        SharedPreferences sp = prefs(context);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Overwrites each entry in place, so the map must support setValue; for example,
            // {token: "x"} with no stored token keeps "x".
            entry.setValue(sp.getString(entry.getKey(), entry.getValue()));
        }
    }
}
