/* Stand-in for the host platform: texts, mnemonics and images of one bundle file; an image value
 * is a classpath path when it starts with "/", else a path relative to the bundle's folder. */
package com.nokia.em.poseidon.frameworks.i18n;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class ResourceBundle
{
   private final Properties myProperties;
   private final String myFolder;
   private final ResourceBundle myParent;
   private final Map<String, ImageIcon> myIcons = new HashMap<String, ImageIcon>();

   ResourceBundle(Properties someProperties, String aFolder, ResourceBundle aParent)
   {
      myProperties = someProperties;
      myFolder = aFolder;
      myParent = aParent;
   }

   public boolean containsKey(String aKey)
   {
      return myProperties.containsKey(aKey) || (myParent != null && myParent.containsKey(aKey));
   }

   /**
    * @return the text of the key; a missing key is logged and returned as its own text
    */
   public String getString(String aKey)
   {
      String value = myProperties.getProperty(aKey);
      if (value == null && myParent != null)
      {
         return myParent.getString(aKey);
      }
      if (value == null)
      {
         Logger.getLogger(ResourceBundle.class).warn("Missing resource key " + aKey);
         return aKey;
      }
      return value;
   }

   /**
    * @return the key code of the mnemonic letter, or '\uffff' when the text is empty
    */
   public int getMnemonic(String aKey)
   {
      String value = getString(aKey);
      return value.length() == 0 ? '\uffff' : Character.toUpperCase(value.charAt(0));
   }

   public synchronized ImageIcon getImageIcon(String aKey)
   {
      ImageIcon icon = myIcons.get(aKey);
      if (icon == null)
      {
         icon = getUniqueImageIcon(aKey);
         myIcons.put(aKey, icon);
      }
      return icon;
   }

   /**
    * @return a new icon object on every call, or null when the key or the image is missing
    */
   public ImageIcon getUniqueImageIcon(String aKey)
   {
      if (!myProperties.containsKey(aKey))
      {
         return myParent == null ? null : myParent.getUniqueImageIcon(aKey);
      }
      String value = myProperties.getProperty(aKey);
      String path = value.startsWith("/") ? value.substring(1) : myFolder.length() == 0 ? value : myFolder + "/" + value;
      URL url = ResourceBundle.class.getClassLoader().getResource(path);
      if (url == null)
      {
         Logger.getLogger(ResourceBundle.class).warn("Missing image " + path);
         return null;
      }
      return new ImageIcon(url);
   }
}
