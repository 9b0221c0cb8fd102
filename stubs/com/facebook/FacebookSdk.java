// Stand-in for the Facebook SDK core (com.facebook.FacebookSdk): not the real SDK.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context, String appId) {
        Log.i("FacebookSdk", "sdkInitialize " + appId);
    }
}
