package com.jalsalor.widgets.util;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

public class SystemUtils {
    private static boolean IS_AFTER_JAVA_14 = true;
    private static boolean IS_AFTER_JAVA_15 = true;
    private static boolean IS_AFTER_JAVA_16 = true;

    static {
        String javaVersion = System.getProperty("java.version");
        // The first three characters give values like 1.6 or 1.8; a version such as "11" gives
        // 11.0, which exceeds every threshold.
        String majorVersion = javaVersion.substring(0, Math.min(3, javaVersion.length()));
        // If parsing fails, all three flags keep their initial value of true.
        float majorFloat = 0;
        try {
            majorFloat = Float.valueOf(majorVersion);
            // thresholds lie between releases, e.g. 1.45 separates 1.4 from 1.5
            IS_AFTER_JAVA_14 = majorFloat > 1.45F;
            IS_AFTER_JAVA_15 = majorFloat > 1.55F;
            IS_AFTER_JAVA_16 = majorFloat > 1.65F;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if condensed theme should be used.
     *
     * The condensed theme is realized by a variety of
     * small color and size adjustments in widgets and also
     * by displaying simpler icons.
     *
     * By default the condensed theme is the active theme,
     * unless it is disabled programmatically by setting the
     * System Property "OrangeTouch.condensedTheme" to "false".
     *
     * @return true if the system property is not set or set to "true".
     */
    public static boolean isCondensedTheme() {
        String property = System.getProperty("OrangeTouch.condensedTheme");
        if (property == null) {
            return true;
        } else {
            return "true".equalsIgnoreCase(property);
        }
    }

    public static boolean isWindows() {
        try {
            String osName = System.getProperty("os.name");

            // When os.name is missing or cannot be read, Windows is assumed.
            return osName == null || osName.toUpperCase().startsWith("WINDOWS");
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isAfterJava14() {
        return IS_AFTER_JAVA_14;
    }

    public static boolean isAfterJava15() {
        return IS_AFTER_JAVA_15;
    }

    public static boolean isAfterJava16() {
        return IS_AFTER_JAVA_16;
    }

    public static int getIntSystemProperty(String propertyName, int defaultValue) {
        try {
            // A value that does not parse as an int falls back to the default instead of throwing.
            return Integer.valueOf(System.getProperty(propertyName, String.valueOf(defaultValue)));
        } catch (Exception e) {
            return defaultValue;
        }
    }


    public static boolean canRenderText(String fontFamilyName, Locale locale) {
        GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fonts = localGraphicsEnvironment.getAvailableFontFamilyNames();

        // Family names must match exactly as reported by the graphics environment.
        if (!Arrays.asList(fonts).contains(fontFamilyName)) {
            return false;
        }

        String displayLanguage = locale.getDisplayLanguage(locale);
        String englishDisplayLanguage = locale.getDisplayLanguage(Locale.ENGLISH);

        // An empty display name or one equal to the ISO3 code means the JDK has no name for the
        // language, so there is nothing to test.
        if ("".equals(displayLanguage) || (displayLanguage.equals(locale.getISO3Language()))) {
            return false;
        }

        // A non-English language shown under its English name has no localized
        // display name to test the font with
        if (!locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            if (displayLanguage.equals(englishDisplayLanguage)) {
                return false;
            }
        }

        Font testFont = new Font(fontFamilyName, Font.PLAIN, 12);

        // The font is tested on the language's own name, for example "Deutsch" for German; -1
        // means every character can be shown.
        return (testFont.canDisplayUpTo(displayLanguage) == -1);
    }

   /**
     * Check if the code is running on EDT at the right
     * time
     *
     * @param err
     */
    public static void edtCheck(String err) {
        if (!EventQueue.isDispatchThread()) {
            throw new RuntimeException(err + " not in EDT");
        }
    }

    /**
     * Checks, whether two double values are equal.
     *
     * @param double1 The first double.
     * @param double2 The second double.
     * @return <code>true</code> if, and only if, both values are equal.
     */
    public static boolean isEqual(double double1, double double2) {
        // BigDecimal.equals compares the exact binary value, so this is stricter than == for -0.0
        // versus 0.0; NaN or infinity makes the constructor throw.
        BigDecimal bd1 = new BigDecimal(double1);

        return bd1.equals(new BigDecimal(double2));
    }

    public static final double DEFAULT_FLOAT_POINTER_COMPARISON_NUM = 0.00001d;
    /**
     * Checks, whether two double values are equal. we are using subtraction routine
     * because of floating point calculation irregularity in java.
     * @param double1 The first number.
     * @param double2 The second number.
     * @param comparisionNum The boundary of difference of the two numbers that would resolve equality.
     * @return <code>true</code> if, and only if, both values are equal.
     */
    public static boolean isEqual(double double1, double double2,double comparisionNum) {
        // The bound is strict, so a difference exactly equal to comparisionNum is not equal.
        return Math.abs( double1 - double2) < comparisionNum;
    }

    /**
     * Tries to open the URL in the default external browser.
     *
     * The desktop API is tried first, then the JNLP BasicService and
     * finally an operating system specific command.
     *
     * @param myURL
     * @return <code>true</code> if the opening of the browser was successful.
     *                           This doesn't mean that also really a page loads in the browser.
     */
    public static boolean openInBrowser(URL myURL) {

        boolean flag = false;

        // Each fallback runs only when the one before it reports failure; true means launched, not
        // that the page loaded.
        flag = openBrowserWithDesktop(myURL);

        if (!flag) {
            flag = openBrowserWithServiceManager(myURL);
        }

        // Nothing was successful up to now:
        if (!flag) {
            String os = System.getProperty("os.name");

            // A missing os.name throws a NullPointerException here, unlike isWindows, which
            // assumes Windows in that case.
            if (os.startsWith("Windows")) {
                flag = openBrowserForWindows(myURL.toExternalForm());
            } else if (os.startsWith("Mac")) {
                flag = openBrowserForMacOS(myURL.toExternalForm());
            } else {
                flag = openBrowserForUnix(myURL.toExternalForm());
            }
        }
        return flag;
    }





    /**
     * Opens the URL via the java.awt.Desktop object, called reflectively.
     *
     * @param myURL the URL to open
     * @return true if success, else false.
     */
    private static boolean openBrowserWithDesktop(URL myURL) {

        try {
            // Reflection keeps this working where java.awt.Desktop does not exist; any failure,
            // including an unsupported browse, gives false.
            Class c = Class.forName("java.awt.Desktop");
            Method m;
            Object o;
            m = c.getDeclaredMethod("getDesktop");
            o = m.invoke(null);
            m = c.getDeclaredMethod("browse", URI.class);
            Object[] params = new Object[1];
            params[0] = URI.create(myURL.toString());
            m.invoke(o, params);
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        } // no desktop
        catch (Exception e) {
        }
        return false;
    }

    /**
     * Opens the URL through the JNLP BasicService, called reflectively.
     * This works only where the JNLP API is available.
     *
     * @param url the URL to open
     * @return true if success, else false.
     */
    private static boolean openBrowserWithServiceManager(URL url) {


        try {
            // JNLP API is available
            Class serviceManagerClass = Class.forName("javax.jnlp.ServiceManager");

            Method lookupMethod = serviceManagerClass.getMethod(
                    "lookup", new Class[]{String.class});

            Object basicService = lookupMethod.invoke(null,
                    new Object[]{"javax.jnlp.BasicService"});

            Method showDocumentMethod = basicService.getClass().getMethod(
                    "showDocument", new Class[]{URL.class});

            Object[] userURLClass = new Object[1];
            userURLClass[0] = url;
            showDocumentMethod.invoke(basicService, userURLClass);
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Tries to open the URL in a browser on Unix/Linux systems.
     * The installed browser varies from system to system, so only a small
     * list of possibilities is tried.
     *
     * @param url the URL to open
     * @return true if success, else false.
     */
    private static boolean openBrowserForUnix(String url) {


        String[] browserCmd = new String[4];

        browserCmd[0] = "mozilla -remote openURL(" + url + ")";
        browserCmd[1] = "mozilla " + url;
        browserCmd[2] = "netscape -remote openURL(" + url + ")";
        browserCmd[3] = "netscape " + url;

        boolean flag = false;

        Process process;

        // The loop steps by two, pairing a remote command with its plain form, so it covers two
        // browsers.
        for (int i = 0; i < browserCmd.length; i++, i++) {
            try {
                process = Runtime.getRuntime().exec(browserCmd[i]);

                // waitFor blocks until the remote command exits; an exit code of 0 means an
                // already running browser took the URL.
                if (process.waitFor() == 0) {
                    flag = true;
                    break;
                }

                process = Runtime.getRuntime().exec(browserCmd[i + 1]);
                // If the new browser is still running, exitValue throws
                // IllegalThreadStateException, which is treated as success.
                process.exitValue();

            } catch (IOException e) {
                /*try next value*/
                ;
            } catch (InterruptedException e) {
                /*try next value*/
                ;
            } catch (IllegalThreadStateException e) {
                flag = true;
                break;

                /* this exception is normal: it means that the browser */
                /* was running, i.e., the process was still alive      */
            }
        }
        return flag;
    }

    /**
     * Opens the URL on Mac OS through MRJFileUtils, called reflectively.
     *
     * @param url the URL to open
     * @return true if success, else false.
     */
    private static boolean openBrowserForMacOS(String url) {
        try {
            Class mrjFileUtilsClass = Class.forName("com.apple.mrj.MRJFileUtils");

            Method openURLMethod = mrjFileUtilsClass.getMethod(
                    "openURL", new Class[]{Class.forName(
                                "java.lang.String")});
            openURLMethod.invoke(null, new Object[]{url});
            return true;
        }
        catch (ClassNotFoundException ex) {
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Opens the URL on Windows through the url.dll protocol handler.
     *
     * @param url the URL to open
     * @return true if success, else false.
     */
    private static boolean openBrowserForWindows(String url) {

        // Passing an argument array keeps the URL as one argument, with no shell splitting.
        final String[] cmd = {"rundll32.exe", "url.dll", "FileProtocolHandler", url};
        try {
            // Success means only that the process started; its exit code is never checked.
            Runtime.getRuntime().exec(cmd);
            return true;
        }
        catch (IOException e) {
            return false;
        }
    }

    public static boolean isOrangeTouch() {
        // Only an explicit "false" for the OceanTouch property selects OrangeTouch; if it is
        // unset, the answer is false.
        return "false".equalsIgnoreCase(System.getProperty("uitheme.OceanTouch"));
    }

    public static boolean isFocusedIconAutoCreated() {
        return ("true".equalsIgnoreCase(System.getProperty("OceanTouch.autoCreateFocusedIcon", "true")));
    }

    public static boolean isDimmingSupported() {
        String property = System.getProperty("OT.dimBackgroundOfModalDialogs");
        if (property == null) {
            return true;
        } else {
            return "true".equalsIgnoreCase(property);
        }

    }
}
