/*
 * Keeps the flicker time in memory, loaded once from preferences when constructed and written to
 * both memory and preferences on each set.
 */
package belterex.flash.alerts.call.sms.common;

import android.content.Context;

import belterex.flash.alerts.call.sms.controller.PreferencesManager;

public class AppSettings {

    private static final String TAG = LogHelper.makeLogTag("AppSettings");
    private final Settings mSettings = new Settings();

    AppSettings(Context context) {
        LogHelper.LOGI(TAG, "AppSettings create");
        mSettings.initialize();
    }

    public int getFlickerTime() {
        return mSettings.mTimeFlicker;
    }

    public void setFlickerTime(int time) {
        mSettings.mTimeFlicker = time;
        // Stored through PreferencesManager, which commits at once, so the saved value matches the
        // in-memory one.
        PreferencesManager.getInstance().putInt(Constant.PREF_TIME_FLICKER, time);
    }

    /**
     * Helper to manage shared preferences internally.
     */
    public static class Settings {

        private int mTimeFlicker;

        public void initialize() {
            PreferencesManager preference = PreferencesManager.getInstance();

            // Defaults to 1 when nothing has been saved under PREF_TIME_FLICKER yet.
            mTimeFlicker = preference.getInt(Constant.PREF_TIME_FLICKER, 1);
        }
    }
}
