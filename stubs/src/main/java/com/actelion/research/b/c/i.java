// Stand-in for the older library's editor view "c.i": hands on to OpenChemLib's SwingEditorArea.
package com.actelion.research.b.c;

import com.actelion.research.gui.editor.SwingEditorArea;

public class i {
	private final SwingEditorArea view;

	i(SwingEditorArea view) {
		this.view = view;
	}

	/** the drawing area */
	public DrawArea a() {
		return new DrawArea(view.getGenericDrawArea());
	}
}
