package com.misaren.ss.gallery;

import android.widget.ImageView;

/**
 * A simple class used to hold the view during caching
 */
public final class ViewHolder {
	/**
	 * Kept in the item view's tag so bindView needn't call findViewById again.
	 */
	public ImageView thumbnail;
}
