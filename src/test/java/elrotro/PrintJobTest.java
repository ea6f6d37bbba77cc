/*
 * Runs the whole program against a CUPS queue named PDF and follows it through three passes over
 * one prints folder: no such printer, a queue that rejects the user, then a working queue. It sets
 * the preferences before main reads them and drives the window on the event thread. It judges each
 * pass by counting lines in the program's log file and files in the prints, dated and PDF folders.
 */
package elrotro;

import static org.junit.jupiter.api.Assertions.*;

import common.CPrefs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Needs the CUPS queue PDF (printer-ready.sh); its PDFs go to ~/PDF of the printing user.
 */
class PrintJobTest {
	static final File PDF_FOLDER = new File(System.getenv("HOME"), "PDF");

	/**
	 * Polls twice a second, so 10 seconds means up to 20 checks, then asserts the condition one
	 * last time.
	 */
	static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 2 && !condition.getAsBoolean(); i++) Thread.sleep(500);
		assertTrue(condition.getAsBoolean());
	}

	static int pdfCount() {
		String[] names = PDF_FOLDER.list();
		return names == null ? 0 : names.length;
	}

	static void allowUsers(String users) throws Exception {
		assertEquals(0, new ProcessBuilder("lpadmin", "-p", "PDF", "-u", users).inheritIO().start().waitFor());
	}

	static int logCount(String text) {
		try {
			// Split with limit -1 keeps trailing empty pieces, so pieces minus one is the number
			// of matches; the text is a regular expression, and a missing log gives -1.
			return Files.readString(Path.of(Config.DEFAULT_LOG_FOLDER, "log.txt")).split(text, -1).length - 1;
		} catch (java.io.IOException e) {
			return -1;
		}
	}

	@Test
	void printsImagesAndKeepsWhatFailsForTheNextPass() throws Exception {
		Path home = Path.of(System.getProperty("user.home"));
		Path prints = Files.createDirectories(home.resolve("jobs/Prints"));
		Path dated = home.resolve("jobs/printedFolder").resolve(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
		CPrefs.startPref(Config.PREF_LOC);
		CPrefs.setStringPref(Config.PREF_TERMSOFUSE, Config.VERSION);
		CPrefs.setStringPref(Config.PREF_PRINTER_NAME, "No Such Printer");
		CPrefs.setStringPref(Config.PREF_PAPER_SIZE, "4x6");
		CPrefs.setStringPref(Config.PREF_PRINTSFOLDER, prints.toString());
		CPrefs.setStringPref(Config.PREF_BACKGROUND, "");
		CPrefs.setIntPref(Config.PREF_DELETEAFTER, 1);
		ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", prints.resolve("land.jpg").toFile());
		ImageIO.write(new BufferedImage(300, 500, BufferedImage.TYPE_INT_ARGB), "png", prints.resolve("port.png").toFile());
		Files.writeString(prints.resolve("broken.jpg"), "no image");
		Files.writeString(prints.resolve("note.txt"), "not printed");
		int pdfsBefore = pdfCount();

		ElroTro.main(new String[0]);
		// The log file outlives a run, so failed jobs are counted from here rather than from zero.
		int rejectedBefore = logCount("Print job: failed");
		ElroTroWindow window = ElroTro.sw;
		try {
			// first pass: no such printer, for each image; second pass: the queue rejects the jobs
			waitFor(() -> logCount("Service cannot be null") == 3, 10);
			// Denying this user makes the queue refuse each job, and the finally block restores
			// access even if an assertion fails.
			allowUsers("deny:" + System.getProperty("user.name"));
			SwingUtilities.invokeAndWait(() -> {
				window.printer.setSelectedItem("PDF");
				window.save.doClick();
			});
			waitFor(() -> logCount("Print job: failed") == rejectedBefore + 2, 30);
		} finally {
			allowUsers("allow:all");
		}
		// third pass prints both images; what can't be read stays
		waitFor(() -> prints.toFile().list().length == 2, 30);
		assertTrue(Files.exists(prints.resolve("note.txt")));
		assertTrue(Files.exists(prints.resolve("broken.jpg")));
		assertTrue(Files.exists(dated.resolve("Printed-land.jpg")));
		assertTrue(Files.exists(dated.resolve("Printed-port.png")));
		waitFor(() -> pdfCount() == pdfsBefore + 2, 60);
		assertTrue(ElroTroWindow.status.getText().startsWith("Printing "));

		window.worker.cancel(true);
		window.dispose();
	}
}
