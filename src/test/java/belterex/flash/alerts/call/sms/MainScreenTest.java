package belterex.flash.alerts.call.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belterex.flash.alerts.call.sms.controller.PreferencesManager;
import belterex.flash.alerts.call.sms.main.impl.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsStoredFlagsAndHidesTheAdOffline() {
        PreferencesManager.getInstance().putBoolean("CALL", true);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(app.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.txtTitleApp)).getText().toString());
        assertTrue(((Switch) activity.findViewById(R.id.swtEnableCall)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.swtEnableSMS)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        System.out.println("TIME " + System.currentTimeMillis() + " " + android.os.SystemClock.uptimeMillis());
    }
}
