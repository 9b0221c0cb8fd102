package com.torreza.callphone.celue;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsHelper {
    public static String suffixIn = "_in";
    public static String suffixOut = "_out";

    public static String positionHome = "home";
    public static String positionLight1 = "light1";
    public static String positionLight2 = "light2";
    public static String positionLight3 = "light3";
    public static String positionLight4 = "light4";
    public static String positionLight5 = "light5";
    public static String positionLight6 = "light6";

    public static String eventNewInterAd = "new_in_inter_adx";

    public static void logEvent(Context context,String event,String key,String value){
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(key,value);
        MobclickAgent.onEvent(context,event,map);

    }
}
