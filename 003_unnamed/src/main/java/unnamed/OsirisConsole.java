package unnamed;

import com.actelion.research.gui.JMessageBar;

import javax.swing.SwingUtilities;

public final class OsirisConsole extends org.a.b.a_2
{
	public OsirisConsole()
	{
		super(null,"Osiris Property Explorer");
	}

	public final void a(String message)
	{
		// Posted to the event thread so it can be called from any thread.
		SwingUtilities.invokeLater(() -> {
			JMessageBar.getBar().showBusyMessage(message);
		});
	}

	public final void b(String message)
	{
		SwingUtilities.invokeLater(() -> {
			// An empty message shows the idle text instead of an empty error.
			if (message.length() == 0)
				JMessageBar.getBar().showText();
			else
				JMessageBar.getBar().showErrorMessage(message);
		});
	}
}
