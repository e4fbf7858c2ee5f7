package com.milavia.reversevideo.reverseVideoFXCamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import media.MediaProvider;

/** The host's part, as a device would do it: storage mounted, media provider there, the app started from its launcher. */
public final class Host {

	public static Activity launch() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// Background work runs at once on the calling thread; its result still waits for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts the activity that an intent of the app names, as the system would. */
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Opens the activity that the given one asked for last. */
	public static Activity follow(Activity from) throws Exception {
		return open(shadowOf(from).getNextStartedActivity());
	}

	/** A file under the app's folder in external storage. */
	public static File appFile(String path) {
		Context app = RuntimeEnvironment.getApplication();
		return external(app.getString(R.string.fun_app_folder_name) + "/" + path);
	}

	public static File external(String path) {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		return file;
	}

	/** Copies test data (clip.mp4, tone.mp3) into external storage. */
	public static File put(String resource, File to) throws Exception {
		try (InputStream in = Host.class.getResourceAsStream("/media/" + resource)) {
			Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return to;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
