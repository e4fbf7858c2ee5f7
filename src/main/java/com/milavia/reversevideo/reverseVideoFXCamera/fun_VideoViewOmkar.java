/*
 * Plays one video file whose path comes from the launching Intent, showing a thumbnail until the
 * first play. onCreate sets up the views, loads the thumbnail in the background and registers the
 * prepare, error and completion listeners on the VideoView. A play/pause click flips isPlay and
 * starts or stops seekrunnable, which reads the playback position every 500 ms to move the SeekBar
 * and the elapsed-time label. Dragging the SeekBar seeks the video. The listeners share the
 * duration set on prepare, the isPlay and isFirstPlay flags, and the Handler that runs the polling
 * callback.
 */
package com.milavia.reversevideo.reverseVideoFXCamera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.midalor.rev.First_OmkarOmkar;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class fun_VideoViewOmkar extends Activity implements SeekBar.OnSeekBarChangeListener {
	VideoView videoview;
	/**
	 * Length of the video in milliseconds. It stays 0 until onPrepared sets it, and seekrunnable
	 * compares positions against it.
	 */
	int duration = 0;
	Handler handler = new Handler();
	SeekBar seekVideo;
	TextView tvStartVideo, tvEndVideo, tvVideoName;
	ImageView ivScreen;
	RelativeLayout flVideoView;
	Button btnPlayVideo, btnShareAll;
	/**
	 * While isFirstPlay is true the thumbnail is shown instead of the VideoView. isPlay records
	 * whether the last click asked for playback. isFromList decides where the back button goes.
	 */
	boolean isFirstPlay = true, isFromList = false, isPlay = false;
	String videoPath = "";

	public void loadAd() {

	}

	/**
	 * Reads videoPath for the name label, so onCreate must set videoPath before calling this. A
	 * path with no file on disk leaves the label empty.
	 */
	private void FindbyID() {
		videoview = findViewById(R.id.fun_vvScreen);
		ivScreen = findViewById(R.id.fun_ivScreen);

		btnShareAll = findViewById(R.id.fun_btnShareAll);
		btnShareAll.setOnClickListener(onclickbtnshareall);

		seekVideo = findViewById(R.id.fun_sbVideo);
		seekVideo.setOnSeekBarChangeListener(this);

		tvStartVideo = findViewById(R.id.fun_tvStartVideo);
		tvEndVideo = findViewById(R.id.fun_tvEndVideo);

		flVideoView = findViewById(R.id.fun_flVideoView);
		flVideoView.setOnClickListener(onclickplayvideo);

		btnPlayVideo = findViewById(R.id.fun_btnPlayVideo);
		btnPlayVideo.setOnClickListener(onclickplayvideo);

		tvVideoName = findViewById(R.id.fun_tvVideoNAme);
		File file = new File(videoPath);
		if (file.exists()) {
			tvVideoName.setText(file.getName());
		} else {
			tvVideoName.setText("");
		}

	}

	/**
	 * Converts a position in milliseconds to "mm:ss". Minutes are not wrapped into hours, so
	 * 3725000 ms gives "62:05".
	 */
	@SuppressLint({"NewApi", "DefaultLocale"})
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@SuppressWarnings("static-access")
	public static String formatTimeUnit(long timeInMillis) throws ParseException {

		// Fractional seconds are truncated. For example, 59999 ms gives 0 minutes and 59 seconds,
		// which prints as "00:59".
		long minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMillis);
		// Subtracts the whole minutes, counted in seconds, from the total seconds. For example,
		// 125000 ms gives 125 - 120 = 5.
		long seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillis));
		return String.format("%02d:%02d", minutes, seconds);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.fun_video_view_layout);
		loadAd();
		Intent intent = getIntent();
		// The path is read before FindbyID and the thumbnail task, because both of them use it.
		videoPath = intent.getStringExtra("videopath");
		isFromList = intent.getBooleanExtra("fromList", false);
		FindbyID();

		isFirstPlay = true;
		// Builds the thumbnail off the UI thread, and onPostExecute puts it into ivScreen.
		new LoadVideoThumbnail().execute();
		videoview.setVideoPath(videoPath);
		seekVideo.setProgress(0);

		videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
				// Returning true reports the error as handled, so VideoView does not show its own
				// error dialog.
				return true;
			}
		});

		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				duration = videoview.getDuration();
				// Setting the SeekBar range to the length in milliseconds means any progress value
				// can be passed straight to seekTo.
				seekVideo.setMax(duration);
				tvStartVideo.setText("00:00");

				try {
					tvEndVideo.setText(formatTimeUnit(duration));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});

		videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				// Completion puts the screen back to its state before playback. With isFirstPlay
				// set to true again, the next click swaps the thumbnail out for the video once
				// more.
				btnPlayVideo.setVisibility(View.VISIBLE);
				seekVideo.setProgress(0);
				tvStartVideo.setText("00:00");
				handler.removeCallbacks(seekrunnable);
				isPlay = false;
				ivScreen.setVisibility(View.VISIBLE);
				videoview.setVisibility(View.GONE);
				isFirstPlay = true;
			}
		});
	}

	// Functionality to share file
	View.OnClickListener onclickbtnshareall = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (videoview != null) {
				if (videoview.isPlaying()) {
					videoview.pause();
				}
			}
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setType("video/*");
			// Shares the video as a file URI built from the stored path.
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + videoPath));
			startActivity(Intent.createChooser(share, "Share Video"));
		}
	};

	// Functionality to play video
	View.OnClickListener onclickplayvideo = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isFirstPlay) {
				ivScreen.setVisibility(View.GONE);
				videoview.setVisibility(View.VISIBLE);
				isFirstPlay = false;
			}
			if (!isPlay) {
				// Playback resumes from the SeekBar position, so a drag made while paused takes
				// effect when play is pressed.
				videoview.seekTo(seekVideo.getProgress());
				videoview.start();
				// The first position update runs 500 ms after playback starts, and seekrunnable
				// schedules each later one itself.
				handler.postDelayed(seekrunnable, 500);
				btnPlayVideo.setVisibility(View.GONE);
			} else {
				videoview.pause();
				handler.removeCallbacks(seekrunnable);
				btnPlayVideo.setVisibility(View.VISIBLE);
			}
			// The flag is flipped only after the branch above has used its old value.
			isPlay = !isPlay;
		}
	};

	@SuppressLint("NewApi")
	public class LoadVideoThumbnail extends AsyncTask<String, Void, Bitmap> {
		@Override
		@SuppressLint("NewApi")
		protected Bitmap doInBackground(String... params) {
			// ThumbnailUtils returns null if no frame can be extracted, and in that case the
			// ImageView is cleared.
			return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			ivScreen.setImageBitmap(result);
		}
	}

	@Override
	public void onBackPressed() {
		if (videoview != null)
			if (videoview.isPlaying())
				videoview.pause();
		// When opened from the list, the activity simply closes. Otherwise it brings
		// First_OmkarOmkar to the front and clears the activities above it, and the finish below
		// runs in both cases.
		if (isFromList) {
			finish();
		} else {
			Intent intent = new Intent(fun_VideoViewOmkar.this, First_OmkarOmkar.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (videoview.isActivated()) {
			videoview.suspend();
			videoview.destroyDrawingCache();
		}
		super.onDestroy();
	}

	Runnable runnable = new Runnable() {
		@Override
		@SuppressWarnings("unused")
		public void run() {
			handler.removeCallbacks(runnable);
		}
	};

	Runnable seekrunnable = new Runnable() {
		@Override
		public void run() {
			// While the video plays, this callback posts itself again every 500 ms. It stops when
			// the position equals the duration, or when a poll finds playback stopped, in which
			// case it moves the bar and the label to the end.
			if (videoview.isPlaying()) {
				int position = videoview.getCurrentPosition();
				seekVideo.setProgress(position);
				try {
					tvStartVideo.setText(formatTimeUnit(position));
					if (position == duration) {
						seekVideo.setProgress(0);
						tvStartVideo.setText("00:00");
						handler.removeCallbacks(seekrunnable);
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				handler.postDelayed(seekrunnable, 500);
			} else {
				seekVideo.setProgress(duration);
				try {
					tvStartVideo.setText(formatTimeUnit(duration));
					handler.removeCallbacks(seekrunnable);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress is already in milliseconds because the SeekBar maximum is the video length.
		// Playback restarts only when the user was playing.
		int progress = seekBar.getProgress();
		videoview.seekTo(progress);
		try {
			tvStartVideo.setText(formatTimeUnit(progress));
			if (isPlay) {
				videoview.start();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
