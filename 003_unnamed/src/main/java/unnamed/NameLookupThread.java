package unnamed;

import com.actelion.research.chem.w;

import javax.swing.SwingUtilities;

final class NameLookupThread extends Thread
{
	private OsirisConsole console;
	private com.actelion.research.b.c.i viewer;
	private String moleculeName;

	NameLookupThread(OsirisConsole oc, String name, com.actelion.research.b.c.i viewer)
	{
		super();
		console = oc;
		moleculeName = name;
		this.viewer = viewer;
	}

	public final void run()
	{
		String idcode;

		// The lookup runs on this thread and only the editor update goes to the event thread. A
		// null result changes nothing.
		if ((idcode = (String)console.a("idcode", "name", moleculeName)) != null)
		{
			com.actelion.research.b.c.i panel = viewer;

			SwingUtilities.invokeLater(() -> {
				new w(true).a(panel.a().d(),idcode);
				panel.a().c();
			});
		}
	}
}
