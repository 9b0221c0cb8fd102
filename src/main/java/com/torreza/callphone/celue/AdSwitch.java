package com.torreza.callphone.celue;

import android.content.Context;

/**
 * Whether interstitials may load or show.
 */
public class AdSwitch {

    /**
     * The switch for every interstitial: on while the screen is on.
     */
    public static boolean isEnabled(Context context) {
        return !ScreenStateHelper.isScreenOff(context);
    }

    /**
     * The switch of one network, by AdDispatcher's index: 0 Facebook, 1 AdMob.
     */
    public static boolean isEnabled(Context context, int network) {
        String enabled = network == 0 ? AdConfig.getFbEnabled(context) : AdConfig.getAdmobEnabled(context);
        return "1".equals(enabled);
    }
}
