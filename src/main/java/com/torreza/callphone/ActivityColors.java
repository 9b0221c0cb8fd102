/*
 * Lights the screen with a background color picked from seven buttons and lets horizontal flings
 * change the screen brightness. Brightness is one field with two writers. A Handler task, posted
 * on the first resume, ramps it up from 0.7 in 0.05 steps, and onFling adds or subtracts whole
 * 0.05 steps. Touches on the background layout reach the fling callback through the
 * GestureDetector. A banner loads only when both permission checks pass, and Back requests the
 * next ad.
 */
package com.torreza.callphone;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.torreza.callphone.celue.AdDispatcher;
import com.torreza.callphone.celue.AnalyticsHelper;

public class ActivityColors extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	private Button[] colorButtons;
	private Handler handler;
	private Runnable brightnessTask;
	/**
	 * Parallel to colorButtons: button i shows buttonColors[i] as its own background and paints
	 * the layout with that color when tapped.
	 */
	private int[] buttonColors = { Color.rgb(255, 0, 0), Color.rgb(0, 255, 0),
			Color.rgb(0, 0, 255), Color.rgb(255, 255, 0),
			Color.rgb(255, 192, 203), Color.rgb(128, 0, 128),
			Color.rgb(255, 127, 39) };
	/**
	 * Starting brightness; the ramp task raises it toward 1, and flings keep it between 0.1 and 1.
	 */
	private float brightness = (float) 0.7;
	private boolean firstResume = true;
	private AdView adView;
	private RelativeLayout bannerLayout;
	public void setScreenBrightness(float value) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = value;
		getWindow().setAttributes(params);
	}

	public void loadBanner(String placementid) {
		
		if (adView!= null) {
			adView.destroy();
			adView = null;
		}
		adView = new AdView(this, placementid, AdSize.BANNER_HEIGHT_50);
		bannerLayout.removeAllViews();
		bannerLayout.addView(adView);
		adView.loadAd();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 0, AnalyticsHelper.positionLight1+AnalyticsHelper.suffixOut);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act1);
		

		bannerLayout = (RelativeLayout) findViewById(R.id.rl_web_banner);
		if (PermissionChecker.hasCameraAccess(this) && PermissionChecker.hasStorageAccess(this)) {
			loadBanner("YOUR_FACEBOOK_PLACEMENT_ID");
		}

		colorButtons = new Button[7];
		colorButtons[0] = (Button) findViewById(R.id.fun1_btn);
		colorButtons[1] = (Button) findViewById(R.id.fun2_btn);
		colorButtons[2] = (Button) findViewById(R.id.fun3_btn);
		colorButtons[3] = (Button) findViewById(R.id.fun4_btn);
		colorButtons[4] = (Button) findViewById(R.id.fun5_btn);
		colorButtons[5] = (Button) findViewById(R.id.fun6_btn);
		colorButtons[6] = (Button) findViewById(R.id.fun7_btn);

		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.bglayout);
		rlayout.setOnTouchListener(this);
		rlayout.setFocusable(true);
		rlayout.setClickable(true);
		rlayout.setLongClickable(true);

		for (int i = 0; i < colorButtons.length; i++)
			colorButtons[i].setBackgroundColor(buttonColors[i]);
		setScreenBrightness(brightness);

		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int i;
				for (i = 0; i < colorButtons.length; i++)
					if (v.equals(colorButtons[i])) {
						RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.bglayout);
						rlayout.setBackgroundColor(buttonColors[i]);
					}
			}
		};
		
		for (Button b : colorButtons)
			b.setOnClickListener(listener);
		
		handler = new Handler();
		brightnessTask = new Runnable() {
			
			@Override
			public void run() {
				// Adds to whatever value a fling left behind. A fling down to 0.3 in the middle of
				// the ramp makes the next tick set 0.35, and the ramp keeps climbing from there.
				brightness += (float)0.05;
				setScreenBrightness(brightness);
				// Stops rescheduling once the value reaches 1, which from 0.7 takes about six
				// ticks of 100 ms.
				if (brightness < 1)
				  handler.postDelayed(this, 100);
			}
		};

		gestureDetector.setIsLongpressEnabled(true);
	}

	@Override
	public void onDestroy() {
		if (adView!= null) {
			adView.destroy();
			adView = null;
		}
		
		handler.removeCallbacks(brightnessTask);
		super.onDestroy();

	}

	@Override
	public boolean onDown(MotionEvent e) {
		// 手指轻触屏幕的一瞬间，由一个ACTION_DOWN触发；
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 用户手指在屏幕上滑动时触发；
		brightness += (int)((e2.getX() - e1.getX())/ 100) * (float)0.05;
		if (brightness > 1)
			brightness = 1;
		if (brightness < (float) 0.1)
			brightness = (float) 0.1;
		setScreenBrightness(brightness);
		// Returns false even after adjusting brightness, so the detector reports the touch as not
		// consumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// 长按屏幕；
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// 手指在触摸屏幕后拖动；
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// 手指已在屏幕上按下，但未松开一瞬；
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// 手指离开屏幕时触发；
		return false;
	}

	/**
	 * Created at field initialization with this activity as its listener; onCreate then enables
	 * long press on it.
	 */
	private GestureDetector gestureDetector = new GestureDetector(this);

	public boolean onTouch(View v, MotionEvent event) {

		return this.gestureDetector.onTouchEvent(event);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Guarded so the ramp task is posted only once, even across repeated resumes.
		if (firstResume) {
			handler.postDelayed(brightnessTask, 100);
			firstResume = false;
		}
	}
}
