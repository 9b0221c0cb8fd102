/*
 * Creates two instances of the home-screen widget and clicks their power buttons. The main looper
 * is idled after each click so that the provider's work runs before the checks. FlashState.inUse
 * is reset first because it is static and shared with other tests.
 */
package com.torreza.callphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget's power button.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private static int iconOf(ShadowAppWidgetManager widgets, int widgetId) {
		ImageView button = (ImageView) widgets.getViewFor(widgetId).findViewById(R.id.powerbtn);
		// Reads the resource id the button's image was created from, so icons compare against
		// R.drawable ids.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void clickTogglesTorchAndEveryInstanceIcon() {
		Application app = RuntimeEnvironment.getApplication();
		FlashState.inUse = false;
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int[] ids = widgets.createWidgets(AppProvider.class, R.layout.widget, 2);

		// A click on the first instance lights the torch and sets the 'poweron' icon on both
		// instances, not only on the one clicked.
		widgets.getViewFor(ids[0]).findViewById(R.id.powerbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, HomeScreenTest.flashMode());
		for (int id : ids) {
			assertEquals(R.drawable.poweron, iconOf(widgets, id));
		}

		Camera lit = TorchController.camera;
		// A click on the second instance turns off the camera the first click opened and releases
		// it, and both icons go back to 'poweroff'.
		widgets.getViewFor(ids[1]).findViewById(R.id.powerbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, lit.getParameters().getFlashMode());
		assertTrue(shadowOf(lit).isReleased());
		for (int id : ids) {
			assertEquals(R.drawable.poweroff, iconOf(widgets, id));
		}
	}
}
