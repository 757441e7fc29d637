/*
 * Debounces clicks app-wide with one static timestamp shared by all callers.
 */
package belterex.flash.alerts.call.sms.common;

public class UIHelper {
    private static long mOldClickTime = 0;
    private static final long CLICK_DELAY = 100;

    public static boolean canExecuteClickEvent() {
        long newClickTime = System.currentTimeMillis();
        // A rejected click leaves the timestamp unchanged, so only accepted clicks restart the 100
        // ms window.
        if ((newClickTime - mOldClickTime) < CLICK_DELAY) {
            return false;
        }

        mOldClickTime = newClickTime;
        return true;
    }
}
