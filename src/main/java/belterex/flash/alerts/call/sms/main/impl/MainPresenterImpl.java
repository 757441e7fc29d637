/*
 * Carries out the main screen's actions for the activity it is given. It checks runtime and
 * notification-listener permissions, showing a confirm dialog when one is missing, and forwards
 * feedback, rating and sharing to Common helpers. The view is used only to open the list screen
 * once the notification listener is granted.
 */
package belterex.flash.alerts.call.sms.main.impl;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import belterex.flash.alerts.call.sms.common.Common;
import belterex.flash.alerts.call.sms.main.IMainPresenter;
import belterex.flash.alerts.call.sms.main.IMainView;
import belterex.flash.alerts.call.sms.view.ConfirmNotificationListenerDialog;
import belterex.flash.alerts.call.sms.view.ConfirmPremissionDialog;

public class MainPresenterImpl implements IMainPresenter {

    /**
     * MainActivity
     */
    private Activity mActivity;

    /**
     * Main view.
     */
    private IMainView mMainView;

    /**
     * Constructor
     * @param mMainView the main view
     * @param mActivity the activity hosting the view
     */
    public MainPresenterImpl(IMainView mMainView, Activity mActivity) {
        this.mActivity = mActivity;
        this.mMainView = mMainView;
    }

    @Override
    public void confirmPermission() {
        // Shows the dialog when any one of camera, phone state or SMS receipt is not granted; with
        // all three granted, nothing happens.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity,Manifest.permission.RECEIVE_SMS) !=PackageManager.PERMISSION_GRANTED) {
            ConfirmPremissionDialog.getInstance(mActivity).showDialog();
        }
    }

    @Override
    public void confirmReadNotificationPermission() {
        if(!Common.hasGrantNotificationListener())
        {
            ConfirmNotificationListenerDialog.getInstance(mActivity).showDialog();
        }else
        {
            mMainView.goToListAppScreen();
        }
    }

    @Override
    public void onFeeback() {
        Common.sendFeedBack(mActivity);
    }

    @Override
    public void onRateApp() {
        // Passes this app's own package name, so the same helper that opens a suggested app opens
        // this one.
        Common.showApp(mActivity, mActivity.getPackageName());
    }

    @Override
    public void onShareApp() {
        Common.onShareFull(mActivity);
    }
}
