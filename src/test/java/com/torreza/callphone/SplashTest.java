package com.torreza.callphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torreza.callphone.celue.NotificationHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The launcher's splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void firstLaunchOffersPrivacyPolicy() {
		FlashActivity splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_splash).getVisibility());
		splash.findViewById(R.id.tv_privacy).performClick();
		Intent view = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://policy.example/privacy", view.getDataString());
	}

	@Test
	public void laterLaunchFromNotificationCancelsItAndMovesOnSooner() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(FlashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7123));
		shadowOf(app).clearNextStartedActivities();
		NotificationHelper.showNotification(app);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertNotNull(notifications.getNotification(4536));

		Intent launch = new Intent(app, FlashActivity.class).putExtra("laizi", "notify");
		FlashActivity splash = Robolectric.buildActivity(FlashActivity.class, launch).create().get();
		assertEquals(View.GONE, splash.findViewById(R.id.rl_splash).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(233));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(FlashHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertNull(notifications.getNotification(4536));
	}
}
