/*
 * Builds prefixed log tags with a length cap and offers level-named logging methods taking a tag,
 * a message and an optional throwable.
 */
package belterex.flash.alerts.call.sms.common;

public abstract class LogHelper {
    private static final int MAX_LOG_TAG_LENGTH = 50;
    private static final String LOG_PREFIX = "Flash_Light_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();

    public static String makeLogTag(String str) {
        // The prefix is 12 characters, so names up to 38 characters pass whole; a 40-character
        // name is cut to 37, giving a 49-character tag.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        // For example, "AppSettings" becomes "Flash_Light_AppSettings".
        return LOG_PREFIX + str;
    }

    public static void LOGD(final String tag, String message) {
    }

    public static void LOGD(final String tag, String message, Throwable cause) {
    }

    public static void LOGV(final String tag, String message) {
    }

    public static void LOGV(final String tag, String message, Throwable cause) {
    }

    public static void LOGI(final String tag, String message) {
    }

    public static void LOGI(final String tag, String message, Throwable cause) {
    }

    public static void LOGW(final String tag, String message) {
    }

    public static void LOGW(final String tag, String message, Throwable cause) {
    }

    public static void LOGE(final String tag, String message) {
    }

    public static void LOGE(final String tag, String message, Throwable cause) {
    }
}
