/*
 * Runs the app's start under Robolectric. It clears the interstitial singleton, runs
 * FlashApp.onCreate again and checks its shortcut broadcast and its AdMob loads. Then it drives
 * the splash screen on the main looper until the splash opens the home screen. The checks depend
 * on order: broadcasts and logs are cleared before onCreate, so only this start's output is
 * counted.
 */
package com.torreza.callphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torreza.callphone.celue.InterstitialManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: FlashApp.onCreate, then the launcher splash going on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startSendsShortcutPreloadsAdsAndOpensHome() throws Exception {
		// Robolectric has created FlashApp for this test, but InterstitialManager's singleton may
		// still hold the ads that an earlier test's start loaded: start once more without them.
		Field instance = InterstitialManager.class.getDeclaredField("instance");
		// The field is private and static, so it is opened by reflection before being set to null.
		instance.setAccessible(true);
		instance.set(null, null);
		FlashApp app = (FlashApp) RuntimeEnvironment.getApplication();
		shadowOf(app).clearBroadcastIntents();
		ShadowLog.clear();
		app.onCreate();

		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The shortcut is expected as the first broadcast, which holds only because the broadcast
		// list was cleared before onCreate.
		Intent shortcut = broadcasts.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Colour Flashlight", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(FlashActivity.class.getName(), target.getComponent().getClassName());
		// The two log lines under the AdMob tag are this start's two interstitial requests;
		// ShadowLog.clear keeps earlier tests' lines out of the count.
		assertEquals(2, ShadowLog.getLogsForTag("AdmobInterstitialAd").size());

		ActivityController<FlashActivity> splash = Robolectric.buildActivity(FlashActivity.class).setup();
		// Moving the main looper's clock forward by 7123 ms runs the splash's delayed step, after
		// which the splash has started the home screen and is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7123));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(FlashHomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
		// The home screen is built from the intent the splash sent, so it starts the way it would
		// after a launch.
		Robolectric.buildActivity(FlashHomeActivity.class, next).setup();
	}
}
