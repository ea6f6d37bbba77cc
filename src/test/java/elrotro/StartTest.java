/*
 * Walks start-up through the terms dialog: declining stores nothing and opens no window, accepting
 * stores the version and opens one, and a later start skips the dialog and opens a new window.
 */
package elrotro;

import static org.junit.jupiter.api.Assertions.*;

import common.CPrefs;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StartTest {

	/**
	 * Searches the component tree depth first and clicks, on the event thread, every button with
	 * this text; a matching button is not searched into.
	 */
	static void click(Container container, String text) throws Exception {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				SwingUtilities.invokeAndWait(((AbstractButton) child)::doClick);
			} else if (child instanceof Container) {
				click((Container) child, text);
			}
		}
	}

	@Test
	void termsAreAskedUntilAcceptedThenTheWindowOpensDirectly() throws Exception {
		// Removing the stored acceptance makes main show the dialog.
		Preferences.userRoot().node(Config.PREF_LOC).remove(Config.PREF_TERMSOFUSE);
		ElroTroWindow before = ElroTro.sw;

		ElroTro.main(new String[0]);
		click(ElroTro.tou, "Decline");
		assertFalse(ElroTro.tou.isDisplayable());
		assertEquals(Config.PREF_NOTSET, CPrefs.getStringPref(Config.PREF_TERMSOFUSE));
		assertSame(before, ElroTro.sw);

		ElroTro.main(new String[0]);
		click(ElroTro.tou, "Accept");
		assertEquals(Config.VERSION, CPrefs.getStringPref(Config.PREF_TERMSOFUSE));
		ElroTroWindow accepted = ElroTro.sw;
		assertTrue(accepted.isShowing());

		TOUDialog asked = ElroTro.tou;
		// With the version stored, main opens a window without making a new dialog, so the field
		// keeps the earlier one.
		ElroTro.main(new String[0]);
		assertSame(asked, ElroTro.tou);
		assertNotSame(accepted, ElroTro.sw);
		assertTrue(ElroTro.sw.isShowing());
		assertTrue(Files.readString(Path.of(Config.DEFAULT_LOG_FOLDER, "log.txt"))
				.contains("Starting Up Print Station Version " + Config.VERSION));

		for (ElroTroWindow window : new ElroTroWindow[] {accepted, ElroTro.sw}) {
			window.worker.cancel(true);
			window.dispose();
		}
	}
}
