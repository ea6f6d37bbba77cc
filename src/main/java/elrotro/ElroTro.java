package elrotro;

import common.CLog;
import common.CPrefs;

/**
 * Main Class
 */
public class ElroTro {
	/** The main print station GUI window */
	public static ElroTroWindow sw;
	
	public static TOUDialog tou;

    /**
     * Run Print Station
     */
    public static void main(String[] args) {
    	
    	// setup logging
		CLog.setLogFolder(Config.DEFAULT_LOG_FOLDER);
		CLog.log("Starting Up Print Station Version " + Config.VERSION);
    	
		// setup preferences
		CPrefs.startPref(Config.PREF_LOC);
    	
        // set default native menus
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        
        // check if terms of use needs to be displayed
        if(!CPrefs.getStringPref(Config.PREF_TERMSOFUSE).equalsIgnoreCase(Config.VERSION)){
        	// launch terms of use first
        	CLog.log("Displaying Terms of Use Dialog");
        	// Accept in the dialog starts the main window.
        	tou = new TOUDialog();
        } else {
        	// start the actual window
            CLog.log("Display Print Station Window");
        	start();
        }
    }

    /**
     * Start the ElroTro GUI
     */
    protected static void start(){
    	// start main program window
        sw = new ElroTroWindow();
    }
}
