package com.torreza.callphone.celue;

import android.content.Context;
import android.content.SharedPreferences;

public class AdDispatcher {
    private static AdDispatcher instance = null;

    public static AdDispatcher getInstance() {
        if (instance == null) {
            instance = new AdDispatcher();
        }
        return instance;
    }

    public void showNextAd(Context context, int index,String position) {
        try {
            SharedPreferences interSP = context.getSharedPreferences("interAd", Context.MODE_PRIVATE);
            Long lastShowTime = interSP.getLong("show_time",0L);
            String[] orderArr = AdConfig.getAdOrder(context).split(",");
            if (index < orderArr.length) {
                int network = -1;
                switch (orderArr[index].trim()) {
                    case "1":
                        network = 0;
                        break;
                    case "2":
                        network = 1;
                        break;
                    case "3":
                        network = 2;
                        break;
                    default:
                        break;
                }
                switch (network) {
                    case 0:
                        if(Math.abs(System.currentTimeMillis()-lastShowTime)>Integer.valueOf(AdConfig.getFbCooldown())*1000) {
                            FacebookAdManager.getInstance().showFb(context, index,position);
                        }else{
                            showNextAd(context, index + 1,position);
                        }
                        break;
                    case 1:
                        if(Math.abs(System.currentTimeMillis()-lastShowTime)>Integer.valueOf(AdConfig.getAdmobCooldown())*1000) {
                            InterstitialManager.getInstance().showInterstitial(context, index,position);
                        }else{
                            showNextAd(context, index + 1,position);
                        }
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }
        }catch (Exception ex){}
    }
}
