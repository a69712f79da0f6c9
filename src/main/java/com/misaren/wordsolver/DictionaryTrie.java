/*
 * Holds the dictionary as a flat int array of trie nodes and answers whether a letter array is a
 * whole word or the start of one. Siblings sit in consecutive slots in ascending letter order, so
 * a lookup walks along them until the letter matches, then jumps to the first child. The first
 * letter's node is found directly at index letter - 'A' + 1. Both tests share this walk and differ
 * only in whether the end-of-word bit is consulted.
 */
package com.misaren.wordsolver;

import android.content.Context;

public final class DictionaryTrie
{
	// node layout: bits 0-4 letter, bits 5-29 first child index,
	// bit 30 last sibling, bit 31 end of word
	static int[] trie;

	public static boolean loading = false, loaded = false;

	public static void load(Context context)
	{
		new DictionaryLoader(context).start();
	}

	// reverses the byte order of an int
	static int swapBytes(int value)
	{
		// For example 0x11223344 becomes 0x44332211; the top byte uses >>> so its sign bit does
		// not spread.
		return ((value & 0xFF) << 24) + ((0xFF00 & value) << 8) + ((0xFF0000 & value) >>> 8) + ((~0xFFFFFF & value) >>> 24);
	}

	private static char letterAt(int index)
	{
		// The low five bits count from 'A': 0 gives 'A', 1 gives 'B', and so on.
		return (char) ((trie[index] & 31) + 'A');
	}

	private static int nextSibling(int index)
	{
		// A set last-sibling bit yields 0, which both lookups read as no match.
		return ((trie[index] & 0x40000000) == 0) ? index + 1 : 0;

	}

	private static int firstChild(int index)
	{
		// For the node word 0x00000A43 the letter is 'D' (3) and the first child is 0xA40 >>> 5 =
		// 82.
		return (trie[index] & 0x3FFFFFE0) >>> 5;

	}

	public static boolean isWord(char[] word)
	{
		boolean result = false;
		// Expects a non-empty array of capital letters; 'C' starts at index 3.
		int index = word[0] - 'A' + 1;
		int i = 0;
		while (true)
		{
			char next = word[i];
			while (true)
			{
				if (index == 0)
				{
					return result;
				}
				else
				{
					// Larger letters move along the siblings; a smaller one means the letter is
					// absent, because siblings ascend.
					if (next > letterAt(index))
					{
						index = nextSibling(index);
						continue;
					}
					else
					{
						if (next >= letterAt(index))
						{
							if (word.length == i + 1)
							{
								// At the last letter, bit 31 decides whether the path ends a word.
								result = (trie[index] & 0x80000000) != 0;
								return result;
							}
							index = firstChild(index);
							i++;
							break;
						}
						return result;
					}
				}
			}
		}
	}

	public static boolean isPrefix(char[] word)
	{
		boolean result = false;
		int index = word[0] - 'A' + 1;
		int i = 0;
		while (true)
		{
			char next = word[i];
			while (true)
			{
				if (index == 0)
				{
					return result;
				}
				else
				{
					if (next > letterAt(index))
					{
						index = nextSibling(index);
						continue;
					}
					else
					{
						if (next >= letterAt(index))
						{
							if (word.length == i + 1)
							{
								// Matching every letter is enough here; the end-of-word bit is
								// ignored.
								result = true;
								return result;
							}
							index = firstChild(index);
							i++;
							break;
						}
						return result;
					}
				}
			}
		}
	}
}
