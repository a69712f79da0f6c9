/*
 * Grid tap handler that gets the tapped item's path and id from the activity's thumbnail adapter
 * and loads that image.
 */
package com.misaren.screenshot;

import android.view.View;
import android.widget.AdapterView;

final class ImageItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	/**
	 * Gives access to the owning activity and its adapter.
	 */
	final LoadImagesTask task;

	ImageItemClickListener(LoadImagesTask task)
	{
		this.task = task;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Entries whose first element is null do nothing.
		String imageInfo[] = task.activity.thumbnailAdapter.getPathAndId(position);
		if(imageInfo[0] != null)
			task.activity.loadImage(imageInfo[0], imageInfo[1]);
	}
}
