package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's media store (MediaStore.Images, authority "media"): the image files
 * under the external storage's Pictures folder as rows of _id, _data (the path) and date_added
 * (the file's time in seconds), newest first; a delete with "_id=N" removes that file. The run
 * and the tests register it: Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").
 */
public final class MediaStoreProvider extends ContentProvider {
	private static final String[] COLUMNS = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DATE_ADDED };
	/** Each file keeps the id it got when first seen. */
	private final Map<String, Long> ids = new HashMap<String, Long>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	private static void collect(File folder, List<File> images) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory())
				collect(file, images);
			else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))
				images.add(file);
		}
	}

	/** The rows, newest first. */
	private synchronized List<Object[]> rows() {
		List<File> images = new ArrayList<File>();
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
		List<Object[]> rows = new ArrayList<Object[]>();
		for (File image : images) {
			Long id = ids.get(image.getPath());
			if (id == null)
				ids.put(image.getPath(), id = nextId++);
			rows.add(new Object[] { id, image.getPath(), image.lastModified() / 1000 });
		}
		rows.sort(new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				int byDate = Long.compare((Long) b[2], (Long) a[2]);
				return byDate != 0 ? byDate : Long.compare((Long) b[0], (Long) a[0]);
			}
		});
		return rows;
	}

	/**
	 * Selection, selectionArgs and sortOrder are ignored here, unlike the real media store, which
	 * filters and sorts by them as SQL; rows always come newest first.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection != null ? projection : COLUMNS;
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Object[] row : rows()) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++)
				values[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Only a selection of the form _id=N is read and selectionArgs are ignored, unlike the
		// real media store, which takes any where-clause.
		long id = Long.parseLong(selection.substring(selection.indexOf('=') + 1).trim());
		int deleted = 0;
		for (Object[] row : rows())
			if ((Long) row[0] == id && new File((String) row[1]).delete())
				deleted++;
		return deleted;
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
