// Stand-in for Android's media provider (MediaStore, authority "media"), which Robolectric lacks.
// On each query it indexes the audio and video files under a volume's root as the device's media
// scanner does (new files added, vanished ones dropped, ids kept), then answers from SQLite with
// the query's own projection, selection, arguments and sort order. No thumbnails are generated.
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MediaProvider extends ContentProvider {

	private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi");
	private static final List<String> AUDIO_TYPES = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "amr", "flac", "3gpp");
	private static final String AUDIO_COLUMNS = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, title TEXT,"
			+ " artist TEXT, album TEXT, is_ringtone INTEGER, is_alarm INTEGER, is_notification INTEGER, is_music INTEGER, title_key TEXT)";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
				+ " _size INTEGER, duration INTEGER, date_added INTEGER, datetaken INTEGER)");
		db.execSQL("CREATE TABLE video_thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, video_id INTEGER, kind INTEGER, _data TEXT)");
		db.execSQL("CREATE TABLE audio_external" + AUDIO_COLUMNS);
		db.execSQL("CREATE TABLE audio_internal" + AUDIO_COLUMNS);
		return true;
	}

	/** Paths look like external/video/media[/id], external/video/thumbnails or internal/audio/media[/id]. */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> segments = uri.getPathSegments();
		boolean internal = segments.get(0).equals("internal");
		File root = internal ? Environment.getRootDirectory() : Environment.getExternalStorageDirectory();
		String table;
		// Any kind other than video, images included, is answered from an audio table, unlike
		// Android's provider, which keeps images apart.
		if (segments.get(1).equals("video")) {
			scan(root, "video", VIDEO_TYPES);
			table = segments.get(2).equals("thumbnails") ? "video_thumbnails" : "video";
		} else {
			table = internal ? "audio_internal" : "audio_external";
			scan(root, table, AUDIO_TYPES);
		}
		if (segments.size() > 3) {
			selection = "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
			List<String> args = new ArrayList<String>();
			args.add(segments.get(3));
			if (selectionArgs != null) {
				args.addAll(Arrays.asList(selectionArgs));
			}
			selectionArgs = args.toArray(new String[args.size()]);
		}
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	private void scan(File root, String table, List<String> types) {
		List<File> found = new ArrayList<File>();
		collect(root, types, found);
		Set<String> paths = new HashSet<String>();
		for (File file : found) {
			paths.add(file.getPath());
		}
		Cursor known = db.query(table, new String[] { "_data" }, null, null, null, null, null);
		while (known.moveToNext()) {
			if (!paths.contains(known.getString(0))) {
				db.delete(table, "_data = ?", new String[] { known.getString(0) });
			}
		}
		known.close();
		for (File file : found) {
			ContentValues values = table.equals("video") ? videoValues(file) : audioValues(file);
			if (db.update(table, values, "_data = ?", new String[] { file.getPath() }) == 0) {
				db.insert(table, null, values);
			}
		}
	}

	private static void collect(File dir, List<String> types, List<File> found) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				collect(file, types, found);
			} else if (types.contains(extension(file.getName()))) {
				found.add(file);
			}
		}
	}

	private static String extension(String name) {
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
	}

	/**
	 * duration is never filled, so it reads null here, while Android's media store records each
	 * video's duration.
	 */
	private static ContentValues videoValues(File file) {
		ContentValues values = new ContentValues();
		values.put("_data", file.getPath());
		values.put("_display_name", file.getName());
		values.put("_size", file.length());
		values.put("date_added", file.lastModified() / 1000);
		values.put("datetaken", file.lastModified());
		return values;
	}

	/** Tags are not read: the title comes from the file name, the folder tells ringtones and alarms from music. */
	private static ContentValues audioValues(File file) {
		String name = file.getName();
		String title = name.substring(0, name.lastIndexOf('.'));
		String path = file.getPath();
		boolean ringtone = path.contains("/Ringtones/"), alarm = path.contains("/Alarms/"), notification = path.contains("/Notifications/");
		ContentValues values = new ContentValues();
		values.put("_data", path);
		values.put("title", title);
		values.put("artist", MediaStore.UNKNOWN_STRING);
		values.put("album", MediaStore.UNKNOWN_STRING);
		values.put("is_ringtone", ringtone);
		values.put("is_alarm", alarm);
		values.put("is_notification", notification);
		values.put("is_music", !(ringtone || alarm || notification));
		values.put("title_key", MediaStore.Audio.keyFor(title));
		return values;
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every URI, while Android's media provider reports MIME types for its
		// media URIs.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Throws here, as delete and update below do; Android's media provider accepts inserts,
		// deletes and updates.
		throw new UnsupportedOperationException("the media stand-in only answers queries");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the media stand-in only answers queries");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the media stand-in only answers queries");
	}
}
