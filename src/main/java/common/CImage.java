package common;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Photo paper sizes and the image work of a print
 */
public class CImage {
	/** Paper sizes in pixels at 300 dpi; the first one is used for an unknown name */
	public static final TEPMedia[] MEDIA = {
		new TEPMedia("4x6", 1200, 1800),
		new TEPMedia("6x4", 1800, 1200),
		new TEPMedia("5x7", 1500, 2100),
		new TEPMedia("8x10", 2400, 3000)
	};

	public static TEPMedia getMediaFromName(String name) {
		for (TEPMedia media : MEDIA) {
			if (media.name.equalsIgnoreCase(name)) return media;
		}
		return MEDIA[0];
	}

	/**
	 * Read the image as RGB on white, which JPEG can hold, with a quarter turn when it is not of
	 * the same orientation as width x height
	 */
	public static BufferedImage checkOrientation(int width, int height, InputStream imageStream) throws IOException {
		BufferedImage image = ImageIO.read(imageStream);
		boolean turn = (image.getWidth() > image.getHeight()) != (width > height);
		BufferedImage result = turn ? new BufferedImage(image.getHeight(), image.getWidth(), BufferedImage.TYPE_INT_RGB)
				: new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = result.createGraphics();
		if (turn) {
			g.translate(image.getHeight(), 0);
			g.rotate(Math.PI / 2);
		}
		g.drawImage(image, 0, 0, Color.WHITE, null);
		g.dispose();
		return result;
	}

	/**
	 * A width x height image: the background fills it, the image is scaled to fit and centred on it
	 */
	public static BufferedImage backgroundImage(int width, int height, InputStream backgroundStream, InputStream imageStream) throws IOException {
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		BufferedImage image = ImageIO.read(imageStream);
		double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
		int w = (int) Math.round(image.getWidth() * scale);
		int h = (int) Math.round(image.getHeight() * scale);
		Graphics2D g = result.createGraphics();
		g.drawImage(ImageIO.read(backgroundStream), 0, 0, width, height, null);
		g.drawImage(image, (width - w) / 2, (height - h) / 2, w, h, null);
		g.dispose();
		return result;
	}
}
