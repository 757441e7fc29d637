/*
 * Covers the notification row and the app picker. Without notification access, the row shows a
 * dialog whose OK opens the system listener settings. With access, the row opens ListAppActivity,
 * whose list a loader fills from its own thread. The tests install fake packages in the shadow
 * package manager and wait for the list by polling while idling the main looper. They then check
 * labels, switches, and what Save writes to the PACKAGE preference.
 */
package belterex.flash.alerts.call.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import belterex.flash.alerts.call.sms.controller.PreferencesManager;
import belterex.flash.alerts.call.sms.listapp.data.model.AppModel;
import belterex.flash.alerts.call.sms.listapp.impl.ListAppActivity;
import belterex.flash.alerts.call.sms.main.impl.MainActivity;
import belterex.flash.alerts.call.sms.service.AppNotification.NotificationService;

@RunWith(RobolectricTestRunner.class)
public class ListAppTest {

    private Application app;
    private ShadowPackageManager packageManager;

    @Before
    public void setUp() {
        // ACRA ends the JVM on an exception in the loader's thread
        Thread.setDefaultUncaughtExceptionHandler(null);
        app = RuntimeEnvironment.getApplication();
        packageManager = shadowOf(app.getPackageManager());
    }

    @Test
    public void withoutAccessTheRowAsksForIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Tap.on(activity.findViewById(R.id.layoutNotification));

        // With no secure setting stored, the access check fails, so the tap shows a dialog; its OK
        // button leads to the listener settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withAccessTheRowListsLaunchableAppsAndSavesThePicked() throws Exception {
        // Stores this app's NotificationService component as the only allowed listener, which
        // passes the package-name test in Common.hasGrantNotificationListener.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        installApp("com.example.banana", "Banana", true);
        installApp("com.example.apple", "Apple", true);
        // Installed without a launcher activity, so it must not appear in the list.
        installApp("com.example.hidden", "Hidden", false);
        PreferencesManager.getInstance().putListEnableNotification("PACKAGE", Collections.singleton("com.example.banana"));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Tap.on(main.findViewById(R.id.layoutNotification));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ListAppActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ListAppActivity> screen = Robolectric.buildActivity(ListAppActivity.class, open).setup();
        ListAppActivity activity = screen.get();
        ListView list = activity.findViewById(R.id.gridApp);

        // Three rows in this order: Apple, Banana, then this app under its own name. The hidden
        // package is absent.
        assertEquals(Arrays.asList("Apple", "Banana", app.getString(R.string.app_name)), waitForLabels(list, 3));
        assertFalse(switchOf(list, 0).isChecked());
        // Row 1 is Banana, the only stored pick, so only its switch is on.
        assertTrue(switchOf(list, 1).isChecked());

        // an app installed while the screen is open shows up
        installApp("com.example.cherry", "Cherry", true);
        // The package: URI matches the data scheme PackageIntentReceiver registers for, and that
        // is what makes the loader reload.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.cherry")));
        // Cherry lands third, after Apple and Banana.
        assertEquals("Cherry", waitForLabels(list, 4).get(2));
        // and stays when the screen is left and come back to
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getCount());

        // the last picked app turned off: a recycled row shows no app as picked
        View recycled = list.getAdapter().getView(1, null, list);
        // The click unpicks Banana, leaving no app picked. Row 0 drawn into the recycled view must
        // then show its switch off, not the on state that view had for Banana.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertFalse(((Switch) list.getAdapter().getView(0, recycled, list).findViewById(R.id.swtEnable)).isChecked());

        // Picking Apple makes it the only pick. Save writes it and finishes the screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Tap.on(activity.findViewById(R.id.btn_save));
        assertEquals(Collections.singleton("com.example.apple"), PreferencesManager.getInstance().getListEnableNotification("PACKAGE"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWhileTheListLoadsKeepsThePickedApps() {
        PreferencesManager.getInstance().putListEnableNotification("PACKAGE", Collections.singleton("com.example.banana"));
        // started, with the list not yet delivered
        ListAppActivity activity = Robolectric.buildActivity(ListAppActivity.class).create().start().get();

        Tap.on(activity.findViewById(R.id.btn_save));
        assertEquals(Collections.singleton("com.example.banana"), PreferencesManager.getInstance().getListEnableNotification("PACKAGE"));
        assertTrue(activity.isFinishing());
    }

    private void installApp(String packageName, String label, boolean launchable) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // the apk, as the system installs it
        File apk = File.createTempFile(packageName, ".apk");
        // Deleted when the JVM ends, so runs leave no temporary apk files behind.
        apk.deleteOnExit();
        info.applicationInfo.sourceDir = apk.getPath();
        packageManager.installPackage(info);
        if (launchable) {
            // A MAIN/LAUNCHER filter on a made-up Main activity is what makes the package count as
            // launchable.
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            packageManager.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * The loader delivers from its own thread: waits until the list holds the given number of apps.
     */
    private static List<String> waitForLabels(ListView list, int count) throws InterruptedException {
        // Ten seconds, in nanoseconds. Each pass idles the main looper so results the loader
        // thread posts reach the adapter.
        long end = System.nanoTime() + 10_000_000_000L;
        while (list.getAdapter() == null || list.getAdapter().getCount() != count) {
            if (System.nanoTime() > end) {
                fail("the list never held " + count + " apps: " + (list.getAdapter() == null ? "none" : list.getAdapter().getCount()));
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> labels = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(((AppModel) adapter.getItem(i)).getLabel());
        }
        return labels;
    }

    private static Switch switchOf(ListView list, int position) {
        // A null convertView forces a fresh row, so the switch shows only this position's binding.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.swtEnable);
    }
}
