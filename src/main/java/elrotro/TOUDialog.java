/*
 * Builds the terms dialog and shows it at once from its constructor; the buttons decide what
 * happens next.
 */
package elrotro;

import common.CPrefs;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Terms of use dialog, shown once per version. Accept stores the version and opens the main
 * window; Decline or closing it stores nothing.
 */
public class TOUDialog extends JDialog {

	public TOUDialog() {
		// The Frame cast picks that constructor overload and leaves the dialog without an owner
		// window.
		super((Frame) null, "Terms of Use");
		JTextArea terms = new JTextArea("ElroTro Print Station " + Config.VERSION
				+ "\nCopyright " + Config.COPYRIGHT_YEAR
				+ "\n\nThis program sends the images placed in its prints folder to the chosen printer."
				+ " It is provided as is, without warranty of any kind."
				+ " Choose Accept to agree to these terms and use it.");
		terms.setEditable(false);
		terms.setLineWrap(true);
		terms.setWrapStyleWord(true);

		JButton accept = new JButton("Accept");
		accept.addActionListener(e -> {
			// The version is stored before start opens the main window, and the dialog is disposed
			// only after that.
			CPrefs.setStringPref(Config.PREF_TERMSOFUSE, Config.VERSION);
			ElroTro.start();
			dispose();
		});
		JButton decline = new JButton("Decline");
		decline.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(decline);
		buttons.add(accept);

		add(new JScrollPane(terms), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(460, 280);
		setLocationRelativeTo(null);
		// A JDialog is not modal by default, so the constructor returns as soon as the dialog is
		// shown.
		setVisible(true);
	}
}
