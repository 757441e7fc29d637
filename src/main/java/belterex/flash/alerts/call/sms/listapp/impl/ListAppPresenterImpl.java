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
    private IListAppView mIMainView;

    /**
     * {@link ListAppInterractorImpl} object to load the applications.
     */
    private final ListAppInterractorImpl mAppsInterractor;

    /**
     * Constructor use to create instance of {@link ListAppPresenterImpl}.
     *
     * @param mIMainView view showing the list of applications
     * @param fragment fragment used to start the loader
     */
    public ListAppPresenterImpl(IListAppView mIMainView,Fragment fragment) {

        this.mIMainView = mIMainView;
        // Constructing the interactor already starts the app loader.
        this.mAppsInterractor = new ListAppInterractorImpl(fragment);
    }

    @Override
    public void onCreate() {

        if (mIMainView != null) {
            //show progress
            mIMainView.showProgress();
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
        this.mIMainView = null;
    }

    @Override
    public void onSavePackages(Set<String> listPkage) {
        mAppsInterractor.savePackages(listPkage);
    }

    @Override
    public void onFinished(ArrayList items, Set<String> listEnabled) {
        // if view create and not destroy then show data in view
        if (mIMainView != null) {
            // Items are set before hideProgress, so the list is filled when it becomes visible.
            mIMainView.setItems(items, listEnabled);
            mIMainView.hideProgress();
        }
    }
}
