/*
 * Application subclass that, on process start, keeps a static handle to itself, builds the shared
 * AppSettings and starts ACRA crash reporting, which shows a toast on a crash.
 */
package belterex.flash.alerts.call.sms.common;

import android.app.Application;
import android.content.Context;

import belterex.flash.alerts.call.sms.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(mailTo = "crash-reports@mail.example", mode = ReportingInteractionMode.TOAST, resToastText = R.string.crash_toast_text)
public class AppBean extends Application {

    private static AppBean appContext;
    private static AppSettings mAppSettings;

    public static Context getContext() {
        return appContext.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before AppSettings is built, because its constructor reads preferences through
        // PreferencesManager, which calls getContext().
        appContext = this;

        // settings
        mAppSettings = new AppSettings(getApplicationContext());

        // Init crash handling
        ACRA.init(this);
    }


    public static AppSettings getAppSettings() {
        return mAppSettings;
    }
}
