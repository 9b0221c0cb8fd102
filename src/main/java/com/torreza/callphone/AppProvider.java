/*
 * Drives a home-screen widget whose one button toggles the torch. onUpdate builds each widget's
 * views with an icon matching FlashState.inUse and attaches a click broadcast. onReceive handles
 * that broadcast by flipping the shared flag and switching both the torch and the icon. It then
 * pushes the shared static RemoteViews to every instance of this widget.
 */
package com.torreza.callphone;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class AppProvider extends AppWidgetProvider {
	
	/**
	 * Shared by all instances and rebuilt by each updateWidget call; onReceive sends whatever it
	 * last holds.
	 */
	private static RemoteViews widgetViews;
	
	private void updateWidget(Context context, AppWidgetManager appWidgetManager,
			int widgetId) {
	    widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget);
		widgetViews.setImageViewResource(R.id.powerbtn, FlashState.inUse ? R.drawable.poweron : R.drawable.poweroff);
		Intent newIntent = new Intent("com.torreza.callphone.action.widget.click");
		PendingIntent newPending = PendingIntent.getBroadcast(context, 0 , newIntent, 0);
		widgetViews.setOnClickPendingIntent(R.id.powerbtn, newPending);
		appWidgetManager.updateAppWidget(widgetId, widgetViews);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int id : appWidgetIds) {
			
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs first, so for an update broadcast onUpdate has already rebuilt widgetViews before
		// it is pushed below.
		super.onReceive(context, intent);
		
		if (widgetViews == null)
			widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget);
		
		if (intent.getAction().equals("com.torreza.callphone.action.widget.click")) {
			if (FlashState.inUse) {
				FlashState.inUse = !FlashState.inUse;
				widgetViews.setImageViewResource(R.id.powerbtn, R.drawable.poweroff);
				// The torch is released after turnOff; turning it on again creates a new
				// TorchController instead of reusing this one.
				FlashState.torch.turnOff(); 
				FlashState.torch.release();
			} else {
				FlashState.inUse = !FlashState.inUse;
				widgetViews.setImageViewResource(R.id.powerbtn, R.drawable.poweron);
				FlashState.torch = new TorchController();
				FlashState.torch.turnOn();
			}
		}
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		ComponentName componentName = new ComponentName(context, AppProvider.class);
		appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(componentName), widgetViews);

	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
	}

	
}
