package com.torreza.callphone;

import android.hardware.Camera;

/**
 * The camera is static, so all instances share one handle. Each new instance replaces it.
 */
public class TorchController {
	
	boolean torchOn;
	static Camera camera = null;

	public TorchController() {
		
		try {
			torchOn = false;
			// A failure to open is swallowed, and the camera keeps its previous value.
			camera = Camera.open();
		} catch (Exception e) {
		}
		
	}

	/**
	 * Turns on the flashlight.
	 */
	public void turnOn() {
		if (!torchOn) {
			// The flag is set before the try, so it reads on even if the parameters fail.
			torchOn = true;
			try {
				Camera.Parameters p = camera.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(p);
				camera.startPreview();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Turns off the flashlight.
	 */
	public void turnOff() {
		if (torchOn) {
			torchOn = false;
			try {
				Camera.Parameters p = camera.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(p);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Releases camera resources.
	 */
	public void release() {
		// Does not null the camera or reset torchOn.
		if (camera != null){
			camera.release();
		}
	}
}
