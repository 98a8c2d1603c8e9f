/*
 * Stand-in for the obfuscated preferences library that the app calls as d.d.a.a.a: static reads and
 * writes of one SharedPreferences file, set up once by App.
 */
package d.d.a.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class a {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean b(String key) {
        return prefs.getBoolean(key, false);
    }

    public static boolean d(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static int e(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static String g(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void i(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void j(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void k(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
