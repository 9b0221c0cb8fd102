/*
 * Follows the torch from the home screen into the SOS screen and back, sampling the shared
 * TorchController.camera once per 200 ms unit on the main looper. It checks the hand-off order:
 * home releases its camera when the tile is clicked, before SOS opens one. SOS then releases its
 * own camera in onPause, before the resumed home screen opens a new one.
 */
package com.torreza.callphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The SOS screen, opened from the home screen's fourth tile.
 */
@RunWith(RobolectricTestRunner.class)
public class SosTest {

	@Test
	public void flashesSosThenGivesTheCameraBack() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		HomeScreenTest.registerSounds();
		ActivityController<FlashHomeActivity> home = Robolectric.buildActivity(FlashHomeActivity.class).setup();
		// No 'autostartled' is stored here, yet home lights the torch at setup; its camera is kept
		// so it can be checked after the tile click.
		Camera homeCamera = TorchController.camera;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, HomeScreenTest.flashMode());

		home.get().findViewById(R.id.rl_icon4).performClick();
		// The tile click alone turns home's torch off and releases its camera, before SOS is even
		// created.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, homeCamera.getParameters().getFlashMode());
		assertTrue(shadowOf(homeCamera).isReleased());
		Intent open = shadowOf(app).getNextStartedActivity();
		// Home is paused and stopped before SOS is built, matching the order of calls on a device.
		home.pause().stop();
		ActivityController<ActivitySos> sos = Robolectric.buildActivity(ActivitySos.class, open).create().start().resume();

		// One sample a unit (200 ms) over two cycles of 34 units: one whole cycle shows inside.
		StringBuilder seen = new StringBuilder();
		// 68 samples cover two 34-unit cycles, since the 18 step lengths add up to 34, so one
		// whole cycle appears whatever the phase.
		for (int unit = 0; unit < 68; unit++) {
			seen.append(Camera.Parameters.FLASH_MODE_TORCH.equals(HomeScreenTest.flashMode()) ? 'X' : '.');
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertTrue(seen.toString(), seen.toString().contains("X.X.X...XXX.XXX.XXX...X.X.X......."));

		Camera sosCamera = TorchController.camera;
		// Pausing SOS, with no destroy, must already give its camera back before home resumes.
		sos.get().onBackPressed();
		sos.pause();
		home.restart().resume();
		// The SOS camera is off and released, and home holds a different camera that is still
		// open.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, sosCamera.getParameters().getFlashMode());
		assertTrue(shadowOf(sosCamera).isReleased());
		assertNotSame(sosCamera, TorchController.camera);
		assertFalse(shadowOf(TorchController.camera).isReleased());
	}
}
