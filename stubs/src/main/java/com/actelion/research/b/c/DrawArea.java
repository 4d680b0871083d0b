// Stand-in for the older library's editor drawing area, which its callers reach through l.a() and
// i.a() without naming its type: hands on to OpenChemLib's GenericEditorArea.
package com.actelion.research.b.c;

import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.gui.editor.GenericEditorArea;

public class DrawArea {
	private final GenericEditorArea area;

	DrawArea(GenericEditorArea area) {
		this.area = area;
	}

	/** registers a listener that gets every editor event */
	public void a(com.actelion.research.b.d.l listener) {
		area.addDrawAreaListener(e -> listener.a(new d(e.getSource(), e.getWhat(), e.isUserChange())));
	}

	/** shows the editor's help */
	public void b() {
		area.showHelpDialog();
	}

	/** tells the editor that its molecule changed */
	public void c() {
		area.moleculeChanged();
	}

	/** the edited molecule */
	public StereoMolecule d() {
		return area.getMolecule();
	}
}
