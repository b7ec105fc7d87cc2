/* Stand-in for the host platform: the runtime that holds the services, objects, properties and
 * command-line parameters of the running application. */
package com.nokia.em.poseidon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PoseidonRuntime
{
   private static final PoseidonRuntime theRuntime = new PoseidonRuntime();

   private final Map<Class<?>, Object> myServices = new ConcurrentHashMap<Class<?>, Object>();
   private final List<Object> myObjects = new CopyOnWriteArrayList<Object>();
   private final Map<String, Object> myProperties = new ConcurrentHashMap<String, Object>();
   private final Parameters myParameters = new Parameters();

   public static PoseidonRuntime getRuntime()
   {
      return theRuntime;
   }

   /**
    * Registers a service under its own class.
    */
   public void addService(Object aService)
   {
      myServices.put(aService.getClass(), aService);
   }

   /**
    * @return the registered service of the given class, or null if there is none
    */
   public <T> T getService(Class<T> aClass)
   {
      return aClass.cast(myServices.get(aClass));
   }

   public void addObject(Object anObject)
   {
      myObjects.add(anObject);
   }

   /**
    * @return the first added object that is an instance of the given class, or null
    */
   public <T> T getObject(Class<T> aClass)
   {
      for (Object o : myObjects)
      {
         if (aClass.isInstance(o))
         {
            return aClass.cast(o);
         }
      }
      return null;
   }

   public Object getRuntimeProperty(String aKey)
   {
      return myProperties.get(aKey);
   }

   public void setRuntimeProperty(String aKey, Object aValue)
   {
      if (aValue == null)
      {
         myProperties.remove(aKey);
      }
      else
      {
         myProperties.put(aKey, aValue);
      }
   }

   /**
    * @return the user's home folder, the default place for the files the user opens and saves
    */
   public String getUserHome()
   {
      return System.getProperty("user.home");
   }

   public Parameters getParameters()
   {
      return myParameters;
   }

   /**
    * Command-line parameters in the form "-name value...": a name with the values that follow it
    * up to the next name.
    */
   public static class Parameters
   {
      private final Map<String, String[]> myValues = new LinkedHashMap<String, String[]>();

      public synchronized void parse(String[] args)
      {
         String name = null;
         List<String> values = new ArrayList<String>();
         for (String arg : args)
         {
            if (arg.startsWith("-") && arg.length() > 1)
            {
               if (name != null)
               {
                  storeParamValues(name, values.toArray(new String[values.size()]));
               }
               name = arg.substring(1);
               values.clear();
            }
            else if (name != null)
            {
               values.add(arg);
            }
         }
         if (name != null)
         {
            storeParamValues(name, values.toArray(new String[values.size()]));
         }
      }

      /**
       * Stores the values of a parameter; null values mark a parameter given without values.
       */
      public synchronized void storeParamValues(String aName, String[] someValues)
      {
         myValues.put(aName, someValues == null ? new String[0] : someValues.clone());
      }

      /**
       * @return the first value of the parameter, or null if it was not given or has no value
       */
      public synchronized String getFirstValue(String aName)
      {
         String[] values = myValues.get(aName);
         return values == null || values.length == 0 ? null : values[0];
      }
   }
}
