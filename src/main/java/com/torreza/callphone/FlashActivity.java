/*
 * Splash screen that takes a first-launch or a returning-launch path, then opens the home screen
 * after a delay. The first-run flag is read and cleared at once in SharedPreferences. So only the
 * very first opening shows the privacy layout with a tappable link and waits 7123 ms; later
 * openings hide it and wait 234 ms. The delayed task cancels the notification when launched from
 * it, starts FlashHomeActivity, finishes and requests the home ad.
 */
package com.torreza.callphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torreza.callphone.celue.AdDispatcher;
import com.torreza.callphone.celue.AnalyticsHelper;
import com.torreza.callphone.celue.NotificationHelper;

public class FlashActivity extends Activity {

	boolean firstLaunch  = true;
	/**
	 * Both branches in onCreate overwrite this, so this initial value is never used for the post.
	 */
	private int splashDelay = 7023;
	private Handler handler;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);

		SharedPreferences sp = this.getSharedPreferences(
				"sp_files", Context.MODE_PRIVATE);
		firstLaunch = sp.getBoolean("FirstBoolean", true);
		sp.edit().putBoolean("FirstBoolean", false).commit();
		RelativeLayout spLayout = (RelativeLayout) findViewById(R.id.rl_splash);
		if (firstLaunch) {
			TextView tipView = (TextView) findViewById(R.id.tv_privacy);
			tipView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://policy.example/privacy"));
					startActivity(intent);
				}
			});
			splashDelay = 7123;
		}else{
			spLayout.setVisibility(View.GONE);
			splashDelay = 234;
		}
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String launchedFrom = getIntent().getStringExtra("laizi");
				// Putting the constant first handles a missing extra: null just skips the cancel.
				if ("notify".equals(launchedFrom)) {
					NotificationHelper.cancelNotification(FlashActivity.this);
				}

				Intent intent = new Intent(FlashActivity.this,FlashHomeActivity.class);
				startActivity(intent);
				FlashActivity.this.finish();
				AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 1, AnalyticsHelper.positionHome);
			}


		}, splashDelay);


	}

	/**
	 * Leaving the splash before its delay drops the pending move to the home screen and its ad.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
