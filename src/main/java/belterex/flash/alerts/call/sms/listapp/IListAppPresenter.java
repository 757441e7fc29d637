/*
 * Presenter contract: lifecycle start and end, plus saving the chosen package set.
 */
package belterex.flash.alerts.call.sms.listapp;

import java.util.Set;

public interface IListAppPresenter {
    void onCreate();

    void onDestroy();

    void onSavePackages(Set<String> packages);
}
