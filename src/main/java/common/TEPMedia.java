package common;

/**
 * A named paper size, in pixels at 300 dpi
 */
public class TEPMedia {
	public final String name;
	public final int width;
	public final int height;

	public TEPMedia(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}
}
