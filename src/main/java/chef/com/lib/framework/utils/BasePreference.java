/*
 * Wraps one private SharedPreferences file, opened once in the constructor, and gives subclasses
 * typed setters and getters for it. Every setter writes asynchronously through apply(). When a key
 * is absent, the getters return null, false or 0.
 */
package chef.com.lib.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreference {

    private String FILE_NAME = "userinfo";

    private Context context;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    protected BasePreference(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    protected void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    protected String getString(String key) {
        return sp.getString(key, null);
    }

    protected void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    protected boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    protected void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    protected int getInt(String key) {
        return sp.getInt(key, 0);
    }

}
