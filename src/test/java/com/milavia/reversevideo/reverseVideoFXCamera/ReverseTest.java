/*
 * Checks the reverse screen end to end: frames that FFcmd extracts into RevFile, the save, and the
 * audio picker that supplies the music path. reverseScreen launches home first so storage and the
 * media provider are in place, optionally writes the frames, and opens the screen with a 0 to 2500
 * ms cut. played reads the path the save handed to the player. probe runs the ffprobe tool on the
 * test machine against that file to count frames or to find an audio stream. The picker tests
 * cover listing, filtering, denied access and unmounted storage.
 */
package com.milavia.reversevideo.reverseVideoFXCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralelin.utils.CustomCirProgressBar;
import com.video.reversemoviemaker.FFcmd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import media.MediaProvider;

@RunWith(RobolectricTestRunner.class)
public class ReverseTest {

	/** The reverse screen as the trim screen asks for it after a cut of 0 to 2.5 s, its 20 frames in RevFile if withFrames. */
	private fun_DraleLinOmkar reverseScreen(boolean withFrames) throws Exception {
		File clip = Host.put("clip.mp4", Host.external("DCIM/clip.mp4"));
		Host.launch();
		if (withFrames) {
			// Two seconds from 0 are extracted as numbered frames; the exit code must be 0. With
			// the 2500 ms cut below, the save's duration is 2 s, so 20 frames at rate "20/2" fill
			// exactly 2 s.
			assertEquals(0, new FFcmd().videotoimages(clip.getPath(), Host.appFile("RevFile/%06d.jpg").getPath(), "0", "2"));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), fun_DraleLinOmkar.class);
		intent.putExtra("videopath", clip.getPath());
		intent.putExtra("start", 0);
		// The save works in whole seconds: 2500/1000 - 0/1000 = 2, and the half second is dropped.
		intent.putExtra("end", 2500);
		return (fun_DraleLinOmkar) Host.open(intent);
	}

	/** The video that the player is asked for after a save. */
	private static File played(fun_DraleLinOmkar reverse) {
		Intent play = shadowOf(reverse).getNextStartedActivity();
		assertEquals(fun_VideoViewOmkar.class.getName(), play.getComponent().getClassName());
		return new File(play.getStringExtra("videopath"));
	}

	private static String probe(File video, String stream, String entry) throws Exception {
		// -count_frames fills nb_read_frames, and csv=p=0 prints the bare value; a missing stream
		// prints nothing, which trims to "".
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-select_streams", stream, "-show_entries", "stream=" + entry,
				"-of", "csv=p=0", video.getPath()).start();
		return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
	}

	/** Opens the audio picker from the reverse screen's music control. */
	private static fun_RingdroidSelectOmkar openPicker(Activity reverse) throws Exception {
		reverse.findViewById(R.id.fun_btnMusic).performClick();
		return (fun_RingdroidSelectOmkar) Host.open(shadowOf(reverse).getNextStartedActivityForResult().intent);
	}

	@Test
	public void saveEncodesTheReversedFramesWithProgressShownAndPlaysTheVideo() throws Exception {
		fun_DraleLinOmkar reverse = reverseScreen(true);
		reverse.findViewById(R.id.fun_btnSave).performClick();
		// The progress dialog is still showing here, because Host runs the background work at once
		// but holds its result for the main looper; the idle below delivers it.
		CustomCirProgressBar progress = (CustomCirProgressBar) ShadowDialog.getLatestDialog();
		AnimationDrawable animation = (AnimationDrawable) ((ImageView) progress.findViewById(R.id.fun_ivProgress)).getDrawable();
		assertTrue(progress.isShowing());
		assertTrue(animation.isRunning());
		Host.idle();
		assertFalse(progress.isShowing());
		assertFalse(animation.isRunning());

		File saved = played(reverse);
		// The parent of appFile("x") is the app's folder itself, so the output must land there and
		// not in RevFile.
		assertEquals(Host.appFile("x").getParentFile(), saved.getParentFile());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
		assertEquals("20", probe(saved, "v", "nb_read_frames"));
		// With no music picked, the output has no audio stream, so the probe returns an empty
		// string.
		assertEquals("", probe(saved, "a", "codec_type"));
	}

	@Test
	public void musicPickedForTheVideoIsEncodedWithIt() throws Exception {
		fun_DraleLinOmkar reverse = reverseScreen(true);
		Host.put("tone.mp3", Host.external("Music/tone.mp3"));
		fun_RingdroidSelectOmkar picker = openPicker(reverse);
		// The picker's result is handed to the reverse screen by hand, as the system would when
		// the picker finishes.
		picker.getListView().performItemClick(null, 0, 0);
		shadowOf(reverse).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The title is shown without the file extension.
		assertEquals("tone", ((TextView) reverse.findViewById(R.id.fun_tvAudioName)).getText().toString());

		reverse.findViewById(R.id.fun_btnSave).performClick();
		Host.idle();
		assertEquals("audio", probe(played(reverse), "a", "codec_type"));
	}

	@Test
	public void saveWithoutFramesSaysSoAndPlaysNothing() throws Exception {
		fun_DraleLinOmkar reverse = reverseScreen(false);
		reverse.findViewById(R.id.fun_btnSave).performClick();
		Host.idle();
		// With RevFile empty, the encode returns a non-zero exit code, so the screen shows the
		// error toast and starts no player.
		assertNull(shadowOf(reverse).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not save the video"));
	}

	@Test
	public void audioPickerListsFiltersAndReturnsTheChosenFile() throws Exception {
		Host.put("tone.mp3", Host.external("Music/alpha.mp3"));
		File beta = Host.put("tone.mp3", Host.external("Music/beta.mp3"));
		fun_RingdroidSelectOmkar picker = openPicker(reverseScreen(false));
		ListView list = picker.getListView();
		assertEquals(2, list.getAdapter().getCount());
		((EditText) picker.findViewById(R.id.fun_search_filter)).setText("bet");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The path comes back as the data string and the title as "audioname", which is where the
		// reverse screen reads them.
		assertEquals(beta.getPath(), shadowOf(picker).getResultIntent().getDataString());
		assertEquals("beta", shadowOf(picker).getResultIntent().getStringExtra("audioname"));
	}

	/** Media storage that refuses every query, as when audio access is denied. */
	public static class Denied extends MediaProvider {
		/**
		 * Counts queries so that a picker retrying a refused query fails with an AssertionError
		 * instead of looping forever.
		 */
		int queries;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			if (++queries > 100) {
				throw new AssertionError("a refused query was retried " + queries + " times");
			}
			throw new SecurityException("audio access denied");
		}
	}

	@Test
	public void audioPickerWithAccessDeniedAlertsInsteadOfRetrying() throws Exception {
		fun_DraleLinOmkar reverse = reverseScreen(false);
		// Installed after reverseScreen, so only the picker's queries are refused.
		Robolectric.setupContentProvider(Denied.class, "media");
		fun_RingdroidSelectOmkar picker = openPicker(reverse);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(picker.getString(R.string.fun_no_audio_access), shadowOf(alert).getMessage().toString());
	}

	@Test
	public void audioPickerWithoutMountedStorageAlertsAndOkFinishes() throws Exception {
		fun_DraleLinOmkar reverse = reverseScreen(false);
		// Unmounted after the reverse screen is open, so only the picker sees missing storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		fun_RingdroidSelectOmkar picker = openPicker(reverse);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(picker.getString(R.string.fun_no_sdcard), shadowOf(alert).getMessage().toString());
		// Idling after OK lets the click handler run and finish the picker.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(picker.isFinishing());
	}
}
