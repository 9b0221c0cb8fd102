package com.torreza.callphone.celue;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class InterstitialManager {
    private List<CachedAd> primaryAds = new ArrayList<CachedAd>();
    private List<CachedAd> secondaryAds = new ArrayList<CachedAd>();
    private static InterstitialManager instance = null;
    private static Long lastPrimaryLoadTime,lastSecondaryLoadTime;

    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    /**
     * 根据时间去除过期缓存
     */
    private List<CachedAd> removeExpired(List<CachedAd> ads){
        if(ads!=null&&ads.size()>0) {
            List<CachedAd> currentAds = new ArrayList<CachedAd>();
            for (CachedAd ad : ads) {
                long diff = Math.abs(System.currentTimeMillis() - ad.getLoadTime());
                if (diff <= 1000 * 60 * 30) {
                    currentAds.add(ad);
                }
            }
            ads = currentAds;
        }
        return ads;
    }

    /**
     * 已经展示过的不再展示
     */
    private List<CachedAd> removeShown(List<CachedAd> ads){
        if(ads!=null&&ads.size()>0) {
            List<CachedAd> currentAds = new ArrayList<CachedAd>();
            for (CachedAd ad : ads) {
                if(!ad.isShown()) {
                    currentAds.add(ad);
                }
            }
            ads = currentAds;
        }
        return ads;
    }

    public void preloadPrimary(final Context context) {
        long currentTime = System.currentTimeMillis();
        if(lastPrimaryLoadTime==null||Math.abs(currentTime-lastPrimaryLoadTime)>1000*0) {
            String admobPrimaryUnitId = AdConfig.getAdmobPrimaryUnitId(context);
            if (!TextUtils.isEmpty(admobPrimaryUnitId)&&primaryAds.size()<Integer.valueOf(AdConfig.getAdmobMaxPrimary())) {
                lastPrimaryLoadTime = System.currentTimeMillis();
                final InterstitialAd ad = new InterstitialAd(context);
                ad.setAdUnitId(admobPrimaryUnitId);
                ad.setAdListener(new AdListener(){

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (ad != null && ad.isLoaded()) {
                            CachedAd cachedAd = new CachedAd();
                            cachedAd.setLoadTime(System.currentTimeMillis());
                            cachedAd.setShown(false);
                            cachedAd.setAd(ad);
                            primaryAds.add(cachedAd);
                            //清理过期的与展示的广告
                            primaryAds = removeExpired(primaryAds);
                            primaryAds = removeShown(primaryAds);
                        }
                    }
                });
                ad.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    public void preloadSecondary(final Context context) {
        long currentTime = System.currentTimeMillis();
        if(lastSecondaryLoadTime==null||Math.abs(currentTime-lastSecondaryLoadTime)>1000*0) {
            String admobSecondaryUnitId = AdConfig.getAdmobSecondaryUnitId(context);
            if (!TextUtils.isEmpty(admobSecondaryUnitId)&&secondaryAds.size()<Integer.valueOf(AdConfig.getAdmobMaxSecondary())) {
                lastSecondaryLoadTime = System.currentTimeMillis();
                final InterstitialAd ad = new InterstitialAd(context);
                ad.setAdUnitId(admobSecondaryUnitId);

                ad.setAdListener(new AdListener(){

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (ad != null && ad.isLoaded()) {
                            CachedAd cachedAd = new CachedAd();
                            cachedAd.setLoadTime(System.currentTimeMillis());
                            cachedAd.setShown(false);
                            cachedAd.setAd(ad);
                            secondaryAds.add(cachedAd);
                            //清理过期的与展示的广告
                            secondaryAds = removeExpired(secondaryAds);
                            secondaryAds = removeShown(secondaryAds);
                        }
                    }
                });
                ad.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    public void showInterstitial(final Context context, int index,String position) {
        if(!AdSwitch.isEnabled(context)){
            return;
        }
        if ("0".equals(AdConfig.getAdmobEnabled(context))) {
            if (index < AdConfig.getAdOrder(context).split(",").length-1) {
                AdDispatcher.getInstance().showNextAd(context, index + 1,position);
            }
        } else {
            secondaryAds = removeExpired(secondaryAds);
            secondaryAds = removeShown(secondaryAds);
            primaryAds = removeExpired(primaryAds);
            primaryAds = removeShown(primaryAds);
            //如果有备选广告，优先展示，备选广告展示一次后立即删除
            if (secondaryAds !=null&&secondaryAds.size() > 0 && secondaryAds.get(0) != null) {
                final InterstitialAd ad = secondaryAds.get(0).getAd();
                ad.show();
                //展示次数-记录
                AnalyticsHelper.logEvent(context,AnalyticsHelper.eventNewInterAd,position,"show");
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        AnalyticsHelper.logEvent(context, AnalyticsHelper.eventNewInterAd, position, "left");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                    }
                });
                secondaryAds.get(0).setShown(true);
                secondaryAds.remove(0);
                SharedPreferences interSP = context.getSharedPreferences("interAd", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = interSP.edit();
                editor.putLong("show_time",System.currentTimeMillis());
                editor.apply();

            }else if (primaryAds != null && primaryAds.size() > 0 && primaryAds.get(0) != null) {
                final InterstitialAd ad = primaryAds.get(0).getAd();
                ad.show();
                //展示次数-记录
                AnalyticsHelper.logEvent(context,AnalyticsHelper.eventNewInterAd,position,"show");
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        AnalyticsHelper.logEvent(context, AnalyticsHelper.eventNewInterAd, position, "left");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
                primaryAds.get(0).setShown(true);
                primaryAds.remove(0);
                SharedPreferences interSP = context.getSharedPreferences("interAd", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = interSP.edit();
                editor.putLong("show_time",System.currentTimeMillis());
                editor.apply();
            }else{
                preloadSecondary(context);
                preloadPrimary(context);
                if (index < AdConfig.getAdOrder(context).split(",").length-1) {
                    AdDispatcher.getInstance().showNextAd(context, index + 1,position);
                }
            }
        }
    }
}
