package com.torreza.callphone;

import android.os.Bundle;
import android.os.Handler;

import com.torreza.callphone.celue.AdDispatcher;
import com.torreza.callphone.celue.AnalyticsHelper;

/**
 * SOS screen: while it is in front it owns the torch and flashes S-O-S in Morse code, over and
 * over.
 */
public class ActivitySos extends BaseActivity {

	private static final int UNIT = 200;
	private TorchController torch;
	private Handler handler;
	private Runnable flashTask;
	/**
	 * Even steps turn the torch on and odd steps turn it off. Entry k is how many units step k
	 * lasts: dot 1, dash 3, 1 between signals, 3 between letters and 7 after each SOS.
	 */
	private int[] flashUnits = {1, 1, 1, 1, 1, 3, 3, 1, 3, 1, 3, 3, 1, 1, 1, 1, 1, 7};
	/**
	 * Starts at -1 so the first run increments it to step 0.
	 */
	private int flashStep = -1;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 0, AnalyticsHelper.positionLight4+AnalyticsHelper.suffixOut);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act4);

		handler = new Handler();
		flashTask = new Runnable() {

			@Override
			public void run() {
				flashStep++;
				if (flashStep % 2 == 0) {
					torch.turnOn();
				} else {
					torch.turnOff();
				}
				handler.postDelayed(this, flashUnits[flashStep % flashUnits.length] * UNIT);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		torch = new TorchController();
		flashStep = -1;
		handler.post(flashTask);
	}

	/**
	 * The torch is given back here, not in onDestroy: the home screen reopens the shared camera in
	 * its onResume, which runs before this screen is destroyed.
	 */
	@Override
	protected void onPause() {
		handler.removeCallbacks(flashTask);
		torch.turnOff();
		torch.release();
		super.onPause();
	}
}
