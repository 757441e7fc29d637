/*
 * Puts the app picker fragment in place as the activity's whole content.
 */
package belterex.flash.alerts.call.sms.listapp.impl;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Holds ListAppFragmentImpl, where the user picks the apps whose notifications flash.
 */
public class ListAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ListAppFragmentImpl()).commit();
        }
    }
}
