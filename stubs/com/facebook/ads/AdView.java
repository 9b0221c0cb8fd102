// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): not the real SDK.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * A banner: a plain view that logs its loading and destruction.
 */
public class AdView extends View {
    private static final String TAG = "FbAdView";
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + placementId);
    }

    public void destroy() {
        Log.i(TAG, "destroy " + placementId);
    }
}
