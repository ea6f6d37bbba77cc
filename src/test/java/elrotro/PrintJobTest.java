package elrotro;

import static org.junit.jupiter.api.Assertions.*;

import common.CPrefs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Needs the CUPS queue PDF (printer-ready.sh); its PDFs go to ~/PDF of the printing user.
 */
class PrintJobTest {
	static final File PDF_FOLDER = new File(System.getenv("HOME"), "PDF");

	static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 2 && !condition.getAsBoolean(); i++) Thread.sleep(500);
		assertTrue(condition.getAsBoolean());
	}

	static int pdfCount() {
		String[] names = PDF_FOLDER.list();
		return names == null ? 0 : names.length;
	}

	@Test
	void printsImagesKeepsOrDeletesThemAndLeavesOtherFiles() throws Exception {
		Path home = Path.of(System.getProperty("user.home"));
		Path prints = Files.createDirectories(home.resolve("jobs/Prints"));
		Path dated = home.resolve("jobs/printedFolder").resolve(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
		CPrefs.startPref(Config.PREF_LOC);
		CPrefs.setStringPref(Config.PREF_PRINTER_NAME, "PDF");
		CPrefs.setStringPref(Config.PREF_PAPER_SIZE, "4x6");
		CPrefs.setStringPref(Config.PREF_PRINTSFOLDER, prints.toString());
		CPrefs.setStringPref(Config.PREF_BACKGROUND, "");
		CPrefs.setIntPref(Config.PREF_DELETEAFTER, 1);
		ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", prints.resolve("land.jpg").toFile());
		ImageIO.write(new BufferedImage(300, 500, BufferedImage.TYPE_INT_ARGB), "png", prints.resolve("port.png").toFile());
		Files.writeString(prints.resolve("broken.jpg"), "no image");
		Files.writeString(prints.resolve("note.txt"), "not printed");
		int pdfsBefore = pdfCount();

		ElroTro.start();
		ElroTroWindow window = ElroTro.sw;
		waitFor(() -> prints.toFile().list().length == 1, 30);
		assertTrue(Files.exists(prints.resolve("note.txt")));
		assertTrue(Files.exists(dated.resolve("Printed-land.jpg")));
		assertTrue(Files.exists(dated.resolve("Printed-port.png")));
		// a file that could not be printed is kept too
		assertTrue(Files.exists(dated.resolve("broken.jpg")));
		waitFor(() -> pdfCount() == pdfsBefore + 2, 60);
		assertTrue(ElroTroWindow.status.getText().startsWith("Printing "));

		// untick Keep printed files: the worker reads it on its next pass
		SwingUtilities.invokeAndWait(() -> {
			window.keepPrinted.setSelected(false);
			window.save.doClick();
		});
		Files.writeString(prints.resolve("broken2.jpg"), "no image");
		waitFor(() -> !Files.exists(prints.resolve("broken2.jpg")), 30);
		assertFalse(Arrays.asList(dated.toFile().list()).contains("broken2.jpg"));
		assertTrue(Files.exists(prints.resolve("note.txt")));

		window.worker.cancel(true);
		window.dispose();
	}
}
