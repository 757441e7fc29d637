/*
 * Loads, on a background thread, the installed apps that have a launch intent, wraps each in an
 * AppModel with its label loaded, and sorts them by label. onStartLoading either returns the
 * cached list or forces loadInBackground, whose result passes through deliverResult into the
 * cache. Stopping cancels the load; reset also drops the cache and unregisters the package
 * receiver.
 */
package belterex.flash.alerts.call.sms.listapp.data.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import belterex.flash.alerts.call.sms.listapp.data.PackageIntentReceiver;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper for loading a list of applications.
 */
public class AppsLoader extends AsyncTaskLoader<ArrayList<AppModel>> {
    private static final String TAG = "AppsLoader";

    private final Context mContext;
    private ArrayList<AppModel> mInstalledApps;
    private PackageIntentReceiver mPackageObserver;

    /**
     * Locale-aware comparison of labels, which getLaunchAppList fills in before sorting runs.
     */
    private static final Comparator<AppModel> ALPHA_COMPARATOR = new Comparator<AppModel>() {
        private final Collator sCollator = Collator.getInstance();

        @Override
        public int compare(AppModel object1, AppModel object2) {
            return sCollator.compare(object1.getLabel(), object2.getLabel());
        }
    };

    public AppsLoader(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onStartLoading() {
        Log.i(TAG, "onStartLoading");
        // Made once and kept until onReset unregisters and clears it, so repeated starts share one
        // receiver.
        if (mPackageObserver == null) {
            mPackageObserver = new PackageIntentReceiver(this);
        }

        // Reloads when a content change was flagged (takeContentChanged also clears the flag) or
        // nothing is cached; otherwise the cached list is sent again.
        if (takeContentChanged() || mInstalledApps == null) {
            forceLoad();
        } else {
            deliverResult(mInstalledApps);
        }
    }

    @Override
    public ArrayList<AppModel> loadInBackground() {
        Log.i(TAG, "loadInBackground");
        PackageManager packageManager = mContext.getPackageManager();
        // Flag 0 asks for no extra metadata; a null result yields an empty list.
        List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(0);
        if (installedApps == null) {
            return new ArrayList<>();
        }

        ArrayList<AppModel> launcherApps = getLaunchAppList(installedApps);
        if (launcherApps.isEmpty()) {
            return new ArrayList<>();
        }

        Collections.sort(launcherApps, ALPHA_COMPARATOR);
        return launcherApps;
    }

    @Override
    public void deliverResult(ArrayList<AppModel> newApps) {
        Log.i(TAG, "deliverResult");
        // The newest list is cached, so a later start sends it back rather than an older one.
        mInstalledApps = newApps;

        // While the loader is stopped the list is only cached; the next start hands it over
        // through the cached branch.
        if (isStarted()) {
            super.deliverResult(newApps);
        }
    }

    @Override
    public void onCanceled(ArrayList<AppModel> installedApps) {
        Log.i(TAG, "onCanceled");
        super.onCanceled(installedApps);
    }

    @Override
    protected void onStopLoading() {
        Log.i(TAG, "onStopLoading");
        cancelLoad();
    }

    @Override
    protected void onReset() {
        Log.i(TAG, "onReset");
        onStopLoading();

        // Dropping the cache makes the next start run a full load.
        if (mInstalledApps != null) {
            mInstalledApps = null;
        }

        if (mPackageObserver != null) {
            getContext().unregisterReceiver(mPackageObserver);
            mPackageObserver = null;
        }
    }

    @NonNull
    private ArrayList<AppModel> getLaunchAppList(List<ApplicationInfo> appInfos) {
        ArrayList<AppModel> list = new ArrayList<>();
        for (int i = 0; i < appInfos.size(); i++) {
            // Only apps that can be launched get a model.
            if (!isValidateApp(appInfos.get(i).packageName)) {
                continue;
            }

            AppModel appModel = new AppModel(mContext, appInfos.get(i));
            // Labels are loaded here, on the background thread, before sorting and before the list
            // reaches the UI.
            appModel.loadLabel(mContext);

            list.add(appModel);
        }

        return list;
    }

    private boolean isValidateApp(String packageName) {
        return mContext.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
