package unnamed;

import com.actelion.research.b.b_2;
import com.actelion.research.b.c.l;
import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.w;
import com.actelion.research.chem.x;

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

	private l structureEditor;
	private PredictionPanel predictionPanel;

	public PropertyExplorerPanel(String idcode, String coords)
	{
		super();
		// Nimbus is used everywhere except macOS. If setting it fails, the current look and feel
		// stays.
		if (!System.getProperty("os.name").toLowerCase().contains("mac"))
		{
			try {
				UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
			} catch (Exception e) {}
		}

		// Set after the look and feel so these colors override its defaults.
		UIManager.getLookAndFeelDefaults().put("Panel.background", panelColor);
		UIManager.getLookAndFeelDefaults().put("TextField.background", fieldColor);
		UIManager.getLookAndFeelDefaults().put("TextArea.background", fieldColor);
		setLayout(new BorderLayout());

		StereoMolecule m = new StereoMolecule();
		// Without an idcode the molecule stays empty and no prediction starts at construction.
		if (idcode != null)
		{
			x tr = new w(true);
			tr.a(m, idcode==null ? null : idcode.getBytes(), coords==null ? null : coords.getBytes());
		}

		predictionPanel = new PredictionPanel(m);
		predictionPanel.setBackground(new Color(192,192,192));
		predictionPanel.addListener(this);

		structureEditor = new l(m);
		// Connects the editor to the prediction panel, which receives events through a(j) and
		// forwards them to startPrediction.
		structureEditor.a().a(predictionPanel);

		HeaderPanel excerpt = new HeaderPanel(structureEditor.b());

		JButton helpButton = new JButton("Help");
		helpButton.addActionListener(this);

		b_2.b(panelColor);
		b_2.a(panelColor.darker());
		b_2.a().a("Osiris Property Explorer - Alex Miller - 2022");

		JPanel bp = new JPanel();
		bp.setLayout(new BorderLayout());
		bp.add(helpButton, BorderLayout.WEST);
		bp.add(b_2.a(), BorderLayout.CENTER);


		JPanel lp = new JPanel();
		lp.setLayout(new BorderLayout());
		lp.add(excerpt, BorderLayout.NORTH);
		lp.add(structureEditor, BorderLayout.CENTER);
		lp.add(bp, BorderLayout.SOUTH);
		add(lp, BorderLayout.CENTER);
		add(predictionPanel, BorderLayout.EAST);

		setOpaque(true);

		// Passing 1 as the second argument matches the c()==1 check in startPrediction, so the
		// initial structure is predicted at once.
		if (m.getAllAtoms() != 0)	// trigger immediate prediction, if an idcode was provided
			predictionPanel.startPrediction(new com.actelion.research.b.c.d(structureEditor, 1, true));
	}

	public final l getStructureEditor()
	{
		return structureEditor;
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("Help"))
		{
			structureEditor.a().b();
		}
	}

	public final void showMessage(String text)
	{
		// Null or empty text clears the status line.
		if (text == null || text.length() == 0)
			b_2.a().b();
		else
			b_2.a().b(text);
	}
}
