/*
 * Flashes the camera light for about 2000 ms when an SMS broadcast arrives, as long as the
 * Constant.SMS preference is on. onReceive checks for a non-empty "pdus" array in the extras. It
 * then posts a timer that clears the running field after 2000 ms and starts a thread that toggles
 * the flash until it sees that field false.
 */
package belterex.flash.alerts.call.sms.service.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import belterex.flash.alerts.call.sms.common.AppBean;
import belterex.flash.alerts.call.sms.common.Constant;
import belterex.flash.alerts.call.sms.controller.CameraManagerM;
import belterex.flash.alerts.call.sms.controller.PreferencesManager;

public class SmsListener extends BroadcastReceiver {
    private Thread mThread;
    private boolean running = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PreferencesManager.getInstance().getBoolean(Constant.SMS)) {
            return;
        }
        // Reset before the timer and thread start. The thread reads this instance's field, so only
        // the timer posted by this same instance stops it.
        running = true;
        //Retrieve the sms message received
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            try {
                Object[] objArray = (Object[]) bundle.get("pdus");
                if (objArray != null && objArray.length > 0) {
                    // new Handler() binds to the looper of the thread running onReceive. No call
                    // cancels this timer, so each SMS gets its own 2000 ms window.
                    new Handler().postDelayed(new Runnable() {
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
                            CameraManagerM.release();
                            CameraManagerM.closeFlash();

                        }
                    });
                    mThread.start();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
}
