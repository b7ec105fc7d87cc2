package com.jalsalor.sb.util;

import org.apache.log4j.Logger;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser handler that keeps the most severe status reported by the parser.
 * 
 */

public class ParserHandler extends DefaultHandler {
	
	/**
	 * Lower values are more severe, so a status only ever moves down toward FATAL.
	 */
	private int myType = SUCCESS;
	private static Logger theLogger = Logger.getLogger(ParserHandler.class);
	
	public static final int FATAL = 0;
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int SUCCESS = 3;
	
	/** {@inheritDoc}
	 * @see org.xml.sax.helpers.DefaultHandler#fatalError(org.xml.sax.SAXParseException)
	 */
	@Override
	public void fatalError(SAXParseException e) {
		theLogger.debug("Parser fatal error:", e);
		myType = FATAL;
	}
	
	/** {@inheritDoc}
	 * @see org.xml.sax.helpers.DefaultHandler#error(org.xml.sax.SAXParseException)
	 */
	@Override
	public void error(SAXParseException e) {
		theLogger.debug("Parser error:", e);
		
		// A later error never overrides an earlier fatal error.
		if (myType > ERROR) {
			myType = ERROR;
		}
		
	}
	
	/** {@inheritDoc}
	 * @see org.xml.sax.helpers.DefaultHandler#warning(org.xml.sax.SAXParseException)
	 */
	@Override
	public void warning(SAXParseException e) {
		theLogger.debug("Parser warning:", e);

		// A warning is recorded only while the status is still SUCCESS.
		if (myType > WARNING) {
			myType = WARNING;
		}
	}
	
	/**
	 * returns the status of Parser
	 * 
	 * @return int status
	 */
	public int getStatus() {
		return myType;
	}
}
