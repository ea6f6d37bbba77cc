/*
 * Shows the print settings, loaded from the stored preferences, and keeps a print image worker
 * going. The constructor lists print services and paper sizes, selects the stored choices, lays
 * out the form and starts a worker. Save writes each field back and asks for a worker again, which
 * startWorker grants only when no worker has run yet or the last one is done.
 */
package elrotro;

import common.CImage;
import common.CPrefs;
import common.TEPMedia;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Main window: the print settings and the status line. It runs the print image worker.
 */
public class ElroTroWindow extends JFrame {
	/** status line, kept for updates that come before the window exists */
	static final JLabel status = new JLabel("Ready");

	JComboBox<String> printer = new JComboBox<>();
	JComboBox<String> paperSize = new JComboBox<>();
	JTextField printsFolder = new JTextField(30);
	JTextField background = new JTextField(30);
	JCheckBox keepPrinted = new JCheckBox("Keep printed files");
	JButton save = new JButton("Save");
	PrintImageWorker worker = null;

	public ElroTroWindow() {
		super("ElroTro Print Station " + Config.VERSION);
		for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
			printer.addItem(service.getName());
		}
		// If the stored name is not in the list, as with an unset preference or a removed printer,
		// the non-editable combo box ignores it and keeps its first entry.
		printer.setSelectedItem(CPrefs.getStringPref(Config.PREF_PRINTER_NAME));
		for (TEPMedia media : CImage.MEDIA) {
			paperSize.addItem(media.name);
		}
		paperSize.setSelectedItem(CPrefs.getStringPref(Config.PREF_PAPER_SIZE));
		String folder = CPrefs.getStringPref(Config.PREF_PRINTSFOLDER);
		// An unset folder shows the default, and save stores an emptied field as unset again, so
		// it comes back as the default.
		printsFolder.setText(folder.equalsIgnoreCase(Config.PREF_NOTSET) ? Config.DEFAULT_PRINTS_FOLDER : folder);
		String backgroundPath = CPrefs.getStringPref(Config.PREF_BACKGROUND);
		background.setText(backgroundPath.equalsIgnoreCase(Config.PREF_NOTSET) ? "" : backgroundPath);
		// Any non-zero value checks the box, and save stores only 1 or 0.
		keepPrinted.setSelected(CPrefs.getIntPref(Config.PREF_DELETEAFTER) != 0);
		save.addActionListener(e -> save());

		// Zero rows and two columns lay the components out in pairs in the order added, so the
		// check box and Save share the last row.
		JPanel settings = new JPanel(new GridLayout(0, 2, 6, 6));
		settings.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		settings.add(new JLabel("Printer"));
		settings.add(printer);
		settings.add(new JLabel("Paper size"));
		settings.add(paperSize);
		settings.add(new JLabel("Prints folder"));
		settings.add(printsFolder);
		settings.add(new JLabel("Background image"));
		settings.add(background);
		settings.add(keepPrinted);
		settings.add(save);
		status.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));
		add(settings, BorderLayout.CENTER);
		add(status, BorderLayout.SOUTH);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
		startWorker();
	}

	/**
	 * Set the status line
	 */
	public static void updateStatus(String msg) {
		status.setText(msg);
	}

	/**
	 * Store the settings and make sure a worker runs on them
	 */
	void save() {
		CPrefs.setStringPref(Config.PREF_PRINTER_NAME, String.valueOf(printer.getSelectedItem()));
		CPrefs.setStringPref(Config.PREF_PAPER_SIZE, String.valueOf(paperSize.getSelectedItem()));
		String folder = printsFolder.getText().trim();
		CPrefs.setStringPref(Config.PREF_PRINTSFOLDER, folder.isEmpty() ? Config.PREF_NOTSET : folder);
		CPrefs.setStringPref(Config.PREF_BACKGROUND, background.getText().trim());
		CPrefs.setIntPref(Config.PREF_DELETEAFTER, keepPrinted.isSelected() ? 1 : 0);
		startWorker();
	}

	/**
	 * Create the prints folder in use when missing, then start a worker unless one is running.
	 * The worker ends for good on a missing folder.
	 */
	private void startWorker() {
		PrintImageWorker next = new PrintImageWorker();
		// The new worker is built even when another is still running, just so its folder can be
		// created; mkdirs does nothing if the folder exists.
		new File(next.strPrintsFolder).mkdirs();
		// While a worker runs, saving leaves it alone and the new worker is dropped without
		// running.
		if (worker == null || worker.isDone()) {
			worker = next;
			worker.execute();
		}
	}
}
