/*
 * Drives MainActivity under Robolectric and checks what each user action produces. That covers the
 * initial switches and ad visibility, the permission dialog and its denial path, the intents of
 * the feedback, rate and share rows, the exit dialogs on back, and the flash-time dialog. Results
 * are read from shadows, such as the next started activity, the latest dialog or toast, and the
 * last permission request.
 */
package belterex.flash.alerts.call.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import belterex.flash.alerts.call.sms.common.AppBean;
import belterex.flash.alerts.call.sms.common.Constant;
import belterex.flash.alerts.call.sms.controller.PreferencesManager;
import belterex.flash.alerts.call.sms.main.impl.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Same order as ConfirmPremissionDialog requests them in; the result array passed below is
     * indexed by it.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS};
    /**
     * The prefix showApp produces from appirator_market_url. Followed by a package name, it gives
     * the store data string these tests expect.
     */
    private static final String STORE = "market://details?id=";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startShowsStoredFlagsAndHidesTheAdOffline() {
        PreferencesManager.getInstance().putBoolean("CALL", true);
        // With no active network, the ad view is expected to be gone.
        goOffline();

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(app.getString(R.string.app_name), text(activity.findViewById(R.id.txtTitleApp)));
        assertTrue(((Switch) activity.findViewById(R.id.swtEnableCall)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.swtEnableSMS)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void firstStartAsksForThePermissionsAndADenialOpensSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // No permissions are granted in this test, so starting the screen shows the explaining
        // dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constant.REQUEST_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // Only the second entry, READ_PHONE_STATE, is denied. That single denial is enough for the
        // toast and the jump to this app's details settings.
        activity.onRequestPermissionsResult(Constant.REQUEST_PERMISSION, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.request_permission), ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void grantedPermissionsShowNoDialog() {
        // With all three granted, no dialog is built, so no alert dialog exists at all.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void feedbackRowWritesAMail() {
        Intent mail = clickRow(Robolectric.setupActivity(MainActivity.class), R.id.layoutFeeback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals(app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateRowOpensThisAppsStorePage() {
        Intent store = clickRow(Robolectric.setupActivity(MainActivity.class), R.id.layoutRateApp);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + app.getPackageName(), store.getDataString());
    }

    @Test
    public void shareRowUsesTheWebSharerWithoutTheFacebookApp() {
        Intent share = clickRow(Robolectric.setupActivity(MainActivity.class), R.id.layoutShareApp);
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        // Robolectric's package manager resolves no share target by default, so onShareFull takes
        // its browser fallback with the store link appended as it stands.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id="
                + app.getPackageName(), share.getDataString());
    }

    @Test
    public void shareRowGoesToTheFacebookAppWhenInstalled() {
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.katana.ShareActivity";
        // Registered for exactly the intent onShareFull queries, SEND with type text/plain, so its
        // package-name prefix check matches.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);

        Intent share = clickRow(Robolectric.setupActivity(MainActivity.class), R.id.layoutShareApp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Pinned through setPackage, and still carrying the plain store link as its text.
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOnlineSuggestsTheScreenshotApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The network is up by default here, so back shows a suggestion for the screenshot app
        // instead of closing at once.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.label_screen_shot), text(dialog.findViewById(R.id.txtTitle)));
        // No closes the screen without starting anything.
        dialog.findViewById(R.id.btnNo).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A fresh activity, because the first one is already finishing.
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(activity.isFinishing());
        // Yes opens the suggested package's store page, built by showApp.
        assertEquals(STORE + "screenshot.capturescreen.chupmanhinh", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backWithTheScreenshotAppInstalledAsksForARating() {
        PackageInfo screenshot = new PackageInfo();
        screenshot.packageName = "screenshot.capturescreen.chupmanhinh";
        // With the suggested app already installed, back offers a rating instead.
        shadowOf(app.getPackageManager()).installPackage(screenshot);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.linearReview).performClick();
        assertTrue(activity.isFinishing());
        // The review row opens this app's own store page.
        assertEquals(STORE + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOfflineClosesAtOnce() {
        goOffline();
        // Granting the permissions keeps the start dialog away, so the null dialog check below
        // concerns back alone.
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void flashTimeRowSetsTheFlickerTime() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Tap.on(activity.findViewById(R.id.layoutSettingTime));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The stored time starts out at 10 seconds.
        assertEquals("Time on of flash: 10s", text(dialog.findViewById(R.id.textView2)));

        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(57);
        assertEquals("Time on of flash: 50s", text(dialog.findViewById(R.id.textView2)));
        dialog.findViewById(R.id.tv_save).performClick();
        assertEquals(50, AppBean.getAppSettings().getFlickerTime());

        // opened again and saved without a move, it keeps the stored value
        Tap.on(activity.findViewById(R.id.layoutSettingTime));
        // Saving without moving the seekbar must keep 50 rather than reset it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        assertEquals(50, AppBean.getAppSettings().getFlickerTime());
        // The saved time shows up both in AppBean's settings and under Constant.PROGRESSBAR in the
        // preferences.
        assertEquals(50, PreferencesManager.getInstance().getInt(Constant.PROGRESSBAR));
    }

    private void goOffline() {
        // A null active network makes Common.isNetworkConnected report false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static Intent clickRow(MainActivity activity, int row) {
        Tap.on(activity.findViewById(row));
        // Each row is expected to start exactly one activity, which is read back here.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
