package belterex.flash.alerts.call.sms.listapp.impl;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import belterex.flash.alerts.call.sms.R;
import belterex.flash.alerts.call.sms.common.UIHelper;
import belterex.flash.alerts.call.sms.listapp.IListAppView;
import belterex.flash.alerts.call.sms.listapp.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.Set;

/**
 * Hosts the app list screen. The presenter is created in onCreateView, so every view field must
 * already be set when it starts.
 */
public class ListAppFragmentImpl extends Fragment implements IListAppView, AdapterView.OnItemClickListener,View.OnClickListener {

    /**
     * Root view of this fragment.
     */
    private View mContainView;

    /**
     * List androids_application view.
     */
    private ListView mListViewApp;

    /**
     * Loading progress view.
     */
    private ProgressBar mProgressBar;

    /**
     * Presenter instance handles all of the logic of this View.
     */
    private ListAppPresenterImpl mListAppPresenterImpl;

    /**
     * The instance of Adapter.
     */
    private AppListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContainView=inflater.inflate(R.layout.fragment_list_app,container,false);
        // initView must run before setupListAppPresenter. The presenter's onCreate calls
        // showProgress, which uses mProgressBar and mListViewApp.
        initView();
        setupListAppPresenter();
        return mContainView;
    }
    /**
     * Initiate list presenter instance and forward request to it.
     */
    private void setupListAppPresenter() {
        // The fragment is passed twice: once as the view the presenter drives, and once as the
        // Fragment whose loader manager starts the app loader.
        mListAppPresenterImpl = new ListAppPresenterImpl(this,this);
        mListAppPresenterImpl.onCreate();
    }

    /**
     * Handle when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference so a load that finishes after this no longer
        // updates the fragment.
        mListAppPresenterImpl.onDestroy();
    }

    /**
     * Handle when an item on the list view is clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checked state is kept in the adapter, which exists once setItems has given the list its
        // items.
        mAdapter.setOnClickItem(position, view);
    }

    /**
     * Display the progress bar.
     */
    @Override
    public void showProgress() {
        // Progress bar and list are shown one at a time. GONE means the hidden one takes no layout
        // space.
        mProgressBar.setVisibility(View.VISIBLE);
        mListViewApp.setVisibility(View.GONE);
    }

    /**
     * Hide the progress bar.
     */
    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
        mListViewApp.setVisibility(View.VISIBLE);
    }

    /**
     * Update list view data in UI screen.
     *
     * @param items list application
     * @param listEnabled packages with notification enabled
     */
    @Override
    public void setItems(ArrayList items, Set<String> listEnabled) {
        mAdapter = new AppListAdapter(getActivity(), items, listEnabled);
        mListViewApp.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Initialize views GUI.
     */
    private void initView() {
        mListViewApp = mContainView.findViewById(R.id.gridApp); // list view
        mProgressBar = mContainView.findViewById(R.id.prProgressBarBar); // progress bar
        // MULTIPLY tints the spinner's existing drawable red instead of painting over it with a
        // flat colour.
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        // Listener
        mListViewApp.setOnItemClickListener(this);
        mContainView.findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Does nothing when UIHelper refuses the click.
        if (!UIHelper.canExecuteClickEvent())
            return;
        switch (v.getId())
        {
            case R.id.btn_save:
            {
                // Saves the packages enabled in the adapter, then closes the screen. While the list
                // still loads there is no adapter yet and nothing to save.
                if (mAdapter != null)
                    mListAppPresenterImpl.onSavePackages(mAdapter.getPackagesEnable());
                getActivity().finish();
            }
        }
    }
}
