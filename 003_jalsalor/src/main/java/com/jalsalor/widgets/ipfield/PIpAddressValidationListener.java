/*
 * Checks the field's text against lists of regex-based IpRule objects from IpRuleFactory, picking
 * the list by the mode integer given at construction. The text is accepted as soon as one rule in
 * the list matches. If none matches, a PValidationException is thrown with a localized message
 * that contains the text.
 */
package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.ipfield.rules.IpRule;
import com.jalsalor.widgets.ipfield.rules.IpRuleFactory;
import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;
import com.jalsalor.widgets.util.WidgetResources;

import java.text.MessageFormat;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class PIpAddressValidationListener implements PValidationListener {

    private int mySupportedVersions = 0;

    private List theHybridRules;
    private List theIpv4Rules;
    private List theIpv6Rules;
    private List theIpv4v6Rules;

    public PIpAddressValidationListener(int supportedVersion) {
        mySupportedVersions = supportedVersion;
        theHybridRules = IpRuleFactory.getHybridRules();
        theIpv4Rules = IpRuleFactory.getIpv4Rules();
        theIpv6Rules = IpRuleFactory.getIpv6Rules();
        // The combined list is the factory's IPv4 list with the IPv6 rules appended, so the IPv4
        // rules are tried first.
        theIpv4v6Rules = IpRuleFactory.getIpv4Rules();
        theIpv4v6Rules.addAll(IpRuleFactory.getIpv6Rules());
    }

    public void validate(PValidationEvent event) throws PValidationException {
        Document doc = event.getDocument();
        try {
            String text = doc.getText(0, doc.getLength());
            // An empty document passes without any rule being tried, so a blank field is always
            // valid.
            if (text == null || text.length() == 0) {
                return;
            }
            boolean valid = false;
            List rules = null;
            // Any mode other than hybrid, IPv6 or both falls through to the IPv4 rules.
            if (mySupportedVersions == PIpAddressField.SUPPORT_HYBRID) {
                rules = theHybridRules;
            } else if (mySupportedVersions == PIpAddressField.SUPPORT_IPV6) {
                rules = theIpv6Rules;
            } else if (mySupportedVersions == PIpAddressField.SUPPORT_IPV4_AND_IPV6) {
                rules = theIpv4v6Rules;
            } else {
                rules =  theIpv4Rules;
            }
            for (int i = 0; i < rules.size(); ++i) {
                IpRule rule = (IpRule) rules.get(i);
                if (rule.matches(text)) {
                    valid = true;
                    break;
                }
            }
            if (!valid) {
                // The rejected text is passed as argument {0} of the message pattern.
                String message = WidgetResources.getString("OutOfIPRange_Text");
                throw new PValidationException(MessageFormat.format(message, text));
            }
        } catch (BadLocationException ex) {
            // Should not happen
        }
    }
}
