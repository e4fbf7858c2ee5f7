/*
 * Exercises the "My videos" grid and the player it opens. myVideos puts one clip in the app's
 * folder and one in DCIM, launches home and follows the list control, so every test starts from a
 * grid whose only expected cell is the saved clip. The delete tests go through the confirmation
 * dialog with answer. The player tests reach fun_VideoViewOmkar by tapping that cell, then drive
 * its play button, seek bar, share and back handling. One test swaps in a provider that records
 * thumbnail cursors, to check that the cells close them.
 */
package com.milavia.reversevideo.reverseVideoFXCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.midalor.rev.First_OmkarOmkar;

import media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {

	private File saved;
	private File elsewhere;

	/** My videos, opened from the home page, with one video in the app's folder and one outside it. */
	private GridView myVideos() throws Exception {
		// The same clip is copied twice, so the two files differ only in their folder and the grid
		// must keep only the one in the app's folder.
		saved = Host.put("clip.mp4", Host.appFile("Reverse_1.mp4"));
		elsewhere = Host.put("clip.mp4", Host.external("DCIM/other.mp4"));
		Activity home = Host.launch();
		home.findViewById(R.id.fun_tvList).performClick();
		Activity list = Host.follow(home);
		// Runs the work posted on the main looper over the next 100 ms, so the grid is filled
		// before the tests read its children.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return list.findViewById(R.id.fun_lvVideoList);
	}

	/** Confirms or refuses a delete through the "Are you sure?" dialog. */
	private static void answer(int button) {
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure?", shadowOf(confirm).getMessage().toString());
		// The dialog's handler and any work it posts run during the idle, before the caller checks
		// the file.
		confirm.getButton(button).performClick();
		Host.idle();
	}

	/** The media store, keeping each thumbnail cursor that it hands out. */
	public static class ThumbnailsKept extends MediaProvider {
		/**
		 * The cursors are kept so a test can check, after the adapter returns, whether they were
		 * closed.
		 */
		final List<Cursor> handedOut = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			// Only thumbnail queries are recorded; every other query passes through unchanged.
			if (uri.getPath().contains("thumbnails")) {
				handedOut.add(cursor);
			}
			return cursor;
		}
	}

	@Test
	public void cellsCloseTheThumbnailCursorsTheyQuery() throws Exception {
		GridView grid = myVideos();
		// The provider is swapped after the grid has loaded, so only queries made by the getView
		// call below are recorded. The test expects exactly one thumbnail query for the cell, and
		// that the cell has closed its cursor.
		ThumbnailsKept media = Robolectric.setupContentProvider(ThumbnailsKept.class, "media");
		// A null convertView makes the adapter build a fresh cell, so the cell's query runs again.
		grid.getAdapter().getView(0, null, grid);
		assertEquals(1, media.handedOut.size());
		assertTrue(media.handedOut.get(0).isClosed());
	}

	@Test
	public void listsOnlyTheAppFolderVideosAndATapPlaysOneFromTheList() throws Exception {
		GridView grid = myVideos();
		assertEquals(1, grid.getAdapter().getCount());
		grid.getChildAt(0).performClick();
		Intent play = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
		assertEquals(fun_VideoViewOmkar.class.getName(), play.getComponent().getClassName());
		assertEquals(saved.getPath(), play.getStringExtra("videopath"));
		// The fromList flag is what makes back finish the player instead of going home, as the
		// back test below checks.
		assertTrue(play.getBooleanExtra("fromList", false));
	}

	@Test
	public void deleteAsksFirstAndYesDeletesTheFile() throws Exception {
		GridView grid = myVideos();
		grid.getChildAt(0).findViewById(R.id.fun_llDelete).performClick();
		// A negative answer must leave the file in place. The positive answer below deletes only
		// the file in the app's folder; the one in DCIM stays.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(saved.exists());
		grid.getChildAt(0).findViewById(R.id.fun_llDelete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(saved.exists());
		assertTrue(elsewhere.exists());
	}

	@Test
	public void deleteButtonAlsoSaysTheVideoIsDeleted() throws Exception {
		GridView grid = myVideos();
		// The second delete control, fun_btnDelete, deletes after the same confirmation and also
		// shows a toast.
		grid.getChildAt(0).findViewById(R.id.fun_btnDelete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(saved.exists());
		assertEquals("Video Deleted Successfully", ShadowToast.getTextOfLatestToast());
	}

	private fun_VideoViewOmkar player() throws Exception {
		GridView grid = myVideos();
		grid.getChildAt(0).performClick();
		return (fun_VideoViewOmkar) Host.follow((Activity) grid.getContext());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void playerShowsTheNamePlaysPausesAndSeeks() throws Exception {
		fun_VideoViewOmkar player = player();
		assertEquals("Reverse_1.mp4", text(player, R.id.fun_tvVideoNAme));
		VideoView video = player.findViewById(R.id.fun_vvScreen);
		// The device's part: the player is prepared with the video's length.
		shadowOf(video).setDuration(3000);
		// onPrepared is called directly, as the device would once the player is ready; the 3000 ms
		// duration shows as "00:03".
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals("00:03", text(player, R.id.fun_tvEndVideo));

		Button play = player.findViewById(R.id.fun_btnPlayVideo);
		// Play starts the video and hides the button; a tap on the video frame pauses it and shows
		// the button again.
		play.performClick();
		assertTrue(video.isPlaying());
		assertFalse(play.isShown());
		player.findViewById(R.id.fun_flVideoView).performClick();
		assertFalse(video.isPlaying());
		assertTrue(play.isShown());

		SeekBar seek = player.findViewById(R.id.fun_sbVideo);
		seek.setProgress(1500);
		// setProgress only moves the bar, so the drag's end is called by hand to make the activity
		// seek. 1500 ms then shows as "00:01", because part seconds are dropped.
		player.onStopTrackingTouch(seek);
		assertEquals(1500, video.getCurrentPosition());
		assertEquals("00:01", text(player, R.id.fun_tvStartVideo));
	}

	@Test
	public void playerSharesTheVideoStreamThroughAChooser() throws Exception {
		fun_VideoViewOmkar player = player();
		player.findViewById(R.id.fun_btnShareAll).performClick();
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.parse("file:///" + saved.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void playerBackFinishesWhenFromTheListElseGoesHome() throws Exception {
		fun_VideoViewOmkar fromList = player();
		// A player opened from the list just finishes on back.
		fromList.onBackPressed();
		assertTrue(fromList.isFinishing());

		// As the reverse screen opens it after saving.
		Intent intent = new Intent(fromList, fun_VideoViewOmkar.class).putExtra("videopath", saved.getPath());
		// Opened without the fromList extra, as after a save; back then has to start home with
		// CLEAR_TOP set.
		fun_VideoViewOmkar afterSave = (fun_VideoViewOmkar) Host.open(intent);
		afterSave.onBackPressed();
		Intent home = shadowOf(afterSave).getNextStartedActivity();
		assertEquals(First_OmkarOmkar.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void playTimesShowWholeMinutesAndSeconds() {
		// 3725000 ms is 3725 s, which is 62 min 5 s; minutes are not carried into hours.
		assertEquals("62:05", fun_VideoViewOmkar.formatTimeUnit(3725000));
	}
}
