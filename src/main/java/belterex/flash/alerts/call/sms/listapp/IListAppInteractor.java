/*
 * Finds the apps and the enabled packages, reports them through a callback, and saves the chosen
 * package set.
 */
package belterex.flash.alerts.call.sms.listapp;

import java.util.ArrayList;
import java.util.Set;

public interface IListAppInteractor {

    interface OnFinishedListener {
        void onFinished(ArrayList items, Set<String> packages);
    }

    void findItems(OnFinishedListener listener);

    void savePackages(Set<String> packages);
}
