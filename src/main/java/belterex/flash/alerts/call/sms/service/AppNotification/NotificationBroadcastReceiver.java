/*
 * Starts a flashing camera light when a received broadcast carries a NotificationObject whose
 * package is in the stored set of enabled packages. onReceive reads the object from the extra
 * under Constant.NOTIFICATION_OBJECT, checks it against PreferencesManager, and on a match calls
 * handleFlashLight. That method starts a thread that toggles the flash while the static running
 * flag holds, and posts a main-thread timer that clears the flag. Because the flag and the handler
 * are static, a new match pushes back the stop time for threads that are already flashing.
 */
package belterex.flash.alerts.call.sms.service.AppNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import belterex.flash.alerts.call.sms.common.AppBean;
import belterex.flash.alerts.call.sms.common.Constant;
import belterex.flash.alerts.call.sms.controller.CameraManagerM;
import belterex.flash.alerts.call.sms.controller.PreferencesManager;
import belterex.flash.alerts.call.sms.object.NotificationObject;

import java.util.Set;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    private static String LOG_TAG = NotificationBroadcastReceiver.class.getName();
    private Thread mThread;
    /**
     * Read by every flashing thread on each loop pass. Each match sets it true, and only the
     * posted timer sets it false, so all running threads stop within one flicker period of that
     * timer.
     */
    static boolean running = true;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());


    @Override

    public void onReceive(Context context, Intent intent) {

        NotificationObject notificationObject = (NotificationObject) intent.getSerializableExtra(Constant.NOTIFICATION_OBJECT);

        if (notificationObject == null || TextUtils.isEmpty(notificationObject.getPack())) {
            return;
        }
        Set<String> enabledPackages = PreferencesManager.getInstance().getListEnableNotification(Constant.PACKAGE_KEY);

        if (enabledPackages == null || enabledPackages.isEmpty()) {
            return;
        }
        // Set entries are distinct, so at most one entry equals the package and handleFlashLight
        // runs at most once per broadcast.
        for (String enabledPackage : enabledPackages) {
            if (!TextUtils.isEmpty(notificationObject.getPack()) && !TextUtils.isEmpty(enabledPackage)
                    && enabledPackage.equals(notificationObject.getPack())) {
                handleFlashLight();
            }
        }

    }

    /**
     * The posted runnable clears running 2000 ms after the latest notification: an earlier one's
     * runnable is removed. The thread then leaves its loop and turns the light off.
     */
    private void handleFlashLight() {
        running = true;
        sHandler.removeCallbacksAndMessages(null);
        sHandler.postDelayed(new Runnable() {
            public void run() {
                running = false;
                mThread = null;
                             }
        }, 2000);

        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                while (running
                        ) {
                    // Each pass sleeps the configured flicker time, then turns the flash on for
                    // even passes and off for odd ones. With a flicker time of 100 ms, the 2000 ms
                    // window gives about 20 passes, which is about 10 on-off cycles.
                    SystemClock.sleep(AppBean.getAppSettings().getFlickerTime());
                    if (i % 2 == 0) {
                        try {
                            CameraManagerM.openFlash(AppBean.getContext());
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CameraManagerM.release();
                        CameraManagerM.closeFlash();
                    }
                    i++;
                }
                // The loop can end right after an on pass, so the light is switched off again
                // here.
                CameraManagerM.release();
                CameraManagerM.closeFlash();

            }
        });
        mThread.start();

    }

}
