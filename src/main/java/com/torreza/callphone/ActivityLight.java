/*
 * Fills the screen with a solid color for use as a light. Horizontal swipes step through eight
 * colors and vertical swipes through five brightness levels. onCreate makes the window fullscreen,
 * shows it over the keyguard and keeps the screen on. It then shows a tip drawable and tip text,
 * which the first recognized swipe replaces. Flings reach onFling through onTouchEvent, which
 * feeds each unconsumed activity touch to the GestureDetector.
 */
package com.torreza.callphone;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.torreza.callphone.celue.AdDispatcher;
import com.torreza.callphone.celue.AnalyticsHelper;

public class ActivityLight extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {

	public Resources resources;
	/**
	 * Range 0 to 7; onFling wraps it at both ends.
	 */
	public int colorIndex = 0;
	/**
	 * Range 0 to 4; onFling clamps it, and 4 means full brightness.
	 */
	public int brightnessLevel = 4;
	public LinearLayout colorLayout;
	public TextView tipText;
	private AdView adView;
	private RelativeLayout bannerLayout;
	
	/**
	 * Maps 0 to 7 onto color resources; any other number leaves the background unchanged.
	 */
	public void setLayoutColor(int number) {
		resources = this.getBaseContext().getResources();

		switch (number) {
		case 0:
			colorLayout.setBackgroundDrawable(resources
					.getDrawable(R.color.color_w));
			break;
		case 1:
			colorLayout.setBackgroundDrawable(resources
					.getDrawable(R.color.color_z));
			break;
		case 2:
			colorLayout.setBackgroundDrawable(resources
					.getDrawable(R.color.color_y));
			break;
		case 3:
			colorLayout.setBackgroundDrawable(resources
					.getDrawable(R.color.color_a));
			break;
		case 4:
			colorLayout.setBackgroundDrawable(resources
					.getDrawable(R.color.color_r));
			break;
		case 5:
			colorLayout.setBackgroundDrawable(resources
					.getDrawable(R.color.color_g));
			break;
		case 6:
			colorLayout.setBackgroundDrawable(resources
					.getDrawable(R.color.color_f));
			break;
		case 7:
			colorLayout.setBackgroundDrawable(resources
					.getDrawable(R.color.color_b));
		default:
			break;
		}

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
	
	/**
	 * Maps levels 0 to 4 to brightness 0.1, 0.25, 0.5, 0.75 and 1. Any other number still
	 * reapplies the attributes, keeping the previous brightness.
	 */
	public void setBrightnessLevel(int number)
	{
	   WindowManager.LayoutParams params = getWindow().getAttributes();

	   switch(number)
	   {
	   case 0:
	     params.screenBrightness = (float)0.1;
	     break;
	   case 1:
	     params.screenBrightness = (float)0.25;
	     break;
	   case 2:
	     params.screenBrightness = (float)0.5;
	     break;
	   case 3:
		 params.screenBrightness = (float)0.75;
		 break;
	   case 4:
		 params.screenBrightness = (float)1;
		 break;
	   default:
		 break;
	 }

	  getWindow().setAttributes(params);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 0, AnalyticsHelper.positionLight5+AnalyticsHelper.suffixOut);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//开屏
		setContentView(R.layout.colorview);
		bannerLayout = (RelativeLayout) findViewById(R.id.rl_web_banner);
		if (PermissionChecker.hasCameraAccess(this) && PermissionChecker.hasStorageAccess(this)) {
			loadBanner("YOUR_FACEBOOK_PLACEMENT_ID");
		}
		gestureDetector = new GestureDetector(this);
		colorLayout = (LinearLayout) findViewById(R.id.mylayout);
		// The color set here is replaced three lines below by the tip drawable, which stays until
		// a swipe calls setLayoutColor again.
		setLayoutColor(colorIndex);
		setBrightnessLevel(brightnessLevel);
		tipText = (TextView) findViewById(R.id.text_tips);
		colorLayout.setBackgroundResource(R.drawable.light_tip);
		tipText.setText(getString(R.string.w_color_tip));
	}
	
	@Override
	public void onDestroy() {
		if (adView!= null) {
			adView.destroy();
			adView = null;
		}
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
		// 用户手指在屏幕上拖动时触发；
		boolean flag = true;

		// Horizontal travel is tested first, so a diagonal swipe of 160 px right and 200 px up
		// changes only the color.
		if (e2.getX() - e1.getX() > 150) // 向右滑动
		{
			++colorIndex;
			// Wraps around: swiping right on color 7 returns to color 0.
			if (colorIndex > 7)
				colorIndex = 0;
			setLayoutColor(colorIndex);
			tipText.setText("");
		} else if (e1.getX() - e2.getX() > 150) // 向左滑动
		{
			--colorIndex;
			if (colorIndex < 0)
				colorIndex = 7;
			setLayoutColor(colorIndex);
			tipText.setText("");
		} else if (e1.getY() - e2.getY() > 100) // 向上滑动
		{
			++brightnessLevel;
			if (brightnessLevel > 4)
				brightnessLevel = 4;
			setBrightnessLevel(brightnessLevel);
			tipText.setText("");
		} else if (e2.getY() - e1.getY() > 100) { // 向下滑动
			--brightnessLevel;
			if (brightnessLevel < 0)
				brightnessLevel = 0;
            setBrightnessLevel(brightnessLevel);
            tipText.setText("");
		} else {
			flag = false;
		}

		// True only when one of the four swipe directions was recognized.
		return flag;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// 长按屏幕；

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// 在触摸屏幕后拖动；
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

	private GestureDetector gestureDetector;

	/**
	 * Always returns false, and nothing here registers it on a view.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Unconsumed touches reach the activity here; without this forwarding, no fling would be
	 * detected.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}
}
