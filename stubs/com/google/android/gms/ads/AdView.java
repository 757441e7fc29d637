/*
 * Stand-in for the AdView of Google's ad SDK, an ad service that is not rebuilt here: a plain
 * view that takes loadAd and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is empty here, while the real AdView fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
