/*
 * Listens for posted status-bar notifications and forwards each one inside the app as a local
 * broadcast. onCreate keeps the application context, which onNotificationPosted uses to reach
 * LocalBroadcastManager. It packs the package name, ticker, title and text into a
 * NotificationObject under Constant.NOTIFICATION_OBJECT, sent with action Constant.APP_MSG.
 */
package belterex.flash.alerts.call.sms.service.AppNotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import belterex.flash.alerts.call.sms.common.Constant;
import belterex.flash.alerts.call.sms.object.NotificationObject;

public class NotificationService extends NotificationListenerService {
    private static String LOG_TAG = NotificationService.class.getName();
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(LOG_TAG, "onCreate");

        context = getApplicationContext();

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        // Missing fields become empty strings, so a receiver never gets null for the package,
        // ticker, title or text.
        String pack = TextUtils.isEmpty(sbn.getPackageName()) ? "" :

                sbn.getPackageName();
        String ticker = TextUtils.isEmpty(sbn.getNotification().tickerText) ? "" :

                sbn.getNotification().tickerText.toString();

        Bundle extras = sbn.getNotification().extras;
        // When there are no extras, the notification is dropped and nothing is broadcast, even
        // though the package and ticker were already read.
        if (extras == null) {
            return;
        }
        String notificationTitle = TextUtils.isEmpty(extras.getString(NotificationCompat.EXTRA_TITLE)) ? "" :

                extras.getString(NotificationCompat.EXTRA_TITLE);
        String notificationText = TextUtils.isEmpty(extras.getCharSequence(NotificationCompat.EXTRA_TEXT)) ? "" :

                extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString();

        NotificationObject notificationObject = new NotificationObject(pack, ticker, notificationTitle, notificationText);

        Intent msgrcv = new Intent(Constant.APP_MSG);
        msgrcv.putExtra(Constant.NOTIFICATION_OBJECT, notificationObject);
        // Local broadcasts stay within this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgrcv);

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.i(LOG_TAG, "Notification Removed");
    }
}
