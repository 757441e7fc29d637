/*
 * Declares no methods; it is an empty interface.
 */
package belterex.flash.alerts.call.sms.main;

public interface IMainInteractor {
}
