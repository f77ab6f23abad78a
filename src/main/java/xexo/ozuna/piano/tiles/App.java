/*
 * Keeps a static handle to the default SharedPreferences, set in onCreate, so code without a
 * Context can read and store ints and booleans by key; called before that, every method throws
 * NullPointerException.
 */
package xexo.ozuna.piano.tiles;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application; its stored values are kept in SharedPreferences.
 */
public class App extends Application {
    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after this already returns the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
