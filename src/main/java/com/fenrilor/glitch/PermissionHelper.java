/*
 * Asks the user for camera, microphone and, if wanted, storage access, and checks each of those
 * grants one at a time. Each request method first asks ActivityCompat whether a rationale is due,
 * shows a long toast when it is, and then issues the request. The answer arrives later in the
 * activity's onRequestPermissionsResult under the request code used here.
 */
package com.fenrilor.glitch;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.Arrays;

class PermissionHelper {
	public static void requestCameraPermissions(final Activity activity, final boolean includeStorage) {
		// True if the system says a rationale is due for any permission about to be requested;
		// storage counts only when includeStorage is set.
		boolean shouldShowRationale =
			ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
			|| ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
			|| (includeStorage && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE));

		String[] permissions = {
			Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO
		};

		if (includeStorage) {
			// Grows the array by one and fills the new last slot, so the request order becomes
			// camera, audio, storage.
			permissions = Arrays.copyOf(permissions, permissions.length + 1);
			permissions[permissions.length - 1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		}

		if (shouldShowRationale) {
			final String text = "Camera permission is needed to run this application";

			Toast.makeText(activity, text, Toast.LENGTH_LONG).show();

			// Toast.show does not wait, so the system dialog follows at once; both branches use
			// request code 9222.
			ActivityCompat.requestPermissions(activity, permissions, 9222);
		} else {
			ActivityCompat.requestPermissions(activity, permissions, 9222);
		}
	}

	public static boolean hasAudioPermission(final Activity activity) {
		return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
			== PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasCameraPermission(final Activity activity) {
		return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
			== PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasStoragePermission(final Activity activity) {
		return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
			== PackageManager.PERMISSION_GRANTED;
	}

	public static void requestAudioPermission(final Activity activity) {
		boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO);

		if (shouldShowRationale) {
			final String text = "Audio permission is needed to run this application";

			Toast.makeText(activity, text, Toast.LENGTH_LONG).show();

			// Only microphone access is requested here, under its own code 9223, so its result can
			// be told apart from the camera request.
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 9223);
		} else {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 9223);
		}
	}
}
