package belterex.flash.alerts.call.sms.listapp.impl;

import android.support.v4.app.Fragment;

import belterex.flash.alerts.call.sms.listapp.IListAppInteractor;
import belterex.flash.alerts.call.sms.listapp.IListAppPresenter;
import belterex.flash.alerts.call.sms.listapp.IListAppView;

import java.util.ArrayList;
import java.util.Set;

/**
 * Connects the list view to the interactor. The view reference is dropped in onDestroy and checked
 * before every UI call.
 */
public class ListAppPresenterImpl implements IListAppPresenter, IListAppInteractor.OnFinishedListener {

    /**
     * {@link IListAppView} object.
     */
    private IListAppView mListAppView;

    /**
     * {@link ListAppInterractorImpl} object to load the applications.
     */
    private final ListAppInterractorImpl mAppsInterractor;

    /**
     * Constructor use to create instance of {@link ListAppPresenterImpl}.
     *
     * @param mListAppView view showing the list of applications
     * @param fragment fragment used to start the loader
     */
    public ListAppPresenterImpl(IListAppView mListAppView,Fragment fragment) {

        this.mListAppView = mListAppView;
        // Constructing the interactor already starts the app loader.
        this.mAppsInterractor = new ListAppInterractorImpl(fragment);
    }

    @Override
    public void onCreate() {

        if (mListAppView != null) {
            //show progress
            mListAppView.showProgress();
        }
        //register to receive the loaded data
        mAppsInterractor.findItems(this);
    }

    /**
     * Handles when the view is destroyed.
     */
    @Override
    public void onDestroy() {

        // After this, onFinished results are ignored.
        this.mListAppView = null;
    }

    @Override
    public void onSavePackages(Set<String> listPkage) {
        mAppsInterractor.savePackages(listPkage);
    }

    @Override
    public void onFinished(ArrayList items, Set<String> listEnabled) {
        // if view create and not destroy then show data in view
        if (mListAppView != null) {
            // Items are set before hideProgress, so the list is filled when it becomes visible.
            mListAppView.setItems(items, listEnabled);
            mListAppView.hideProgress();
        }
    }
}
