package common;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Program log: each message is printed and appended, with its time, to log.txt in the log folder.
 */
public class CLog {
	private static String logFolder = null;

	/**
	 * Set the folder that holds the log file, creating it if missing
	 */
	public static void setLogFolder(String folder) {
		new File(folder).mkdirs();
		logFolder = folder;
	}

	public static synchronized void log(String msg) {
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + msg;
		System.out.println(line);
		if (logFolder == null) return;
		try (FileWriter writer = new FileWriter(new File(logFolder, "log.txt"), true)) {
			writer.write(line + System.lineSeparator());
		} catch (IOException e) {
			System.err.println("Could not write log file: " + e);
		}
	}

	public static void verbose(String msg) {
		log(msg);
	}

	public static void logStackTrace(Exception e) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		log(trace.toString());
	}
}
