package com.jalsalor.widgets.systeminfo;

import java.util.Locale;

/**
 * SystemInfo is a utility implemented as a Singleton to get information about
 * the current system. It instantiates itself when the class is loaded and
 * stores the instance in a static field. The application is supposed to call
 * {@link SystemInfo#getInstance()} to get the singleton and then
 * {@link #getLocale()}, {@link #getInstallationPath()} or other accessor
 * methods ({@link SystemInfoInterface}) to retrieve the information.
 *
 */
public class SystemInfo implements SystemInfoInterface {

   /**
    * Created eagerly in the static block, so getInstance never returns null and needs no locking.
    */
   private static SystemInfo theSystemInfo;

   static {
      theSystemInfo = new SystemInfo();
   }

   /**
    * Private contructor to prevent other programmers from instatiating singleton
    */
   private SystemInfo() {
   }

   /**
    * Methods to give access to singleton instance
    */
   public static SystemInfo getInstance() {
      return theSystemInfo;
   }


   /**
    * {@inheritDoc}
    */
   public String getOperatingSystem() {
      StringBuffer sb = new StringBuffer();
      // A missing property is added as the text "null" rather than failing.
      sb.append(System.getProperty("os.name"));
      sb.append(" ");
      sb.append(System.getProperty("os.version"));
      return sb.toString();
   }


   /**
    * {@inheritDoc}
    */
   public String getPatch() {
      // This property is vendor specific and may be absent, in which case null is returned.
      return System.getProperty("sun.os.patch.level");
   }


   /**
    * {@inheritDoc}
    */
   public String getJre() {
      StringBuffer sb = new StringBuffer();
      // Throws NullPointerException if java.vm.name is not set.
      if (System.getProperty("java.vm.name").toLowerCase().contains("openjdk")) {
         sb.append("OpenJDK ");
      }
      sb.append("JRE ");
      // For example, "OpenJDK JRE 11.0.2+9" when the VM name contains openjdk in any case.
      sb.append(System.getProperty("java.runtime.version"));
      return sb.toString();
   }


   /**
    * {@inheritDoc}
    */
   public String getLocale() {
      // Shown in the default locale's own language, for example "English (United States)".
      return Locale.getDefault().getDisplayName();
   }


   /**
    * {@inheritDoc}
    */
   public String getCpuString() {
      return System.getProperty("os.arch");
   }


   /**
    * {@inheritDoc}
    */
   public String getInstallationPath() {
      // This is the working directory the JVM started in, which need not be where the application
      // is installed.
      return System.getProperty("user.dir");
   }
}
