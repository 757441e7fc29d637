/*
 * Wraps one installed app's ApplicationInfo for display, filling in its label once through
 * loadLabel and loading its icon on first request.
 */
package belterex.flash.alerts.call.sms.listapp.data.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;

public class AppModel {
    private final Context mContext;
    private final ApplicationInfo mInfo;
    private final File mApkFile;
    private String mAppLabel;
    private Drawable mIcon;

    public AppModel(Context context, ApplicationInfo info) {
        mContext = context;
        mInfo = info;
        mApkFile = new File(info.sourceDir);
    }

    public String getApplicationPackageName() {
        return mInfo.packageName;
    }

    public String getLabel() {
        // Null until loadLabel has run; AppsLoader runs it before any model leaves the loader.
        return mAppLabel;
    }

    public Drawable getIcon() {
        if (mIcon != null) {
            return mIcon;
        }

        // The loaded icon is cached only when the APK file exists; otherwise the default app icon
        // is fetched again on every call.
        if (mApkFile.exists()) {
            mIcon = mInfo.loadIcon(mContext.getPackageManager());
            return mIcon;
        } else {
            return ContextCompat.getDrawable(mContext, android.R.drawable.sym_def_app_icon);
        }
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public String getAppPackage() {
        return mInfo.packageName;
    }

    void loadLabel(Context context) {
        // A label already set is kept, so repeat calls do no work.
        if (!TextUtils.isEmpty(mAppLabel)) {
            return;
        }
        if (mApkFile.exists()) {
            CharSequence label = mInfo.loadLabel(context.getPackageManager());
            // Falls back to the package name when the loaded label is empty.
            mAppLabel = TextUtils.isEmpty(label) ? mInfo.packageName : label.toString();
        } else {
            mAppLabel = mInfo.packageName;
        }
    }
}
