package belterex.flash.alerts.call.sms.main;

/**
 * Should be implemented by Main VIew side.
 */
public interface IMainView {

    /**
     * Go to the list app screen.
     */
    void goToListAppScreen();
}
