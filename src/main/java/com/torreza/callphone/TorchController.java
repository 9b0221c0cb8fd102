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
			// A failure to open is swallowed, and the camera keeps its previous value: null, or the
			// app's own handle that is still open.
			camera = Camera.open();
		} catch (Exception e) {
		}
		
	}

	/**
	 * Turns on the flashlight.
	 */
	public void turnOn() {
		if (!torchOn) {
			try {
				Camera.Parameters p = camera.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(p);
				camera.startPreview();
				// Set only once the torch is lit, so a failed call can be tried again.
				torchOn = true;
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
		// Nulls the shared camera, so a later failure to open leaves null and not a released
		// handle. Does not reset torchOn.
		if (camera != null){
			camera.release();
			camera = null;
		}
	}
}
