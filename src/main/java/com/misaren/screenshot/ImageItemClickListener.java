package com.misaren.screenshot;

import android.view.View;
import android.widget.AdapterView;

final class ImageItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final LoadImagesTask task;

	ImageItemClickListener(LoadImagesTask loadimagestask)
	{
		task = loadimagestask;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// i is the tapped grid position; entries whose first element is null do nothing.
		String imageInfo[] = task.activity.thumbnailAdapter.getPathAndId(i);
		if(imageInfo[0] != null)
			task.activity.loadImage(imageInfo[0], imageInfo[1]);
	}
}
