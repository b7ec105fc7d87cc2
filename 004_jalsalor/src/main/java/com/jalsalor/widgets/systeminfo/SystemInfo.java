package com.jalsalor.widgets.systeminfo;

import java.util.Locale;

/**
 * Class for system informations, as CPU,JRE, Locale.
 */
public class SystemInfo implements SystemInfoInterface
{
   /** The static instance of <code>SystemInfo</code> */
  private static SystemInfo theSystemInfo = new SystemInfo();
  
  /**
   * This class can not be instantiated from other classes.
   */
  private SystemInfo()
  {
  }
  
  /**
   * Get the static instance of the class <code>SystemInfo</code>
   */
  public static SystemInfo getInstance()
  {
    // The single instance is created eagerly when the class loads.
    return theSystemInfo;
  }
 

  /** 
   * Get the Operating system name and version
   */
  public String getOperatingSystem()
  {
    StringBuffer sb = new StringBuffer(); 
    sb.append(System.getProperty("os.name"));
    sb.append(" ");
    sb.append(System.getProperty("os.version"));
    
    return sb.toString();
  }
  
  /**
   * Get the patch level of the system
   */
  public String getPatch()
  {
    // This is a JVM-specific property and may be null where it is not defined.
    return System.getProperty("sun.os.patch.level");
  }
  
  /**
   * Get the Java runtime environment (JRE) version
   */
  public String getJre()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("JRE ");
    sb.append(System.getProperty("java.runtime.version"));
    
    return sb.toString();
  }
  
  /**
   * Get the current locales display name
   */
  public String getLocale()
  {
    return Locale.getDefault().getDisplayName();
  }
  
  /**
   * Get the CPU string
   */
  public String getCpuString()
  {
    return System.getProperty("os.arch");
  }
  
  /**
   * Get the installation path
   */
  public String getInstallationPath()
  {
    // This is the process working directory, not where the application is installed.
    return System.getProperty("user.dir");
  }
}
