package storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.db.DaoSession;

import com.torbelor.leads.LeadsApp;

/**
 * Key-value settings of the app in the SharedPreferences file "leads". Absent strings read as "".
 */
public class LocalStore {

    public static DaoSession daoSession;

    private static SharedPreferences prefs() {
        return LeadsApp.getContext().getSharedPreferences("leads", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return getString("token");
    }

    public static void saveToken(String token) {
        putString("token", token);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    /**
     * A null value removes the key, so it reads as "" afterwards.
     */
    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
