package com.torreza.callphone.celue;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

public class FacebookAdManager {
    private List<InterstitialAd> fbPreloadedAds = new ArrayList<InterstitialAd>();
    private List<InterstitialAd> fbFallbackAds = new ArrayList<InterstitialAd>();
    private static FacebookAdManager instance = null;
    private static Long lastLoadTime;
    InterstitialAd currentAd ;

    public static FacebookAdManager getInstance() {
        if (instance == null) {
            instance = new FacebookAdManager();
        }
        return instance;
    }

    public void preloadFb(final Context context) {
        try {
            long currentTime = System.currentTimeMillis();

            if(lastLoadTime != null && Math.abs(currentTime - lastLoadTime) <=  1000 * 12){
                return;
            }

            if(!AdSwitch.isEnabled(context, 0)) {
                return;
            }
            String placementId = AdConfig.getFbPlacementId(context);
            if (!TextUtils.isEmpty(placementId) && fbPreloadedAds.size() < Integer.valueOf(AdConfig.getFbMaxCache())) {
                lastLoadTime = System.currentTimeMillis();
                final InterstitialAd interstitial = new InterstitialAd(context, placementId);
                interstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        //在刚加载完毕时加入fb缓存映射
                        if (interstitial != null) {
                            fbPreloadedAds.add(interstitial);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitial.loadAd();
            }
        }catch (Exception ex){}
    }

    public void showFb(final Context context, int index,String position) {
        if (!AdSwitch.isEnabled(context)) {
            return;
        }
        if (!AdSwitch.isEnabled(context, 0) || "0".equals(AdConfig.getFbEnabled(context))) {
            if (index != AdConfig.getAdOrder(context).split(",").length - 1) {
                AdDispatcher.getInstance().showNextAd(context, index + 1,position);
            }
        } else {
            // 如果有预加载对象，直接展示
            if (fbPreloadedAds != null && fbPreloadedAds.size() > 0 && fbPreloadedAds.get(0) != null) {
                currentAd = fbPreloadedAds.get(0);
                currentAd.show();
                currentAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (currentAd != null) {
                            currentAd.destroy();
                            currentAd = null;
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                fbPreloadedAds.remove(0);
                SharedPreferences interSP = context.getSharedPreferences("interAd", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = interSP.edit();
                editor.putLong("show_time",System.currentTimeMillis());
                editor.apply();
            } else if (fbFallbackAds != null && fbFallbackAds.size() > 0 && fbFallbackAds.get(0) != null) {
                fbFallbackAds.get(0).show();
                fbFallbackAds.remove(0);
                SharedPreferences interSP = context.getSharedPreferences("interAd", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = interSP.edit();
                editor.putLong("show_time",System.currentTimeMillis());
                editor.apply();
            } else {
                preloadFb(context);
                if (index < AdConfig.getAdOrder(context).split(",").length - 1) {
                    AdDispatcher.getInstance().showNextAd(context, index + 1,position);
                }
            }
        }
    }
}
