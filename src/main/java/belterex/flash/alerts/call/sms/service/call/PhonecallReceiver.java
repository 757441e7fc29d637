/*
 * Flashes the camera light while the phone rings. onReceive maps the TelephonyManager state string
 * to a call-state int and passes it to onCallStateChanged. The "STOP" preference works as the
 * keep-flashing flag: ringing sets it true and starts a thread that toggles the flash while it
 * stays true. Idle, off-hook, any other state and the posted timer set it false. The thread polls
 * the preference rather than a field, so a later receiver instance can stop a thread that an
 * earlier one started.
 */
package belterex.flash.alerts.call.sms.service.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import belterex.flash.alerts.call.sms.common.AppBean;
import belterex.flash.alerts.call.sms.common.Constant;
import belterex.flash.alerts.call.sms.common.LogHelper;
import belterex.flash.alerts.call.sms.controller.CameraManagerM;
import belterex.flash.alerts.call.sms.controller.PreferencesManager;

public class PhonecallReceiver extends BroadcastReceiver {
    private static final String TAG = PhonecallReceiver.class.getSimpleName();
    Thread myThread;
    // Shared by every instance, so a state change can cancel the timer an earlier one posted.
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String state = extras.getString(TelephonyManager.EXTRA_STATE);
        if (TextUtils.isEmpty(state)) {
            return;
        }
        // A non-empty state string that matches none of the three keeps this default, so it is
        // handled like idle and switches the flash off.
        int callState = TelephonyManager.CALL_STATE_IDLE;
        if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            callState = TelephonyManager.CALL_STATE_IDLE;
        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            callState = TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            callState = TelephonyManager.CALL_STATE_RINGING;
        }
        onCallStateChanged(callState
        );
    }

    public void onCallStateChanged(int state) {
        // Every state change replaces the earlier timer with one clearing "STOP" after 60000 ms. A
        // ringing flash therefore stops within about a minute even if no idle or off-hook state
        // arrives, and an earlier call's timer cannot stop a later one.
        sHandler.removeCallbacksAndMessages(null);
        sHandler.postDelayed(new Runnable() {
            public void run() {
                PreferencesManager.getInstance().putBoolean("STOP", false);
                myThread = null;
            }
        }, 60000);
        switch (state) {
            // Idle closes the flash at once as well as clearing the flag, because the thread only
            // closes it after its current sleep ends.
            case TelephonyManager.CALL_STATE_IDLE:
                PreferencesManager.getInstance().putBoolean("STOP", false);
                myThread = null;
                LogHelper.LOGI(TAG, "CALL_STATE_IDLE");
                CameraManagerM.release();
                CameraManagerM.closeFlash();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Off-hook only clears the flag; the running thread closes the flash after at most
                // one more flicker period.
                PreferencesManager.getInstance().putBoolean("STOP", false);
                myThread = null;
                LogHelper.LOGI(TAG, "CALL_STATE_OFFHOOK");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // When call flashing is off, nothing starts, but the 60000 ms timer above is
                // already posted and will still clear "STOP".
                if (!PreferencesManager.getInstance().getBoolean(Constant.CALL)) {
                    return;
                }
                PreferencesManager.getInstance().putBoolean("STOP", true);
                myThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int i = 0;
                        while (PreferencesManager.getInstance().getBoolean("STOP")
                                ) {
                            // Each pass sleeps the flicker time, then opens the flash on even
                            // passes and releases and closes it on odd ones. With a flicker time
                            // of 200 ms, a ring lasting 10 s gives about 50 passes.
                            SystemClock.sleep(AppBean.getAppSettings().getFlickerTime());
                            if (i % 2 == 0) {
                                try {
                                    // A RuntimeException from opening the flash is dropped, and
                                    // the loop moves on to the next pass.
                                    CameraManagerM.openFlash(AppBean.getContext());
                                } catch (RuntimeException e) {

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
                myThread.start();
                LogHelper.LOGI(TAG, "CALL_STATE_RINGING");
                break;
            default:
                // Reached only when an int other than the three call states is passed straight to
                // this public method. It is handled like off-hook: the flag is cleared without
                // closing the flash here.
                PreferencesManager.getInstance().putBoolean("STOP", false);
                myThread = null;
        }
    }
}
