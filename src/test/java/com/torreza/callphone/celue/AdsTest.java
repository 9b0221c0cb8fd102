/*
 * Exercises AdDispatcher.showNextAd with network 1 for AdMob and 0 for Facebook. Shows are counted
 * from each network's log tag, and the 'show_time' entry that a show writes to the 'interAd'
 * preferences is read back. setUp resets Facebook's singleton and idles the main looper, so both
 * AdMob interstitials requested at the app's start have loaded before any test asks for one. Other
 * tests check that the banner needs both the camera and storage grants, and how the keep-alive
 * service and its inner service start.
 */
package com.torreza.callphone.celue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.torreza.callphone.FlashApp;
import com.torreza.callphone.FlashHomeActivity;
import com.torreza.callphone.HomeScreenTest;
import com.torreza.callphone.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Interstitials through AdDispatcher, the banner, and the keep-alive service.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Application app;
    /**
     * Holds 'show_time', which is set when an interstitial shows; tests read it and clear it to
     * get past the wait between shows.
     */
    private SharedPreferences interAd;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        interAd = app.getSharedPreferences("interAd", Context.MODE_PRIVATE);
        resetFacebook();
        // The app's start has requested both AdMob interstitials; their loads report on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * FacebookAdManager's singleton, with its cache and its 12 s load throttle, outlives a test in
     * the sandbox.
     */
    public static void resetFacebook() throws Exception {
        // Both fields are static, and nulling them drops the cached ad and the last load time, so
        // a test starts with no cache and no throttle.
        for (String name : new String[] {"instance", "lastLoadTime"}) {
            Field field = FacebookAdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Whether AdMob showed an interstitial for this position, as its analytics event tells.
     */
    public static boolean shownAt(String position) {
        // Matches the exact analytics log line written for a show at that position, so other
        // positions and other events do not count.
        return ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(item -> item.msg.equals("onEvent new_in_inter_adx {" + position + "=show}"));
    }

    private static int shows(String tag) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only lines starting with 'show' are counted; any other line under the same tag is
            // ignored.
            if (item.msg.startsWith("show")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void admobShowsCachedAdThenWaitsOutCooldown() {
        // The first request shows the cached AdMob ad, logs its position and stores a nonzero show
        // time; a second request right after shows nothing.
        AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 1, "home");
        assertEquals(1, shows("AdmobInterstitialAd"));
        assertTrue(shownAt("home"));
        assertTrue(interAd.getLong("show_time", 0) > 0);

        AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 1, "home");
        assertEquals(1, shows("AdmobInterstitialAd"));
    }

    @Test
    public void facebookMissPreloadsAndHandsOnThenShows() {
        // With Facebook's cache empty, the Facebook request shows no Facebook ad and one AdMob ad
        // instead.
        AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 0, "light1_out");
        assertEquals(0, shows("FbInterstitialAd"));
        assertEquals(1, shows("AdmobInterstitialAd"));

        // Idling lets the Facebook load started by the miss finish. Clearing 'interAd' removes the
        // show time AdMob just set, so the next request is not held back and shows from Facebook.
        shadowOf(Looper.getMainLooper()).idle();
        interAd.edit().clear().commit();
        AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 0, "light1_out");
        assertEquals(1, shows("FbInterstitialAd"));
        assertEquals(1, shows("AdmobInterstitialAd"));
    }

    @Test
    public void nothingShowsWithScreenOff() {
        // With the screen not interactive, AdSwitch's screen check blocks both networks: no show
        // is logged and no show time is written.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 1, "home");
        AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 0, "home");
        assertEquals(0, shows("AdmobInterstitialAd") + shows("FbInterstitialAd"));
        assertEquals(0, interAd.getLong("show_time", 0));
    }

    @Test
    public void bannerNeedsCameraAndStorage() {
        // With camera alone the banner container stays empty; once storage is also granted, a new
        // home screen adds exactly one Facebook AdView.
        HomeScreenTest.registerSounds();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FlashHomeActivity cameraOnly = Robolectric.buildActivity(FlashHomeActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) cameraOnly.findViewById(R.id.rl_web_banner)).getChildCount());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FlashHomeActivity both = Robolectric.buildActivity(FlashHomeActivity.class).setup().get();
        ViewGroup banner = (ViewGroup) both.findViewById(R.id.rl_web_banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void keepAliveServiceStaysAndInnerServiceStopsItself() {
        // HaoServer's start command returns START_STICKY, and the component stays enabled in the
        // package manager.
        HaoServer server = Robolectric.buildService(HaoServer.class).create().get();
        assertEquals(Service.START_STICKY, server.onStartCommand(new Intent(app, HaoServer.class), 0, 1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, HaoServer.class)));

        // During its start command the inner service goes to the foreground under notification id
        // -4097 and then stops itself.
        HaoServer.KeepInnerService inner = Robolectric.buildService(HaoServer.KeepInnerService.class).create().startCommand(0, 1).get();
        assertEquals(-4097, shadowOf(inner).getLastForegroundNotificationId());
        assertTrue(shadowOf(inner).isStoppedBySelf());
    }
}
