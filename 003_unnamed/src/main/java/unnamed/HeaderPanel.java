package unnamed;

import com.actelion.research.gui.editor.SwingEditorArea;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The strip above the structure editor: a name field whose Enter looks the name up and puts its
 * structure into the editor.
 */
final class HeaderPanel extends JPanel implements ActionListener
{
	static final long serialVersionUID = 537920549L;
	private OsirisConsole console = new OsirisConsole();
	private SwingEditorArea viewer;
	private JTextField nameField = new JTextField(24);

	HeaderPanel(SwingEditorArea viewer)
	{
		super(new BorderLayout());
		this.viewer = viewer;
		nameField.addActionListener(this);
		add(new JLabel(" Name: "), BorderLayout.WEST);
		add(nameField, BorderLayout.CENTER);
	}

	public final void actionPerformed(ActionEvent e)
	{
		new NameLookupThread(console, nameField.getText().trim(), viewer).start();
	}
}
