/*
 * Waits 110 ms, then calls performClick, so each tap lands outside the 100 ms window the class
 * comment gives for UIHelper. An interrupt during the wait fails the test.
 */
package belterex.flash.alerts.call.sms;

import android.view.View;

/**
 * Taps a view as a person would: more than UIHelper's 100 ms of real time after the last tap, which
 * it would drop.
 */
final class Tap {
    static void on(View view) {
        try {
            Thread.sleep(110);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }
}
