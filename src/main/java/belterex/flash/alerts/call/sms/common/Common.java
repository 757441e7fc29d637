/*
 * Static helpers that the screens call directly. They check connectivity, notification-listener
 * access and installed packages, and they build the intents behind the feedback, rate and share
 * rows. No state is kept between calls. Each method reads what it needs from the Context or
 * Activity it is passed, except hasGrantNotificationListener, which takes the application context
 * from AppBean. The share helper first asks the package manager which activities answer a
 * plain-text send. Only then does it choose between pinning that intent to one package and
 * replacing it with a browser view.
 */
package belterex.flash.alerts.call.sms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import belterex.flash.alerts.call.sms.R;

import java.util.List;

/**
 * Helpers shared by the screens: network and package checks, and the feedback, rate and share
 * actions.
 */
public class Common {

    /**
     * The secure setting in which Android lists the notification listeners the user allowed.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    /**
     * Only the active network is consulted. If there is none, or it is not connected, the result
     * is false; MainScreenTest clears the active network to reach this branch.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the user has given this app notification access.
     */
    public static boolean hasGrantNotificationListener() {
        Context context = AppBean.getContext();
        String listeners = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        // A null or empty setting means no listener was allowed, so the result is false. Otherwise
        // this is a plain substring test for the package name anywhere in the stored text of
        // allowed component names.
        return !TextUtils.isEmpty(listeners) && listeners.contains(context.getPackageName());
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            // Flags 0 asks for no extra detail, because only whether the lookup throws matters
            // here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store page of the given package.
     */
    public static void showApp(Activity activity, String packageName) {
        // appirator_market_url must hold one %s placeholder, which receives the package name.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                activity.getString(R.string.appirator_market_url), packageName))));
    }

    /**
     * Writes an e-mail to the feedback address, with the app's name as its subject.
     */
    public static void sendFeedBack(Activity activity) {
        // The address comes from the feedback_mail string resource, prefixed with mailto:, and
        // travels as the intent's data rather than as an extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_mail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }

    /**
     * Shares this app's store link, preferring the Facebook app and otherwise falling back to the
     * Facebook web sharer in a browser.
     */
    public static void onShareFull(Activity context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        // Set the message and append the link
        String message = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

        share.putExtra(Intent.EXTRA_TEXT, message);

        // Check if Facebook App is installed
        boolean isFacebookAppIntent = false;

        final PackageManager pm = context.getPackageManager();
        // Flags 0 lists every activity that resolves this exact intent, including its text/plain
        // type, so the extra already set does not affect the lookup.
        final List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);

        for (final ResolveInfo app : activityList) {
            // The first resolved package whose name starts with this prefix wins, and the send
            // intent is pinned to it.
            if ((app.activityInfo.packageName)
                    .toLowerCase().startsWith("com.facebook.katana")) {
                share.setPackage(app.activityInfo.packageName);
                isFacebookAppIntent = true;
                break;
            }
        }

        // When no package matched, the store link is concatenated onto the sharer URL as it
        // stands, without encoding. For package p, the browser receives the sharer URL directly
        // followed by the store link ending in id=p, which is what MainScreenTest expects.
        if (!isFacebookAppIntent) {
            // Make a URL for the Intent to open a Web browser to the Facebook
            // Desktop UI
            message = "https://www.facebook.com/sharer/sharer.php?u="
                    + message;
            // The fallback replaces the send intent entirely, so only the sharer URL with the
            // store link appended is passed on.
            share = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
        }
        // One of two intents is started directly, with no chooser around it: the send intent
        // pinned to the matched package, or the browser view.
        context.startActivity(share);
    }
}
