/*
 * Assembles the explorer: a structure editor with a header and message bar on the left, and a
 * PredictionPanel on the right. Both are built on the same StereoMolecule. The editor reports
 * changes to the prediction panel, which sends messages back through showMessage into the shared
 * message bar. An optional idcode with coordinates fills the molecule at start and triggers a
 * first prediction.
 */
package unnamed;

import com.actelion.research.chem.IDCodeParser;
import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.gui.JMessageBar;
import com.actelion.research.gui.editor.EditorEvent;
import com.actelion.research.gui.editor.SwingEditorPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

public final class PropertyExplorerPanel
 extends JPanel
 implements MessageListener, ActionListener
{
	static final long serialVersionUID = 537920547L;
	private static Color panelColor = new Color(192,192,192);
	private static Color fieldColor = new Color(240,240,240);

	private SwingEditorPanel structureEditor;
	private PredictionPanel predictionPanel;

	public PropertyExplorerPanel(String idcode, String coords)
	{
		super();
		// Nimbus is set on every system except macOS. If it cannot be set, the current look and
		// feel stays.
		if (!System.getProperty("os.name").toLowerCase().contains("mac"))
		{
			try {
				UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
			} catch (Exception e) {}
		}

		// The colors go into the defaults of the active look and feel, so the components created
		// below pick them up.
		UIManager.getLookAndFeelDefaults().put("Panel.background", panelColor);
		UIManager.getLookAndFeelDefaults().put("TextField.background", fieldColor);
		UIManager.getLookAndFeelDefaults().put("TextArea.background", fieldColor);
		setLayout(new BorderLayout());

		StereoMolecule m = new StereoMolecule();
		// Without an idcode the molecule stays empty, the editor starts blank and no first
		// prediction runs.
		if (idcode != null)
		{
			IDCodeParser tr = new IDCodeParser(true);
			tr.parse(m, idcode==null ? null : idcode.getBytes(), coords==null ? null : coords.getBytes());
		}

		predictionPanel = new PredictionPanel(m);
		predictionPanel.setBackground(new Color(192,192,192));
		predictionPanel.addListener(this);

		// The editor works on m directly, while the prediction panel copies m for each prediction.
		structureEditor = new SwingEditorPanel(m);
		// Connects the editor to the prediction panel, which receives events through eventHappened
		// and forwards them to startPrediction.
		structureEditor.getDrawArea().addDrawAreaListener(predictionPanel);

		HeaderPanel excerpt = new HeaderPanel(structureEditor.getSwingDrawArea());

		JButton helpButton = new JButton("Help");
		helpButton.addActionListener(this);

		JMessageBar.setBackgroundColor(panelColor);
		JMessageBar.setTextColor(panelColor.darker());
		JMessageBar.getBar().setText("Osiris Property Explorer - Alex Miller - 2022");

		JPanel bp = new JPanel();
		bp.setLayout(new BorderLayout());
		bp.add(helpButton, BorderLayout.WEST);
		bp.add(JMessageBar.getBar(), BorderLayout.CENTER);


		JPanel lp = new JPanel();
		lp.setLayout(new BorderLayout());
		lp.add(excerpt, BorderLayout.NORTH);
		lp.add(structureEditor, BorderLayout.CENTER);
		lp.add(bp, BorderLayout.SOUTH);
		add(lp, BorderLayout.CENTER);
		add(predictionPanel, BorderLayout.EAST);

		setOpaque(true);

		// A molecule-changed event, as startPrediction expects, so the initial structure is
		// predicted at once.
		if (m.getAllAtoms() != 0)	// trigger immediate prediction, if an idcode was provided
			predictionPanel.startPrediction(new EditorEvent(structureEditor, EditorEvent.WHAT_MOLECULE_CHANGED, true));
	}

	public final SwingEditorPanel getStructureEditor()
	{
		return structureEditor;
	}

	public final void actionPerformed(ActionEvent e)
	{
		// A JButton's action command defaults to its label, so this matches the Help button.
		if (e.getActionCommand().equals("Help"))
		{
			structureEditor.getDrawArea().showHelpDialog();
		}
	}

	public final void showMessage(String text)
	{
		// Null or empty text, as sent when a prediction starts, returns the bar to its idle text.
		// Any other text is shown as an error.
		if (text == null || text.length() == 0)
			JMessageBar.getBar().showText();
		else
			JMessageBar.getBar().showErrorMessage(text);
	}
}
