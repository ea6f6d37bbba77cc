package elrotro;

import java.awt.Color;

/**
 * Global settings
 */
public class Config {
	
	/** Version Details */
	public static final String VERSION = "1.1.2"; //update number for new versions
	public static final boolean BETA_MODE = false; //update boolean for beta versions
	
	/** Local Preferences */
	public static final String PREF_LOC = "/PT-ElroTro"; //location to save preferences file in
	/**
	 * Compared case-insensitively against the prints folder preference. A match makes the worker
	 * fall back to DEFAULT_PRINTS_FOLDER.
	 */
	public static final String PREF_NOTSET = "Not Set!";
	public static final String PREF_ACCOUNT = "account";
	public static final String PREF_ACCOUNT_NAME = "accountname";
	public static final String PREF_LOCATION = "location";
	public static final String PREF_LOCATION_NAME = "locationname";
	public static final String PREF_BETA = "beta";
	public static final String PREF_DATEFOLDERFORMAT = "datefolderformat";
	public static final String PREF_PRINTSFOLDER = "printsfolder";
	/**
	 * Read as the path of a background image. The worker composites onto it only when the stored
	 * string is longer than 10 characters; otherwise it only corrects orientation.
	 */
	public static final String PREF_BACKGROUND = "printbackground";
	/**
	 * Compared case-insensitively with VERSION at startup. Any other value shows the terms dialog
	 * before the main window, so changing VERSION asks for the terms again.
	 */
	public static final String PREF_TERMSOFUSE = "termsofuse";
	public static final String PREF_FINGERPRINT = "fingerprint";
	/**
	 * Read as an int. 0 deletes each printed file; any other value moves it into
	 * printedFolder/yyyyMMdd next to the prints folder.
	 */
	public static final String PREF_DELETEAFTER = "deleteafter";
	
	/** Colors */
	public static final Color GREEN = new Color(20, 120, 40);
	public static final Color RED = new Color(180, 0, 0);
	
	/** Default Folders */
	// folder where program logs are kept
	public static final String DEFAULT_LOG_FOLDER = System.getProperty("user.home") + "/PT-ElroTro/Log/";
	// folder where images should be downloaded to
	public static final String DEFAULT_PRINTS_FOLDER = System.getProperty("user.home") + "/PT-ElroTro/Prints/";
	public static final String DEFAULT_PRINTED_FOLDER = System.getProperty("user.home") + "/PT-ElroTro/Printed/";
	// folder that holds background images used for print jobs
	public static final String DEFAULT_BACKGROUND_FOLDER = System.getProperty("user.home") + "/PT-ElroTro/Background/";
	
        public static final String DEFAULT_SAVETOFOLDER = "Save to Folder";
        // folder where qr codes should be downloaded to
	public static final String DEFAULT_QR_FOLDER = System.getProperty("user.home") + "/PT-ElroTro/QR/";
        
	// format for sorting the date into folders under the printsfolder
	public static final String DEFAULT_DATEFOLDERFORMAT = "MM-dd-yyyy";
	
	/** Copyright */
	public static final String COPYRIGHT_YEAR = "2017";
	
	/** Static Server URLs **/
	//job information
	public static final String PRINT_URL = "http://upload.printservice.example/prints/getjob/";// get job
	public static final String CONFIRM_URL = "http://upload.printservice.example/prints/confirmjob/";// confirm job
	public static final String ERROR_URL = "http://upload.printservice.example/prints/errorjob/";// error for job
	public static final String BACKGROUND_URL = "http://upload.printservice.example/imagebackground?locationcode="; //get background
	public static final String USERJOB_URL = "http://upload.printservice.example/prints/userjob/"; //get user job info
	
	public static final String BETA_PRINT_URL = "http://beta.upload.printservice.example/prints/getjob/";// get job (beta)
	public static final String BETA_CONFIRM_URL = "http://beta.upload.printservice.example/prints/confirmjob/";// confirm job (beta)
	public static final String BETA_ERROR_URL = "http://beta.upload.printservice.example/prints/errorjob/";// error for job (beta)
	public static final String BETA_USERJOB_URL = "http://beta.upload.printservice.example/prints/userjob/";// get user job info (beta)
	
	/** Network Configuration Variables */
	public static final int HTTP_TIMEOUT = 15000; // http connection timeout
	public static final int HTTP_READTIMEOUT = 5000; // http read timeout
	public static final int HTTP_STARTUPTIME = 100; // amount of time to wait before http request can be executed
	public static final int HTTP_RETRIES = 5;
	
	/** Logging Variables */
	public static final int RECENT_LOG_SIZE = 100; //how many recent log messages to display (for display on ui)
	public static final boolean VERBOSELOGGING = true; //enable verbose logging?

        /** Printer Preferences */
        public static final String PREF_PRINTER_NAME = "printer_name";
        /**
         * Media name resolved through CImage.getMediaFromName. Its width and height set the print
         * image size and feed the aspect check.
         */
        public static final String PREF_PAPER_SIZE = "paper_size";
        public static final String PREF_PRINT_METHOD = "print_method";
        public static final String PRINT_METHOD ="Print Job";
        
	/** operating system codes */
	public static final int OS_INIT_PROBLEM = -1;
	public static final int OS_OTHER = 0;
	public static final int OS_WINDOWS = 1;
	public static final int OS_UNIX = 2;
	public static final int OS_POSIX_UNIX = 3;
	public static final int OS_MAC = 3;
}
