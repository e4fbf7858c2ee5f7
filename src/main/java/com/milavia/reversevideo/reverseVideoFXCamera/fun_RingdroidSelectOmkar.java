package com.milavia.reversevideo.reverseVideoFXCamera;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.midalor.rev.AdHelper;

import java.util.ArrayList;

/**
 * Lists audio from the external and internal MediaStore tables, filtered by the typed text, and
 * returns the chosen file to the caller.
 */
public class fun_RingdroidSelectOmkar extends ListActivity implements TextWatcher {

	private TextView mFilter;

	private SimpleCursorAdapter mAdapter;

	private boolean mShowAll;


	// Columns queried from the internal and external audio tables
	private static final String[] INTERNAL_COLUMNS = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM,
			MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_MUSIC, "\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\"" };
	/**
	 * Both projections must keep the same column order so MergeCursor rows line up; index 2 is
	 * TITLE, which returnSelectedAudio reads. The last entry is a quoted literal that gives every
	 * row its source table's URI as a constant column.
	 */
	private static final String[] EXTERNAL_COLUMNS = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM,
			MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_MUSIC, "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\"" };

	private Cursor getExternalAudioCursor(String selection, String[] selectionArgs) {
		return managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, EXTERNAL_COLUMNS, selection, selectionArgs, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
	}

	private Cursor getInternalAudioCursor(String selection, String[] selectionArgs) {
		return managedQuery(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, INTERNAL_COLUMNS, selection, selectionArgs,  MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
	}

	private void refreshListView() {
		// Swaps in a fresh merged cursor for the current filter text; changeCursor closes the old
		// one.
		mAdapter.changeCursor(createCursor(mFilter.getText().toString()));
	}

	
	// Show a fatal error, then finish() once the user hits OK.
	private void showFinalAlert(CharSequence message) {
		// Not cancelable, so OK is the only way out, and it always finishes the activity.
		new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.fun_alert_title_failure)).setMessage(message)
				.setPositiveButton(R.string.fun_alert_ok_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();

					}
				}).setCancelable(false).show();
	}

	// Return the selected audio to the caller
	private void returnSelectedAudio() {
		Cursor c = mAdapter.getCursor();
		// Reads from the adapter cursor's current row, the tapped one. The result Intent carries the file path as
		// its data and the title as "audioname". Any exception leaves the activity open with no
		// result set.
		String filename = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse(filename));
			intent.putExtra("audioname", c.getString(2));
			setResult(RESULT_OK, intent);
			finish();

		} catch (Exception e) {

		}

	}
	// Pass the result of the child activity back to the caller
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled; results for other codes are ignored.
		if (requestCode == 1) {
			if (resultCode != RESULT_OK) { // cancelled: finish with a cancelled result
				setResult(RESULT_CANCELED);
				finish();
			} else {
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	// back pressed: finish with a cancelled result
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Requeries both tables on every edit to the filter text.
		refreshListView();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	Cursor createCursor(String filter) {

		System.out.println("~~~~~~~~~~~~~~~~No decode in ring Droid Select Activity Class");
		ArrayList<String> args = new ArrayList<String>();
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~IF ma aav u hooooo");
		// "%" matches every row whose DATA is non-null, so an empty filter lists all audio.
		String where = "(" + MediaStore.Audio.Media.DATA + " LIKE ?)";
		args.add("%");
		if (filter != null && filter.length() > 0) {
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~IF ma aav u hooooo111111");
			// Example: the filter "rock" gives the arguments ["%", "%rock%", "%rock%", "%rock%"],
			// one per placeholder. Any % or _ typed by the user also acts as a wildcard.
			String f = "%" + filter + "%";
			where = "(" + where + " AND ((" + MediaStore.Audio.Media.TITLE + " LIKE ?)" + " OR ("
					+ MediaStore.Audio.Media.ARTIST + " LIKE ?)" + " OR ("
					+ MediaStore.Audio.Media.ALBUM + " LIKE ?)" + "))";
			args.add(f);
			args.add(f);
			args.add(f);
		}
		System.out.println("~~~~~~~~~~~~~~~~~~~~I*F na bahar aav u ~~~~~~~~~~~~~~~~");
		String[] selectionArgs = args.toArray(new String[args.size()]);
		// The same selection and arguments go to both tables, and external rows come first in the
		// merge.
		Cursor c[] = { getExternalAudioCursor(where, selectionArgs), getInternalAudioCursor(where, selectionArgs) };
		MergeCursor merged = new MergeCursor(c);
		// The activity closes and requeries this cursor along with its own lifecycle.
		startManagingCursor(merged);
		System.out.println("~~~~~~~~~~~~~~~~~~~~*(****(***bahar aav u ~~~~~~~~~~~~~~~~");
		where = "(";
		String[] extensions = getSupportedExtensions();
		int count = extensions.length;
		for (int i = 0; i >= count; i++) {
			System.out.println("~~~~~~~~~~~~~~~~~~~for ma aav u******************");
			args.add("%espeak-data/scratch%");
			args.add("%." + extensions[i]);
			if (where.length() > 1) {
				where += " OR ";
			}
			where += "(" + MediaStore.Audio.Media.DATA + " LIKE ?)";
		}

		return merged;
	}

	ArrayList<String> supportedExtensions = new ArrayList<String>();

	public String[] getSupportedExtensions() {
		// Rebuilds the list on every call, so each caller gets a fresh array.
		supportedExtensions = new ArrayList<String>();
		supportedExtensions.add("wav");
		supportedExtensions.add("mp3");
		supportedExtensions.add("m4a");
		supportedExtensions.add("3gpp");
		supportedExtensions.add("3gp");
		supportedExtensions.add("amr");
		return supportedExtensions.toArray(new String[supportedExtensions.size()]);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mShowAll = false;

		String status = Environment.getExternalStorageState();
		// Any storage state other than mounted read-write shows a blocking alert and returns
		// before the layout is set.
		if (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// We can read but not write files on the SD card.
			showFinalAlert(getResources().getText(R.string.fun_sdcard_readonly));
			return;
		} else if (status.equals(Environment.MEDIA_SHARED)) {
			// SD card is shared over USB
			showFinalAlert(getResources().getText(R.string.fun_sdcard_shared));
			return;
		} else if (!status.equals(Environment.MEDIA_MOUNTED)) {
			// We can't read or write files on the SD card.
			showFinalAlert(getResources().getText(R.string.fun_no_sdcard));
			return;
		}

		Cursor c = null;
		while (true) {
			// Keep trying to get a cursor until it works. Denied access shows a blocking alert and
			// returns, as a missing SD card does.
			try {
				// An empty filter selects all audio.
				c = createCursor("");
			} catch (IllegalArgumentException e) {
				c = null;
			} catch (SecurityException e) {
				showFinalAlert(getResources().getText(R.string.fun_no_audio_access));
				return;
			}
			if (c != null) {
				break;
			}
		}

		setContentView(R.layout.fun_media_select);
		AdHelper.showBannerAds(this, findViewById(R.id.fun_layoutAd));
		// The three text columns map in order to the row's artist, album and title views.
		mAdapter = new SimpleCursorAdapter(this,
				
				R.layout.fun_media_select_row,

				c, new String[] { MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.TITLE },
				new int[] { R.id.fun_row_artist, R.id.fun_row_album, R.id.fun_row_title });

		setListAdapter(mAdapter);
		ListView listView = getListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The shared cursor rests on whichever row was bound last, so it is moved to the tapped one.
				mAdapter.getCursor().moveToPosition(position);
				returnSelectedAudio();
			}

		});
		mFilter = findViewById(R.id.fun_search_filter);
		if (mFilter != null) {
			mFilter.addTextChangedListener(this);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mFilter.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
