/*
 * Runs once per process before any activity starts. It stores the application context in a static
 * field that activities pass to the ad dispatcher, then initializes analytics and the Facebook
 * SDK, preloads both interstitials and creates a shortcut.
 */
package com.torreza.callphone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.torreza.callphone.celue.AdConfig;
import com.torreza.callphone.celue.HaoServer;
import com.torreza.callphone.celue.InterstitialManager;
import com.torreza.callphone.celue.NotificationHelper;
import com.umeng.a.a_2;
import com.umeng.analytics.MobclickAgent;

public class FlashApp extends Application{
	
	public static Context appContext;
	@Override
	public void onCreate() {
		super.onCreate();

		// The background service is started only below Android O.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			Intent service = new Intent(this, HaoServer.class);
			startService(service);
		}

		appContext = this;
		a_2.a(this, 1, null);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		// The SDK is initialized before AppEventsLogger.activateApp, which relies on it.
		FacebookSdk.sdkInitialize(this, AdConfig.fbAppId);
		AppEventsLogger.activateApp(this);
		InterstitialManager.getInstance().preloadSecondary(appContext);
		InterstitialManager.getInstance().preloadPrimary(appContext);
		NotificationHelper.createShortcut(this, R.drawable.icons, "Colour Flashlight");
	}

}
