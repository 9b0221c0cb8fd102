/*
 * The home screen of a flashlight app. It reads two saved settings, checks the camera permission,
 * and lights the torch at start when auto-start is on. Six tiles open other screens and call
 * AdDispatcher, and the power button toggles a TorchController whose camera handle is static and
 * shared. The SOS tile releases that camera and sets cameraPending so that onResume reopens it.
 * Permission requests use code 273 for startup, 274 for the SOS tile and 352 for the power button,
 * and onRequestPermissionsResult resumes the matching action once every permission is granted.
 */
package com.torreza.callphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.torreza.callphone.celue.AdDispatcher;
import com.torreza.callphone.celue.AnalyticsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FlashHomeActivity extends BaseActivity implements SurfaceHolder.Callback{

	private CheckBox autoCheck;
	private CheckBox soundCheck;
	
	private Intent intent;
	private MediaPlayer soundPlayer;

	/**
	 * Both settings use 1 for on and any other value for off. autoStartLed is read only in
	 * onCreate, so toggling its checkbox takes effect on the next create.
	 */
	private int autoStartLed;
	private int soundOn;
	
	/**
	 * The SharedPreferences file that holds the keys "autostartled" and "opensound".
	 */
	private static String prefsName = "setting_infos";
	private SharedPreferences prefs;
	private RelativeLayout iconLayout1, iconLayout2, iconLayout3, iconLayout4,
			iconLayout5, iconLayout6;
	private AdView adView;
	private RelativeLayout bannerLayout;
	private Button powerButton;

	private SurfaceView previewView;
	private SurfaceHolder previewHolder;
	private TorchController torch;

	/**
	 * Static, so it outlives this instance. It is set when the camera is released for the SOS
	 * screen and cleared by onResume after reopening.
	 */
	private static boolean cameraPending = false;
	private static final String[] CAMERA_PERMISSIONS = {
			android.Manifest.permission.CAMERA
	};

	/**
	 * Plays the raw resource only when mark is 1. Any earlier player is stopped and released
	 * first, so at most one player is held at a time.
	 */
	private void playSound(int sound, int mark) {

		if (mark == 1) {
			if(soundPlayer !=null){
				if (soundPlayer.isPlaying()) {
					soundPlayer.stop();
				}
				if(soundPlayer !=null){
					soundPlayer.release();
					soundPlayer = null;
				}
			}


			soundPlayer = MediaPlayer.create(this, sound);
			soundPlayer.start();
		}
	}

	/**
	 * Set up the flashlight.
	 */
	public void setupTorch() {
		// The constructor opens the camera into the static TorchController.camera, so this must
		// come before the preview attach below.
		torch = new TorchController();

		if (autoStartLed == 1) {
			playSound(R.raw.turnon, soundOn);

		}

		previewHolder = previewView.getHolder();
		previewHolder.addCallback(this);
		// Registering the callback makes surfaceCreated attach the camera preview once the surface
		// exists.
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// The controller was just created, so torchOn is false and only autoStartLed decides the
		// branch. The checkbox is checked only on this path.
		if (!torch.torchOn && autoStartLed == 1) {
			autoCheck.setChecked(true);

			torch.turnOn();

			powerButton.setBackgroundResource(R.drawable.poweron);
			Animation animation = AnimationUtils.loadAnimation(
					FlashHomeActivity.this, R.anim.gradually);
			powerButton.setAnimation(animation);
		} else {
			// The off animation keeps its end state because of setFillAfter, so the button stays
			// shown as off.
			Animation animation = AnimationUtils.loadAnimation(
					FlashHomeActivity.this, R.anim.turnoff);
			animation.setFillAfter(true);
			powerButton.setAnimation(animation);
		}

		try{
			// Attaches the preview now if a camera opened. surfaceCreated repeats this when the
			// surface is ready. Errors are printed and then ignored.
			if (TorchController.camera != null) {
				TorchController.camera.setPreviewDisplay(previewHolder);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Destroys any earlier AdView and empties the container before adding the new one, so only one
	 * banner is ever shown.
	 */
	public void loadBanner(String unit) {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}

		adView = new AdView(this, unit, AdSize.BANNER_HEIGHT_50);
		bannerLayout.removeAllViews();
		bannerLayout.addView(adView);
		adView.loadAd();
	}
    
    /**
     * Returns true when no permission is missing, including for an empty array. Below Android M
     * nothing is checked, so every permission counts as granted.
     */
    public boolean hasPermissions(String[] permissions, Activity activity) {
        List<String> notGranted = new ArrayList<String>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    notGranted.add(permission);
                }
            }
        }
        if (notGranted.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }





	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent requestData) {
		super.onActivityResult(requestCode, resultCode, requestData);

		if (requestData != null) {
			// With data and request code 4, a new controller is built, which opens the camera
			// again.
			if (requestCode == 4) {
				torch = new TorchController();
			}
		}
		
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);

		bannerLayout = (RelativeLayout) findViewById(R.id.rl_web_banner);
		// The banner loads only when both PermissionChecker checks pass, and nothing in this class
		// reloads it later.
		if (PermissionChecker.hasCameraAccess(this) && PermissionChecker.hasStorageAccess(this)){

			loadBanner("YOUR_FACEBOOK_PLACEMENT_ID");
		}
		// Cleared on create so that a flag left by an earlier instance does not reopen the camera
		// in onResume.
		cameraPending = false;

        powerButton = ((Button) findViewById(R.id.powerbtn));
        // A placeholder player; playSound releases it before creating the real one.
        soundPlayer = new MediaPlayer();
		autoCheck = (CheckBox) findViewById(R.id.autocheck);
		soundCheck = (CheckBox) findViewById(R.id.opensound);

		iconLayout1 = (RelativeLayout) findViewById(R.id.rl_icon1);
		iconLayout2 = (RelativeLayout) findViewById(R.id.rl_icon2);
		iconLayout3 = (RelativeLayout) findViewById(R.id.rl_icon3);
		iconLayout4 = (RelativeLayout) findViewById(R.id.rl_icon4);
		iconLayout5 = (RelativeLayout) findViewById(R.id.rl_icon5);
		iconLayout6 = (RelativeLayout) findViewById(R.id.rl_icon6);

		prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// A missing key defaults to 1, so auto-start and sound are on at first run.
		autoStartLed = prefs.getInt("autostartled", 1);
		soundOn = prefs.getInt("opensound", 1);
		
		previewView = (SurfaceView)findViewById(R.id.surface_view);

		// Runtime permissions exist only from Android M on. If the permission is missing, request
		// 273 is made and its result handler calls setupTorch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    if (hasPermissions(CAMERA_PERMISSIONS, FlashHomeActivity.this)){
		        setupTorch();
		    } else {
		        ActivityCompat.requestPermissions(FlashHomeActivity.this,
		                CAMERA_PERMISSIONS, 273);
		    }
		} 
		else {
		    setupTorch();
		}

		
		if (soundOn == 1) {
			soundCheck.setChecked(true);
		}else{
			soundCheck.setChecked(false);
		}


		OnClickListener listener = new OnClickListener() {


			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.rl_icon1:
						// Each tile destroys the banner before leaving, and the banner is not
						// rebuilt when the user returns.
						if (adView != null) {
							adView.destroy();
							adView = null;
						}

						intent = new Intent(FlashHomeActivity.this, ActivityColors.class);
						startActivity(intent);
						// The analytics position is the tile's position string joined with
						// suffixIn.
						AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 1, AnalyticsHelper.positionLight1+ AnalyticsHelper.suffixIn);
						break;

					case R.id.rl_icon2:

						if (adView != null) {
							adView.destroy();
							adView = null;
						}

						intent = new Intent(FlashApp.appContext, ActivityTra.class);
						startActivity(intent);
						AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 1, AnalyticsHelper.positionLight2+ AnalyticsHelper.suffixIn);
						break;

					case R.id.rl_icon3:

						if (adView != null) {
							adView.destroy();
							adView = null;
						}

						intent = new Intent(FlashHomeActivity.this, ActivityAid.class);
						startActivity(intent);
						AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 1, AnalyticsHelper.positionLight3+ AnalyticsHelper.suffixIn);
						break;

					case R.id.rl_icon4:

						if (adView != null) {
							adView.destroy();
							adView = null;
						}

						// If the permission is missing, the click ends here. Request 274's handler
						// then opens the SOS screen directly.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						    if (hasPermissions(CAMERA_PERMISSIONS, FlashHomeActivity.this)){

                            } else {
						        ActivityCompat.requestPermissions(FlashHomeActivity.this,
						                CAMERA_PERMISSIONS, 274);
						        return;

                            }
						}

						// Set before the release, so that onResume reopens the shared camera when
						// the user returns.
						cameraPending = true;
						if (torch != null) {
							if (torch.torchOn) {
								torch.turnOff();
								powerButton.setBackgroundResource(R.drawable.poweroff);

								Animation animation = AnimationUtils.loadAnimation(FlashHomeActivity.this, R.anim.turnoff);
								animation.setFillAfter(true);
								powerButton.setAnimation(animation);
							}
							// Frees the static camera for the SOS screen. The earlier turnOff has
							// already cleared torchOn when the torch was on.
							torch.release();
						}

						intent = new Intent(FlashHomeActivity.this, ActivitySos.class);
						startActivity(intent);
						AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 1, AnalyticsHelper.positionLight4+ AnalyticsHelper.suffixIn);
						break;


					case R.id.rl_icon5:
						if (adView != null) {
							adView.destroy();
							adView = null;
						}

						intent = new Intent(FlashHomeActivity.this, ActivityLight.class);
						startActivity(intent);
						AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 1, AnalyticsHelper.positionLight5+ AnalyticsHelper.suffixIn);
						break;


					case R.id.rl_icon6:
						if (adView != null) {
							adView.destroy();
							adView = null;
						}

						intent = new Intent(FlashHomeActivity.this, ActivityCall.class);
						startActivity(intent);
						AdDispatcher.getInstance().showNextAd(FlashApp.appContext, 1, AnalyticsHelper.positionLight6+ AnalyticsHelper.suffixIn);
						break;


					case R.id.powerbtn:
						// If the permission is missing, request 352 is made. Its handler reruns
						// setupTorch and then replays this click.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (hasPermissions(CAMERA_PERMISSIONS, FlashHomeActivity.this)){
							} else {
								ActivityCompat.requestPermissions(FlashHomeActivity.this,
										CAMERA_PERMISSIONS, 352);
								return;
							}
						}

						playSound(R.raw.click, soundOn);

						// The controller is null when setupTorch never ran, for example after a
						// denied startup request.
						if (torch == null) {
							torch = new TorchController();
						}

						// Toggles on the controller's own flag. turnOn sets the flag only after
						// the flash mode and preview succeed.
						if (torch.torchOn == true) {
							torch.turnOff();
							powerButton.setBackgroundResource(R.drawable.poweroff);

							Animation animation = AnimationUtils.loadAnimation(FlashHomeActivity.this, R.anim.turnoff);
							animation.setFillAfter(true);
							powerButton.setAnimation(animation);
						} else {
							torch.turnOn();
							powerButton.setBackgroundResource(R.drawable.poweron);

							Animation animation = AnimationUtils.loadAnimation(FlashHomeActivity.this, R.anim.turnon);
							powerButton.setAnimation(animation);
						}
						break;


					case R.id.autocheck:
						// Writes only the preference. autoStartLed itself is not updated here.
						if (autoCheck.isChecked()) {
							prefs.edit().putInt("autostartled", 1).commit();
						}else{
							prefs.edit().putInt("autostartled",0).commit();
						}
						break;


					case R.id.opensound:
						// soundOn changes at once, so the next power click follows the new
						// setting.
						if (soundCheck.isChecked()) {
							soundOn = 1;
							prefs.edit().putInt("opensound", 1).commit();
						}else{
							soundOn = 0;
							prefs.edit().putInt("opensound",0).commit();
						}
                        break;
                }
			}
		};

		powerButton.setOnClickListener(listener);
		iconLayout1.setOnClickListener(listener);
		iconLayout2.setOnClickListener(listener);
		iconLayout3.setOnClickListener(listener);
		iconLayout4.setOnClickListener(listener);
		iconLayout5.setOnClickListener(listener);
		iconLayout6.setOnClickListener(listener);
		autoCheck.setOnClickListener(listener);
		soundCheck.setOnClickListener(listener);

	}

	@Override
	public void onDestroy() {
		// Releases the shared camera, the banner and the player before the framework teardown.
		if (torch != null) {
			torch.release();
		}

		if (adView != null) {
			adView.destroy();
			adView = null;
		}

		if (soundPlayer != null) {
			soundPlayer.release();
			soundPlayer = null;
		}

		super.onDestroy();
	}

	/**
	 * Volume keys adjust the media volume; the back key turns the flashlight off.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		boolean success;
		// The volume keys return true, so they are consumed and adjust the music stream while
		// showing the volume UI.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) 
		{
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);   
			success = true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) 
		{       
        	mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);               
        	success = true;
		}
        else if (keyCode == KeyEvent.KEYCODE_BACK){


			if (torch != null) {
				torch.turnOff();
			}
			powerButton.setBackgroundResource(R.drawable.poweroff);
        	success = super.onKeyDown(keyCode, event);

		}else{
			success = super.onKeyDown(keyCode, event);
		}

		return success;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		// Each case shows a toast and stops at the first denied permission. A cancelled request
		// gives empty arrays, so the loop does not run and the action goes ahead. For example,
		// code 273 then still calls setupTorch.
		switch (requestCode) {
		case 273:
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(FlashHomeActivity.this,
							"" + getResources().getString(R.string.open_camera_fail),
							Toast.LENGTH_LONG).show();
					return;
				}
			}
			setupTorch();
			break;

		case 274:
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(FlashHomeActivity.this,
							"" + getResources().getString(R.string.open_camera_fail),
							Toast.LENGTH_LONG).show();
					return;
				}
			}
			// Set so that returning from SOS reopens the camera. This path neither releases the
			// torch nor calls AdDispatcher.
			cameraPending = true;

			intent = new Intent(FlashHomeActivity.this, ActivitySos.class);
			startActivity(intent);
			break;

			case 352:
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						Toast.makeText(FlashHomeActivity.this,
								"" + getResources().getString(R.string.open_camera_fail),
								Toast.LENGTH_LONG).show();
						return;
					}
				}
				// Builds a fresh controller and reopens the camera. If auto-start is on, this may
				// light the torch.
				setupTorch();
				// The press that asked for the grant turns the light on, unless auto-start already did.
				// Empty arrays mean the request was cancelled, so there is no grant to press after.
				if (!torch.torchOn && grantResults.length > 0) {
					powerButton.performClick();
				}
				break;
		
		default:
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before opening, so the camera is reopened at most once per flag. A failure to
		// open leaves the camera null, as releasing it did.
		if(cameraPending == true){
			cameraPending = false;
			try {
				// Writes the static field that every TorchController uses, so the existing torch
				// object works with the new handle.
				TorchController.camera = Camera.open();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		MobclickAgent.onResume(this);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
	                           int height) {
	}
	
	/**
	 * Attaches the preview once the surface exists. It is skipped if no camera is open.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	    try {
	    	if (TorchController.camera != null) {
	    		TorchController.camera.setPreviewDisplay(previewHolder);
			}
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
