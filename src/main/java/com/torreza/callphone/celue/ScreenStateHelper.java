package com.torreza.callphone.celue;

import android.content.Context;
import android.os.PowerManager;

public class ScreenStateHelper {
    public static boolean isScreenOff(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return !powerManager.isScreenOn();
    }
}
