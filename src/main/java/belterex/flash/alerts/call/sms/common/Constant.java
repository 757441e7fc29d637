/*
 * Shared string and int constants used as preference keys, lookup keys and labels across the app.
 */
package belterex.flash.alerts.call.sms.common;

public class Constant {
    public static final String ANDROID_TEXT = "android.text";
    public static final String ANDROID_TITLE = "android.title";
    /**
     * Default that PreferencesManager.getString returns when a key is missing.
     */
    public static final String EMPTY = "";

    public static final String SMS = "SMS";
    public static final String CALL = "CALL";

    public static final String PREF_RATE_CLICKED = "PREF_RATE_CLICKED";
    public static final String PREF_DATE_REMINDER_PRESSED = "PREF_DATE_REMINDER_PRESSED";


    public static final String APP_MSG = "AppMsg";

    public static final String NOTIFICATION_OBJECT = "NotificationObject";
    public static final String PROGRESSBAR = "PROGRESSBAR";
    public static final int REQUEST_PERMISSION = 1;

    /**
     * Key under which AppSettings stores the flicker time; reads of it default to 1.
     */
    public static final String PREF_TIME_FLICKER = "PREF_TIME_FLICKER";

    public static final String PACKAGE = "package:";

    public static final String PACKAGE_KEY = "PACKAGE";
}
