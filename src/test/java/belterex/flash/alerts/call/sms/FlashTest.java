/*
 * Each test first gets a shadow camera 0 with a flash, plus a torch callback that counts down the
 * lit latch. It then acts as the system would: phone-state broadcasts, an SMS_RECEIVED broadcast,
 * or a notification posted to NotificationService. Tapping rows on MainActivity switches the
 * matching preference on beforehand. Turning on is seen through the latch, because a flicker may
 * already be over. Turning off is seen by polling the shadow torch until it reads off fifty times
 * in a row.
 */
package belterex.flash.alerts.call.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import belterex.flash.alerts.call.sms.controller.PreferencesManager;
import belterex.flash.alerts.call.sms.main.impl.MainActivity;
import belterex.flash.alerts.call.sms.service.AppNotification.NotificationService;

/**
 * Calls, SMS and notifications reach the app's receivers as the system sends them, and the torch of
 * the host's camera service shows the flash.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    private Application app;
    private CameraManager cameraManager;
    /**
     * Counts down when the torch is turned on: the flicker threads move Robolectric's clock as they
     * sleep, so a flicker may be over before its state can be read.
     */
    private final CountDownLatch lit = new CountDownLatch(1);

    @Before
    public void addCameraWithFlash() {
        // ACRA ends the JVM on an exception in a flicker thread
        Thread.setDefaultUncaughtExceptionHandler(null);
        app = RuntimeEnvironment.getApplication();
        cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", characteristics);
        // Only changes to enabled count. The latch starts at one, so the first torch-on anywhere
        // in a test satisfies every later wait for on.
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (enabled) {
                    lit.countDown();
                }
            }
        }, null);
    }

    @Test
    public void ringingFlickersWithTheCallRowOnUntilIdle() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Tapping the call row is what enables call flashing here; the next test shows that
        // without the tap, ringing stays dark.
        Tap.on(activity.findViewById(R.id.layoutEnableCall));

        sendPhoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // Ringing starts a flicker that only IDLE stops, so both waits are needed: one to see it
        // begin, one to see it end.
        waitForTorch(true);
        sendPhoneState(TelephonyManager.EXTRA_STATE_IDLE);
        waitForTorch(false);
    }

    @Test
    public void nothingLightsWithTheCallRowOffOrAnSmsWithoutPdus() throws Exception {
        // Neither path should fire. The call row was never tapped, and the SMS broadcast has no
        // pdus extra even though the SMS preference is on.
        sendPhoneState(TelephonyManager.EXTRA_STATE_RINGING);
        PreferencesManager.getInstance().putBoolean("SMS", true);
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        shadowOf(Looper.getMainLooper()).idle();
        // A short wait on the latch: if nothing turned the torch on, it stays at one and await
        // returns false.
        assertFalse(lit.await(100, TimeUnit.MILLISECONDS));
    }

    @Test
    public void smsFlickersForTwoSeconds() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Tap.on(activity.findViewById(R.id.layoutEnableSMS));

        // The pdus extra is all that separates this broadcast from the one in the previous test,
        // which lit nothing.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new byte[][]{{1}}));
        shadowOf(Looper.getMainLooper()).idle();
        waitForTorch(true);
        // Moves the main looper's clock two seconds ahead, after which the SMS flicker must end
        // with the torch off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForTorch(false);
    }

    @Test
    public void notificationOfAPickedAppFlickers() throws Exception {
        // Only com.example.chat is picked, and it is stored before any MainActivity exists.
        PreferencesManager.getInstance().putListEnableNotification("PACKAGE", Collections.singleton("com.example.chat"));
        Robolectric.setupActivity(MainActivity.class);
        int receivers = localReceivers();
        // opened again, turned and closed: the receivers are not added twice, and stay
        Robolectric.buildActivity(MainActivity.class).setup().recreate().pause().stop().destroy();
        assertEquals(receivers, localReceivers());
        NotificationService service = Robolectric.setupService(NotificationService.class);

        // A package outside the picked set must leave the latch untouched.
        service.onNotificationPosted(notification("com.example.other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lit.await(100, TimeUnit.MILLISECONDS));

        service.onNotificationPosted(notification("com.example.chat"));
        shadowOf(Looper.getMainLooper()).idle();
        waitForTorch(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForTorch(false);
    }

    private void sendPhoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int localReceivers() throws Exception {
        // Reads LocalBroadcastManager's private receiver map by reflection. Its size is the number
        // of registered receiver objects.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        return ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(app))).size();
    }

    private StatusBarNotification notification(String pack) {
        Notification notification = new Notification.Builder(app, "chat").setContentTitle("Hello").setContentText("Hi").build();
        // The given name fills both package fields, with id 1, no tag, and this process's user.
        return new StatusBarNotification(pack, pack, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    private boolean torchOn() {
        try {
            // For a camera whose torch was never set, the shadow throws NullPointerException,
            // which this helper treats as off.
            return shadowOf(cameraManager).getTorchMode("0");
        } catch (NullPointerException neverSet) {
            return false;
        }
    }

    private void waitForTorch(boolean on) throws InterruptedException {
        if (on) {
            // Waits ten seconds at most, and returns at once if the torch went on at any earlier
            // point in the test.
            assertTrue("torch never on", lit.await(10, TimeUnit.SECONDS));
            return;
        }
        // off once the flicker thread has ended: it stays off
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        // The counter drops to zero whenever the torch reads on and rises by one for each off
        // reading. Fifty off readings in a row with 2 ms sleeps, about 100 ms, show that the
        // flicker thread has stopped rather than paused between blinks.
        for (int off = 0; off < 50; off = torchOn() ? 0 : off + 1) {
            if (System.nanoTime() > end) {
                fail("torch never off");
            }
            Thread.sleep(2);
        }
    }
}
