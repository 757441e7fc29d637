/*
 * Stand-in for the AdRequest of Google's ad SDK, an ad service that is not rebuilt here: a plain
 * request made by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
