// Stand-in for the older library's structure editor panel "c.l": is OpenChemLib's SwingEditorPanel.
package com.actelion.research.b.c;

import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.gui.editor.SwingEditorPanel;

public class l extends SwingEditorPanel {
	private final DrawArea drawArea;

	public l(StereoMolecule molecule) {
		super(molecule);
		drawArea = new DrawArea(getDrawArea());
	}

	/** the drawing area */
	public DrawArea a() {
		return drawArea;
	}

	/** the editor's view */
	public i b() {
		return new i(getSwingDrawArea());
	}
}
