/* Stand-in for the host platform: file helpers. */
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PFileUtils
{
   /**
    * Copies aSource to aTarget, replacing aTarget.
    */
   public static void copyFile(File aTarget, File aSource) throws IOException
   {
      Files.copy(aSource.toPath(), aTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
   }

   /**
    * @return a new folder named aName inside a new, uniquely named folder of the temp folder
    */
   public static File createTempDir(String aName)
   {
      try
      {
         File dir = new File(Files.createTempDirectory("host").toFile(), aName);
         dir.mkdir();
         return dir;
      }
      catch (IOException e)
      {
         throw new IllegalStateException("Cannot create a temp folder", e);
      }
   }

   /**
    * Deletes the file, or the folder with all it holds.
    */
   public static void delete(File aFile)
   {
      File[] children = aFile.listFiles();
      if (children != null)
      {
         for (File child : children)
         {
            delete(child);
         }
      }
      aFile.delete();
   }

   /**
    * @return the URL of a classpath resource ("/a/b.xml"), of a URL text, or of a file path
    */
   public static URL parseToURL(String aLocation)
   {
      URL resource = PFileUtils.class.getResource(aLocation);
      if (resource != null)
      {
         return resource;
      }
      try
      {
         return new URL(aLocation);
      }
      catch (MalformedURLException e)
      {
         try
         {
            return new File(aLocation).toURI().toURL();
         }
         catch (MalformedURLException e2)
         {
            throw new IllegalArgumentException(aLocation, e2);
         }
      }
   }

   /**
    * @return the text without the characters that a file name can't hold
    */
   public static String removeInvalidCharacters(String aName)
   {
      return aName.replaceAll("[\\\\/:*?\"<>|]", "");
   }
}
