package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.ipfield.rules.IpRule;
import com.jalsalor.widgets.ipfield.rules.IpRuleFactory;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Class used to sort IP addresses.
 */
public class PIpAddressComparator implements Comparator<Object> {

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Nulls sort before every non-null value, and two nulls are equal.
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 == null && o2 != null) {
            return -1;
        }
        if (o1 != null && o2 == null) {
            return 1;
        }
        // Two valid addresses of the same version are compared by their numeric bytes.
        byte[] bytes1 = getBytes(o1.toString());
        byte[] bytes2 = getBytes(o2.toString());
        if (bytes1.length > 0 && bytes1.length == bytes2.length) {
            for (int i = 0; i < bytes1.length; i++) {
                int diff = (0xFF & bytes1[i]) - (0xFF & bytes2[i]);
                if (diff != 0) {
                    return diff;
                }
            }
            return 0;
        }
        String trimmedAddress1 = trimAddress(o1.toString());
        String trimmedAddress2 = trimAddress(o2.toString());
        return trimmedAddress1.compareTo(trimmedAddress2);
    }

    /**
     * Removes possible extra 0's from the address string so that string comparison of two
     * trimmed string works.
     *
     * @param address address to trim
     * @return trimmed ip address
     */
    public static String trimAddress(String address) {
        if (address == null || address.isEmpty()) {
            return "";
        }
        if (isIpv6Address(address)) {
            return trimAndExpandIpv6Address(address);
        }
        StringBuilder b = new StringBuilder(15);
        StringTokenizer tokenizer = new StringTokenizer(address, ".", true);
        while (tokenizer.hasMoreTokens()) {
            boolean added = false;
            String token = tokenizer.nextToken();
            for (int i = 0; i < token.length(); i++) {
                if (token.charAt(i) != '0') {
                    added = true;
                    b.append(token.substring(i));
                    break;
                }
            }
            if (!added) {
                b.append(token.length() > 0 ? token.charAt(0) : '0');
            }
        }
        return b.toString();
    }

    /**
     * Takes an IPv6 address, and trims and expands it.
     * @param address address to expand
     * @return expanded address
     */
    private static String trimAndExpandIpv6Address(String address) {
        StringBuilder b = new StringBuilder(address);
        // Leading zeros of the first group are stripped while keeping at least one digit before a
        // colon, so "0001:..." becomes "1:...".
        while (b.length() > 2 && b.charAt(0) == '0' && b.charAt(1) != ':') {
            b.deleteCharAt(0);
        }
        int index = b.indexOf(":0");
        while (index != -1) {
            // One leading zero after a colon is removed per pass, and the same index is rechecked.
            // A lone "0" group or octet, followed by a colon, a dot or at the end, is kept. For
            // example, ":0db8" becomes ":db8".
            if (b.length() > index + 2 && b.charAt(index + 2) != ':' && b.charAt(index + 2) != '.') {
                b = b.deleteCharAt(index + 1);
                index = b.indexOf(":0", index);
            } else {
                index = b.indexOf(":0", index + 1);
            }
        }
        index = b.indexOf("::");
        if (index != -1) {
            // A "-" marker is inserted inside "::" so the tokenizer returns a placeholder token
            // for the gap. Otherwise it would skip the empty field.
            b.insert(index + 1, '-');
        }
        boolean hybrid = b.indexOf(".") != -1;
        StringTokenizer tokenizer = new StringTokenizer(b.toString(), ":");
        int tokens = tokenizer.countTokens();
        if (hybrid) {
            // A dotted IPv4 tail stands for two groups, so the count is raised by one.
            tokens++;
        }
        b.setLength(0);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if ("-".equals(token)) {
                // The gap is filled with enough "0:" groups to reach eight in total. The marker
                // token itself is counted, hence tokens - 1. For example, "1::2" gives tokens=3
                // and adds six zero groups.
                for (int i = tokens - 1; i < 8; i++) {
                    b.append("0:");
                }
                continue;
            }
            if (token.indexOf('.') == -1) {
                b.append(token).append(':');
            } else {
                byte[] bytes = getBytesOfToken(token);
                for (int i = 0; i < 4; i += 2) {
                    b.append(Integer.toString(((0xFF & bytes[i]) << 8) | (0xFF & bytes[i + 1]), 16));
                    b.append(':');
                }
            }
        }
        // The trailing colon is removed, and hex is lowercased so that case doesn't affect
        // ordering.
        return b.substring(0, b.length() - 1).toLowerCase();
    }

    private static byte[] getBytesOfToken(String token) {
        String myAddress;
        if (isValidIpAddress(token)) {
            myAddress = trimAddress(token);
        } else {
            myAddress = null;
        }
        byte[] result = getBytes(myAddress);
        // If the token is not a valid address, getBytes receives null and returns an empty array.
        return Arrays.copyOf(result, result.length);
    }

    /**
     * Determines whether the given address is valid (either IPv4 or IPv6)
     * @param address address string to be validated
     * @return whether address is valid
     */
    public static boolean isValidIpAddress(String address) {
        return isIpv4Address(address) || isIpv6Address(address);
    }

    /**
     * Determines whether the given string is a valid IPv6 address.
     * @param address address to test
     * @return <tt>true</tt> if the given string is a valid IPv6 address, <tt>false</tt> otherwise
     */
    public static boolean isIpv6Address(String address) {
        return testAgainstIpRules(address, IpRuleFactory.getIpv6Rules());
    }

    /**
     * Determines whether the given string is a valid IPv4 address.
     * @param address address to test
     * @return <tt>true</tt> if the given string is a valid IPv4 address, <tt>false</tt> otherwise
     */
    private static boolean isIpv4Address(String address) {
        return testAgainstIpRules(address, IpRuleFactory.getIpv4Rules());
    }

    private static boolean testAgainstIpRules(String address, List<? extends IpRule> rules) {
        // Null and empty strings never match any rule.
        if (address == null || address.isEmpty()) {
            return false;
        }
        for (IpRule rule : rules) {
            if (rule.matches(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method query given structured ip address string and return
     * byte array representation of it. If given address is not valid
     * ip address string, then empty byte array will be returned.
     * <br><br>
     * For example for ipv6 address input 2001:709:100:8783:230:6dff:fe27:62ea
     * output will be 20 01 07 09 01 00 87 83 02 30 6d ff fe 27 62 ea in hex
     * @param address The address string to parse
     * @return byte array representation of addres in address integer format
     */
    public static byte[] getBytes(String address) {
        if (isIpv6Address(address)) {
            return getIpV6Bytes(address);
        }
        if (isIpv4Address(address)) {
            return getIpV4Bytes(address);
        }
        return new byte[0];
    }

    /**
     * Query ipv6 address integer representation in byte array format.
     * @param address address to parse
     * @return byte array representation of address.
     */
    private static byte[] getIpV6Bytes(String address) {
        StringTokenizer token = new StringTokenizer(trimAndExpandIpv6Address(address), ":");
        int intAdd;
        byte[] bytes = new byte[16];
        int i = 0;

        while (token.hasMoreTokens()) {
            // Every token is parsed as hex; the address was expanded to eight plain groups above.
            intAdd = Integer.parseInt(token.nextToken(), 16);
            bytes[i++] = (byte) (0xFF & (intAdd >> 8));
            bytes[i++] = (byte) (0xFF & intAdd);
        }
        return bytes;
    }

    /**
     * Query ipv4 address integer representation in byte array format.
     * @param address address to parse
     * @return byte array representation of address.
     */
    private static byte[] getIpV4Bytes(String address) {
        StringTokenizer token = new StringTokenizer(address, ".");
        byte[] bytes = new byte[4];
        int i = 0;

        while (token.hasMoreTokens()) {
            // The cast keeps the low byte, so 200 is stored as the signed byte -56.
            bytes[i++] = (byte) Integer.parseInt(token.nextToken());
        }
        return bytes;
    }
}
