package com.jalsalor.widgets.systeminfo;

/**
 * Interface for system informations, as CPU,JRE, Locale.
 */
public interface SystemInfoInterface
{
  /** 
   * Get the Operating system name and version
   */
  public String getOperatingSystem();
  
  /**
   * Get the patch level of the system
   */
  public String getPatch();
  
  /**
   * Get the Java runtime environment (JRE) version
   */
  public String getJre();
  
  /**
   * Get the current locales display name
   */
  public String getLocale();
  
  /**
   * Get the CPU string
   */
  public String getCpuString();
  
  /**
   * Get the installation path
   */
  public String getInstallationPath();
}
