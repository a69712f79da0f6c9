package com.misaren.scramblehelp;

import java.util.BitSet;

/**
 * Which results the in-game bar has shown since the last reset, by position in the solution list.
 */
public final class Session {
	/**
	 * Indexes must not be negative. An index never marked reads false.
	 */
	private final BitSet shown = new BitSet();

	public final void reset() { shown.clear(); }

	public final void markShown(int index) { shown.set(index); }

	public final boolean isShown(int index) { return shown.get(index); }

	public final int shownCount() { return shown.cardinality(); }
}
