/* Stand-in for the host platform: hands out the resource bundles of the application.
 * A class's bundle is the file bundle.properties of its package folder; the base bundle is the
 * bundle.properties of the application's bundle folder, and a named bundle is <name>.properties
 * there. Keys missing from a bundle are looked up in the base bundle. */
package com.nokia.em.poseidon.frameworks.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class I18n
{
   private static final I18n theInstance = new I18n();

   private String myBundleFolder = "";
   private final Map<String, ResourceBundle> myBundles = new HashMap<String, ResourceBundle>();

   public static I18n getI18n()
   {
      return theInstance;
   }

   /**
    * Sets the classpath folder of the base bundle and the named bundles, e.g. "com/app".
    */
   public synchronized void setBundleFolder(String aFolder)
   {
      myBundleFolder = aFolder;
      myBundles.clear();
   }

   public ResourceBundle getBaseBundle()
   {
      return load(myBundleFolder, "bundle");
   }

   public ResourceBundle getBundle(Class<?> aClass)
   {
      String name = aClass.getName();
      int dot = name.lastIndexOf('.');
      return load(dot < 0 ? "" : name.substring(0, dot).replace('.', '/'), "bundle");
   }

   public ResourceBundle getBundle(String aName)
   {
      return load(myBundleFolder, aName);
   }

   private synchronized ResourceBundle load(String aFolder, String aName)
   {
      String path = aFolder.length() == 0 ? aName + ".properties" : aFolder + "/" + aName + ".properties";
      ResourceBundle bundle = myBundles.get(path);
      if (bundle == null)
      {
         boolean isBase = aFolder.equals(myBundleFolder) && "bundle".equals(aName);
         Properties properties = new Properties();
         InputStream in = I18n.class.getClassLoader().getResourceAsStream(path);
         if (in != null)
         {
            try
            {
               properties.load(in);
               in.close();
            }
            catch (IOException e)
            {
               throw new IllegalStateException("Cannot read " + path, e);
            }
         }
         bundle = new ResourceBundle(properties, aFolder, isBase ? null : load(myBundleFolder, "bundle"));
         myBundles.put(path, bundle);
      }
      return bundle;
   }
}
