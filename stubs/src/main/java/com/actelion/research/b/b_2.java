// Stand-in for the older library's message bar "b.b": holds OpenChemLib's JMessageBar.
package com.actelion.research.b;

import com.actelion.research.gui.JMessageBar;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

public class b_2 extends JPanel {
	private static b_2 bar;
	private final JMessageBar messageBar = JMessageBar.getBar();

	private b_2() {
		super(new BorderLayout());
		add(messageBar, BorderLayout.CENTER);
	}

	/** the one message bar */
	public static b_2 a() {
		if (bar == null)
			bar = new b_2();
		return bar;
	}

	public static void b(Color background) {
		JMessageBar.setBackgroundColor(background);
	}

	public static void a(Color text) {
		JMessageBar.setTextColor(text);
	}

	/** sets the idle text */
	public void a(String text) {
		messageBar.setText(text);
	}

	/** shows the idle text */
	public void b() {
		messageBar.showText();
	}

	public void b(String error) {
		messageBar.showErrorMessage(error);
	}

	public void c(String busy) {
		messageBar.showBusyMessage(busy);
	}
}
