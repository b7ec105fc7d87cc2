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
	/**
	 * Use Condensed OrangeTouch theme for small UI.
	 *
	 * @return true means use Condensed Theme for small UI
	 */
	public static boolean isCondensedTheme() {
		// When the property is absent the condensed theme is on; otherwise only a case-insensitive
		// "true" enables it.
		String property = System.getProperty("OrangeTouch.condensedTheme");
		if (property == null) {
			return true;
		}
		return "true".equalsIgnoreCase(property);
	}
	
	/**
	 * @return true if we're running on a Microsoft Windows system (includes WinCE systems)
	 */
	public static boolean isWindows() {
	    try {
			String osName = System.getProperty("os.name");
			// A missing os.name, or an error reading it, is treated as Windows.
			return osName == null || osName.toUpperCase().startsWith("WINDOWS");
	    } catch (Exception e) {
	        return true;
	    }
	};
	
	/**
	 * Cached boolean for java version 1.4 check.
	 */
	private static boolean IS_AFTER_JAVA_14 = true;

    /**
     * Cached boolean for java version 1.5 check.
     */
	private static boolean IS_AFTER_JAVA_15 = true;

    /**
     * Cached boolean for java version 1.6 check.
     */
    private static boolean IS_AFTER_JAVA_16 = true;

	static {
		String javaVersion = System.getProperty("java.version");
		// verbose so that substring can be verified
		// 1.5.0_09 1.4.2_15 1.5.10_10
		String majorVersion = javaVersion.length() < 3 ? javaVersion : javaVersion.substring(0, 3);
		
		float majorFloat = 0;
		
		try {
			majorFloat = Float.valueOf(majorVersion).floatValue();
			
	        // The thresholds sit halfway between versions so float rounding cannot tip the
	        // comparison. A version that does not parse leaves all three flags true.
	        IS_AFTER_JAVA_14 = majorFloat > 1.45f;

	        IS_AFTER_JAVA_15 = majorFloat > 1.55f;

	        IS_AFTER_JAVA_16 = majorFloat > 1.65f;
	        
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks cached boolean if {@link System#getProperty(String)} for &quot;java.version&quot; > 1.45.
	 *
	 * @return true if java version is > 1.45
	 */
	public static boolean isAfterJava14() {
		return IS_AFTER_JAVA_14;
	}

    /**
     * Checks cached boolean if {@link System#getProperty(String)} for &quot;java.version&quot; > 1.55.
     *
     * @return true if java version is > 1.55
     */
    public static boolean isAfterJava15() {
         return IS_AFTER_JAVA_15;
    }

    /**
     * Checks cached boolean if {@link System#getProperty(String)} for &quot;java.version&quot; > 1.65.
     *
     * @return true if java version is > 1.65
     */
    public static boolean isAfterJava16() {
         return IS_AFTER_JAVA_16;
    }

	public static int getIntSystemProperty(String propertyName, int defaultValue) {
		try {
			// A missing property gives the default. A value that is not an integer also gives the
			// default, because the parse error is caught.
			return Integer.valueOf(System.getProperty(propertyName, "" + defaultValue));
		} catch (Exception ignore) {
			return defaultValue;
		}
	}	

    /**
     * Determines if the specified font family can render text for the specified locale.
     *
     * @param fontFamilyName the font family name
     * @param locale the locale
     * @return true if the specified font can render text for the specified locale
     */
    public static boolean canRenderText(String fontFamilyName, Locale locale) {
        final String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment()
                               .getAvailableFontFamilyNames();
        if (!Arrays.asList(fonts).contains(fontFamilyName)) {
            // If the font is not available on the system, it cannot render the locale.
            return false;
        }
        
        final String displayLanguage = locale.getDisplayLanguage(locale);
        final String englishDisplayLanguage = locale.getDisplayLanguage(Locale.ENGLISH);
        // If the display name equals the ISO3 code, the JRE has no real name for the language, so
        // there is no sample text to test.
        if ("".equals(displayLanguage) || displayLanguage.equals(locale.getISO3Language())) {
        	// If there is no language name, return false
            return false;
        } else if (!locale.getLanguage().equals(Locale.ENGLISH.getLanguage())
                && displayLanguage.equals(englishDisplayLanguage)) {
            // If the language name of the locale is identical to the English
            // language name in a non-English language locale, return false.
            return false;
        }

        // Use the font to find out if it can render the language.
        final Font testFont = new Font(fontFamilyName, Font.PLAIN, 12);
        // canDisplayUpTo returns -1 only when every character of the language name can be drawn.
        return testFont.canDisplayUpTo(displayLanguage) == -1 ? true : false;
    }
    
    
    /**
     * Utility assertion method. Throws an exception if not in EDT.
     * @param message - message to associate with the exception.
     */
    public void edtCheck(String message) {
        // This is an instance method, so a SystemUtils object is needed to call it.
        if (!EventQueue.isDispatchThread()) {
            throw new RuntimeException(message + " not in EDT");
        }
    }
    
    
    public static final double DEFAULT_FLOAT_POINTER_COMPARISON_NUM = 0.00001D;
    
    /**
     * Compares two doubles for exact equality via their {@link BigDecimal} representations.
     * The data types of doubles and floats are imprecise to use them in important
     * operations in some cases.
     * For example, 
     * 0.01*0.01 = 0.00010000000000000001
     * 
     * @param d1
     * @param d2
     * @return Equal or not 
     */
    public static boolean isEqual(double d1, double d2 ) {       
        BigDecimal bd1 = new BigDecimal(d1);
        // BigDecimal.equals also compares scale, but two values built from doubles compare equal
        // exactly when the doubles have the same value, so no tolerance applies.
        return bd1.equals(new BigDecimal(d2));
    }    
    
    /**
     * Compare two floating points to depends on comparisionNum.
     * @param d1
     * @param d2
     * @param comparisionNum
     * @return Equal or not
     */
    public static boolean isEqual(double d1, double d2, double comparisionNum) {    
   
        // The comparison is strict: a difference equal to comparisionNum counts as unequal.
        return Math.abs(d1-d2) < comparisionNum;
    }
    

   /**
     * Opens the given URL in a browser. Tries java.awt.Desktop first, then the
     * JNLP BasicService, and finally an operating system specific mechanism.
     *
     * @param myURL a link to the document
     * @return  Indicator whether to call the function successfully or not 
     */
   public static boolean openInBrowser(URL myURL) {

      boolean flag = false;

      flag = openBrowserWithDesktop(myURL);
      
      if (flag == false) {
         flag = openBrowserWithServiceManager(myURL);

         if (flag == false) {
            // A null os.name would throw here; isWindows is not used.
            String os = System.getProperty("os.name");

            if (os.startsWith("Windows")) {
               flag = openBrowserForWindows(myURL.toExternalForm());
            } else if (os.startsWith("Mac")) {
               flag = openBrowserForMacOS(myURL.toExternalForm());
            } else {
               flag = openBrowserForUnix(myURL.toExternalForm());
            }
         }
      }

      return flag;
   }

   
   /**
    * @param myURL
    * @return if successful
    */
   private static boolean openBrowserWithDesktop(URL myURL) {
	      try {
	            // Desktop is looked up by reflection so the class loads on JREs without it.
	            Class<?> desktop  =
	            Class.forName("java.awt.Desktop");
	            Method getDesktop = desktop.getDeclaredMethod("getDesktop");
	            Object desktopInstance = getDesktop.invoke(null);
	            Method browse = desktop.getDeclaredMethod("browse", URI.class);
	            URI uri = URI.create(myURL.toString());
	            browse.invoke(desktopInstance, uri);
	            return true;
	         } catch (ClassNotFoundException e) {
	            
	            // Ignore Class Not found     
	        	 return false;
	         }  catch (final Exception e) {
	            // ignore the exception since we already know its not available
	        	 return false;
	         }
	         	
   }
   
  
   /**
     * @param url 
     * @return  if successful
     */
   private static boolean openBrowserWithServiceManager(URL url) {
      try {

         // This only works when the JNLP API is on the classpath, as under Java Web Start.
         Class<?> clazz = Class.forName("javax.jnlp.ServiceManager");
         Class[] stringClass = { String.class };
         Method method = clazz.getMethod("lookup", stringClass);
         Object[] basicServiceClass = { "javax.jnlp.BasicService" };
         Object obj = method.invoke(null, basicServiceClass);
         Class[] urlClass = { URL.class };
         method = obj.getClass().getMethod("showDocument", urlClass);
         // Open the document in the browser
         Object[] userURLClass = { url };
         method.invoke(obj, userURLClass);
         return true;
         
      } catch (ClassNotFoundException e) {
         return false;
         
      } catch (final Exception e) {
         return false;
      }
   }

   
   /**
    * @param url
    * @return true if open browser for unix was successful
    */
   private static boolean openBrowserForUnix(String url) {


      boolean flag = false;

      String[] browserCmd = new String[4];
      browserCmd[0] = "mozilla -remote openURL(" + url + ")";
      browserCmd[1] = "mozilla " + url;
      browserCmd[2] = "netscape -remote openURL(" + url + ")";
      browserCmd[3] = "netscape " + url;

      // The entries come in pairs: the remote command for a running browser, then a command that
      // starts a new one. i steps by 2, and i + 1 below is the second entry of the pair.
      for (int i = 0; i < browserCmd.length; i += 2) {
         try {

            Process process =
               Runtime.getRuntime().exec(browserCmd[i]);

            if (process.waitFor() == 0) {
               flag = true;
               return flag;
            }

            // remote call failed, start a new browser instance
            process = Runtime.getRuntime().exec(browserCmd[i + 1]);

            // throws if the new browser is still running
            process.exitValue();

         } catch (IOException e) {

         } catch (InterruptedException e) {

         } catch (IllegalThreadStateException e) {

            // exitValue throws while the process is still running, which is taken as a sign the
            // new browser started.
            flag = true;
            return flag;
         }
      }
      return flag;
   }

   /**
    * @param url
    * @return if successful
    */
   private static boolean openBrowserForMacOS(String url) {
      
      try {
         
         Class<?> clazz =
            Class.forName("com.apple.mrj.MRJFileUtils");
         
         Method method =
            clazz.getMethod("openURL",
               Class.forName("java.lang.String"));

         method.invoke(null, url);
         return true;
         
      } catch (ClassNotFoundException e) {
         
         return false;

      } catch (final Exception e) {

         return false;
      }
   }

   /**
    * @param url
    * @return if successful
    */
   private static boolean openBrowserForWindows(String url) {
      // Create the command to open file for the default program

      String[] cmd = new String[4];

      cmd[0] = "rundll32.exe";

      cmd[1] = "url.dll";

      cmd[2] = "FileProtocolHandler";

      cmd[3] = url;

      try {
         // This returns true as soon as the process starts; its exit status is not checked.
         Runtime.getRuntime().exec(cmd);

      } catch (IOException e) {

         return false;
      }

      return true;

   }
   
}
