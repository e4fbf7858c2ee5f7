package com.milavia.reversevideo.reverseVideoFXCamera;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dralelin.utils.CustomCirProgressBar;
import com.midalor.rev.AdHelper;
import com.video.reversemoviemaker.FFcmd;

import java.io.File;

/**
 * The reverse screen: the slice's frames wait in RevFile in reverse order. Save encodes them into
 * a video in the app's folder, with the music picked here if any, and plays it.
 */
public class fun_DraleLinOmkar extends Activity {

	static final int REQUEST_AUDIO = 1;

	int start, end;
	String audioPath = null;
	TextView tvAudioName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fun_drale_layout);
		AdHelper.showBannerAds(this, findViewById(R.id.fun_layoutAd));

		start = getIntent().getIntExtra("start", 0);
		end = getIntent().getIntExtra("end", 0);
		tvAudioName = findViewById(R.id.fun_tvAudioName);

		findViewById(R.id.fun_btnMusic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(fun_DraleLinOmkar.this, fun_RingdroidSelectOmkar.class), REQUEST_AUDIO);
			}
		});
		findViewById(R.id.fun_btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SaveVideo().execute();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The audio picker puts the file's path in the data Uri and its title in "audioname".
		if (requestCode == REQUEST_AUDIO && resultCode == RESULT_OK) {
			audioPath = data.getDataString();
			tvAudioName.setText(data.getStringExtra("audioname"));
		}
	}

	/** Encodes RevFile's frames so that the video lasts as long as the cut, in whole seconds. */
	private class SaveVideo extends AsyncTask<Void, Void, Integer> {
		CustomCirProgressBar progress;
		String outPath;

		@Override
		protected void onPreExecute() {
			progress = new CustomCirProgressBar(fun_DraleLinOmkar.this);
			progress.show();
		}

		@Override
		protected Integer doInBackground(Void... voids) {
			String folder = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.fun_app_folder_name);
			String[] frames = new File(folder + "/RevFile").list();
			// The same whole seconds as the trim screen's cut.
			int seconds = end / 1000 - start / 1000;
			outPath = folder + "/Reverse_" + System.currentTimeMillis() + ".mp4";
			return new FFcmd().imagestovideo(folder + "/RevFile/%06d.jpg", (frames == null ? 0 : frames.length) + "/" + seconds,
					audioPath, seconds + "", outPath);
		}

		@Override
		protected void onPostExecute(Integer result) {
			progress.dismiss();
			if (result != 0) {
				Toast.makeText(fun_DraleLinOmkar.this, "Could not save the video (ffmpeg exit code " + result + ")", Toast.LENGTH_LONG).show();
				return;
			}
			MediaScannerConnection.scanFile(fun_DraleLinOmkar.this, new String[] { outPath }, null, null);
			Intent intent = new Intent(fun_DraleLinOmkar.this, fun_VideoViewOmkar.class);
			intent.putExtra("videopath", outPath);
			startActivity(intent);
		}
	}
}
