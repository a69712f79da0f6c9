/*
 * Lets the user pick an image, preview it and hand it to a BoardReaderThread for scanning.
 * onCreate first checks the screenshot purchase. It then sizes the selection panel, wires its
 * buttons to listener classes and shows the latest image as a thumbnail. loadImage replaces any
 * earlier decode task, decodes the file at half size into that task's bitmap, turns landscape
 * images upright and shows the panel. clearPreview recycles that bitmap and hides the panel.
 */
package com.misaren.screenshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.misaren.billing.BillingActivity;
import com.misaren.billing.PurchasePrefs;
import com.misaren.ss.gallery.ImageCursorAdapter;
import com.misaren.ss.gallery.ImageStoreQuery;
import com.misaren.scramblehelp.R;
import com.misaren.scramblehelp.ScrambleApplication;
import com.misaren.scramblehelp.SearchMainActivity;
import com.misaren.scramblehelp.SearchPopupActivity;

public class ScreenshotAnalyzerActivity extends Activity
{	
	ViewGroup rootView;
	
	public View selectionLayout;
	public View selectionBackground;
	ImageView previewImage;
	/**
	 * Set by loadImage from the decoded bounds: true when the image is wider than tall.
	 */
	public boolean landscape = false;
	
	/**
	 * Holds the previewed bitmap; replaced on each loadImage and null before the first.
	 */
	BoardReaderThread decodeTask;		
	CheckBox deleteCheckBox;
	
	String imagePath, imageName;
	
	ImageCursorAdapter thumbnailAdapter;
	View thumbnailContainer;
	GridView gridView;
		
	boolean transparentMode;

	/**
	 * Every decode task gets this same callback, bound to this activity.
	 */
	ScanCallback scanCallback = new ScanResultHandler(this);
	
	LinearLayout allImagesButton;
	
	private ImageView lastPhotoIcon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Without the purchase, the activity forwards to billing with action "s" and finishes,
		// leaving its views unassigned.
		if(!PurchasePrefs.isScreenshotEnabled())
		{
			Intent intent = new Intent(getApplicationContext(), BillingActivity.class);
			intent.setAction("s");
			startActivity(intent);
			finish();
		}
		else
		{
			setContentView(R.layout.image_picker);					
			rootView = (ViewGroup) findViewById(R.id.root_view);		
	
			//set our size
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			selectionLayout = findViewById(R.id.selection_layout);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectionLayout.getLayoutParams();
			// Panel height is three quarters of the screen, e.g. 1920 px gives 1440; width is
			// capped at 720 px, otherwise the layout's width is kept.
			params.height = metrics.heightPixels * 3/4;
			if(metrics.widthPixels > 720)
				params.width = 720;
			selectionLayout.setLayoutParams(params);
	
			selectionBackground = findViewById(R.id.selection_layout_background);	
	
			previewImage = (ImageView) selectionLayout.findViewById(R.id.img);
			selectionLayout.findViewById(R.id.btn_scan).setOnClickListener(new ScanClickListener(this));
			selectionLayout.findViewById(R.id.btn_select).setOnClickListener(new AnalyzeClickListener(this));
			deleteCheckBox = (CheckBox) selectionLayout.findViewById(R.id.cb_delete_image);
			deleteCheckBox.setOnCheckedChangeListener(new DeleteOnScanListener(this));
			SharedPreferences pref = this.getApplicationContext().getSharedPreferences("com.misaren.wordhelp.ss", MODE_PRIVATE);
			// The listener is attached before the saved state is restored, so restoring a value
			// that differs from the layout's fires it.
			deleteCheckBox.setChecked(pref.getBoolean("delete_on_scan", false));
			
			allImagesButton = (LinearLayout) findViewById(R.id.btn_all_images);
			allImagesButton.setOnClickListener(new ShowAllImagesListener(this));
			
			findViewById(R.id.btn_last_image).setOnClickListener(new RecentScreenshotListener(this));
			
			lastPhotoIcon = (ImageView) findViewById(R.id.last_photo_icon);
			
			String[] image = ImageStoreQuery.getLatestImage(getApplicationContext());
			
			// A null result means there is nothing to show, so the user is offered only to cancel
			// the import.
			if(image != null)
			{
				ScrambleApplication.imageLoader.display(image[0], lastPhotoIcon);
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("No Images");
				builder.setMessage("It appears there aren't any images on your device. If you're sure you have some screenshots, check to make sure your SD card is mounted.");
				builder.setCancelable(false);
				builder.setPositiveButton("Cancel Import", new DialogLaunchListener(this));
				builder.show();
			}
			
			Button cancelButton = (Button) findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(new LaunchIntentAndFinishListener(this));
			
			findViewById(R.id.btn_help).setOnClickListener(new ShowInfoDialogListener(this));
	
			// A missing extra defaults to false, which selects the main search activity.
			transparentMode = getIntent().getBooleanExtra("trans", false);
		}		
	}
		
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Refreshes the thumbnail on each resume, so an image added while away appears.
		String[] image = ImageStoreQuery.getLatestImage(getApplicationContext());
		
		if(image != null)
		{
			ScrambleApplication.imageLoader.display(image[0], lastPhotoIcon);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
	  	// The null check covers the billing redirect, where onCreate never assigned the icon.
	  	if (lastPhotoIcon != null)
	  	{
	  		lastPhotoIcon.setImageBitmap(null);
	  		lastPhotoIcon = null;
	  	}
  		
  		if(gridView != null)
	  	{
	  		for (int i=0; i < gridView.getChildCount(); i++)
	  	    {
	  	        ImageView image = (ImageView) gridView.getChildAt(i).findViewById(R.id.img_thumbnail);
	  	        image.setImageBitmap(null);
	  	    }
	  	}
	}
	
	public final void clearPreview()
	{
		// Detaches the bitmap from the view before recycling, so the view never draws a recycled
		// bitmap.
		previewImage.setImageBitmap(null);
		
		// decodeTask is dereferenced unchecked, so loadImage must have run first.
		if(decodeTask.bitmap != null)
			decodeTask.bitmap.recycle();
		decodeTask.bitmap = null;
		
		selectionBackground.setVisibility(View.GONE);
		selectionLayout.setVisibility(View.GONE);
	}

	public final void loadImage(String uri, String name)
	{
		if(decodeTask != null)
		{
			// Releases the previous task before replacing it, so only one task is kept at a time.
			decodeTask.release();
			decodeTask = null;
		}
		decodeTask = new BoardReaderThread(new Handler(), scanCallback);	
		
		// Publishes the path in a static, so other code can read it without a reference to this
		// activity.
		ScreenshotPath.path = uri;
		imagePath = uri;
		imageName = name;
						
		Bitmap large = null;
		
		String path = imagePath;
					
		BitmapFactory.Options opts = new BitmapFactory.Options();
        // This pass reads only the bounds; if decoding fails, outWidth and outHeight are -1, the
        // full decode is skipped and the error toast shows.
        opts.inJustDecodeBounds = true;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        
        if(width != -1 && height != -1) 
        {
            landscape = (width > height);  
        	opts = new BitmapFactory.Options();
            // Sample size 2 halves each side, e.g. 1080x1920 decodes to 540x960, a quarter of the
            // memory.
            opts.inSampleSize = 2;
            opts.inDither = true;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeTask.bitmap = BitmapFactory.decodeFile(path, opts);
            large = decodeTask.bitmap;
        } 
		
		if(large == null)
		{
			Toast.makeText(getApplicationContext(), "Error decoding screenshot! Please try again with another image", Toast.LENGTH_LONG).show();
		}
		else
		{
			previewImage.setImageBitmap(large);
			
			//rotate landscape screenshots upright for the preview
			if(landscape)
			{
			    Matrix matrix = new Matrix();
			    matrix.postRotate(90);	
				// A 90-degree turn swaps the sides, e.g. 960x540 becomes 540x960; the original is
				// recycled only after the view is cleared and the copy exists.
				Bitmap rotated = Bitmap.createBitmap(decodeTask.bitmap, 0, 0, decodeTask.bitmap.getWidth(), decodeTask.bitmap.getHeight(), matrix, false);
				previewImage.setImageBitmap(null);
				decodeTask.bitmap.recycle();
				decodeTask.bitmap = rotated;				
				previewImage.setImageBitmap(decodeTask.bitmap);
			}
			
			selectionLayout.setVisibility(View.VISIBLE);
			selectionBackground.setVisibility(View.VISIBLE);				
		}
	}

	/**
	 * Returns the popup search activity in transparent mode and the main one otherwise; the caller
	 * adds any extras.
	 */
	static Intent createSearchIntent(ScreenshotAnalyzerActivity activity)
	{
		return activity.transparentMode ? new Intent(activity.getApplicationContext(), SearchPopupActivity.class)
				: new Intent(activity.getApplicationContext(), SearchMainActivity.class);
	}
}
