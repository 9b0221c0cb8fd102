package com.torreza.callphone.celue;

import android.content.Context;
import android.os.PowerManager;

public class ScreenStateHelper {
    public static boolean isScreenOff(Context context) {
        PowerManager screenState = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return !screenState.isScreenOn();
    }
}
