/*
 * Builds and shows, from its constructor, a scrollable dialog for one list of prediction details:
 * ID code entries are drawn as structures and all other entries appear as labels.
 */
package unnamed;

import com.actelion.research.chem.prediction.ParameterizedStringList;
import com.actelion.research.gui.JStructureView;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the details behind a help button of the PredictionPanel: text lines as text, ID code
 * lines drawn as structures.
 */
final class DetailDialog extends JDialog
{
	static final long serialVersionUID = 537920548L;

	DetailDialog(Frame owner, ParameterizedStringList details)
	{
		super(owner, "Prediction Details");
		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		for (int i=0; i<details.getSize(); i++)
		{
			// Each entry's string type decides whether it is drawn or printed.
			if (details.getStringTypeAt(i) == ParameterizedStringList.cStringTypeIDCode)
			{
				JStructureView view = new JStructureView();
				view.setIDCode(details.getStringAt(i));
				// The structure view is aligned left so it lines up with the labels in the
				// vertical box layout.
				view.setPreferredSize(new Dimension(240, 120));
				view.setAlignmentX(LEFT_ALIGNMENT);
				content.add(view);
			}
			else
			{
				content.add(new JLabel(" "+details.getStringAt(i)+" "));
			}
		}
		content.add(Box.createVerticalStrut(8));
		JScrollPane scrollPane = new JScrollPane(content);
		getContentPane().add(scrollPane);
		pack();
		// A pack taller than 600 pixels is capped at 600, and 20 pixels are added to the width so
		// the vertical scroll bar needs no room from the content.
		if (getHeight() > 600)
			setSize(getWidth() + 20, 600);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(owner);
		// The dialog shows itself, so callers only construct it.
		setVisible(true);
	}
}
