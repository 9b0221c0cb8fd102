/*
 * Plays a looping incoming-call video with answer and decline buttons, alternating between two
 * clips on successive openings. onCreate flips a stored flag, posts a notification, wires both
 * buttons and loads a banner when both permission checks pass. onResume picks the clip from the
 * flag and starts it. Either button, like Back, closes the screen and requests the next ad.
 */
package com.torreza.callphone;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.torreza.callphone.celue.AdDispatcher;
import com.torreza.callphone.celue.AnalyticsHelper;
import com.torreza.callphone.celue.NotificationHelper;

public class ActivityCall extends BaseActivity implements View.OnClickListener {
    boolean showIntro;
    VideoView videoView;
    private AdView adView;
    private RelativeLayout bannerLayout;

    /**
     * Destroys any earlier banner before creating a new one, so repeated calls leave a single
     * AdView inside bannerLayout.
     */
    public void loadBanner(String placementid) {

    	if (adView != null) {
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
		AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 1, AnalyticsHelper.positionLight6+AnalyticsHelper.suffixOut);
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_getcall:
            case R.id.iv_canclecall:
                finish();
                AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 1, AnalyticsHelper.positionLight6+AnalyticsHelper.suffixOut);
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act6);
        SharedPreferences sp = getSharedPreferences("sp_files", MODE_PRIVATE);
        showIntro = sp.getBoolean("show", true);
        // Stores the opposite of what was read. The first opening finds the default true, plays
        // call_video1 and saves false. The next opening plays call_video2 and saves true, and so
        // on.
        sp.edit().putBoolean("show", !showIntro).commit();
        NotificationHelper.showNotification(this);
        ImageView answerView = (ImageView) findViewById(R.id.iv_getcall);
        ImageView declineView = (ImageView) findViewById(R.id.iv_canclecall);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is set once the clip is prepared, because the MediaPlayer is only handed
                // over at that point.
                mediaPlayer.setLooping(true);
            }
        });
        answerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.call_answer));
        answerView.setOnClickListener(this);
        declineView.setOnClickListener(this);

        bannerLayout = (RelativeLayout) findViewById(R.id.rl_web_banner);
        if (PermissionChecker.hasCameraAccess(this) && PermissionChecker.hasStorageAccess(this)) {
        	loadBanner("YOUR_FACEBOOK_PLACEMENT_ID");
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        
    }

    /**
     * Runs on every resume, so the clip is reloaded and starts from the beginning each time the
     * screen comes back.
     */
    protected void onResume() {
        super.onResume();
        if (this.showIntro) {
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.call_video1));
        } else {
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.call_video2));
        }
        videoView.start();
    }
}
