// Stand-in for the older library's editor event type "d.j": an OpenChemLib GenericEvent.
package com.actelion.research.b.d;

import com.actelion.research.gui.generic.GenericEvent;

public class j extends GenericEvent {
	public j(int what, Object source) {
		super(what, source);
	}
}
