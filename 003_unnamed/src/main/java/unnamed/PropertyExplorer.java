/*
 * Opens the property explorer frame on the Swing event thread; an optional first argument is
 * passed as the ID code and an optional second as its coordinates.
 */
package unnamed;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the property explorer: PropertyExplorer [idcode [coordinates]]
 */
public final class PropertyExplorer
{
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Osiris Property Explorer");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(new PropertyExplorerPanel(args.length > 0 ? args[0] : null,
																 args.length > 1 ? args[1] : null));
			frame.pack();
			frame.setVisible(true);
		});
	}
}
