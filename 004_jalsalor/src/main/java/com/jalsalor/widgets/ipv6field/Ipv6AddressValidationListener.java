package com.jalsalor.widgets.ipv6field;

import com.jalsalor.widgets.ipv6field.rules.Ipv6Rule;
import com.jalsalor.widgets.ipv6field.rules.Ipv6RuleFactory;
import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;

import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Validation listener that checks the address against the rules of the
 * supported IP versions.
 */
public class Ipv6AddressValidationListener implements PValidationListener {

	private int mySupportedVersions;

	private List theHybridRules;

	private List theIpv4Rules;

	private List theIpv6Rules;

	/**
	 * Creates the listener for the given supported IP versions.
	 * 
	 * @param supportedVersions
	 *            The supported IP versions
	 */
	public Ipv6AddressValidationListener(int supportedVersions) {
		this.mySupportedVersions = supportedVersions;
		// All three rule lists are fetched up front, so validate() only picks among them.
		theHybridRules = Ipv6RuleFactory.getHybridRules();
		theIpv4Rules = Ipv6RuleFactory.getIpv4Rules();
		theIpv6Rules = Ipv6RuleFactory.getIpv6Rules();
	}

	public void validate(PValidationEvent aEvent)
			throws PValidationException {

		Document document = aEvent.getDocument();
		try {
			String address = document.getText(0, document.getLength());

			// Do not penalize an empty address field.
			if (address == null || address.length() == 0) {
				return;
			}

			// Determines which set of rules to be used depending on the
			// support version.
			List theRules;
			if (mySupportedVersions == Ipv6AddressField.SUPPORT_HYBRID) {
				theRules = theHybridRules;
			} else if (mySupportedVersions == Ipv6AddressField.SUPPORT_IPV6) {
				theRules = theIpv6Rules;
			} else {
				// Any mode value other than hybrid or IPv6 falls back to the IPv4 rules.
				theRules = theIpv4Rules;
			}

			/*
			 * The address is valid if any of the selected rules matches.
			 */
			boolean itFits = false;
			// One matching rule is enough; the address fails only if no rule matches.
			for (int i = 0; i < theRules.size(); i++) {
				if (((Ipv6Rule) theRules.get(i)).matches(address)) {
					itFits = true;
					break;
				}
			}

			if (!itFits) {
				throw new PValidationException();
			}
		} catch (BadLocationException e) {
			// This should never occur, we check the whole document.
		}
	}

}
