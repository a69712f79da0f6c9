/*
 * Decodes an image file into a bitmap downsampled by a power of two for the given maximum size.
 * The source is first copied into a scratch file given by DiskCache.getCacheFile for its absolute
 * path, so DiskCache must be constructed first. The scratch file's bounds choose a sample size, it
 * is decoded in RGB_565, and it is deleted whatever the outcome.
 */
package com.b.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ScaledDecoder
{
	private final int maxSize;
	
	public ScaledDecoder(int maxSize)
	{
	    this.maxSize = maxSize;
	}

	public final Bitmap decode(File file) throws IOException
	{
	    InputStream is = new FileInputStream(file);
	    File cacheFile = DiskCache.getCacheFile(file.getAbsolutePath());
	    FileOutputStream os = null;
	    try
	    {
	        is = new FullReadInputStream(is);
	        os = new FileOutputStream(cacheFile);
	        // FullReadInputStream fills each 512 KB buffer except the last, and returns -1 at the
	        // end, which stops the loop.
	        byte[] buffer = new byte[512 * 1024];
	        while (true) 
	        {
	            int length = is.read(buffer);
	            if (length <= 0) 
	            	break;
	            os.write(buffer, 0, length);
	        }
	        os.flush();
	        os.close();
	        BitmapFactory.Options options = calculateOptions(cacheFile);
	        Bitmap decoded = BitmapFactory.decodeFile(cacheFile.getPath(), options);
	        
	        if (decoded != null)
	        	return decoded;
	        // A null result from BitmapFactory becomes an IOException, so callers see one failure
	        // path for unreadable data.
	        throw new IOException("error decoding");
	    }
	    finally
	    {
	    	// Closing os again after the copy is harmless; it matters when the copy failed.
	    	if (os != null)
	    		os.close();
	    	// Runs after success or failure, so only the returned bitmap outlives the call.
	    	cacheFile.delete();
		    is.close();
	    }
	}
	
	/**
	 * With maxSize 100 and an 800x600 image: 400 and 300 both exceed 100, giving size 2; 200 and
	 * 150 do too, giving size 4; then 100 is not above 100, so sampling by 4 yields 200x150.
	 */
	private BitmapFactory.Options calculateOptions(File file)
	{
	    int size = 1;
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(file.getPath(), options);
	    int width = options.outWidth;
	    int height = options.outHeight;
	    // Find the correct scale value. It should be the power of 2.
	    while (width / 2 > maxSize && height / 2 > maxSize)
	    {
	        width /= 2;
	        height /= 2;
	        size *= 2;
	    }
	    options = new BitmapFactory.Options();
	    options.inPreferredConfig = Bitmap.Config.RGB_565;
	    options.inSampleSize = size;
	    return options;
	}
}
