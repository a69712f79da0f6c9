/*
 * Maps an image path to a file named by the MD5 hex digest of that path plus ".thumb", inside one
 * of two directories. The constructor picks the directories, under external storage when it is
 * mounted and under the context's cache directory otherwise, and creates them if absent. Both
 * directories are static and only the constructor sets them, so an instance must be built before
 * either getter is called.
 */
package com.b.imagecache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DiskCache
{
	private static File cacheDir, filesDir;
	private static final String baseDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.wordhelp";
	
	public DiskCache(Context context)
	{
        String state = Environment.getExternalStorageState();
        // Any state other than mounted, such as read-only, falls back to internal storage.
        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            //sd card exists, use its files and cache dirs
        	  filesDir = new File(baseDir + "/files/");
        	  cacheDir = new File(baseDir + "/cache/");
        } 
        else 
        {
            //switch to local cache
            filesDir = context.getCacheDir();
            // In the fallback the files directory is the app cache directory itself, and the cache
            // directory is a subfolder of it.
            cacheDir = new File(context.getCacheDir().getAbsolutePath() + "/cache/");
        }
        if (!filesDir.exists()) 
        {
            filesDir.mkdirs();
        }
        if (!cacheDir.exists()) 
        {
            cacheDir.mkdirs();
        }
	}
	
	public static File getCacheFile(String url)
	{
	    return new File(cacheDir, md5Name(url));
	}

	public static File getFilesFile(String url)
	{
	    return new File(filesDir, md5Name(url));
	}
	
	private static final String md5Name(String url)
	{
		String name = "";
		try 
		{
	        MessageDigest algorithm = MessageDigest.getInstance("MD5");
	        algorithm.update(url.getBytes());
	        byte[] messageDigest = algorithm.digest();
	        StringBuffer hexString = new StringBuffer();

	        for (int i=0; i<messageDigest.length; i++) 
	        {
	            // Masking with 0xFF drops sign extension: byte -1 would otherwise give "ffffffff",
	            // but masked it gives "ff".
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            // Pads single digits, so 0x0A gives "a" then "0a"; the 16 digest bytes always
	            // yield 32 hex characters.
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        name = hexString.toString() + ".thumb";
        } 
        catch (NoSuchAlgorithmException e) 
        {
        }
        return name;
	}
	
}
