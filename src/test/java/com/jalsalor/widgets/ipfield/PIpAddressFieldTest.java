/*
 * Exercises the IPv4, IPv6 and hybrid address fields, their rule factories and the address
 * comparator. The field tests run on the event thread and judge text through the invalid helper,
 * which sets text, validates and reads the flag. The rule tests feed fixed lists of good and bad
 * addresses to every rule a factory returns, where one matching rule is enough. The comparator
 * tests check that different spellings of one address compare equal and that addresses order by
 * number.
 */
package com.jalsalor.widgets.ipfield;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.borders.NetTextFieldBorder;
import com.jalsalor.widgets.ipfield.rules.IpRule;
import com.jalsalor.widgets.ipfield.rules.IpRuleFactory;
import com.jalsalor.widgets.ipv6field.Ipv6AddressField;
import com.jalsalor.widgets.ipv6field.rules.Ipv6Rule;
import com.jalsalor.widgets.ipv6field.rules.Ipv6RuleFactory;
import com.jalsalor.widgets.text.PTextField;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.text.BadLocationException;

import org.junit.BeforeClass;
import org.junit.Test;

public class PIpAddressFieldTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /**
     * Validation is fired explicitly so the flag read back reflects exactly the text just set.
     */
    private static boolean invalid(PTextField field, String text) {
        field.setText(text);
        field.fireValidation();
        return field.isInvalidEntry();
    }

    /** Typed text out of range is refused; incomplete addresses fail validation. */
    @Test
    public void fieldsRefuseAndFlagBadAddresses() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PIpAddressField ipv4 = new PIpAddressField();
            assertFalse(invalid(ipv4, "192.168.1.20"));
            // Octet 300 is out of range, so the whole setText is expected to be refused and the
            // previous address kept.
            ipv4.setText("300.1.2.3");
            assertEquals("192.168.1.20", ipv4.getAddress());
            assertTrue(invalid(ipv4, "192.168.1"));
            // The field's border is expected to be a CompoundBorder whose outer part is the look
            // and feel's text field border; the cast fails for any other border.
            assertTrue(((CompoundBorder) ipv4.getBorder()).getOutsideBorder() instanceof NetTextFieldBorder);

            Ipv6AddressField ipv6 = new Ipv6AddressField(Ipv6AddressField.SUPPORT_IPV6);
            assertFalse(invalid(ipv6, "2001:db8::1"));
            ipv6.setText("10.0.0.1");
            assertEquals("2001:db8::1", ipv6.getAddress());
            assertTrue(invalid(ipv6, "2001:db8"));

            Ipv6AddressField hybrid = new Ipv6AddressField(Ipv6AddressField.SUPPORT_HYBRID);
            assertFalse(invalid(hybrid, "::ffff:10.0.0.1"));
            assertFalse(invalid(hybrid, "10.0.0.1"));
            assertTrue(invalid(hybrid, "10.0.0"));
        });
    }

    /** A dot whose deletion would merge two octets into one too long stays; a digit can still be deleted. */
    @Test
    public void deletingADotCannotMergeOctets() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (PTextField field : new PTextField[] {new PIpAddressField(),
                    new Ipv6AddressField(Ipv6AddressField.SUPPORT_IPV4)}) {
                field.setText("192.168.1.20");
                try {
                    field.getDocument().remove(3, 1);
                    assertEquals("192.168.1.20", field.getText());
                    // Offset 11 is the final 0; removing it leaves octet 2, which is legal, so the
                    // deletion goes through.
                    field.getDocument().remove(11, 1);
                    assertEquals("192.168.1.2", field.getText());
                } catch (BadLocationException e) {
                    // BadLocationException is checked and the Runnable given to invokeAndWait
                    // cannot throw it, so it is rethrown as a test failure.
                    throw new AssertionError(e);
                }
            }
        });
    }

    /** Setting null text clears an IPv4 or IPv6 address field, as it clears any text field. */
    @Test
    public void nullTextClearsTheField() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Ipv6AddressField ipv4 = new Ipv6AddressField(Ipv6AddressField.SUPPORT_IPV4);
            ipv4.setText("10.0.0.1");
            ipv4.setText(null);
            assertEquals("", ipv4.getAddress());
            Ipv6AddressField ipv6 = new Ipv6AddressField(Ipv6AddressField.SUPPORT_IPV6);
            ipv6.setText("FE80::1");
            ipv6.setText(null);
            assertEquals("", ipv6.getAddress());
        });
    }

    private static final String[] IPV6_VALID = {"1:2:3:4:5:6:7:8", "1::8", "::", "1:2:3:4:5:6:7::",
            "::2:3:4:5:6:7:8", "FE80::1"};
    /**
     * Each entry breaks one rule: a gap next to eight written groups, nine groups, two gaps, three
     * colons, a lone leading colon, a five-digit group, and a plain IPv4 address.
     */
    private static final String[] IPV6_INVALID = {"1::2:3:4:5:6:7:8", "1:2:3:4:5:6:7:8:9", "1::2::3", "1:::2",
            ":1:2:3:4:5:6:7", "12345::1", "10.0.0.1"};
    private static final String[] HYBRID_VALID = {"10.0.0.1", "::ffff:10.0.0.1", "1:2:3:4:5:6:1.2.3.4",
            "1::2:3:4:5:1.2.3.4", "::2:3:4:5:6:1.2.3.4"};
    /**
     * An IPv4 tail counts as two groups. Seven groups before the tail make nine, and six groups
     * plus a gap leave the gap nothing to stand for. 300 is out of range and 1.2.3 has too few
     * octets.
     */
    private static final String[] HYBRID_INVALID = {"1:2:3:4:5:6:7:1.2.3.4", "1::2:3:4:5:6:1.2.3.4",
            "::1:2:3:4:5:6:1.2.3.4", "::300.1.1.1", "1.2.3"};

    private static boolean matchesIp(List<IpRule> rules, String address) {
        for (IpRule rule : rules) {
            if (rule.matches(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes List<?> and casts each element, so it accepts whatever list type Ipv6RuleFactory
     * returns.
     */
    private static boolean matchesIpv6(List<?> rules, String address) {
        for (Object rule : rules) {
            if (((Ipv6Rule) rule).matches(address)) {
                return true;
            }
        }
        return false;
    }

    /** Both rule factories count the colons around a gap and take an IPv4 tail only in hybrid mode. */
    @Test
    public void gapRulesLimitTheGroups() {
        for (String address : IPV6_VALID) {
            assertTrue(address, matchesIp(IpRuleFactory.getIpv6Rules(), address));
            assertTrue(address, matchesIpv6(Ipv6RuleFactory.getIpv6Rules(), address));
        }
        for (String address : IPV6_INVALID) {
            assertFalse(address, matchesIp(IpRuleFactory.getIpv6Rules(), address));
            assertFalse(address, matchesIpv6(Ipv6RuleFactory.getIpv6Rules(), address));
        }
        for (String address : HYBRID_VALID) {
            assertTrue(address, matchesIpv6(Ipv6RuleFactory.getHybridRules(), address));
        }
        for (String address : HYBRID_INVALID) {
            assertFalse(address, matchesIpv6(Ipv6RuleFactory.getHybridRules(), address));
        }
    }

    /** Spellings of one address compare equal, and a compressed IPv6 address gives its own bytes. */
    @Test
    public void comparatorNormalisesAddresses() {
        PIpAddressComparator comparator = new PIpAddressComparator();
        // Leading zeros and letter case must not matter; both spellings reduce to the same
        // numbers.
        assertEquals(0, comparator.compare("010.000.000.001", "10.0.0.1"));
        assertEquals(0, comparator.compare("2001:0DB8::0001", "2001:db8:0:0:0:0:0:1"));
        assertTrue(comparator.compare(null, "10.0.0.1") < 0);
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
                PIpAddressComparator.getBytes("::1"));
        // 200 does not fit a signed byte, so the expected value is cast and stored as -56.
        assertArrayEquals(new byte[] {10, 0, 0, (byte) 200}, PIpAddressComparator.getBytes("10.0.0.200"));
        assertEquals(0, PIpAddressComparator.getBytes("10.0.0").length);
    }

    /** Addresses sort by their numbers, not by their text. */
    @Test
    public void comparatorOrdersByNumber() {
        PIpAddressComparator comparator = new PIpAddressComparator();
        assertTrue(comparator.compare("10.0.0.9", "10.0.0.10") < 0);
        assertTrue(comparator.compare("2001:db8::9", "2001:db8::10") < 0);
    }
}
