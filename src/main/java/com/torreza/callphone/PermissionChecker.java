/*
 * Checks the camera and external-storage write permissions through ContextCompat, each as a static
 * yes-or-no test of the given context, keeping no state between calls.
 */
package com.torreza.callphone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * The screens load their banner only when both of these are granted.
 */
public class PermissionChecker {

	public static boolean hasCameraAccess(Context context) {
		// True only for PERMISSION_GRANTED, so a denied permission and one never asked for both
		// give false.
		return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasStorageAccess(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}
}
