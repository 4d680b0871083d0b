/*
 * Resolves a molecule name on a background thread. When the console returns a non-null value for
 * the name, that value is parsed as an idcode into the viewer's molecule, and the viewer is then
 * told the molecule changed.
 */
package unnamed;

import com.actelion.research.chem.IDCodeParser;
import com.actelion.research.gui.editor.SwingEditorArea;

import javax.swing.SwingUtilities;

final class NameLookupThread extends Thread
{
	private OsirisConsole console;
	private SwingEditorArea viewer;
	private String moleculeName;

	NameLookupThread(OsirisConsole oc, String name, SwingEditorArea viewer)
	{
		super();
		console = oc;
		moleculeName = name;
		this.viewer = viewer;
	}

	public final void run()
	{
		String idcode;

		if ((idcode = (String)console.a("idcode", "name", moleculeName)) != null)
		{
			SwingUtilities.invokeLater(() -> {
				// Parsing and the change notice run on the Swing event thread, because the
				// editor's molecule and display belong to it.
				new IDCodeParser(true).parse(viewer.getGenericDrawArea().getMolecule(),idcode);
				viewer.getGenericDrawArea().moleculeChanged();
			});
		}
	}
}
