/*
 * Shows the app's own videos in a grid. onCreate sets up the window, ads and the shared image
 * loader, then posts a Runnable 100 ms later that starts an AsyncTask. The task shows a blocking
 * progress dialog, queries the media store for videos whose path contains the app folder name, and
 * installs a fun_MyVideoCursorAdapter over the result. The keep-screen-on flag set at creation is
 * cleared on back and on destroy, and the loader's caches are emptied on destroy.
 */
package com.milavia.reversevideo.reverseVideoFXCamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.midalor.rev.AdHelper;

public class fun_MyVideoListOmkar extends Activity {

	GridView lvVideoList; //grid used to show the list of videos

	Handler handler = new Handler();

	Context context;

	ImageLoader imgLoader;

	/**
	 * Removing its own pending posts first means a duplicate post cannot start a second load task.
	 */
	Runnable startLoading = new Runnable() {

		@Override
		public void run() {

			handler.removeCallbacks(startLoading);

			new loadCursordata().execute(); // Async task to load videos data using ContentResolver

		}
	};

	private void FindByID() {

		lvVideoList = findViewById(R.id.fun_lvVideoList);
	}
	
	/**
	 * Configures the process-wide loader singleton with weakly referenced memory caching and
	 * RGB_565 fade-in defaults; the adapter overrides several of these per request.
	 */
	private void initImageLoader() {

		imgLoader=ImageLoader.getInstance();
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.memoryCache(new WeakMemoryCache())
		.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(400))
		.build())
		.build();
		
		 imgLoader.init(configuration);
		
	}

	@Override
	public void onBackPressed() {

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // back pressed

		this.finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.fun_myvideolist_layout);
		
		AdHelper.showBannerAds(fun_MyVideoListOmkar.this, findViewById(R.id.fun_layoutAd));
		
		AdHelper.showIntreistal(this);
		
		FindByID();
		
		context = this;

		initImageLoader();
		
		// FindByID and initImageLoader must already have run here, since the task's result uses
		// both lvVideoList and imgLoader.
		handler.postDelayed(startLoading, 100);

	}

	@Override
	protected void onDestroy() {

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onDestroy();
		
		// Empties both disk and memory caches, so thumbnails load again the next time this screen
		// opens.
		if(imgLoader!=null)
		{
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}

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
	protected void onStop() {

		super.onStop();

	}

	@SuppressLint("NewApi")
	class loadCursordata extends AsyncTask<Void, Boolean, Boolean> {

		Cursor ecursor = null;

		ProgressDialog pd = null;

		@Override
		protected Boolean doInBackground(Void... params) {

			//load and set data to listview 
			
			String folderPattern = "%" + getResources().getString(R.string.fun_app_folder_name) + "%";

			// The LIKE pattern matches the folder name anywhere in the path; a folder named Clips
			// becomes %Clips%. Rows come back newest DATE_TAKEN first, and managedQuery ties the
			// cursor to the activity's lifecycle.
			ecursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
					MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED },
					MediaStore.Video.Media.DATA + " like ? ", new String[] { folderPattern }, MediaStore.Video.Media.DATE_TAKEN + " DESC");

			// The return value is ignored, so an empty result still produces an adapter, just with
			// zero rows.
			ecursor.moveToFirst();

			return true;

		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (pd != null && pd.isShowing())
				pd.dismiss();

			lvVideoList.setAdapter(new fun_MyVideoCursorAdapter(fun_MyVideoListOmkar.this, R.layout.fun_row_videolist_adapter, ecursor,imgLoader));

		}

		@Override
		protected void onPreExecute() {

			// Not cancelable, so the user waits until onPostExecute dismisses it.
			pd = new ProgressDialog(context);

			pd.setMessage("Loading Videos..."); // progress while loading videos 
			pd.setCancelable(false);
			pd.show();
		}

	}
}
