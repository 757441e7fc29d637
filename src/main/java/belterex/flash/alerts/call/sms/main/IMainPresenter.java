package belterex.flash.alerts.call.sms.main;

/**
 * Intermediate class for handling actions triggered from View to Model (getting
 * data to display)
 */
public interface IMainPresenter {

    /**
     * Confirm permission when app start.
     */
    void confirmPermission();

    /**
     * Confirm permission read notification .
     */
    void confirmReadNotificationPermission();

    /**
     * Share full app.
     */
    void onShareApp();

    /**
     * Rate app.
     */
    void onRateApp();

    /**
     * Feeback to management app.
     */
    void onFeeback();
}
