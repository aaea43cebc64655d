// Stand-in for the phone's media store (authority "media"), which Robolectric lacks. It lists the
// audio files under the external storage folder, found anew on every query, with an _id that stays
// the same for a file; the columns that insert and update write are kept per file.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
	private static final String[] COLUMNS = {Media._ID, Media.TITLE, Media.ARTIST, Media.DATA,
			Media.MIME_TYPE, Media.IS_RINGTONE, Media.IS_NOTIFICATION, Media.IS_ALARM, Media.IS_MUSIC};
	private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

	static {
		MIME_TYPES.put("mp3", "audio/mpeg");
		MIME_TYPES.put("wav", "audio/x-wav");
		MIME_TYPES.put("ogg", "audio/ogg");
		MIME_TYPES.put("m4a", "audio/mp4");
		MIME_TYPES.put("aac", "audio/aac");
		MIME_TYPES.put("flac", "audio/flac");
		MIME_TYPES.put("amr", "audio/amr");
		MIME_TYPES.put("mid", "audio/midi");
	}

	/** Every file seen so far, by path. */
	private final Map<String, ContentValues> rows = new HashMap<String, ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	static String mimeType(File file) {
		String name = file.getName();
		return MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
	}

	private ContentValues row(String path) {
		ContentValues row = rows.get(path);
		if (row == null) {
			String name = new File(path).getName();
			int dot = name.lastIndexOf('.');
			String title = dot > 0 ? name.substring(0, dot) : name;
			String artist = "<unknown>";
			int dash = title.indexOf(" - ");
			if (dash >= 0) {
				artist = title.substring(0, dash);
				title = title.substring(dash + 3);
			}
			row = new ContentValues();
			row.put(Media._ID, (long) rows.size() + 1);
			row.put(Media.TITLE, title);
			row.put(Media.ARTIST, artist);
			row.put(Media.DATA, path);
			row.put(Media.MIME_TYPE, mimeType(new File(path)));
			row.put(Media.IS_RINGTONE, 0);
			row.put(Media.IS_NOTIFICATION, 0);
			row.put(Media.IS_ALARM, 0);
			row.put(Media.IS_MUSIC, 1);
			rows.put(path, row);
		}
		return row;
	}

	private static void collect(File dir, List<String> paths) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				collect(file, paths);
			} else if (mimeType(file) != null) {
				paths.add(file.getAbsolutePath());
			}
		}
	}

	/** The rows of the audio files now in storage; selection may only be "_data=?". */
	private List<ContentValues> select(String selection, String[] selectionArgs) {
		List<String> paths = new ArrayList<String>();
		collect(Environment.getExternalStorageDirectory(), paths);
		List<ContentValues> result = new ArrayList<ContentValues>();
		for (String path : paths) {
			// Any non-null selection is read as a match of _data against its first argument,
			// unlike the platform provider, which evaluates the selection as SQL.
			if (selection == null || path.equals(selectionArgs[0])) {
				result.add(row(path));
			}
		}
		return result;
	}

	private static void write(ContentValues row, ContentValues values) {
		for (String key : values.keySet()) {
			Object value = values.get(key);
			if (value instanceof Boolean) {
				row.put(key, (Boolean) value ? 1 : 0);
			} else if (!key.equals(Media._ID)) {
				row.put(key, value == null ? null : value.toString());
			}
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Projection and sortOrder are ignored: each row carries all nine COLUMNS in fixed order,
		// in folder-walk order, whereas the platform media store returns only the requested
		// columns, sorted by sortOrder.
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (ContentValues row : select(selection, selectionArgs)) {
			Object[] values = new Object[COLUMNS.length];
			for (int i = 0; i < COLUMNS.length; i++) {
				values[i] = row.get(COLUMNS[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = row(values.getAsString(Media.DATA));
		write(row, values);
		return ContentUris.withAppendedId(uri, row.getAsLong(Media._ID));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		List<ContentValues> found = select(selection, selectionArgs);
		for (ContentValues row : found) {
			write(row, values);
		}
		return found.size();
	}

	@Override
	public String getType(Uri uri) {
		long id = ContentUris.parseId(uri);
		for (ContentValues row : rows.values()) {
			if (row.getAsLong(Media._ID) == id) {
				return row.getAsString(Media.MIME_TYPE);
			}
		}
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Nothing is deleted and 0 is returned, unlike the platform media store, which removes
		// matching rows.
		return 0;
	}
}
