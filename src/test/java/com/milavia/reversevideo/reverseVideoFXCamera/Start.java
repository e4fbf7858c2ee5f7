/*
 * Launches the app through Host, then prints the app name and, for four home-screen controls
 * looked up by id, each one's resource entry name and content description.
 */
package com.milavia.reversevideo.reverseVideoFXCamera;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric, its host, and prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity home = Host.launch();
		System.out.println(home.getString(R.string.fun_app_name) + ", home screen:");
		for (int id : new int[] { R.id.fun_tvConvert, R.id.fun_tvList, R.id.fun_tvRateUs, R.id.fun_btn_share }) {
			View control = home.findViewById(id);
			// isShown() is false when the view or any of its ancestors is not visible, so such
			// controls get the hidden mark.
			System.out.println("  " + home.getResources().getResourceEntryName(id) + ": " + control.getContentDescription()
					+ (control.isShown() ? "" : " (hidden)"));
		}
	}
}
