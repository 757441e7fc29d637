/*
 * Screen contract: show or hide progress, and display apps with their enabled packages.
 */
package belterex.flash.alerts.call.sms.listapp;

import java.util.ArrayList;
import java.util.Set;

public interface IListAppView {

    void showProgress();

    void hideProgress();

    void setItems(ArrayList items, Set<String> packages);
}
