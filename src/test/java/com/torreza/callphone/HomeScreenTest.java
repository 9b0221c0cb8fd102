/*
 * Drives FlashHomeActivity under Robolectric and reads its effects through shared state. The torch
 * is read from TorchController.camera's flash mode, auto-start and sound from the 'setting_infos'
 * preferences, click sounds from the ShadowMediaPlayer instances, and permission requests and
 * started screens from the activity's shadow. setUp clears the static camera so that each test's
 * first torch use opens a new one. It also collects every MediaPlayer created so clickSounds can
 * count the ones that started. The static helpers flashMode, backgroundOf and registerSounds are
 * also used by other test classes.
 */
package com.torreza.callphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The home screen: power button, auto-start, sound, the camera permission, keys and tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private Application app;
	/**
	 * Filled by the create listener set in setUp, so clickSounds counts every player made since
	 * setUp, not only the latest.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		registerSounds();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// TorchController.camera is static and would otherwise still hold a camera from an earlier
		// test.
		TorchController.camera = null;
	}

	/**
	 * The host's setup: Robolectric's MediaPlayer plays only sources whose media info it knows.
	 */
	public static void registerSounds() {
		// Registers both raw sounds by their resource URI with a duration of 100 ms and no
		// preparation delay; without this media info clickSounds would find no started click
		// player.
		for (int sound : new int[] {R.raw.click, R.raw.turnon}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.torreza.callphone/" + sound),
					new ShadowMediaPlayer.MediaInfo(100, 0));
		}
	}

	static String flashMode() {
		// Reads the live camera's parameters, so it throws a NullPointerException when no camera
		// is open; tests check for null with assertNull before relying on it.
		return TorchController.camera.getParameters().getFlashMode();
	}

	static int backgroundOf(View view) {
		// Gives the drawable resource id the background was created from, so tests compare against
		// R.drawable ids instead of drawable objects.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private FlashHomeActivity home(boolean autoStart) {
		// Granting CAMERA first keeps the screen from asking for it, and 'autostartled', stored as
		// 1 or 0, decides whether the torch lights during setup.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		app.getSharedPreferences("setting_infos", 0).edit().putInt("autostartled", autoStart ? 1 : 0).commit();
		return Robolectric.buildActivity(FlashHomeActivity.class).setup().get();
	}

	/**
	 * Answers the pending permission request the way the system's dialog does.
	 */
	private static void answer(FlashHomeActivity activity, int requestCode, int result) {
		// Builds the result the permission dialog returns: the names that were asked for and one
		// result for each name, under the framework's extra keys. It is dispatched with the
		// '@android:requestPermissions:' who-string, so the activity handles it as a permission
		// result.
		Intent data = new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.CAMERA})
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, data);
	}

	private int clickSounds() {
		int count = 0;
		for (ShadowMediaPlayer player : players) {
			// Counts only click players that reached STARTED; a turnon player, or a click player
			// that was never started, is not counted.
			if (player.getSourceResId() == R.raw.click && player.getState() == ShadowMediaPlayer.State.STARTED) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void powerButtonTogglesTorchWithClickSound() {
		FlashHomeActivity activity = home(false);
		View power = activity.findViewById(R.id.powerbtn);

		power.performClick();
		// The first click gives torch mode on the camera, the 'poweron' background and exactly one
		// started click player; the second click undoes both.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		assertEquals(R.drawable.poweron, backgroundOf(power));
		assertEquals(1, clickSounds());

		power.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
		assertEquals(R.drawable.poweroff, backgroundOf(power));
	}

	@Test
	public void autoStartLightsAtCreationUntilUnchecked() {
		FlashHomeActivity activity = home(true);
		CheckBox autoCheck = (CheckBox) activity.findViewById(R.id.autocheck);
		// With 'autostartled' set to 1, the torch is already lit and the box is checked as soon as
		// setup returns.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		assertTrue(autoCheck.isChecked());

		// Unchecking writes 0 at once. After the torch is turned off, a second screen built from
		// scratch stays dark with its box unchecked, which shows that the stored 0 is read at
		// creation.
		autoCheck.performClick();
		assertEquals(0, app.getSharedPreferences("setting_infos", 0).getInt("autostartled", 1));
		activity.findViewById(R.id.powerbtn).performClick();
		FlashHomeActivity next = Robolectric.buildActivity(FlashHomeActivity.class).setup().get();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
		assertFalse(((CheckBox) next.findViewById(R.id.autocheck)).isChecked());
	}

	@Test
	public void soundSettingSilencesClicksAtOnce() {
		FlashHomeActivity activity = home(false);
		// The sound switch writes 'opensound' as 0, and the very next power click lights the torch
		// with no click player started.
		activity.findViewById(R.id.opensound).performClick();
		assertEquals(0, app.getSharedPreferences("setting_infos", 0).getInt("opensound", 1));

		activity.findViewById(R.id.powerbtn).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		assertEquals(0, clickSounds());
	}

	@Test
	public void cameraPermissionIsAskedAndItsAnswerFollowed() {
		// No CAMERA grant here, so creating the screen asks with request code 273; a denial shows
		// the open_camera_fail toast and leaves no camera.
		FlashHomeActivity activity = Robolectric.buildActivity(FlashHomeActivity.class).setup().get();
		assertEquals(273, shadowOf(activity).getLastRequestedPermission().requestCode);
		answer(activity, 273, PackageManager.PERMISSION_DENIED);
		assertEquals(app.getString(R.string.open_camera_fail), ShadowToast.getTextOfLatestToast());
		assertNull(TorchController.camera);

		// The fourth tile asks again with 274. Once that is denied there are two toasts, and every
		// intent still queued has no component, so no screen of the app was opened.
		activity.findViewById(R.id.rl_icon4).performClick();
		assertEquals(274, shadowOf(activity).getLastRequestedPermission().requestCode);
		answer(activity, 274, PackageManager.PERMISSION_DENIED);
		assertEquals(2, ShadowToast.shownToastCount());
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			assertNull(started.getComponent());
		}

		// The power button asks with 352 and opens no camera while waiting; granting then lights
		// the torch from the answer alone, with no second press.
		activity.findViewById(R.id.powerbtn).performClick();
		assertEquals(352, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertNull(TorchController.camera);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		answer(activity, 352, PackageManager.PERMISSION_GRANTED);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
	}

	@Test
	public void pressesWhileTheCameraIsAskedDoNotRepeatTheRequest() {
		// Auto-start is off, so only the power presses can light the torch here.
		app.getSharedPreferences("setting_infos", 0).edit().putInt("autostartled", 0).commit();
		FlashHomeActivity activity = Robolectric.buildActivity(FlashHomeActivity.class).setup().get();
		answer(activity, 273, PackageManager.PERMISSION_DENIED);
		View power = activity.findViewById(R.id.powerbtn);
		// Two presses while the 352 request is pending leave 352 as the last request code, and one
		// grant then both lights the torch and shows the 'poweron' background.
		power.performClick();
		power.performClick();
		assertEquals(352, shadowOf(activity).getLastRequestedPermission().requestCode);

		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		answer(activity, 352, PackageManager.PERMISSION_GRANTED);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		assertEquals(R.drawable.poweron, backgroundOf(power));
	}

	@Test
	public void volumeKeysMoveMusicAndBackTurnsTorchOff() {
		FlashHomeActivity activity = home(true);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Music volume starts at 5 and each handled key moves it by one: down gives 4 and up gives
		// 5 again, with onKeyDown returning true for both.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Back, with the torch lit by auto-start, turns it off and sets the power button back to
		// 'poweroff'.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
		assertEquals(R.drawable.poweroff, backgroundOf(activity.findViewById(R.id.powerbtn)));
	}

	@Test
	public void tilesOpenTheirScreens() {
		FlashHomeActivity activity = home(false);
		// Tiles and screens are paired by index, and each click's started intent is read right
		// after it, so a mismatch fails at that tile.
		int[] tiles = {R.id.rl_icon1, R.id.rl_icon2, R.id.rl_icon3, R.id.rl_icon4, R.id.rl_icon5, R.id.rl_icon6};
		Class<?>[] screens = {ActivityColors.class, ActivityTra.class, ActivityAid.class, ActivitySos.class,
				ActivityLight.class, ActivityCall.class};
		for (int i = 0; i < tiles.length; i++) {
			activity.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
