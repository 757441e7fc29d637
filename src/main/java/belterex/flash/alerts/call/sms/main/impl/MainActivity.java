/*
 * Runs the main settings screen. Two switches turn call and SMS flashing on or off and store the
 * choice in preferences. The other rows hand rating, sharing, feedback and the notification check
 * to MainPresenterImpl, which calls back goToListAppScreen. onCreate also asks for permissions,
 * registers the notification and phone-call receivers once per process, and loads a banner ad.
 * Back press does not close the screen directly: when online it first offers a suggested app that
 * isn't installed, or else a rate dialog, and only those dialogs' buttons finish the activity.
 */
package belterex.flash.alerts.call.sms.main.impl;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import belterex.flash.alerts.call.sms.R;
import belterex.flash.alerts.call.sms.common.Common;
import belterex.flash.alerts.call.sms.common.Constant;
import belterex.flash.alerts.call.sms.common.UIHelper;
import belterex.flash.alerts.call.sms.controller.PreferencesManager;
import belterex.flash.alerts.call.sms.listapp.impl.ListAppActivity;
import belterex.flash.alerts.call.sms.main.IMainPresenter;
import belterex.flash.alerts.call.sms.main.IMainView;
import belterex.flash.alerts.call.sms.object.MoreAppEntity;
import belterex.flash.alerts.call.sms.service.AppNotification.NotificationBroadcastReceiver;
import belterex.flash.alerts.call.sms.service.call.PhonecallReceiver;
import belterex.flash.alerts.call.sms.view.DialogSettingTime;
import belterex.flash.alerts.call.sms.view.LobsterTextView;
import belterex.flash.alerts.call.sms.view.RateAppDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends AppCompatActivity implements IMainView,
        ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    private Toolbar mToolbar;

    private IMainPresenter mMainPresenter;

    Dialog quitDialog;

    private Switch mEnableCall;

    /**
     * Mirrors the call switch and the stored Constant.CALL value; onClick flips it and writes it
     * back.
     */
    private boolean isCheckCallService;

    private Switch mEnableSMS;

    /**
     * Mirrors the SMS switch and the stored Constant.SMS value in the same way.
     */
    private boolean isCheckSMSService;

    private AdView mAdView;

    /**
     * Static, so it lives as long as the process and outlasts any one instance of this activity;
     * the first startBroadcastIfNotStart sets it to true.
     */
    private static boolean isBroadcastStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_main);
        // Init toolbar
        mToolbar = findViewById(R.id.toolbar);
        setToolBar();
        //Setup the presenter.
        mMainPresenter = new MainPresenterImpl(this, this);
        // confirm permission
        mMainPresenter.confirmPermission();
        // The switches are set from the stored flags each time the activity is created, so they
        // show what onClick last saved.
        setUpView();
        // register the notification and phone call receivers
        startBroadcastIfNotStart();
        // showAds assigns mAdView, so it has to run before the network check below uses it.
        showAds();
        // When offline the ad still loads in the background; only its view is hidden.
        if (!Common.isNetworkConnected(this))
            mAdView.setVisibility(View.GONE);

    }
    private void showAds(){
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

    }

    /**
     * Setup view
     */
    private void setUpView() {
        findViewById(R.id.layoutEnableCall).setOnClickListener(this);
        findViewById(R.id.layoutEnableSMS).setOnClickListener(this);
        findViewById(R.id.layoutNotification).setOnClickListener(this);
        findViewById(R.id.layoutFeeback).setOnClickListener(this);
        findViewById(R.id.layoutRateApp).setOnClickListener(this);
        findViewById(R.id.layoutShareApp).setOnClickListener(this);
        findViewById(R.id.layoutSettingTime).setOnClickListener(this);
        isCheckCallService = PreferencesManager.getInstance().getBoolean(Constant.CALL);
        mEnableCall = findViewById(R.id.swtEnableCall);
        if (isCheckCallService)
            mEnableCall.setChecked(true);
        else
            mEnableCall.setChecked(false);

        isCheckSMSService = PreferencesManager.getInstance().getBoolean(Constant.SMS);
        mEnableSMS = findViewById(R.id.swtEnableSMS);
        if (isCheckSMSService)
            mEnableSMS.setChecked(true);
        else
            mEnableSMS.setChecked(false);
    }

    /**
     * RUn broadcast receiver
     */
    private void startBroadcastIfNotStart() {
        // The toast shows on every call, even when the receivers are already registered.
        Toast.makeText(this, "Starting Notification Receiver...", Toast.LENGTH_LONG).show();
        // Registered once for the process: they stay after this screen closes, so notifications
        // still flash, and a screen opened again adds no second pair.
        if (isBroadcastStarted)
            return;
        isBroadcastStarted = true;
        // Both receivers listen on the same Constant.APP_MSG action, so each local broadcast of
        // that action reaches both of them.
        LocalBroadcastManager.getInstance(this).registerReceiver(new NotificationBroadcastReceiver(),
                new IntentFilter(Constant.APP_MSG));
        LocalBroadcastManager.getInstance(this).registerReceiver(new PhonecallReceiver(), new IntentFilter(Constant.APP_MSG));
    }

    /**
     * Set up tool bar
     */
    private void setToolBar() {
        // Init global title
        mToolbar.setTitle("");
        // The toolbar's own title is emptied first so that only the app name in the custom title
        // view shows.
        setSupportActionBar(mToolbar);

        // Set title
        LobsterTextView txtTitle = findViewById(R.id.txtTitleApp);
        txtTitle.setText(R.string.app_name);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == Constant.REQUEST_PERMISSION) {
            // Anything other than exactly three granted results counts as refused, including an
            // empty array from a cancelled request. The user is then told why and sent to this
            // app's settings page.
            if (grantResults.length != 3 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED
                    || grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.request_permission), Toast.LENGTH_LONG).show();
                gotoSettingScreenToGrantPermission();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Go to setting screen.
     */
    private void gotoSettingScreenToGrantPermission() {
        // Opens the system details screen for this app, using a URI built from Constant.PACKAGE
        // followed by the package name; FLAG_ACTIVITY_NEW_TASK starts it in a new task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse(Constant.PACKAGE + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        if (!UIHelper.canExecuteClickEvent())
            return;
        switch (v.getId()) {
        case R.id.layoutEnableCall:
            // Toggles the stored state, not the switch's own state. For example, a stored false
            // becomes true, the switch is checked, and true is written under Constant.CALL.
            if (!isCheckCallService) {
                mEnableCall.setChecked(true);
                isCheckCallService = true;
            } else {
                mEnableCall.setChecked(false);
                isCheckCallService = false;
            }
            PreferencesManager.getInstance().putBoolean(Constant.CALL, isCheckCallService);
            break;
        case R.id.layoutEnableSMS:
            // Same toggle for SMS, stored under Constant.SMS.
            if (!isCheckSMSService) {
                mEnableSMS.setChecked(true);
                isCheckSMSService = true;
            } else {
                mEnableSMS.setChecked(false);
                isCheckSMSService = false;
            }
            PreferencesManager.getInstance().putBoolean(Constant.SMS, isCheckSMSService);
            break;
        case R.id.layoutFeeback:
            mMainPresenter.onFeeback();
            break;
        case R.id.layoutNotification:
            // The presenter either shows the notification-access dialog or, when access is already
            // granted, calls goToListAppScreen.
            mMainPresenter.confirmReadNotificationPermission();
            break;
        case R.id.layoutRateApp:
            mMainPresenter.onRateApp();
            break;
        case R.id.layoutShareApp:
            mMainPresenter.onShareApp();
            break;
        case R.id.layoutSettingTime:
            new DialogSettingTime(this).show();
            break;
        default:
            break;
        }
    }

    @Override
    public void goToListAppScreen() {
        startActivity(new Intent(this,ListAppActivity.class));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity by itself; showDialogMoreApp
        // decides when it closes.
        showDialogMoreApp();
    }

    private void showDialogMoreApp() {
        if (Common.isNetworkConnected(this.getApplication()))
        {
            ArrayList<MoreAppEntity> notInstalledApps = new ArrayList<>();
            ArrayList<MoreAppEntity> suggestedApps = new ArrayList<>() ;

            /**
             * add more app into list
             */
            suggestedApps.add(new MoreAppEntity("capture.png", "screenshot.capturescreen.chupmanhinh", getString(R.string.label_description_screen_shot),getString(R.string.label_screen_shot)));
            // Keeps only suggestions whose package is not installed, so an app the user already
            // has is never offered.
            for (int i = 0; i < suggestedApps.size(); i++) {
                MoreAppEntity moreAppEntity = suggestedApps.get(i);
                if (!Common.isPackageInstalled(moreAppEntity.getPkage(), this)) {
                    notInstalledApps.add(moreAppEntity);
                }
            }
            if (notInstalledApps.size() != 0)
            {
                // With more than one candidate, the shuffle picks a random one to offer; the
                // return keeps the rate dialog from also showing.
                Collections.shuffle(notInstalledApps);
                initMoreAppDialog(notInstalledApps.get(0));
                return;
            }

            // When every suggestion is already installed, a rate dialog is shown instead, and its
            // Exit override finishes this activity.
            RateAppDialog rateAppDialog = new RateAppDialog() {
                @Override
                public void Exit() {
                    MainActivity.this.finish();
                }
            };
            rateAppDialog.showRateDialog(this, null);
            return;
        }

        // Reached only when there is no network: the activity closes without any dialog.
        this.finish();
    }

    private void initMoreAppDialog(final MoreAppEntity moreAppEntity) {
        // Kept in a field so the button listeners below can dismiss it.
        quitDialog = new Dialog(this);
        quitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quitDialog.setContentView(R.layout.dialog_show_layout);

        TextView txtTitle = quitDialog.findViewById(R.id.txtTitle);

        TextView txtScript = quitDialog.findViewById(R.id.txtScript);

        ImageView imgTitle = quitDialog.findViewById(R.id.imgTitle);

        Button btnYes = quitDialog.findViewById(R.id.btnYes);

        Button btnNo = quitDialog.findViewById(R.id.btnNo);

        // set image
        loadImage(imgTitle, moreAppEntity.getIcon());

        // set text
        txtTitle.setText(moreAppEntity.getTitle());
        txtScript.setText(moreAppEntity.getDes());

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If showApp throws, the exception is printed, the dialog stays open and the
                    // activity is not finished.
                    Common.showApp(MainActivity.this, moreAppEntity.getPkage());
                    quitDialog.dismiss();
                    MainActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Declining also closes the screen, since this dialog stands in for the back
                    // press.
                    quitDialog.dismiss();
                    MainActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        quitDialog.show();

    }

    private void loadImage(ImageView view, String filename) {
        InputStream inputStream = null;
        try {
            // The icon name is a file path inside the app's assets; if the file can't be opened,
            // the view gets no image and the error is only printed.
            inputStream = getAssets().open(filename);
            Drawable d = Drawable.createFromStream(inputStream, null);
            view.setBackgroundDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, and a failed close is only printed.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
