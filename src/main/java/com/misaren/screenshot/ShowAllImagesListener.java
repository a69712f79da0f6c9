/*
 * Turns the all-images button into a thumbnail grid on its click. The label's drawables are
 * removed and the label is centered. The button is disabled, the all_images layout is inflated
 * into it, and the grid's empty view is set to the progress layout. LoadImagesTask then starts.
 */
package com.misaren.screenshot;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaren.scramblehelp.R;

final class ShowAllImagesListener implements View.OnClickListener {
	final ScreenshotAnalyzerActivity activity;

	ShowAllImagesListener(final ScreenshotAnalyzerActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public final void onClick(View v)
	{		
		TextView textView = (TextView) activity.findViewById(R.id.tv_all_images);
		textView.setCompoundDrawables(null, null, null, null);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
		layoutParams.gravity = Gravity.CENTER;
		textView.setLayoutParams(layoutParams);
		// Removing the listener and disabling the button keep a second click from inflating the
		// layout again.
		activity.allImagesButton.setClickable(false);
		activity.allImagesButton.setOnClickListener(null);
		activity.allImagesButton.setEnabled(false);
		// With the button as root, the layout is attached inside it and the root itself is
		// returned, so the views are looked up through it.
		ViewGroup customLayout = (ViewGroup) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.all_images, activity.allImagesButton);
		activity.gridView = (GridView) customLayout.findViewById(R.id.gridView);
		activity.thumbnailContainer = customLayout.findViewById(R.id.progress_layout);
		// The progress layout stays visible while the grid has no items.
		activity.gridView.setEmptyView(activity.thumbnailContainer);
		new LoadImagesTask(activity).execute();
	}
}
