/*
 * Shows a prompt that cannot be cancelled, asking the user to grant notification access.
 * getInstance stores the activity and a fresh light-themed builder in static fields and returns
 * the single shared instance. It must therefore be called before showDialog, which configures that
 * builder and shows the dialog.
 */
package belterex.flash.alerts.call.sms.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import belterex.flash.alerts.call.sms.R;

public class ConfirmNotificationListenerDialog {
    /**
     * The single shared instance. Its state lives in the static fields, which each getInstance
     * call replaces.
     */
    private final static ConfirmNotificationListenerDialog mConfirmNotificationListenerDialog = new ConfirmNotificationListenerDialog();

    public static ConfirmNotificationListenerDialog getInstance(Activity activity) {
        mActivity = activity;
        mBuilder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        return mConfirmNotificationListenerDialog;
    }

    private static Activity mActivity;
    private static AlertDialog.Builder mBuilder;

    public void showDialog() {

        mBuilder.setMessage(R.string.request_permission_notification)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the system screen where the user grants notification access, which
                        // NotificationService needs to receive notifications. If the activity is
                        // null, the dialog just closes without opening settings.
                        if (mActivity != null) {
                            mActivity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                        }
                        dialog.dismiss();

                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the dialog and leaves notification access as it was.
                        dialog.dismiss();
                    }
                }).create();
        // Builds the dialog that is shown from the configured builder. With both
        // cancel-on-outside-touch and cancelable turned off, only the two buttons can close it.
        AlertDialog alertDialog = mBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
