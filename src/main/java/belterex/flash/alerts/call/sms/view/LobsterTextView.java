/*
 * Only the two-argument constructor exists, which is the one layout inflation uses. Each instance
 * loads the font file from the assets again as it is built.
 */
package belterex.flash.alerts.call.sms.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Lobster font from the app's assets.
 */
public class LobsterTextView extends TextView {

    public LobsterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lobster.ttf"));
    }
}
