/*
 * Runs FlashActivity under Robolectric and reads what it starts from the shadow's queue of started
 * activities. A fresh sandbox counts as a first launch, with the privacy panel shown. To test a
 * later launch, one launch is first idled past the splash delay, and the next launch then differs
 * in its panel and timing. The last test checks that backing out before the delay opens nothing.
 */
package com.torreza.callphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher's splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void firstLaunchOffersPrivacyPolicy() {
		// On a first launch the panel is visible, and the privacy link opens an ACTION_VIEW intent
		// to the policy page.
		FlashActivity splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_splash).getVisibility());
		splash.findViewById(R.id.tv_privacy).performClick();
		Intent view = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://policy.example/privacy", view.getDataString());
	}

	@Test
	public void laterLaunchSkipsPrivacyAndMovesOnSooner() {
		Application app = RuntimeEnvironment.getApplication();
		// This first launch is idled 7123 ms so the next one counts as later, and the home intent
		// it started is cleared from the app's queue.
		Robolectric.buildActivity(FlashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7123));
		shadowOf(app).clearNextStartedActivities();
		FlashActivity splash = Robolectric.buildActivity(FlashActivity.class).create().get();
		// A later launch hides the panel as GONE and starts home after exactly 234 ms: nothing has
		// started at 233 ms, and home appears 1 ms later.
		assertEquals(View.GONE, splash.findViewById(R.id.rl_splash).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(233));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(FlashHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backDuringSplashOpensNothing() {
		ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class).setup();
		// Back and then a full destroy leave nothing started, even after the whole delay, so the
		// delayed move to home does not fire.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7123));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
