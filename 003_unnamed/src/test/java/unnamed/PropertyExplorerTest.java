/*
 * Drives the property explorer through its real Swing user interface. start launches the program,
 * polls until the frame holding the panel is showing, and registers a message listener on the
 * prediction panel. Help buttons are pressed by sending synthetic mouse events at fixed positions,
 * and the detail dialog that opens is read back and disposed. Predictions run in the background,
 * so results are obtained by polling through await until the drug-score report appears. After each
 * test every window is disposed, so the next search finds only the new frame.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.actelion.research.chem.IDCodeParser;
import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.gui.JMessageBar;
import com.actelion.research.gui.JStructureView;
import com.actelion.research.gui.editor.EditorEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PropertyExplorerTest {
	static final String ASPIRIN = "dklB@@QmR[fUxUZBBF@@";
	/**
	 * The y positions of the help buttons, clicked at x = 90. The tests use index 0 for
	 * mutagenicity, 4 to 7 for the cLogP, solubility and polar surface details, and 8 for the
	 * drug-score report.
	 */
	static final int[] BUTTON_Y = {34, 54, 74, 94, 132, 170, 246, 284, 322};

	PropertyExplorerPanel panel;
	PredictionPanel prediction;
	/**
	 * Synchronized because messages arrive on the Swing thread while the test thread reads them.
	 */
	List<String> messages = Collections.synchronizedList(new ArrayList<>());

	/** the text of a detail dialog and the number of structures it draws */
	record Details(String text, int structures) {}

	static <T> T await(Supplier<T> found) throws Exception {
		// Polls up to 300 times, 100 ms apart, about 30 seconds in all. It returns the first value
		// that is neither null nor Boolean.FALSE, so boolean conditions can be awaited too.
		for (int i = 0; i < 300; i++) {
			T t = found.get();
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	static <T> List<T> find(Component c, Class<T> type) {
		List<T> result = new ArrayList<>();
		if (type.isInstance(c))
			result.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				result.addAll(find(child, type));
		return result;
	}

	void start(String... args) throws Exception {
		// main only schedules the frame with invokeLater, so the panel has to be found by polling.
		PropertyExplorer.main(args);
		// waits for the showing frame that holds the panel, not for any showing frame
		panel = await(() -> Arrays.stream(Frame.getFrames()).filter(Frame::isShowing)
				.flatMap(frame -> find(frame, PropertyExplorerPanel.class).stream()).findFirst().orElse(null));
		prediction = find(panel, PredictionPanel.class).get(0);
		// The listener is added on the event thread, where the panel's other state is changed.
		SwingUtilities.invokeAndWait(() -> prediction.addListener(messages::add));
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	/** presses and releases a help button; the dialog that opens, or null */
	Details press(int button) throws Exception {
		// Windows open before the press are remembered, so only a dialog opened by this press
		// counts.
		Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
		SwingUtilities.invokeAndWait(() -> {
			prediction.dispatchEvent(new MouseEvent(prediction, MouseEvent.MOUSE_PRESSED, 0, 0, 90, BUTTON_Y[button], 1, false));
			prediction.dispatchEvent(new MouseEvent(prediction, MouseEvent.MOUSE_RELEASED, 0, 0, 90, BUTTON_Y[button], 1, false));
		});
		for (Window window : Window.getWindows())
			if (window instanceof DetailDialog && window.isShowing() && !before.contains(window)) {
				StringBuilder text = new StringBuilder();
				// Labels are trimmed because DetailDialog pads each text with a space on both
				// sides.
				find(window, JLabel.class).forEach(l -> text.append(l.getText().trim()).append('\n'));
				window.dispose();
				// Structure views are counted after dispose; disposal does not remove the
				// components, so they can still be found.
				return new Details(text.toString(), find(window, JStructureView.class).size());
			}
		// Null means the button opened no dialog, which happens before any prediction has
		// finished.
		return null;
	}

	/** waits for a finished prediction and returns the drug-score report */
	String report() throws Exception {
		return await(() -> {
			try {
				// Each poll presses the drug-score button again until the dialog shows a finished
				// report. The checked exceptions of press are wrapped because a Supplier may not
				// throw them.
				Details d = press(8);
				return d != null && d.text().contains("The drug-score is") ? d.text() : null;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	static double number(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(m.find(), regex);
		return Double.parseDouble(m.group(1));
	}

	StereoMolecule editorMolecule() {
		return panel.getStructureEditor().getDrawArea().getMolecule();
	}

	@Test
	void startShowsTheStructureAndTheDrugScoreCombinesAllPredictions() throws Exception {
		start(ASPIRIN);
		assertEquals(13, editorMolecule().getAllAtoms());
		String report = report();
		double cLogP = number(report, "cLogP = (-?[\\d.]+)"), cLogPScore = number(report, "Score from cLogP: ([\\d.]+)");
		double logS = number(report, "logS = (-?[\\d.]+)"), logSScore = number(report, "Score from logS: ([\\d.]+)");
		double weight = number(report, "molweight = ([\\d.]+)"), weightScore = number(report, "Score from molweight: ([\\d.]+)");
		double dl = number(report, "drug-likeness = (-?[\\d.]+)"), dlScore = number(report, "Score from drug-likeness: ([\\d.]+)");
		// Each score is recomputed from its reported value. For a weight of 180: 1 / (1 + e^(2.16
		// − 6)) = 1 / (1 + e^−3.84), about 0.979.
		assertEquals(1 / (1 + Math.exp(cLogP - 5)), cLogPScore, 0.005);
		assertEquals(1 - 1 / (1 + Math.exp(logS + 5)), logSScore, 0.005);
		assertEquals(1 / (1 + Math.exp(0.012 * weight - 6)), weightScore, 0.005);
		assertEquals(1 - 1 / (1 + Math.exp(dl)), dlScore, 0.005);
		assertEquals(180, weight, 1);
		// Each of the four property scores is mapped into the range 0.5 to 1 before multiplying,
		// and each risk score then multiplies the product as well.
		double expected = (0.5 + cLogPScore / 2) * (0.5 + logSScore / 2) * (0.5 + weightScore / 2) * (0.5 + dlScore / 2);
		Matcher risk = Pattern.compile("Risk of [\\w ]+, Score: ([\\d.]+)").matcher(report);
		int risks = 0;
		for (; risk.find(); risks++)
			expected *= Double.parseDouble(risk.group(1));
		assertEquals(4, risks);
		assertTrue(report.contains("High Risk of Mutagenicity, Score: 0.6"));
		assertEquals(expected, number(report, "The drug-score is ([\\d.]+)"), 0.005);
	}

	@Test
	void editingRepredictsTheLargestFragment() throws Exception {
		start(ASPIRIN);
		report();
		// Adding a second fragment makes the panel warn that only the largest fragment is
		// predicted, so the molecular weight stays at 180.
		StereoMolecule second = new IDCodeParser().getCompactMolecule("gC`@Dij@@");
		SwingUtilities.invokeAndWait(() -> {
			editorMolecule().addMolecule(second);
			panel.getStructureEditor().getDrawArea().moleculeChanged();
		});
		await(() -> messages.contains("All predictions refer to the largest fragment only!"));
		assertEquals(180, number(report(), "molweight = ([\\d.]+)"), 1);
		assertEquals(13 + second.getAllAtoms(), editorMolecule().getAllAtoms(), "the editor keeps both fragments");
	}

	@Test
	void eachHelpButtonOpensItsDetails() throws Exception {
		start();
		// Before any molecule is predicted, the cLogP button opens no dialog.
		assertNull(press(4), "nothing predicted yet");
		SwingUtilities.invokeAndWait(() -> {
			new IDCodeParser().parse(editorMolecule(), ASPIRIN);
			panel.getStructureEditor().getDrawArea().moleculeChanged();
		});
		report();
		Details mutagenic = press(0);
		assertTrue(mutagenic.text().contains("mutagenic"), mutagenic.text());
		assertTrue(mutagenic.structures() > 0);
		assertTrue(press(4).text().contains("cLogP"));
		assertTrue(press(5).text().contains("olubility"));
		assertTrue(press(6).text().contains("olar"));
		assertNotNull(press(7));
	}

	@Test
	void helpButtonOpensTheEditorHelp() throws Exception {
		start();
		JButton help = find(panel, JButton.class).stream().filter(b -> b.getText().equals("Help")).findFirst().get();
		SwingUtilities.invokeAndWait(help::doClick);
		await(() -> Arrays.stream(Window.getWindows()).anyMatch(
				window -> window.isShowing() && window instanceof java.awt.Dialog && ((java.awt.Dialog) window).getTitle().contains("Help")));
	}

	@Test
	void nameLookupPutsTheStructureIntoTheEditor() throws Exception {
		start();
		JTextField name = find(panel, JTextField.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			name.setText("2-methylpropan-1-ol");
			name.postActionEvent();
		});
		assertEquals(74, number(report(), "molweight = ([\\d.]+)"), 1);
		// getAtoms counts the five non-hydrogen atoms of C4H10O.
		assertEquals(5, editorMolecule().getAtoms());

		SwingUtilities.invokeAndWait(() -> {
			name.setText("florbnixate");
			name.postActionEvent();
		});
		JLabel bar = find(JMessageBar.getBar(), JLabel.class).get(0);
		// An unknown name is reported in the message bar and leaves the editor's molecule
		// unchanged.
		await(() -> bar.getText() != null && bar.getText().contains("florbnixate"));
		assertEquals(5, editorMolecule().getAtoms());
	}

	@Test
	void onlyTheLatestMoleculeChangeIsPredicted() throws Exception {
		start();
		SwingUtilities.invokeAndWait(() -> {
			// Two changes arrive in one event-thread task. The first worker is superseded at once,
			// so the report must describe the second molecule.
			new IDCodeParser().parse(editorMolecule(), "gC`@Dij@@");
			prediction.startPrediction(new EditorEvent(panel.getStructureEditor(), EditorEvent.WHAT_MOLECULE_CHANGED, true));
			new IDCodeParser().parse(editorMolecule(), ASPIRIN);
			prediction.startPrediction(new EditorEvent(panel.getStructureEditor(), EditorEvent.WHAT_MOLECULE_CHANGED, true));
		});
		String report = report();
		assertEquals(180, number(report, "molweight = ([\\d.]+)"), 1);
		assertTrue(report.contains("High Risk of Mutagenicity, Score: 0.6"), "the superseded worker stores no risk level");
		// Called from the test thread, which is not the latest worker, the check must tell
		// predictors to stop.
		assertTrue(prediction.threadMustDie(), "the predictors stop on any thread but the latest worker");
		SwingUtilities.invokeAndWait(() -> prediction.startPrediction(new EditorEvent(panel.getStructureEditor(), EditorEvent.WHAT_SELECTION_CHANGED, true)));
		assertNotNull(press(8), "a selection change keeps the prediction");
	}

	@Test
	void slidersLightenTowardWhiteKeepingAlpha() {
		// Alpha 0x80 is kept, and each zero channel becomes 0 + round(255 × 0.33) = round(84.15) =
		// 84, which is 0x54.
		assertEquals(0x80545454, new BrightnessFilter(0.33).filterRGB(0, 0, 0x80000000));
		assertEquals(0xff808080, new BrightnessFilter(0).filterRGB(0, 0, 0xff808080));
	}
}
