package unnamed;

import com.actelion.research.b.b_2;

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
			b_2.a().c(message);
		});
	}

	public final void b(String message)
	{
		SwingUtilities.invokeLater(() -> {
			// An empty message calls b() without arguments instead of showing empty text.
			if (message.length() == 0)
				b_2.a().b();
			else
				b_2.a().b(message);
		});
	}
}
