/*
 * Lets the user pick a start and end point on a video with a two-thumb slice seek bar, previews
 * that span, then extracts it as numbered JPEG frames and opens the next screen. Once the player
 * is prepared, seek bar moves update the time labels and the shared fun_VideoPlayerState, which
 * survives recreation through onRetainNonConfigurationInstance. Playback goes through
 * performVideoViewClick, and the StateObserver handler stops it at the right thumb. Done runs
 * ProcessVideoToImage, which extracts frames into Temp, moves them reversed into RevFile and opens
 * fun_DraleLinOmkar.
 */
package com.milavia.reversevideo.reverseVideoFXCamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.midalor.rev.AdHelper;
import com.video.reversemoviemaker.FFcmd;

import java.io.File;
import java.util.Arrays;

@SuppressLint("HandlerLeak")
public class fun_EditVideoActivity extends Activity {

	View videoControlBtn;
	ProgressDialog pd = null;
	Button btnDone;
	/**
	 * True while playback was started from the control button, which stays hidden for that time;
	 * touch, the button and the observer all reset it.
	 */
	Boolean playing = false;
	Context context;
	private TextView textViewLeft;
	private TextView textViewRight;	
	String videoPath = "";
	/**
	 * Formatted time text kept in step with the thumbs; the frame extraction reads its times from
	 * videoPlayerState, not from these strings.
	 */
	String endTime = "";
	String  startTime = "00";	
	fun_VideoSliceSeekBar videoSliceSeekBar; 
	/**
	 * Holds the file name and the start and stop in milliseconds that every later step reads.
	 */
	private fun_VideoPlayerState videoPlayerState =new fun_VideoPlayerState();
	private VideoView videoView;
	private StateObserver videoStateObserver = new StateObserver();

	View.OnClickListener onclickdone = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
				new ProcessVideoToImage().execute();									
					
		}
	};
	@SuppressLint("NewApi")
	private class ProcessVideoToImage extends AsyncTask<Void, Boolean, Boolean> {
        /**
         * Whole seconds, filled in onPreExecute on the UI thread before doInBackground reads them.
         */
        int start;
        int duration;

        @Override
        protected Boolean doInBackground(Void... voids) {
            FFcmd fcmd = new FFcmd();

            // Same folder that moveFramesReversed reads from, so both build the path the same way.
            String tempPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.fun_app_folder_name) + "/Temp";
            File tempDir = new File(tempPath);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }

			// The six-digit zero padding keeps file names sorting in frame order, which
			// moveFramesReversed relies on.
			fcmd.videotoimages(videoPath,tempPath + "/%06d.jpg", start + "", duration + "");

            // Runs only after videotoimages returns, so it sees the full set of extracted frames.
            moveFramesReversed();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            // The next screen gets start and end in milliseconds, not the whole seconds used for
            // extraction.
            Intent mIntent = new Intent(fun_EditVideoActivity.this, fun_DraleLinOmkar.class);
            mIntent.putExtra("videopath", videoPath);
            mIntent.putExtra("start", videoPlayerState.getStart());
            mIntent.putExtra("end", videoPlayerState.getStop());

            startActivity(mIntent);

            finish();
        }

		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(fun_EditVideoActivity.this);
            pd.setMessage("Please Wait - Cutting Video...");
            pd.setCancelable(false);
            pd.show();

            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }

            // Integer division drops the fraction: start 2500 ms and stop 7900 ms give start 2 and
            // duration 7 - 2 = 5 seconds.
            start = videoPlayerState.getStart() / 1000;
            duration = (videoPlayerState.getStop() / 1000) - start;
        }
    }

    // Moves the extracted frames from Temp into RevFile in reverse order
    private void moveFramesReversed() {
        // The sorted listing is in frame order; each file takes the name of its mirror position.
        String tempPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.fun_app_folder_name) + "/Temp";
        String revPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.fun_app_folder_name) + "/RevFile";

        File tempDir = new File(tempPath);
        File revDir = new File(revPath);
        if (!revDir.exists()) {
            revDir.mkdirs();
        }

        String files[];
        if (tempDir.exists()) {

            files = tempDir.list();
            Arrays.sort(files);

            // len is the last index; with files 000001, 000002 and 000003, len is 2 and the first
            // file becomes RevFile/000003.
            int len = files.length - 1; 
            for (int i = 0; i <= len; i++) {
                File oldFile = new File(tempPath, files[i]);
                int reverseIndex = len - i;
                File newFile = new File(revPath, files[reverseIndex]);
                oldFile.renameTo(newFile);

            }
        }
        // File.delete removes a directory only if it is empty, so this succeeds only when every
        // rename left Temp bare.
        tempDir.delete();
    }

	/**
	 * Turns milliseconds into h:mm:ss text; for example 3725000 ms gives h 1, min 62 and sec 5,
	 * which prints as 01:02:05 when padded.
	 */
	public static String getTimeForTrackFormat(int timeInMillis, boolean padHoursAndMinutes) {
		int h; 
		int min;
		int sec; 
		long totalTime = timeInMillis;

		String text = "";
		h = (int) (totalTime / (1000 * 60 * 60));
		min = (int) (totalTime / (1000 * 60));
		// min counts all minutes, so seconds come from what is left after whole minutes.
		sec = (int) ((totalTime - (min * 60 * 1000)) / (1000));

		if (h < 10) {
			text += "" + (padHoursAndMinutes ? "0" : "") + h + ":";
		} else
			text += h + ":";
		if (padHoursAndMinutes) {
			// min % 60 removes the minutes already shown as hours.
			if (min % 60 < 10) {
				text += "0" + (min % 60) + ":";
			} else
				text += min % 60 + ":";
		} else {
			text += min % 60 + ":";
		}
		if (sec < 10) {
			text += "0" + sec;
		} else
			text += sec;

		return text;
	}
	
	private void initVideoView() {
		videoView.setVideoPath(videoPlayerState.getFilename());
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// The seek bar listener is attached only once the player is prepared, so thumb
				// moves before that do not seek the video.
				videoSliceSeekBar.setSeekBarChangeListener(new fun_VideoSliceSeekBar.SeekBarChangeListener() {
			        @Override
			        public void SeekBarValueChanged(int leftThumb, int rightThumb) {
			            // Only while the left thumb is selected does the preview follow the left edge.
			            if(videoSliceSeekBar.getSelectedThumb() == fun_VideoSliceSeekBar.SELECT_THUMB_LEFT){
			                videoView.seekTo(videoSliceSeekBar.getLeftProgress());
			            }
			            textViewLeft.setText(getTimeForTrackFormat(leftThumb, true));
						textViewRight.setText(getTimeForTrackFormat(rightThumb, true));
						startTime =  getTimeForTrackFormat(leftThumb, true);
						videoPlayerState.setStart(leftThumb);
						endTime = getTimeForTrackFormat(rightThumb, true);
						videoPlayerState.setStop(rightThumb);
			        	
			        }
			    });
				endTime = getTimeForTrackFormat(mediaPlayer.getDuration(), true);
				// The seek bar range is in milliseconds, so thumb values feed seekTo and the state
				// directly.
				videoSliceSeekBar.setMaxValue(mediaPlayer.getDuration());
				videoSliceSeekBar.setLeftProgress(0);
				videoSliceSeekBar.setRightProgress(mediaPlayer.getDuration());
				videoView.seekTo(100);
				videoControlBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// playing is true while the video plays with the button hidden; each click flips it
						// and then toggles playback.
						if(playing==false){ videoControlBtn.setVisibility(View.GONE); 
						playing=true;} else{ videoControlBtn.setVisibility(View.VISIBLE);
						playing=false;}
						
						performVideoViewClick();
					}
				});
				
				
				
			}
		});
		// These run at once after setVideoPath, before onPrepared; stop is later overwritten with
		// the right thumb whenever the listener fires.
		videoPlayerState.setStop(videoView.getDuration());
		endTime = getTimeForTrackFormat(videoView.getDuration(), true);
	}
	private void performVideoViewClick() {
		// Pausing frees the slice bar and removes the play marker; starting always restarts from
		// the left thumb, not from where it paused.
		if (videoView.isPlaying()) {
			videoView.pause();
			videoSliceSeekBar.setSliceBlocked(false);
			videoSliceSeekBar.removeVideoStatusThumb();
		} else {
			videoView.seekTo(videoSliceSeekBar.getLeftProgress());
			videoView.start();
			videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
			videoStateObserver.startVideoProgressObserving();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Keep-screen-on is cleared here as well as in onDestroy.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		if (videoView != null) {
			if (videoView.isPlaying()) {
				videoView.pause();
			}
		}
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		setContentView(R.layout.fun_edit_video_layout);
		
		AdHelper.showBannerAds(this, findViewById(R.id.fun_layoutAd));
		AdHelper.showIntreistal(this);
		
		context = this;		

		 btnDone = findViewById(R.id.fun_btnDone);
		btnDone.setOnClickListener(onclickdone);
		
		textViewLeft = findViewById(R.id.fun_left_pointer);
		textViewRight = findViewById(R.id.fun_right_pointer); 
		videoControlBtn = findViewById(R.id.fun_buttonply);
		videoSliceSeekBar = findViewById(R.id.fun_seek_bar);
		
        //get the screen size
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);        
		videoSliceSeekBar.setScreenSize(metrics.widthPixels);
		
		// Retained state wins over the intent, so trim points survive a configuration change.
		Object objectRetained = getLastNonConfigurationInstance();
		if (objectRetained != null) {
			this.videoPlayerState = (fun_VideoPlayerState) objectRetained;
			videoPath = videoPlayerState.getFilename();
		} else {
			Bundle extras = getIntent().getExtras();
			// The caller must supply the videopath extra; without extras this line throws.
			videoPath = extras.getString("videopath");
			this.videoPlayerState.setFilename(videoPath);
		}

		
		this.videoView = this.findViewById(R.id.fun_videoView1);
		
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(playing){
				videoView.pause();
				playing=false;
				videoControlBtn.setVisibility(View.VISIBLE);
				}				
				// Returning true consumes every touch, so touching the video only ever pauses it.
				return true;
			}
		});
		
		initVideoView();		
	}
	
	
	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		return videoPlayerState;
	}

	@SuppressLint("HandlerLeak")
	private class StateObserver extends Handler {
		/**
		 * Keeps only one progress message queued at a time, however often playback is restarted.
		 */
		private boolean alreadyStarted = false;
		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}
		@Override
		public void handleMessage(Message msg) {
			// Cleared first so the repost below can queue the next tick.
			alreadyStarted = false;
			videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
			if (videoView.isPlaying()
					&& videoView.getCurrentPosition() < videoSliceSeekBar.getRightProgress()) {
				// Polls every 50 ms while playing and before the right thumb.
				postDelayed(observerWork, 50);
			} else {
				// Reached at the right edge or after an outside pause. The button and the playing flag are
				// reset only if the video was still playing.
				if (videoView.isPlaying()) {
					videoView.pause();
					videoControlBtn.setVisibility(View.VISIBLE);
					playing = false;
				}
				videoSliceSeekBar.setSliceBlocked(false);
				videoSliceSeekBar.removeVideoStatusThumb();
				
			}
		}
		private Runnable observerWork = new Runnable() {
			public void run() {
				startVideoProgressObserving();
			}
		};
	}
}
