/*
 * Starts the app from its launch intent under Robolectric and checks the home page: its four
 * controls, the removal of leftover frames, the rate and share intents, the two ways into the trim
 * screen, and the font helper. The gallery and camera tests follow the started intents and dialogs
 * step by step. Both expect the trim screen to receive a plain file path under "videopath",
 * whether the video was picked from the list or came back from the camera as a media store Uri.
 */
package com.milavia.reversevideo.reverseVideoFXCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void launcherShowsTheHomePageWithItsFourControls() throws Exception {
		Activity home = Host.launch();
		for (int id : new int[] { R.id.fun_tvConvert, R.id.fun_tvList, R.id.fun_tvRateUs, R.id.fun_btn_share }) {
			assertTrue(home.findViewById(id).isShown());
		}
	}

	@Test
	public void openingTheHomePageRemovesFramesLeftInRevFile() throws Exception {
		// One frame sits directly in RevFile and one in a subfolder, so the check below passes
		// only if opening home removes the folder together with its nested contents.
		assertTrue(Host.appFile("RevFile/000001.jpg").createNewFile());
		assertTrue(Host.appFile("RevFile/nested/000002.jpg").createNewFile());
		Host.launch();
		assertFalse(Host.appFile("RevFile").exists());
	}

	@Test
	public void rateUsOpensTheStoreLink() throws Exception {
		Activity home = Host.launch();
		home.findViewById(R.id.fun_tvRateUs).performClick();
		// getNextStartedActivity takes the oldest started intent not yet read from the shadow's
		// queue.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(home.getString(R.string.fun_RateUs_Link)), intent.getData());
	}

	@Test
	public void shareSendsTextNamingTheAppAndTheLink() throws Exception {
		Activity home = Host.launch();
		home.findViewById(R.id.fun_btn_share).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		String text = intent.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(home.getString(R.string.fun_app_name)));
		assertTrue(text.contains(home.getString(R.string.fun_RateUs_Link)));
	}

	@Test
	public void galleryListsTheDeviceVideosAndOpensTheTappedOneInTheTrimScreen() throws Exception {
		// The test expects the gallery to list this file as its only row, under its display name.
		File clip = Host.put("clip.mp4", Host.external("DCIM/clip.mp4"));
		Activity home = Host.launch();
		home.findViewById(R.id.fun_tvConvert).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.fun_btnGallery).performClick();
		// Picking the gallery has to close the chooser dialog before the started activity is
		// followed.
		assertFalse(dialog.isShowing());

		// follow builds the activity from the intent home started, so the gallery gets that
		// intent's extras.
		Activity gallery = Host.follow(home);
		assertTrue(gallery instanceof fun_VideoListOmkar);
		ListView list = ((fun_VideoListOmkar) gallery).getListView();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("clip.mp4", ((TextView) list.getChildAt(0)).getText().toString());
		// The item click passes the row's id, and the list's click handler then reads the cursor
		// at position 0.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Intent trim = shadowOf(gallery).getNextStartedActivity();
		assertEquals(fun_EditVideoActivity.class.getName(), trim.getComponent().getClassName());
		assertEquals(clip.getPath(), trim.getStringExtra("videopath"));
	}

	@Test
	public void cameraCaptureOpensTheRecordedVideoInTheTrimScreen() throws Exception {
		Activity home = Host.launch();
		home.findViewById(R.id.fun_tvConvert).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fun_btnCamera).performClick();
		// The camera is started for a result; its action is checked, and so is its request code
		// with the upper bits masked off.
		ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
		// The support library puts the fragment's index in the upper bits of the request code.
		assertEquals(3, capture.requestCode & 0xffff);

		// The camera's part: it records a file and answers with its MediaStore Uri.
		File recorded = Host.put("clip.mp4", Host.external("DCIM/Camera/VID_1.mp4"));
		// The recorded file's row id is looked up to build the content Uri a camera would answer
		// with, so home has to turn that Uri back into the file path.
		Cursor c = home.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Media._ID },
				MediaStore.Video.Media.DATA + " = ?", new String[] { recorded.getPath() }, null);
		assertTrue(c.moveToFirst());
		Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
		// The result is delivered against the same intent home asked with; home is then expected
		// to start the trim screen.
		shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(uri));

		Intent trim = shadowOf(home).getNextStartedActivity();
		assertEquals(fun_EditVideoActivity.class.getName(), trim.getComponent().getClassName());
		assertEquals(recorded.getPath(), trim.getStringExtra("videopath"));
	}

	@Test
	public void setFontGivesTheTextTheAssetFont() throws Exception {
		Activity home = Host.launch();
		TextView text = new TextView(home);
		fun_Utility.setFont(home, text);
		// Compared with a typeface made from the same asset file.
		assertEquals(android.graphics.Typeface.createFromAsset(home.getAssets(), "fonts/ROBOTO-MEDIUM.TTF"), text.getTypeface());
	}
}
