package com.b.imagecache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LruCache implementation as a HashMap with an accessOrder
 * 
 */
final class LruMap extends LinkedHashMap
{
	final MemoryCache memoryCache;

	LruMap(MemoryCache memoryCache)
	{
	    // The true flag orders entries by access, so get also refreshes an entry's recency.
	    super(12, 0.75F, true);
	    this.memoryCache = memoryCache;
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry eldest)
	{
	    boolean ret = false;
	    // when cache is full, remove eldest element to softCache
	    if (size() > 24)
	    {
	        // Runs after each put. Above 24 entries, the eldest leaves the map and is kept only
	        // through a soft reference.
	        MemoryCache.softCache.put((String) eldest.getKey(), new SoftReference((Bitmap) eldest.getValue()));
	        ret = true;
	    }
	    return ret;
	}
}
