/*
 * Runs a SwingWorker loop that re-reads the prints folder, printer name, paper size and print
 * method preferences on every pass, so the fields shared with printFileImage always hold the
 * latest settings. doInBackground finds the image files and hands each one to printFileImage, and
 * only a true result lets it delete or move the file. printFileImage looks up the printer by name
 * and builds a JPEG from the file, either composited onto a background or turned to match the
 * paper. It saves that JPEG under printedFolder and prints it either as a raw document stream or
 * by drawing it through a PrinterJob. Status text goes through publish to process, which shows it
 * in the window.
 */
package elrotro;

import common.CFile;
import common.CImage;
import common.CLog;
import common.CNetwork;
import common.CPrefs;
import common.TEPMedia;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.swing.SwingWorker;

/**
 * Background loop that scans the prints folder every 15 seconds. It prints each .jpg or .png file,
 * then deletes it or moves it to a dated folder; a file that fails to print stays for the next pass.
 */
public class PrintImageWorker extends SwingWorker<Void, String> {
	Image image = null;
        /**
         * Stays null when no installed printer has the stored name; it is looked up again at the
         * start of each pass and before each file.
         */
        PrintService currentPrintService = null;
        
        /**
         * These values are read when the worker is built; the loop overwrites all of them at the
         * top of every pass.
         */
        String strPrintsFolder = (CPrefs.getStringPref(Config.PREF_PRINTSFOLDER).equalsIgnoreCase(Config.PREF_NOTSET) ? Config.DEFAULT_PRINTS_FOLDER : CPrefs.getStringPref(Config.PREF_PRINTSFOLDER));
        String strPrinterName = CPrefs.getStringPref(Config.PREF_PRINTER_NAME);
        String strPaperSize = CPrefs.getStringPref(Config.PREF_PAPER_SIZE);
        String strPrintMethod = CPrefs.getStringPref(Config.PREF_PRINT_METHOD);
        
        /**
         * Runs on the event thread once doInBackground returns, which happens only when the prints
         * folder is unset or missing, or when an exception ends the loop.
         */
        @Override
	protected void done() {
		// update status
                CLog.verbose("Finished print image ...");
	}
	
	/**
	 * SwingWorker can merge several publish calls into one list, so only the newest message is
	 * shown and logged.
	 */
	@Override
	protected void process(List<String> messages) {
		// get most recent message
		String msg = messages.get(messages.size() - 1);
		// update text field with status
		ElroTroWindow.updateStatus(msg);
		CLog.log("Print Image Status update: " + msg);
	}
	
    @Override
    protected Void doInBackground() throws Exception {
        CLog.log("Starting background thread to send image data to printer");
        
 
		// The loop repeats this lookup, so changing the printer preference takes effect on the
		// next pass without a restart.
		currentPrintService = getSelectPrintService(strPrinterName);
  
          // enables reload
        boolean keepgoing = true;
	while (keepgoing) {
            
            //Get latest configuration variable
            strPrintsFolder = (CPrefs.getStringPref(Config.PREF_PRINTSFOLDER).equalsIgnoreCase(Config.PREF_NOTSET) ? Config.DEFAULT_PRINTS_FOLDER : CPrefs.getStringPref(Config.PREF_PRINTSFOLDER));
            strPrinterName = CPrefs.getStringPref(Config.PREF_PRINTER_NAME);
            strPaperSize = CPrefs.getStringPref(Config.PREF_PAPER_SIZE);
            strPrintMethod = CPrefs.getStringPref(Config.PREF_PRINT_METHOD);
		
            currentPrintService = getSelectPrintService(strPrinterName);


            // Returning here ends the worker for good, so a missing prints folder stops all later
            // scanning.
            if (strPrintsFolder == null)return null;
            File fileDir = new File(strPrintsFolder); 
            if (!fileDir.exists())return null;
            String strParentName = fileDir.getParent();
            // The printed folder sits beside the prints folder; for a prints folder of
            // home/PT-ElroTro/Prints it is home/PT-ElroTro/printedFolder. mkdir creates only this
            // one level, and the parent exists because fileDir does.
            String strPrintedFolderName = strParentName + File.separator + "printedFolder";
            File printedFolder = new File(strPrintedFolderName);
            if (!printedFolder.exists()) printedFolder.mkdir();
               
            // get list of files inside print directory
            File [] list = fileDir.listFiles();
            // The dated subfolder is made whenever the folder has any entry, even if none of them
            // is an image.
            if (list.length > 0) {
                // The pattern gives eight digits, year then month then day, so each day's prints
                // go to their own subfolder.
                SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
                String dayString = s.format(new Date());  //create dated folder

                printedFolder = new File(strPrintedFolderName +
                                        File.separator + dayString);
                if (!printedFolder.exists()) printedFolder.mkdir();


                for (File file : list) {
                    
                    
                    String strName = file.getName();
                    // The check ignores case, so .JPG and .Png match too; any other file is left
                    // in the folder and never printed.
                    if ((strName.toLowerCase().endsWith(".jpg")) ||
                        (strName.toLowerCase().endsWith(".png"))) {
                                CLog.log("Print File: " + file.getAbsolutePath());
                                publish("Printing " + strName);
                            //print this file
                                if (printFileImage(file.getAbsolutePath())) {
                            
                            //delete the file after print, or move it to the date folder
                                if (CPrefs.getIntPref(Config.PREF_DELETEAFTER) == 0) {
                                CFile.deleteFile(file.getAbsolutePath());
                            } else {
                                String moveTo = printedFolder.getPath() + File.separator + strName;
                                CFile.moveFile(file.getAbsolutePath(), moveTo);
                            }
                                }
                    }
                      
                }
            }
        		// An interrupt during this sleep throws out of doInBackground and stops the loop.
        		Thread.sleep(15000);
           }  // loop for keeping it running ...
		return null;
    }
	
    /**
     * Returns true once the printer has taken the job, false when any step before that fails.
     */
    private boolean printFileImage(String strFilePath) {
        DocFlavor flavor = null;
		//decode image type
        String strExt = strFilePath.substring(strFilePath.length() - 3);
        CLog.log("strExt=" + strExt);
        if (strExt.equalsIgnoreCase("PDF")) {
        	flavor = DocFlavor.INPUT_STREAM.PDF;
        } else if((strExt.equalsIgnoreCase("JPG"))){
        	flavor = DocFlavor.INPUT_STREAM.JPEG;
        } else if (strExt.equalsIgnoreCase("PNG")){
        	// what is sent is the JPEG re-encoding below
        	flavor = DocFlavor.INPUT_STREAM.JPEG;
        } else {
        	flavor = DocFlavor.INPUT_STREAM.TEXT_HTML_UTF_8;
        }
        // The printer is looked up again here so that each file uses the current printer
        // preference.
        currentPrintService = getSelectPrintService(strPrinterName);
        PrinterJob printerJob = PrinterJob.getPrinterJob();
         try {
            printerJob.setPrintService(currentPrintService);
         } catch (PrinterException ex) {
            CLog.logStackTrace(ex);
            return false;
         }
        
                        // PageFormat sizes are in points, 72 to the inch.
                        PageFormat pf = printerJob.defaultPage();
			Paper paper = pf.getPaper();
			
			double OPWidth = paper.getWidth();
			double OPHeight = paper.getHeight();
                        

			
			// Points are turned into inches and then into pixels at 300 per inch; Letter paper at
			// 612 by 792 points gives 8.5 by 11 inches and 2550 by 3300 pixels.
			double canonpinchHeight = OPHeight / 72;
			double canonpinchWidth = OPWidth / 72;
			
			int canonWidth = (int)Math.round(canonpinchWidth * 300);
			int canonHeight = (int)Math.round( canonpinchHeight * 300);
			// The paper size preference name gives the target image size in pixels.
			TEPMedia media = CImage.getMediaFromName(strPaperSize);
			int mediawidth = media.width;
			int mediaheight = media.height; 
			// When the paper and the printer page have the same orientation, the target size is
			// only ever raised to at least the printer's pixel size. When they differ, the media
			// size is kept and only a warning is logged.
			boolean printerLandscape = (canonpinchWidth > canonpinchHeight); 
			boolean userLandscape = (mediawidth > mediaheight); 			                  
			if ((printerLandscape && userLandscape) || (!printerLandscape && !userLandscape)) {
				if (mediawidth < canonWidth)
					mediawidth = canonWidth;
				if (mediaheight < canonHeight)
					mediaheight = canonHeight;
			} else {
                                CLog.log("Warning: Media Orientation Mismatch");
			}

        FileInputStream fis = null;
        String savepath = null;
        String saveprintedpath = null;
			BufferedImage printImage = null;
                        FileInputStream backgroundFile = null;
                        FileInputStream imageFile = null;
        
        //Printing using ImageIO
        try {	
			
                        // A preference value of 10 characters or fewer counts as no background, so
                        // the 8-character Not Set! value takes the orientation branch.
                        if(CPrefs.getStringPref(Config.PREF_BACKGROUND).length() > 10){

                        backgroundFile = new FileInputStream(CPrefs.getStringPref(Config.PREF_BACKGROUND));
			imageFile = new FileInputStream(strFilePath);
                        printImage = CImage.backgroundImage(mediawidth, mediaheight, backgroundFile, imageFile);

			// These closes run only on success; the finally block closes the streams again on
			// every path, which has no effect on a stream that is already closed.
			backgroundFile.close();
                        imageFile.close();
			}
                        else {


                            //fix orientation
                                imageFile = new FileInputStream(strFilePath);
                                printImage = CImage.checkOrientation(mediawidth, mediaheight, imageFile);
			    imageFile.close();
			}
			// Convert bufferedimage to inputstream 
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        // Every source, PNG included, is re-encoded as JPEG here, which is what
                        // the JPEG flavor describes.
                        ImageIO.write(printImage, "jpg", os);
                        InputStream is = new ByteArrayInputStream(os.toByteArray()); 
                        
			//Debugging // save orientated image file to printedFolder

                        //create same path in printed folder with a random code
                            if (strPrintsFolder == null)return false;
                            File fileDir = new File(strPrintsFolder); 
                            if (!fileDir.exists())return false;
                            String strParentName = fileDir.getParent();
                            String strPrintedFolderName = strParentName + File.separator + "printedFolder";
                            String imgfilename = CFile.getFileNameFromPath(strFilePath);
                            SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
                            String dayString = s.format(new Date());  //dated folder
                            // savepath sits directly in printedFolder with an 8-character random
                            // prefix so names don't collide; saveprintedpath is where that copy
                            // goes in today's subfolder after a direct print.
                            savepath = strPrintedFolderName + File.separator +  CNetwork.generateCode(8) + "-" + imgfilename;
                            saveprintedpath = strPrintedFolderName + File.separator + dayString + File.separator + "Printed-" + imgfilename;                                  
                            CLog.log("SavePath for Debug Image: "+ savepath);
                            // The JPEG bytes are written to savepath and then reopened as a file
                            // stream, and that stream is what gets printed.
                            CFile.saveInputStreamToFile(is, savepath, 0);

                        
                        //convert inputstream to FileInputStream for print
                        fis = new FileInputStream(savepath);		                    

        } catch (IOException ex) {
                // Every failure returns false, so the caller keeps the source file for the next
                // pass.
                CLog.logStackTrace(ex);
                return false;
        } 
        catch(Exception e){
            CLog.logStackTrace(e);
            return false;
        } finally {
            try {
                if (backgroundFile != null) backgroundFile.close();
                if (imageFile != null) imageFile.close();
            } catch (IOException ex) {
                CLog.logStackTrace(ex);
            }
        }
        
                //Setup print request attribute set for JPG printing
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        //printable area in inches, taken from the printer's default page
        aset.add(new MediaPrintableArea(0F,0F,(float)canonpinchWidth,(float)canonpinchHeight,MediaPrintableArea.INCH));
	// The job name carries the full source path so the job can be found in the printer queue.
	aset.add(new JobName("Kiosk Print - " + strFilePath, null));
				   

		//Selected printer paper size
		int opw = (int)OPWidth;
		// The page size in whole points is used for the aspect ratio and for the drawing size in
		// the Printable.
		int oph = (int)OPHeight;
		// The Printable below can only use effectively final locals, so the image is copied into
		// pi.
		BufferedImage pi = printImage;
		double userar = (double)media.width/media.height;
		double printerar = (double)opw/oph;		
		// The ratios are compared as relative differences. For example, media of 1200x1800 has a
		// ratio of 0.667 and Letter has 0.773; the difference divided by 0.667 is 0.16, which is
		// at least 0.1, so sendDirect is chosen. Both checks use the unadjusted media.width and
		// media.height.
		boolean ratioMatches = (Math.abs(userar - printerar) / userar) < 0.1;
		boolean widthMatches = (Math.abs(media.width - canonWidth)/(double)media.width) < 0.1;
		// send the file directly unless aspect ratio and width both match the printer page
		boolean sendDirect = (!ratioMatches || !widthMatches);
			
            
        
        boolean printed = false;
        if (sendDirect){
        	        // The saved JPEG is streamed to the service with the chosen flavor. On
        	        // success, the saved copy is moved into the dated subfolder and the source is
        	        // deleted. printed becomes true only if no exception is thrown before that
        	        // line.
        	        DocPrintJob pj  = currentPrintService.createPrintJob();
			try {
			Doc doc = new SimpleDoc(fis, flavor, null);
                        
			pj.addPrintJobListener(new MyPrintJobListener()); 
			pj.print(doc, aset);
			fis.close();
			CFile.moveFile(savepath, saveprintedpath);
			CFile.deleteFile(strFilePath);
			printed = true;
		}catch (PrintException fe) {CLog.logStackTrace(fe); 
            } catch(Exception e) {
				CLog.logStackTrace(e);
			}
         }
        else // otherwise draw the image through the printer job
        {
        	// A one-page Printable draws the whole image from the top-left corner, scaled to the
        	// full page size in points; every page index other than 0 is reported as missing.
        	printerJob.setPrintable(new Printable () { 
        	    @Override
        	    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) 
        	            throws PrinterException { if (pageIndex != 0) { 
        	                    return NO_SUCH_PAGE; 
        	                    }    
        	                graphics.drawImage(pi, 0, 0,opw, oph, null);         
        	                return PAGE_EXISTS; 
        	                } 
        	            });	
        	
			try {				
				printerJob.print(aset);
				printed = true;
			} catch (PrinterException e1) {
				CLog.logStackTrace(e1);
			}			
        }		
        // fis is set whenever this line is reached, because every failure in building it returned
        // earlier.
        try { fis.close(); } catch (IOException ex) { CLog.logStackTrace(ex); }
        return printed;

    }
    
    /**
     * Names are compared without case and the first match is returned; if none matches, the result
     * is null.
     */
    private PrintService getSelectPrintService(String strPrintService) {
        
    	PrintService[] services = PrintServiceLookup.lookupPrintServices(null,null);
        for (PrintService service : services) {
            if (service.getName().equalsIgnoreCase(strPrintService)) {
            	return service;
            }
        }
        return null;
    }
}
