package com.misaren.ss.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.misaren.scramblehelp.R;
import com.misaren.scramblehelp.ScrambleApplication;

/**
 * A cursor adapter for displaying image thumbnails
 */
public final class ImageCursorAdapter extends CursorAdapter implements OnScrollListener{
	/**
	 * Static, and set only once, from the first context passed to any adapter.
	 */
	private static LayoutInflater inflater = null;
	private final int dataColumnIndex;
	private final int idColumnIndex;
	private final int screenWidth;
	private boolean idle = true;
	
	/**
	 * Creates a new ImageCursorAdapter
	 * @param context The context to use
	 * @param c The cursor used to obtain information about the images
	 */
	public ImageCursorAdapter(Context context, Cursor c) {
		super(context, c);
		if(inflater==null)
		    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Indices are read once from the constructor's cursor, so any cursor used later must have
		// the same column layout.
		dataColumnIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
		idColumnIndex = c.getColumnIndex(MediaStore.Images.Media._ID);
		// Screen width in pixels; each thumbnail is a third of it less 2, so 1080 gives 358.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Binds the data pointed to by thumbnail cursor to the view
	 */
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		String url = cursor.getString(dataColumnIndex);
		holder.thumbnail.setTag(url);
		// While the list scrolls no image is loaded; the switch back to idle rebinds to load it.
		if (idle){
			ScrambleApplication.imageLoader.display(url, holder.thumbnail);
		}else{
			ScrambleApplication.imageLoader.display(null, holder.thumbnail);
		}
		holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/3 - 2, screenWidth/3 - 2));
		holder.thumbnail.setScaleType(ScaleType.CENTER_CROP);
		view.setBackgroundColor(Color.BLACK);
	}
	
	/**
	 * Inflates a new view for displaying the thumbnail
	 */
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = inflater.inflate(R.layout.image_item, null);
		ViewHolder holder = new ViewHolder();
		holder.thumbnail = (ImageView) v.findViewById(R.id.img_thumbnail);
		v.setTag(holder);
		return v;
	}

	/**
	 * Returns the path and ID array rather than the cursor row.
	 */
	@Override
	public final Object getItem(int position) {
		return getPathAndId(position);
	}
	
	/**
	 * Gets a 2 element string array containing the absolute file path and ID of an item
	 * @param position the position of the item in the list
	 * @return A string array containing the file path and media store ID of the item
	 */
	public final String[] getPathAndId(int position){
		final Cursor cursor = getCursor();
		// Moves the adapter's own cursor, so its position changes as a side effect.
		cursor.moveToPosition(position);
		return new String[]{
				cursor.getString(dataColumnIndex),
				Long.toString(cursor.getLong(idColumnIndex))
		};
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Rebinds the visible rows so thumbnails skipped during scrolling get loaded.
		case OnScrollListener.SCROLL_STATE_IDLE:
			idle = true;
			notifyDataSetChanged();
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			idle = false;
			break;
		}
	}
}
