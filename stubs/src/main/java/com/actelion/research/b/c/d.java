// Stand-in for the older library's editor event "c.d", like OpenChemLib's EditorEvent.
package com.actelion.research.b.c;

import com.actelion.research.b.d.j;

public class d extends j {
	private final boolean isUserChange;

	public d(Object source, int what, boolean isUserChange) {
		super(what, source);
		this.isUserChange = isUserChange;
	}

	/** what happened (1 = the molecule changed) */
	public int c() {
		return getWhat();
	}
}
