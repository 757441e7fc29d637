/*
 * Loads the installed-application list through the fragment's loader manager and hands it, with
 * the saved set of enabled packages, to a registered listener; it also saves that set. The
 * constructor starts the load and the result arrives in onLoadFinished. findItems only stores the
 * listener, so it must run before the load finishes.
 */
package belterex.flash.alerts.call.sms.listapp.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import belterex.flash.alerts.call.sms.common.AppBean;
import belterex.flash.alerts.call.sms.common.Constant;
import belterex.flash.alerts.call.sms.controller.PreferencesManager;
import belterex.flash.alerts.call.sms.listapp.IListAppInteractor;
import belterex.flash.alerts.call.sms.listapp.data.model.AppModel;
import belterex.flash.alerts.call.sms.listapp.data.model.AppsLoader;

import java.util.ArrayList;
import java.util.Set;

public class ListAppInterractorImpl implements IListAppInteractor,  LoaderManager.LoaderCallbacks<ArrayList<AppModel>>{

    /**
     * Listener to listener the event when this task is finished.
     */
    private OnFinishedListener listener;

    /**
     * List applications.
     */
    private ArrayList<AppModel> mListAppModel;

    /**
     * Constructor use to create instance of {@link IListAppInteractor}.
     *
     * @param fragment the {@link android.support.v4.app.Fragment} whose loader manager is used
     */
    public ListAppInterractorImpl(Fragment fragment) {
        // Loader id 0 with no arguments: if the fragment's loader manager has no loader with this
        // id, it calls onCreateLoader; otherwise it reuses the existing one.
        fragment.getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void savePackages(Set<String> listPkage) {
        PreferencesManager.getInstance().putListEnableNotification(Constant.PACKAGE_KEY, listPkage);
    }

    @Override
    public void findItems(OnFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public Loader<ArrayList<AppModel>> onCreateLoader(int id, Bundle args) {
        return new AppsLoader(AppBean.getContext());
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<AppModel>> loader, ArrayList<AppModel> data) {
        mListAppModel = data;
        // Reads the enabled set from the same key that savePackages writes, so a saved set is the
        // one marked as enabled on the next load.
        listener.onFinished(mListAppModel, PreferencesManager.getInstance().getListEnableNotification(Constant.PACKAGE_KEY));
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<AppModel>> loader)
    {
        mListAppModel = null;
    }
}
