/*
 * Switches the highlight between two warning labels every 750 ms on a full-brightness screen, with
 * a banner when both permission checks pass. A self-reposting Handler task, started on the first
 * resume, swaps the two backgrounds based on whether a counter is odd or even, until onDestroy
 * removes it. Volume keys are consumed to change the media volume. Every other key, Back included,
 * requests the next ad, closes the activity and passes the key to the framework.
 */
package com.torreza.callphone;

import android.app.Service;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.torreza.callphone.celue.AdDispatcher;
import com.torreza.callphone.celue.AnalyticsHelper;

public class ActivityTra extends BaseActivity{
	private TextView warming1Text;
	private TextView warming2Text;
	private Handler handler;
	private Runnable blinkTask;
	private int blinkCount = 0;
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act2);
		
		bannerLayout = (RelativeLayout) findViewById(R.id.rl_web_banner);
		if (PermissionChecker.hasCameraAccess(this) && PermissionChecker.hasStorageAccess(this)) {
			loadBanner("YOUR_FACEBOOK_PLACEMENT_ID");
		}

		warming1Text = (TextView) findViewById(R.id.warming1_tv);
		warming2Text = (TextView) findViewById(R.id.warming2_tv);
		setScreenBrightness((float) 1.0);

		handler = new Handler();
		blinkTask = new Runnable() {
			
			@Override
			public void run() {
				blinkCount++;
				// Odd counts highlight the first label and even counts the second; the first run
				// (count 1) highlights the first.
				if (blinkCount % 2 == 1) {
					warming1Text.setBackgroundResource(R.drawable.tra_select);
					warming2Text.setBackgroundResource(R.drawable.tra_normal);
				} else {
					warming1Text.setBackgroundResource(R.drawable.tra_normal);
					warming2Text.setBackgroundResource(R.drawable.tra_select);
				}
					// Reposts every time, so the swap keeps going while the activity is paused,
					// until onDestroy.
					handler.postDelayed(this, 750);
			}
		};
	}

	@Override
	public void onDestroy() {
		if (adView!= null) {
			adView.destroy();
			adView = null;
		}
		
		handler.removeCallbacks(blinkTask);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys always adjust STREAM_MUSIC and show the system volume panel.
		AudioManager mAudioManager = (AudioManager) this
				.getSystemService(Service.AUDIO_SERVICE);
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) // 减
		{
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) // 加
		{
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK)
		{	AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 0, AnalyticsHelper.positionLight2+AnalyticsHelper.suffixOut);
			this.finish();
			// The result from super decides whether the key is reported as handled.
			flag = super.onKeyDown(keyCode, event);
		}else {
			// Keys that are neither volume nor Back take the same path as Back: ad, finish and
			// default handling.
			AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 0, AnalyticsHelper.positionLight2+AnalyticsHelper.suffixOut);
			this.finish();
			flag =super.onKeyDown(keyCode, event);
		}
		return flag;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Posting only on the first resume keeps a single task in the queue.
		if (firstResume) {
			handler.postDelayed(blinkTask, 750);
			firstResume = false;
		}
	}
}
