package belterex.flash.alerts.call.sms.controller;

import android.content.Context;
import android.content.SharedPreferences;

import belterex.flash.alerts.call.sms.common.AppBean;
import belterex.flash.alerts.call.sms.common.Constant;

import java.util.Set;

public class PreferencesManager {
    private static final String FLASH_LIGHT = "FLASH_LIGHT";

    /**
     * Created eagerly. Preferences are attached only when getInstance is called.
     */
    private static final PreferencesManager preferencesManager = new PreferencesManager();
    private static SharedPreferences mSharedPreferences;
    /**
     * All instance methods share this one editor, taken from the latest getInstance call.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Fetches the preferences and a fresh editor on every call. AppBean must already be created,
     * or getContext fails.
     */
    public static PreferencesManager getInstance() {
        mSharedPreferences = AppBean.getContext().getSharedPreferences(FLASH_LIGHT, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        return preferencesManager;
    }

    public String getString(String key) {
        // A missing key reads as the empty string.
        return mSharedPreferences.getString(key, Constant.EMPTY);
    }

    public String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key,
                           boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        // A missing key reads as -1, so it looks the same as a stored -1.
        return mSharedPreferences.getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }


    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * @param key the key identifying the value
     * @return a Set containing elements of a string set stored at the given key,
     * or null
     */
    public Set<String> getListEnableNotification(String key) {
        // Returns null when the key has never been stored.
        return mSharedPreferences.getStringSet(key, null);
    }

    /**
     * Stores a Set of Strings.
     *
     * @param key    The name of the preference to modify.
     * @param values The new set to store
     */
    public void putListEnableNotification(String key, final Set<String> values) {
        // Removing and committing first makes the store see a change even when values equals the
        // set it already holds, e.g. a modified set taken from getListEnableNotification.
        editor.remove(key);
        editor.commit();
        editor.putStringSet(key, values);
        editor.commit();
    }
}
