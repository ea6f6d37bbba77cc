package common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * File helpers; a failure is logged, not thrown
 */
public class CFile {

	public static void deleteFile(String path) {
		if (!new File(path).delete()) CLog.log("Could not delete file: " + path);
	}

	public static void moveFile(String from, String to) {
		try {
			Files.move(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			CLog.log("Could not move file " + from + " to " + to + ": " + e);
		}
	}

	public static String getFileNameFromPath(String path) {
		return new File(path).getName();
	}

	/**
	 * Save the stream to a file, leaving out its first skipBytes bytes
	 */
	public static void saveInputStreamToFile(InputStream is, String path, int skipBytes) throws IOException {
		is.skipNBytes(skipBytes);
		Files.copy(is, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
	}
}
