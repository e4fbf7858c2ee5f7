/*
 * Lists the videos the media store reports for external storage, newest first by date taken, one
 * row per video showing its display name. The query's cursor feeds the adapter directly, so a tap
 * reads the file path back from that same row and hands it to the trim screen under "videopath".
 */
package com.milavia.reversevideo.reverseVideoFXCamera;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.midalor.rev.AdHelper;

/**
 * The device's videos, one row each with its name; a tap opens the trim screen with its path.
 */
public class fun_VideoListOmkar extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AdHelper.showIntreistal(this);

		// _ID is in the projection because a cursor adapter needs an _id column; DATA is fetched
		// but not shown, so that the click handler can read the path.
		Cursor c = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME }, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, c,
				new String[] { MediaStore.Video.Media.DISPLAY_NAME }, new int[] { android.R.id.text1 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter's item at a position is its cursor moved to that row, so the DATA read here
		// belongs to the tapped video.
		Cursor c = (Cursor) getListAdapter().getItem(position);
		Intent intent = new Intent(this, fun_EditVideoActivity.class);
		intent.putExtra("videopath", c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
		startActivity(intent);
	}
}
