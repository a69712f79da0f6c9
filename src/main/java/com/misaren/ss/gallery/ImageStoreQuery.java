package com.misaren.ss.gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Utility class for querying the phone media store for image information
 */
public final class ImageStoreQuery {
	/**
	 * Queries the phone for a list of all images belonging to the user
	 * @param context The context used to query
	 * @return A cursor containing the items
	 */
	public static Cursor queryImages(Context context) {
		// Only the ID and file path columns are fetched; ImageCursorAdapter looks both up by name.
		String[] imgCols = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		String whereImg = null;
		// Newest first, so getLatestImage can take the first row as the latest image.
		String order = "date_added DESC";
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		return context.getContentResolver().query(uri, imgCols, whereImg, null, order);
	}
	
	/**
	 * Gets the absolute file path and ID of the most recently added image
	 * @param context The context to use to query the media store
	 * @return An array where the first value is the absolute file path, and the second is the ID, or null if there are no images available.
	 */
	public static String[] getLatestImage(Context context){
		String[] imageToDecode = null;
		Cursor imageCursor = queryImages(context);
		// A null cursor or a cursor with no rows leaves the result null.
		if (imageCursor != null && imageCursor.moveToFirst()){
			imageToDecode = new String[]{
					new File(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA))).getAbsolutePath(),
					imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media._ID))
			};
		}
		// The cursor is closed on every path, and errors from closing are ignored.
		if (imageCursor != null){
			try{
				imageCursor.close();
			}catch(Exception ex){}
		}
		return imageToDecode;
	}
}
