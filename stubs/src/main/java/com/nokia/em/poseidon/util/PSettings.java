/* Stand-in for the host platform: named settings, kept in a properties file under the user home
 * (<user home>/.host-settings/<name>.properties). */
package com.nokia.em.poseidon.util;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PSettings
{
   private static final Map<String, PSettings> theInstances = new HashMap<String, PSettings>();

   private final File myFile;
   private final Properties myProperties = new Properties();

   private PSettings(File aFile)
   {
      myFile = aFile;
      if (myFile.isFile())
      {
         try
         {
            InputStream in = new FileInputStream(myFile);
            try
            {
               myProperties.load(in);
            }
            finally
            {
               in.close();
            }
         }
         catch (IOException e)
         {
            Logger.getLogger(PSettings.class).error("Cannot read settings " + myFile, e);
         }
      }
   }

   public static synchronized PSettings getInstance(String aName)
   {
      File file = new File(new File(PoseidonRuntime.getRuntime().getUserHome(), ".host-settings"), aName + ".properties");
      PSettings settings = theInstances.get(file.getPath());
      if (settings == null)
      {
         settings = new PSettings(file);
         theInstances.put(file.getPath(), settings);
      }
      return settings;
   }

   public synchronized String get(String aKey, String aDefault)
   {
      return myProperties.getProperty(aKey, aDefault);
   }

   public synchronized int get(String aKey, int aDefault)
   {
      try
      {
         return Integer.parseInt(myProperties.getProperty(aKey));
      }
      catch (NumberFormatException e)
      {
         return aDefault;
      }
   }

   public synchronized void set(String aKey, String aValue)
   {
      myProperties.setProperty(aKey, aValue);
   }

   public synchronized void set(String aKey, int aValue)
   {
      myProperties.setProperty(aKey, String.valueOf(aValue));
   }

   public synchronized void save()
   {
      try
      {
         myFile.getParentFile().mkdirs();
         OutputStream out = new FileOutputStream(myFile);
         try
         {
            myProperties.store(out, null);
         }
         finally
         {
            out.close();
         }
      }
      catch (IOException e)
      {
         Logger.getLogger(PSettings.class).error("Cannot save settings " + myFile, e);
      }
   }
}
