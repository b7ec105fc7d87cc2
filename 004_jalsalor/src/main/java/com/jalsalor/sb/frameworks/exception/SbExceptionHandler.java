/*
 * Shows a modal error box telling the user the application cannot continue and where its log files
 * are kept.
 */
package com.jalsalor.sb.frameworks.exception;

import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.operations.exception.SitemgrExceptionHandler;

import javax.swing.JOptionPane;

/**
 * SB Exception Handler
 * 
 */
public class SbExceptionHandler extends SitemgrExceptionHandler
{    
	protected void showBasicErrorDialog()
    {
        // The folder is read from the JVM's user.dir property, so the message names whatever
        // directory the program was started from.
        String detail      = "\nExit BTS Site Browser and save log files for troubleshooting. " + 
        	                 "The log files (BTSSiteBrowser.xml, BTSSiteBrowser.bak) " +
        	                 "are located in the " + System.getProperty("user.dir") + " folder." + 
        	                 " Then restart BTS Site Browser.";
        
    	String message     = "BTS Site Browser has encountered an unexpected application error and cannot continue.";
		Object[] messages = {"Unexpected Problem", message,
							 TextUtils.textWrap(detail, 90)
		                     };
		
		// With a null parent the box is centred on screen, and the call blocks until the user
		// closes it; the returned choice is ignored.
		JOptionPane.showOptionDialog(null,
				messages,
				"BTS Site Browser",
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null, null, null);
    }        
}
