package com.jalsalor.widgets.util;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Locale;

/**
 * System utilities.
 *
 */
public class SystemUtils {

    /**
     * Both flags stay true if the version string cannot be parsed.
     */
    private static boolean IS_AFTER_JAVA_14 = true;
    private static boolean IS_AFTER_JAVA_15 = true;

    static {
        String version = System.getProperty("java.version");

        // Keeps the first three characters: "1.6.0_20" becomes "1.6", parsed as 1.6; "11.0.2"
        // becomes "11.", parsed as 11.
        version = version.substring(0, Math.min(3, version.length())); //not actually a float

        float fv = 0;
        try {
            fv = Float.valueOf(version).floatValue();
            // Thresholds sit between minor versions, so 1.5 counts as after 1.4 but 1.4 does not.
            IS_AFTER_JAVA_14 = fv > 1.45f;
            IS_AFTER_JAVA_15 = fv > 1.55f;
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Determines if the OS is Windows.
     *
     * @return True if the OS is Windows.
     */
    public static boolean isWindows() {
        try {
            String name = System.getProperty("os.name");
            // A missing property or a failed read counts as Windows.
            return (name == null || name.toUpperCase().startsWith("WINDOWS"));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Determines if the java version is after java 1.4.
     *
     * @return True if the Java version is greater than 1.4.
     */
    public static boolean isAfterJava14() {
        return IS_AFTER_JAVA_14;
    }

    /**
     * Determines if the java version is after java 1.5.
     *
     * @return True if the Java version is greater than 1.5.
     */
    public static boolean isAfterJava15() {
        return IS_AFTER_JAVA_15;
    }

    /**
     * Gets an int from system properties
     * 
     * @param name The property name.
     * @param defaultValue The default value.
     * @return default value if nothing is set or the value is not a valid int. Otherwise value
     * will be returned.
     */
    public static int getIntSystemProperty(String name, int defaultValue) {
        try {
            // Any parse failure, such as "abc" or an out-of-range value, gives the default.
            return Integer.valueOf(System.getProperty(name, defaultValue + ""));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Is the provided font name installed on the client and is it able to 
     * render the provided locale?
     * 
     * @param fontName
     * @param locale
     * @return True if yes
     */
    public static boolean canRenderText(String fontName, Locale locale) {
        // The font must be installed under this exact family name.
        String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().
                getAvailableFontFamilyNames();
        if (!Arrays.asList(fonts).contains(fontName)) {
            return false;
        }
        String displayText = locale.getDisplayLanguage(locale);  //use actual locale language name
        String englishEquivalent = locale.getDisplayLanguage(Locale.ENGLISH);
        // No translated language name means no text to test the font against, so the answer is
        // false.
        if ("".equals(displayText) || displayText.equals(locale.getISO3Language())) {
            return false;  //no localized language name available
        } else if (!locale.getLanguage().equals(Locale.ENGLISH.getLanguage()) &&
                (displayText.equals(englishEquivalent))) {
            return false;  //language name was not translated
        }
        Font font = new Font(fontName, Font.PLAIN, 12);

        // -1 means every character of the localized language name can be drawn in the font.
        return font.canDisplayUpTo(displayText) == -1;
    }
}
