package com.torreza.callphone.celue;

import android.content.Context;

public class AdConfig {
    public static String fbAppId = "YOUR_FB_APP_ID";
    public static String fbPlacementId = "YOUR_FB_PLACEMENT_ID";
    public static String fbPlacementIdFallback = "YOUR_FB_PLACEMENT_ID";
    public static String fbSpareIdA = "";
    public static String fbSpareIdB = "";
    public static String fbSpareIdC = "";
    public static String fbSpareIdD = "";
    public static String admobSecondaryUnitId = "YOUR_ADMOB_UNIT_ID";
    public static String admobSpareIdA = "";
    public static String admobPrimaryUnitId = "YOUR_ADMOB_UNIT_ID";
    public static String admobSpareIdB = "";
    private static String adOrder ="1,2";
    private static String adOrderAlt ="1,2";
    private static String fbEnabled ="1";
    private static String admobEnabled ="1";
    private static String fbCooldown ="4";
    private static String admobCooldown ="4";
    private static String fbMaxCache ="2";
    private static String spareSettingS ="1";
    private static String spareSettingT ="1";
    private static String spareSettingU ="1";
    private static String admobMaxPrimary ="1";
    private static String admobMaxSecondary ="1";
    private static String spareSettingX ="1";
    private static String spareSettingY ="1";
    private static String spareSettingZ ="1";
    private static String spareSettingAA ="1";

    public static String getFbCooldown() {
        return fbCooldown;
    }

    public static String getAdOrder(Context context) {
        return adOrder;
    }

    public static String getAdmobCooldown() {
        return admobCooldown;
    }

    public static String getFbEnabled(Context context) {
        return fbEnabled;
    }

    public static String getFbMaxCache() {
        return fbMaxCache;
    }

    public static String getAdmobEnabled(Context context) {
        return admobEnabled;
    }

    public static String getAdmobMaxPrimary() {
        return admobMaxPrimary;
    }

    public static String getFbPlacementId(Context context) {
        return fbPlacementId;
    }

    public static String getAdmobMaxSecondary() {
        return admobMaxSecondary;
    }

    public static String getAdmobSecondaryUnitId(Context context) {
        return admobSecondaryUnitId;
    }

    public static String getAdmobPrimaryUnitId(Context context) {
        return admobPrimaryUnitId;
    }
}
