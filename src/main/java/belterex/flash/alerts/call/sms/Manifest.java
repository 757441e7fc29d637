/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package belterex.flash.alerts.call.sms;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "belterex.flash.alerts.call.sms.permission.C2D_MESSAGE";
    }
}
