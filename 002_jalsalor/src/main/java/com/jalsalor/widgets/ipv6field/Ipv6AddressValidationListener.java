/*
 * Checks the document text against the rule list for the IP mode. It returns when a rule matches
 * and throws PValidationException when none does. Ipv6RuleFactory supplies the lists for all three
 * modes once, in the constructor. When the shared IpAddressDocumentFilter.validationMode is
 * nonzero, the path changes: only the IPv4 list is used, and only its first rule decides.
 */
package com.jalsalor.widgets.ipv6field;

import com.jalsalor.widgets.ipv6field.rules.Ipv6Rule;
import com.jalsalor.widgets.ipv6field.rules.Ipv6RuleFactory;
import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;

import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class Ipv6AddressValidationListener implements PValidationListener {

    private int version;
    private List ipv4Rules;
    private List ipv6Rules;
    private List hybridRules;

    public Ipv6AddressValidationListener(int version) {
        this.version = version;
        hybridRules = Ipv6RuleFactory.getHybridRules();
        ipv4Rules = Ipv6RuleFactory.getIpv4Rules();
        ipv6Rules = Ipv6RuleFactory.getIpv6Rules();
    }

    public void validate(PValidationEvent event) throws PValidationException {
    	boolean bool = false;
        final int temp = IpAddressDocumentFilter.validationMode;
        List rules;
        final Document doc = event.getDocument();
        try {
            final String t = doc.getText(0, doc.getLength());
        	if (temp == 0) {
	            if (t == null) {
	                return;
	            }
	
	            if (t.length() == 0) {
	                return;
	            }
        	}
            // result used when no rule is available
            bool = temp != 0 && t.length() != 0;
            
            if (temp == 0) {
            	// Any mode code other than hybrid or IPv6 uses the IPv4 list.
            	if (version == Ipv6AddressField.SUPPORT_HYBRID) {
                	rules = hybridRules;
            	} else if (version == Ipv6AddressField.SUPPORT_IPV6) {
            		rules = ipv6Rules;
            	} else {
            		rules = ipv4Rules;
            	}
        	} else {
        		rules = ipv4Rules;
        	}
            
            // the address is valid as soon as one rule matches
            for (int j = 0; ; j++) {
            	if (j >= rules.size())
            		break;
            	// In mode 0 the loop stops at the first match. For example, if the second of three
            	// rules matches, the third is never tried.
            	bool = ((Ipv6Rule)rules.get(j)).matches(t);
            	if (temp != 0 || bool)
            		break;
        	}
            
            if (bool != false)
                return;

            // Reached when no rule matched, and also in mode 0 when the chosen list is empty.
            throw new PValidationException();
        } catch (BadLocationException e) {
            // the range is taken from the document itself
        }
    }

}
