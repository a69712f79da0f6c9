package com.b.imagecache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Memory cache for transcoded thumbnails
 */
final class MemoryCache
{
	/**
	 * cache consisting of two parts. The least recently accessed bitmaps get
	 * deleted from the LruCache, but remain accessible via SoftRef in
	 * softCache
	 */
	static final ConcurrentHashMap softCache = new ConcurrentHashMap(12);
	/**
	 * Access-ordered map capped at 24 entries, whose evicted bitmaps move into softCache. Accessed
	 * only while synchronized on itself.
	 */
	private final HashMap lruCache = new LruMap(this);

	/**
	 * retrieves a bitmap from cache if available
	 * 
	 * @param url
	 *            URL of the image to look for
	 * @return a Bitmap if available (null if not)
	 */
	public final Bitmap getBitmap(String url)
	{
	    // first lookup in hard cache
	    synchronized (lruCache)
		{
			Bitmap bitmap = (Bitmap) lruCache.get(url);
			if (bitmap != null)
			{
			    // get from hard cache, make it most recent by re-insert
			    lruCache.remove(url);
			    lruCache.put(url, bitmap);
			    return bitmap;
			}
		}
	    // second lookup in soft cache
	    SoftReference soft = (SoftReference) softCache.get(url);
	    if (soft != null)
	    {
	    	// The collector may already have cleared the reference; the stale entry is then
	    	// removed below.
	    	Bitmap bitmap = (Bitmap) soft.get();
	    	if (bitmap != null)
	    		return bitmap;
	    }
	    // if not found
	    softCache.remove(url);
	    return null;
	}

	/**
	 * Add a new bitmap to the memory cache
	 * 
	 * @param url
	 *            the URL of the image
	 * @param bitmap
	 *            the thumbnail to add
	 */
	public final void putBitmap(String url, Bitmap bitmap)
	{
	    // Null bitmaps are ignored, so a failed load is attempted again on the next request.
	    if (bitmap != null)
	    {
		synchronized (lruCache)
		{
		    lruCache.put(url, bitmap);
		}
	    }
	}
	
	public final void clear()
	{
	    // softCache is static, so clearing one instance empties it for every instance.
	    softCache.clear();
	    synchronized (lruCache)
	    {
	        lruCache.clear();
	    }
	}

}
