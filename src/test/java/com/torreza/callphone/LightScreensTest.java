/*
 * Opens each light screen with the intent its tile sends. As the main looper's clock moves forward
 * in fixed steps, it checks what the screen does to window brightness, backgrounds and colours.
 * Touch gestures are replayed as three-event swipes. Ads shown on leaving are checked with
 * AdsTest.shownAt, and setUp resets Facebook's singleton so that an earlier test's cache or load
 * throttle cannot change which network shows. The last test follows the fake call's ongoing
 * notification through the splash to the home screen.
 */
package com.torreza.callphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.torreza.callphone.celue.AdsTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The colour, warning-light, strobe and light screens, and the fake call with its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class LightScreensTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AdsTest.resetFacebook();
	}

	/**
	 * Opens a screen the way its home-screen tile does.
	 */
	private <T extends Activity> T open(Class<T> screen) {
		// Builds with an explicit intent to the screen's class and runs the full setup lifecycle.
		return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
	}

	private static float brightness(Activity activity) {
		// screenBrightness is the window's own override, in the range 0 to 1, which is the value
		// the screens change.
		return activity.getWindow().getAttributes().screenBrightness;
	}

	private static int colorOf(View view) {
		// Casts without a check, so it works only for views whose background is a plain
		// ColorDrawable.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * A quick swipe from (x1, y1) to (x2, y2), handed to dispatchTouchEvent.
	 */
	private static void fling(Object target, float x1, float y1, float x2, float y2) {
		// All three events share the down time t and span 20 ms. The middle move at the midpoint
		// gives the gesture a direction and a speed.
		long t = SystemClock.uptimeMillis();
		MotionEvent[] events = {MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0),
				MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0),
				MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0)};
		for (MotionEvent event : events) {
			// A View target gets the events directly; any other target must be an Activity, or the
			// cast fails.
			if (target instanceof View) {
				((View) target).dispatchTouchEvent(event);
			} else {
				((Activity) target).dispatchTouchEvent(event);
			}
		}
	}

	@Test
	public void coloursPaintRampAndFlingBrightness() {
		ActivityColors colors = open(ActivityColors.class);
		View background = colors.findViewById(R.id.bglayout);
		// The seven swatches carry fixed colours in this order, with pink, purple and orange given
		// as RGB triples; tapping the third paints the background blue.
		int[] ids = {R.id.fun1_btn, R.id.fun2_btn, R.id.fun3_btn, R.id.fun4_btn, R.id.fun5_btn, R.id.fun6_btn, R.id.fun7_btn};
		int[] expected = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.rgb(255, 192, 203),
				Color.rgb(128, 0, 128), Color.rgb(255, 127, 39)};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], colorOf(colors.findViewById(ids[i])));
		}
		colors.findViewById(R.id.fun3_btn).performClick();
		assertEquals(Color.BLUE, colorOf(background));

		// Brightness starts at 0.7 and rises by 0.05 every 100 ms, reaching 0.7 + 6 × 0.05 = 1.0
		// after six steps; 500 ms more leaves it at 1, so the ramp stops there.
		assertEquals(0.7f, brightness(colors), 1e-4);
		for (int step = 1; step <= 6; step++) {
			idleFor(100);
			assertEquals(0.7f + 0.05f * step, brightness(colors), 1e-4);
		}
		idleFor(500);
		assertEquals(1f, brightness(colors), 1e-4);

		// A 250 px swipe to the left lowers 1.0 to 0.9, a 2000 px swipe to the left goes down to
		// the 0.1 floor, and a 2000 px swipe to the right climbs back to the cap of 1.0.
		fling(background, 600, 1000, 350, 1000);
		assertEquals(0.9f, brightness(colors), 1e-4);
		fling(background, 2000, 1000, 0, 1000);
		assertEquals(0.1f, brightness(colors), 1e-4);
		fling(background, 0, 1000, 2000, 1000);
		assertEquals(1f, brightness(colors), 1e-4);

		// Leaving shows an interstitial logged at position 'light1_out'.
		colors.onBackPressed();
		assertTrue(AdsTest.shownAt("light1_out"));
	}

	@Test
	public void warningLightsAlternateAndKeysLeave() {
		ActivityTra tra = open(ActivityTra.class);
		View first = tra.findViewById(R.id.warming1_tv);
		View second = tra.findViewById(R.id.warming2_tv);
		assertEquals(1f, brightness(tra), 1e-4);

		// At 750 ms the first light is selected and the second is normal; 750 ms later they swap,
		// so they alternate on that period.
		idleFor(750);
		assertEquals(R.drawable.tra_select, HomeScreenTest.backgroundOf(first));
		assertEquals(R.drawable.tra_normal, HomeScreenTest.backgroundOf(second));
		idleFor(750);
		assertEquals(R.drawable.tra_normal, HomeScreenTest.backgroundOf(first));
		assertEquals(R.drawable.tra_select, HomeScreenTest.backgroundOf(second));

		// Volume up is handled without leaving, while menu finishes the screen and shows the
		// 'light2_out' ad.
		assertTrue(tra.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(tra.isFinishing());
		tra.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(tra.isFinishing());
		assertTrue(AdsTest.shownAt("light2_out"));
	}

	@Test
	public void strobeFollowsItsTables() {
		// Built without visible(), unlike open; brightness is already 1 after resume.
		ActivityAid aid = Robolectric.buildActivity(ActivityAid.class, new Intent(app, ActivityAid.class)).create().start().resume().get();
		View warming = aid.findViewById(R.id.warmingtv);
		View title = aid.findViewById(R.id.titletv);
		assertEquals(1f, brightness(aid), 1e-4);

		// One cycle is 12 steps: three red flashes of 80 ms with 50 ms between them and 250 ms
		// after the third, then the same in blue.
		int red = Color.rgb(255, 15, 0);
		int[] colors = {red, Color.BLACK, red, Color.BLACK, red, Color.BLACK,
				Color.BLUE, Color.BLACK, Color.BLUE, Color.BLACK, Color.BLUE, Color.BLACK};
		int[] delays = {80, 50, 80, 50, 80, 250, 80, 50, 80, 50, 80, 250};
		// Sampled every 10 ms: each colour change is one step, and its run is that step's delay.
		List<Integer> seen = new ArrayList<Integer>();
		List<Integer> lengths = new ArrayList<Integer>();
		// Samples every 10 ms for 2000 ms, and each colour change starts a new run. Run 0 is the
		// colour before the first step. The title is visible through step 15 and hidden from step
		// 16 on.
		for (int t = 0; t < 2000; t += 10) {
			int color = colorOf(warming);
			if (seen.isEmpty() || color != seen.get(seen.size() - 1)) {
				seen.add(color);
				lengths.add(0);
				int step = seen.size() - 2;
				assertEquals("step " + step, step < 16 ? View.VISIBLE : View.INVISIBLE, title.getVisibility());
			}
			lengths.set(lengths.size() - 1, lengths.get(lengths.size() - 1) + 10);
			idleFor(10);
		}
		// The colour shown before the first step lasts 50 ms.
		assertEquals(50, (int) lengths.get(0));
		// Steps 0 to 13 cover one cycle and two more steps, so step % 12 checks the wrap back to
		// red. Runs are measured only to 10 ms, which the table's delays all fit.
		for (int step = 0; step < 14; step++) {
			assertEquals(colors[step % 12], (int) seen.get(step + 1));
			assertEquals(delays[step % 12], (int) lengths.get(step + 1));
		}
	}

	@Test
	public void lightFlingsCycleColoursAndStepBrightness() {
		ActivityLight light = open(ActivityLight.class);
		View layout = light.findViewById(R.id.mylayout);
		TextView tip = (TextView) light.findViewById(R.id.text_tips);
		assertEquals(R.drawable.light_tip, HomeScreenTest.backgroundOf(layout));
		assertEquals(app.getString(R.string.w_color_tip), tip.getText().toString());
		assertEquals(1f, brightness(light), 1e-4);

		// A short diagonal swipe, 100 px left and 50 px up, changes neither the background nor the
		// tip.
		fling(light, 300, 200, 200, 150);
		assertEquals(R.drawable.light_tip, HomeScreenTest.backgroundOf(layout));
		assertEquals(app.getString(R.string.w_color_tip), tip.getText().toString());

		// Swipes of 160 px: one to the right gives color_z and clears the tip, two to the left
		// give color_b, and one to the right then gives color_w.
		fling(light, 100, 200, 260, 200);
		assertEquals(app.getColor(R.color.color_z), colorOf(layout));
		assertEquals("", tip.getText().toString());
		fling(light, 260, 200, 100, 200);
		fling(light, 260, 200, 100, 200);
		assertEquals(app.getColor(R.color.color_b), colorOf(layout));
		fling(light, 100, 200, 260, 200);
		assertEquals(app.getColor(R.color.color_w), colorOf(layout));

		// A swipe up at full brightness keeps 1. Each 150 px swipe down lowers it by 0.25 until
		// 0.25, then drops it to a floor of 0.1 that holds.
		fling(light, 200, 300, 200, 150);
		assertEquals(1f, brightness(light), 1e-4);
		float[] levels = {0.75f, 0.5f, 0.25f, 0.1f, 0.1f};
		for (float level : levels) {
			fling(light, 200, 150, 200, 300);
			assertEquals(level, brightness(light), 1e-4);
		}
	}

	@Test
	public void fakeCallAlternatesVideosAndItsNotificationLeadsHome() {
		String prefix = "android.resource://com.torreza.callphone/";
		ActivityCall call = open(ActivityCall.class);
		// The video URI is the package's resource URI followed by a numeric raw id; the second
		// open plays a different id, so the two opens alternate videos.
		assertEquals(prefix + "2131361794", shadowOf((VideoView) call.findViewById(R.id.videoView)).getVideoURIString());
		Animation pulse = call.findViewById(R.id.iv_getcall).getAnimation();
		// The answer icon pulses with no end, and tapping it finishes the screen and shows the
		// 'light6_out' ad.
		assertEquals(Animation.INFINITE, pulse.getRepeatCount());
		call.findViewById(R.id.iv_getcall).performClick();
		assertTrue(call.isFinishing());
		assertTrue(AdsTest.shownAt("light6_out"));

		ActivityCall again = open(ActivityCall.class);
		assertEquals(prefix + "2131361795", shadowOf((VideoView) again.findViewById(R.id.videoView)).getVideoURIString());
		// Declining finishes the screen as well.
		again.findViewById(R.id.iv_canclecall).performClick();
		assertTrue(again.isFinishing());

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The call leaves an ongoing notification under id 4536, whose custom view is inflated
		// here so its clickable area can be tapped.
		Notification notification = shadowOf(manager).getNotification(4536);
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		View bar = notification.contentView.apply(app, new FrameLayout(app));
		bar.findViewById(R.id.relative).performClick();
		Intent tap = shadowOf(app).getNextStartedActivity();
		// Other starts can be queued first, so started intents are skipped until the one for the
		// splash.
		while (!FlashActivity.class.getName().equals(tap.getComponent().getClassName())) {
			tap = shadowOf(app).getNextStartedActivity();
		}
		FlashActivity splash = Robolectric.buildActivity(FlashActivity.class, tap).setup().get();
		idleFor(7123);
		// After the splash's delay, the notification is gone and the home screen has been started.
		assertEquals(null, shadowOf(manager).getNotification(4536));
		assertEquals(FlashHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
