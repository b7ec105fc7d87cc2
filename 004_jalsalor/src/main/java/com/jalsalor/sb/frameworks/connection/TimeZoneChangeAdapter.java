package com.jalsalor.sb.frameworks.connection;

import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;

import java.util.TimeZone;

/**
 * 
 * Adapter class for listening TimeZoneChangeListener
 */
public class TimeZoneChangeAdapter implements TimeZoneChangeListener {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener#
	 * timeOffsetResolveFailed()
	 */
	public void timeOffsetResolveFailed() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener#
	 * timeOffsetResolved(long)
	 */
	public void timeOffsetResolved(long offset) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener#
	 * timeZoneResolveFailed()
	 */
	public void timeZoneResolveFailed() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.coreasset.time.TimeZoneChangeListener
	 * #timeZoneResolved(java.util.TimeZone)
	 */
	public void timeZoneResolved(TimeZone timeZone) {

	}

	@Override
	public void btsConnected() {

	}

	@Override
	public void btsConnectionRefused(String message) {

	}

	@Override
	public void btsDisconnected() {

	}

	@Override
	public boolean btsRequestUnsecureConnection() {
		return false;
	}

	@Override
	public void disconnectingFailed() {

	}

	@Override
	public void disconnectingSucceeded() {

	}

    public void btsCertificateRejected() {

    }

}
