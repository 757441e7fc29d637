/*
 * getInstance must come before showDialog. It stores the activity and a fresh light-themed builder
 * in static fields, and the one shared instance then works with those. showDialog builds a dialog
 * that neither back nor an outside touch can cancel, so OK is the only way out. OK requests the
 * three permissions with Constant.REQUEST_PERMISSION and dismisses the dialog. The user's answer
 * arrives in the activity's onRequestPermissionsResult, not here.
 */
package belterex.flash.alerts.call.sms.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import belterex.flash.alerts.call.sms.R;
import belterex.flash.alerts.call.sms.common.Constant;

/**
 * Single shared instance, like ConfirmNotificationListenerDialog. It says why the flash needs the
 * camera, phone state and SMS permissions and, on OK, asks for them; MainActivity reads the answer.
 */
public class ConfirmPremissionDialog {
    private final static ConfirmPremissionDialog mConfirmPremissionDialog = new ConfirmPremissionDialog();

    public static ConfirmPremissionDialog getInstance(Activity activity) {
        mActivity = activity;
        // Every call replaces the activity and builder seen by all holders of the shared instance,
        // so the next showDialog uses the most recent activity.
        mBuilder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        return mConfirmPremissionDialog;
    }

    private static Activity mActivity;
    private static AlertDialog.Builder mBuilder;

    public void showDialog() {
        mBuilder.setMessage(R.string.request_permission_flash)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The order must match what MainActivity.onRequestPermissionsResult reads.
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS},
                                Constant.REQUEST_PERMISSION);
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = mBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Together with the line above, this makes sure the dialog leaves only through OK, so the
        // permission request is always made.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
