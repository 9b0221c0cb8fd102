/*
 * Flashes a warning panel at full screen brightness in a repeating pattern of three red blinks
 * followed by three blue blinks. onCreate builds a Runnable that advances blinkStep, paints the
 * matching color and reposts itself on the main-thread Handler. The first onResume starts it and
 * only onDestroy removes it, so it keeps running while the activity is paused. Back also requests
 * the next ad.
 */
package com.torreza.callphone;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torreza.callphone.celue.AdDispatcher;
import com.torreza.callphone.celue.AnalyticsHelper;

public class ActivityAid extends BaseActivity{
	
	private TextView titleView;
	private TextView warmingView;
	private Handler handler;
	private Runnable blinkTask;
	private int mode = 1;
	private int[] blinkColors = {Color.rgb(255, 15, 0),Color.rgb(0, 0, 0), Color.rgb(255, 15, 0), Color.rgb(0, 0, 0), 
			Color.rgb(255, 15, 0),Color.rgb(0, 0, 0), Color.rgb(0, 0, 255), Color.rgb(0, 0, 0), Color.rgb(0, 0, 255),
			Color.rgb(0, 0, 0), Color.rgb(0, 0, 255), Color.rgb(0, 0, 0)};
	/**
	 * Milliseconds each step stays on screen, parallel to blinkColors: 80 ms flashes, 50 ms gaps
	 * and a 250 ms dark pause per color, so one full red-and-blue cycle takes 1180 ms.
	 */
	private int[] blinkDelays = {80, 50, 80, 50, 80, 250, 80, 50, 80, 50, 80, 250};
	private boolean firstResume = true;
	private int blinkStep = -1;
	
	public void setScreenBrightness(float value) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = value;
        getWindow().setAttributes(params);
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 0, AnalyticsHelper.positionLight3+AnalyticsHelper.suffixOut);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act3);
		
		warmingView = (TextView) findViewById(R.id.warmingtv);
		titleView = (TextView) findViewById(R.id.titletv);
		warmingView.setBackgroundColor(blinkColors[mode]);
		setScreenBrightness((float) 1.0);
		
		handler = new Handler();
		blinkTask = new Runnable() {
			
			@Override
			public void run() {
				blinkStep++;
				// Step 16 runs 50 + 1180 + 260 ms, about 1.5 s after the first post, so the title
				// hides early in the second cycle.
				if (blinkStep == 16)
				  titleView.setVisibility(View.INVISIBLE);
				warmingView.setBackgroundColor(blinkColors[blinkStep % 12]);
				handler.postDelayed(this, blinkDelays[blinkStep % 12]);
			}
		};
	}
	
	@Override
	public void onDestroy() {
		handler.removeCallbacks(blinkTask);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			handler.postDelayed(blinkTask, 50);
			firstResume = false;
		}
	}
}
