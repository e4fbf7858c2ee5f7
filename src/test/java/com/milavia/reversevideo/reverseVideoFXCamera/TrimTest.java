/*
 * Robolectric tests for the trim screen: reaching it from the home screen through the gallery,
 * dragging slice thumbs, Done cutting reversed frames and opening the reverse screen, playback
 * kept between the thumbs, the slice bar's value rules and the thumb label time format. Clip-based
 * tests first put a clip under external storage for the gallery to list.
 */
package com.milavia.reversevideo.reverseVideoFXCamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.reversemoviemaker.FFcmd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrimTest {

	/** The trim screen on the clip, through the gallery, with the player prepared as the device would. */
	private fun_EditVideoActivity trimScreen(File clip) throws Exception {
		// Walks the user's path: Convert opens a dialog, its gallery button starts the video list,
		// and its first row starts the trim screen; Host.follow returns the activity each one
		// started.
		Activity home = Host.launch();
		home.findViewById(R.id.fun_tvConvert).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fun_btnGallery).performClick();
		fun_VideoListOmkar gallery = (fun_VideoListOmkar) Host.follow(home);
		gallery.getListView().performItemClick(null, 0, 0);
		fun_EditVideoActivity trim = (fun_EditVideoActivity) Host.follow(gallery);

		// Registers a 3000 ms duration with no preparation delay for the clip path, so prepare()
		// succeeds under Robolectric's media shadow.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(clip.getPath());
		player.prepare();
		VideoView video = trim.findViewById(R.id.fun_videoView1);
		// Gives the screen's own prepared listener that player, as the device would, so the slice
		// bar spans 0 to 3000 ms.
		shadowOf(video).getOnPreparedListener().onPrepared(player);
		return trim;
	}

	/**
	 * One touch at x, with y fixed at 10; a gesture takes successive calls.
	 */
	private static void touch(fun_VideoSliceSeekBar bar, int action, float x) {
		bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0));
	}

	@Test
	public void doneCutsTheSliceIntoReversedFramesAndOpensTheReverseScreen() throws Exception {
		File clip = Host.put("clip.mp4", Host.external("DCIM/clip.mp4"));
		fun_EditVideoActivity trim = trimScreen(clip);
		fun_VideoSliceSeekBar bar = trim.findViewById(R.id.fun_seek_bar);
		assertEquals(3000, bar.getRightProgress());

		// Drag the right thumb from the end in to five sixths of the bar: about 2.5 s.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1);
		// Five sixths of 3000 ms is 2500 ms; only the whole second is checked, which tolerates
		// pixel rounding.
		touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 5 / 6f);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 5 / 6f);
		int stop = bar.getRightProgress();
		assertEquals(2, stop / 1000);
		assertEquals(fun_EditVideoActivity.getTimeForTrackFormat(stop, true),
				((TextView) trim.findViewById(R.id.fun_right_pointer)).getText().toString());

		trim.findViewById(R.id.fun_btnDone).performClick();
		Host.idle();

		// Done leaves 20 files in RevFile and removes Temp. The first reversed file by name must
		// byte-match in-order frame 000020 cut by FFcmd into inorder, whose name x serves only for
		// its parent folder.
		String[] reversed = Host.appFile("RevFile").list();
		Arrays.sort(reversed);
		assertEquals(20, reversed.length);
		assertFalse(Host.appFile("Temp").exists());
		File inOrder = Host.external("inorder/x");
		new FFcmd().videotoimages(clip.getPath(), inOrder.getParent() + "/%06d.jpg", "0", "2");
		assertArrayEquals(Files.readAllBytes(new File(inOrder.getParent(), "000020.jpg").toPath()),
				Files.readAllBytes(Host.appFile("RevFile/" + reversed[0]).toPath()));

		// The left thumb was never moved, so start is 0; end is the dragged stop.
		Intent reverse = shadowOf(trim).getNextStartedActivity();
		assertEquals(fun_DraleLinOmkar.class.getName(), reverse.getComponent().getClassName());
		assertEquals(clip.getPath(), reverse.getStringExtra("videopath"));
		assertEquals(0, reverse.getIntExtra("start", -1));
		assertEquals(stop, reverse.getIntExtra("end", -1));
	}

	@Test
	public void doneAfterARotationStillCutsTheChosenVideo() throws Exception {
		File clip = Host.put("clip.mp4", Host.external("DCIM/clip.mp4"));
		Host.launch();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), fun_EditVideoActivity.class).putExtra("videopath", clip.getPath());
		// recreate() rebuilds the activity as a rotation does, so Done must still find the path
		// afterwards.
		fun_EditVideoActivity trim = Robolectric.buildActivity(fun_EditVideoActivity.class, intent).setup().recreate().get();
		trim.findViewById(R.id.fun_btnDone).performClick();
		Host.idle();
		assertEquals(clip.getPath(), shadowOf(trim).getNextStartedActivity().getStringExtra("videopath"));
	}

	@Test
	public void playPreviewsFromTheLeftThumbAndStopsAtTheRightOne() throws Exception {
		fun_EditVideoActivity trim = trimScreen(Host.put("clip.mp4", Host.external("DCIM/clip.mp4")));
		fun_VideoSliceSeekBar bar = trim.findViewById(R.id.fun_seek_bar);
		// The slice is 1000 to 2000 ms: play starts at the left thumb and keeps going while the
		// right one is unreached.
		bar.setLeftProgress(1000);
		bar.setRightProgress(2000);
		VideoView video = trim.findViewById(R.id.fun_videoView1);
		View play = trim.findViewById(R.id.fun_buttonply);
		play.performClick();
		assertTrue(video.isPlaying());
		assertEquals(1000, video.getCurrentPosition());
		Host.idle();
		assertTrue(video.isPlaying());

		// The device's part: playback reaches the right thumb.
		video.seekTo(2000);
		// Advancing the main looper 50 ms runs what the screen posted there, which must pause the
		// video and show play again.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertFalse(video.isPlaying());
		assertEquals(View.VISIBLE, play.getVisibility());
	}

	@Test
	public void sliceThumbsStayInRangeNeverCrossTellTheListenerAndAreBlockedWhilePlaying() {
		// An unlaid-out bar tests value rules alone; the lambda records the last pair reported.
		fun_VideoSliceSeekBar bar = new fun_VideoSliceSeekBar(RuntimeEnvironment.getApplication(), null);
		int[] told = new int[2];
		bar.setSeekBarChangeListener((left, right) -> {
			told[0] = left;
			told[1] = right;
		});
		bar.setMaxValue(5000);
		// 9000 clamps to the 5000 maximum; a left of 6000 stops at the right.
		bar.setRightProgress(9000);
		assertArrayEquals(new int[] { 0, 5000 }, told);
		bar.setLeftProgress(6000);
		assertArrayEquals(new int[] { 5000, 5000 }, told);
		bar.setRightProgress(1000);
		// After a right of 1000, below the left, and a left of -5, the pair is 0 and 5000.
		bar.setLeftProgress(-5);
		assertArrayEquals(new int[] { 0, 5000 }, told);

		// At 300 px wide, a playing position blocks dragging until setSliceBlocked(false); then x
		// 299 picks thumb 2, and x 150, half the width, gives 2500 of 5000.
		bar.layout(0, 0, 300, 40);
		bar.videoPlayingProgress(1000);
		touch(bar, MotionEvent.ACTION_DOWN, 299);
		touch(bar, MotionEvent.ACTION_MOVE, 150);
		assertEquals(5000, bar.getRightProgress());
		bar.setSliceBlocked(false);
		touch(bar, MotionEvent.ACTION_DOWN, 299);
		assertEquals(2, bar.getSelectedThumb());
		touch(bar, MotionEvent.ACTION_MOVE, 150);
		assertEquals(2500, bar.getRightProgress());
	}

	@Test
	public void trackTimePadsHoursAndMinutesOnlyWithTheFlag() {
		// 3725000 ms is 1 h 2 min 5 s; the flag pads hours and minutes to two digits.
		assertEquals("01:02:05", fun_EditVideoActivity.getTimeForTrackFormat(3725000, true));
		assertEquals("1:2:05", fun_EditVideoActivity.getTimeForTrackFormat(3725000, false));
	}
}
