/*
 * Registers itself on the loader's context as soon as it is constructed. When a package is added,
 * removed or changed, it marks the loader's content as changed. The package data scheme is
 * required because these broadcasts carry the package as a package: URI, and an intent with data
 * matches only a filter that names its scheme.
 */
package belterex.flash.alerts.call.sms.listapp.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import belterex.flash.alerts.call.sms.listapp.data.model.AppsLoader;

/**
 * Tells the loader that its content changed when a package is added, removed or changed, so the
 * app list reloads.
 */
public class PackageIntentReceiver extends BroadcastReceiver {
    private final AppsLoader mLoader;

    public PackageIntentReceiver(AppsLoader loader) {
        mLoader = loader;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        mLoader.getContext().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mLoader.onContentChanged();
    }
}
