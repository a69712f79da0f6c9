/*
 * Background thread that reads the raw dictionary resource into DictionaryTrie.trie: a length
 * word, then that many node words. Each is stored little-endian and swapped, since DataInputStream
 * reads big-endian. loading stays true while it runs, and loaded turns true only after the whole
 * array is read.
 */
package com.misaren.wordsolver;

import android.content.Context;

import com.misaren.scramblehelp.R;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

final class DictionaryLoader extends Thread
{
	private final Context context;

	DictionaryLoader(Context context)
	{
		super();
		this.context = context;
	}

	@Override
	public final void run()
	{
		DictionaryTrie.loading = true;
		try
		{
			InputStream raw = context.getResources().openRawResource(
					R.raw.dict);
			BufferedInputStream bin = new BufferedInputStream(raw);
			DataInputStream in = new DataInputStream(bin);
			
			// the dictionary file stores its ints in little-endian order
			int trieLength = DictionaryTrie.swapBytes(in.readInt());
			
			// The array is published before it is filled, so readers should wait for loaded rather
			// than test trie for null.
			DictionaryTrie.trie = new int[trieLength];
			for (int i = 0; i < trieLength; i++)
			{
				DictionaryTrie.trie[i] = DictionaryTrie.swapBytes(in.readInt());
			}
			in.close();

			DictionaryTrie.loaded = true;
			DictionaryTrie.loading = false;
		}
		catch (Exception e)
		{
			// Any failure, including a truncated file, leaves loaded false.
			DictionaryTrie.loaded = false;
			DictionaryTrie.loading = false;
		}
	}
}
