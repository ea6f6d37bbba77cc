/*
 * Checks the common helpers through their public calls: media lookup, turning and compositing
 * images read back from PNG bytes, preference defaults, and file moves and deletes that log rather
 * than throw.
 */
package common;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommonTest {

	/**
	 * Pixel 0 is red and the rest take the given color; index x maps to column x % width and row x
	 * / width, so for width 60 index 61 is pixel (1, 1).
	 */
	static InputStream image(int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, Color.RED.getRGB());
		for (int x = 1; x < width * height; x++) image.setRGB(x % width, x / width, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Test
	void unknownMediaNameFallsBackToTheFirstSize() {
		assertSame(CImage.MEDIA[0], CImage.getMediaFromName(CPrefs.NOTSET));
		assertEquals(2100, CImage.getMediaFromName("5x7").height);
	}

	@Test
	void imageIsTurnedOnlyWhenItsOrientationDiffersFromTheMedia() throws IOException {
		// The 60 x 40 landscape image against 1200 x 1800 portrait media is turned: translating by
		// the height 40 and then rotating a quarter turn sends pixel (0, 0) to (39, 0).
		BufferedImage turned = CImage.checkOrientation(1200, 1800, image(60, 40, Color.BLUE));
		assertEquals(40, turned.getWidth());
		assertEquals(60, turned.getHeight());
		// a clockwise quarter turn takes the top left corner to the top right
		assertEquals(Color.RED.getRGB(), turned.getRGB(39, 0));

		BufferedImage kept = CImage.checkOrientation(1800, 1200, image(60, 40, Color.BLUE));
		assertEquals(60, kept.getWidth());
		assertEquals(Color.RED.getRGB(), kept.getRGB(0, 0));
	}

	@Test
	void compositeHasTheMediaSizeWithTheBackgroundAroundTheImage() throws IOException {
		// Scale is min(300/50, 200/50) = 4, so the image fills 200 x 200 at x 50 to 249 from top
		// to bottom, leaving x 20 on the green background.
		BufferedImage result = CImage.backgroundImage(300, 200, image(10, 10, Color.GREEN), image(50, 50, Color.BLUE));
		assertEquals(300, result.getWidth());
		assertEquals(200, result.getHeight());
		assertEquals(Color.GREEN.getRGB(), result.getRGB(20, 100));
		assertEquals(Color.BLUE.getRGB(), result.getRGB(150, 100));
		assertEquals(Color.BLUE.getRGB(), result.getRGB(150, 199));
	}

	@Test
	void preferencesDefaultToNotSetAndZero() {
		CPrefs.startPref("/PT-ElroTro-test");
		assertEquals("Not Set!", CPrefs.getStringPref("nothing"));
		assertEquals(0, CPrefs.getIntPref("nothing"));
	}

	@Test
	void moveIntoADatedFolderAndAMissingSourceIsOnlyLogged(@TempDir Path dir) throws IOException {
		Path source = Files.writeString(dir.resolve("a.jpg"), "x");
		Files.createDirectory(dir.resolve("20260101"));
		String target = dir.resolve("20260101").resolve("a.jpg").toString();
		CFile.moveFile(source.toString(), target);
		assertTrue(new File(target).exists());
		assertFalse(Files.exists(source));
		// The source is gone now, so this move and the delete only log, and the moved file stays.
		CFile.moveFile(source.toString(), target);
		CFile.deleteFile(source.toString());
		assertTrue(new File(target).exists());
	}
}
