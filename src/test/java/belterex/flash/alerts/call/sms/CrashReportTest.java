/*
 * Raises an exception through ACRA's error reporter, then waits for the resulting mail intent and
 * checks its action, recipient and body. The report is produced off the test thread, so the test
 * polls the started activities and idles the main looper until the intent appears or time runs
 * out.
 */
package belterex.flash.alerts.call.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * ACRA initialises once a process, on the first AppBean; a sandbox of its own (set apart by the
 * instrumented package) gives this test a fresh ACRA, initialised on this test's AppBean.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.acra")
public class CrashReportTest {

    @Test
    public void aCrashIsMailedToTheAddressOnAppBean() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ACRA.getErrorReporter().handleException(new IllegalStateException("boom"));

        // Twenty seconds, in nanoseconds. Between polls the main looper is idled, so work the
        // report sender posts to it can run.
        long end = System.nanoTime() + 20_000_000_000L;
        Intent mail;
        while ((mail = shadowOf(app).getNextStartedActivity()) == null) {
            if (System.nanoTime() > end) {
                fail("no crash report was mailed");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // getSchemeSpecificPart drops the mailto: prefix, leaving just the recipient that AppBean
        // configures.
        assertEquals("crash-reports@mail.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));
    }
}
