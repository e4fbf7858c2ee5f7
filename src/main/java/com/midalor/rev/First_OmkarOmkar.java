/*
 * Sets up the first screen: it measures the display into static width and height fields, opens the
 * app's private preferences, and shows a pager with one page built by fun_MainOmkar.create. The
 * adapter reports a count of one, so the pager only ever requests position 0.
 */
package com.midalor.rev;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.milavia.reversevideo.reverseVideoFXCamera.R;
import com.milavia.reversevideo.reverseVideoFXCamera.fun_MainOmkar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class First_OmkarOmkar extends FragmentActivity {

	static int height = 0, width = 0;
	private ViewPager mViewPagerOmkar;
	public static Uri mUriSelectedImage;
	public static int screenWidthOmkar;
	public static int screenHeightOmkar;
	public static int modeSelectionOmkar = 0;
	public static int entryVar;
	Timer timer;
	int i = 0, page = 1;
	Context con;
	SharedPreferences preferences;
	ArrayList<HashMap<String, String>> imageArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fun_first_page_rj);
		// Runs before the pager is built, so the static screen size is already set when the page
		// fragment is created.
		updateScreenDimension();
		con = getApplicationContext();
		try {
			// The preferences file is named after the package and is private to this app; if the
			// call throws, preferences stays null.
			preferences = getSharedPreferences(this.getPackageName(),
					Context.MODE_PRIVATE);
		} catch (Exception e) {
		}

		mViewPagerOmkar = findViewById(R.id.fun_pager_live);
		mViewPagerOmkar.setAdapter(new SectionsPagerAdapter());

	}

	private void updateScreenDimension() {
		WindowManager lManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics lMetrics = new DisplayMetrics();
		// Pixel sizes of the default display as it is now, so they follow the current orientation.
		lManager.getDefaultDisplay().getMetrics(lMetrics);
		screenWidthOmkar = lMetrics.widthPixels;
		screenHeightOmkar = lMetrics.heightPixels;
	}

	// Sections Adapter
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			Fragment lFragment = null;
			switch (position) {
			case 0:
				// Position 0 maps to page number 1; any other position would return null, but
				// getCount keeps those positions from being requested.
				lFragment = fun_MainOmkar.create(position + 1);
				break;
			}
			return lFragment;
		}

		@Override
		public int getCount() {
			return 1;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

}
