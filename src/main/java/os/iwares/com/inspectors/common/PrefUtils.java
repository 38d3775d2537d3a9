/*
 * Reads and writes the private "config" preferences file. The setters use apply(), which updates
 * the in-memory values at once and writes to disk in the background, so a get right after a set
 * sees the new value.
 */
package os.iwares.com.inspectors.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's shared preferences file "config".
 */
public class PrefUtils {
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }
}
