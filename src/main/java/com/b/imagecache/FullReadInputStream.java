/*
 * Wraps a stream so that each bulk read keeps calling the underlying stream until the requested
 * count is filled or the stream ends, and skip keeps going until n bytes are passed or the stream
 * ends. Callers can then treat a short count as end of data.
 */
package com.b.imagecache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FullReadInputStream extends FilterInputStream
{
	public FullReadInputStream(InputStream is)
	{
	    super(is);
	}
	
	@Override
	public final int read(byte[] buffer, int offset, int length) throws IOException
	{
	    int total = 0;
	    while (total < length) 
	    {
	        int read = super.read(buffer, offset + total, length - total);
	        // Asking for 100 bytes with 60 left returns 60; the next call finds the end at once
	        // and returns -1.
	        if (read != -1) 
	        {
	            total = total + read;
	        } 
	        else 
	        {
	            if (total == 0)
	            	total = -1;
	            break;
	        }
	    }
	    return total;
	}

	@Override
	public final int read(byte[] buffer) throws IOException
	{
	    int total = 0;
	    while (total < buffer.length)
	    {
	        int read = super.read(buffer, total, buffer.length - total);
	        if (read != -1) 
	        {
	            total = total + read;
	        } 
	        else
	        {
	            if (total == 0)
	            	total = -1;
	            break;
	        }
	    }
	    return total;
	}

	@Override
	public final long skip(long n) throws IOException
	{
	    long total = 0;
	    while (total < n)
	    {
	        long skipped = super.skip(n - total);
	        if (skipped != 0L)
	        {
	            total += skipped;
	        } 
	        else 
	        {
	            // A zero skip may be a stall or the end, so one byte is read to tell them apart;
	            // at the end the total returned is less than n.
	            if (super.read() < 0) 
	            	break;
	            total++;
	        }
	    }
	    return total;
	}
}
