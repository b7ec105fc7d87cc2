package com.jalsalor.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * class for obtaining string and icon resources of widgets
 */
public class WidgetResources
{
  private static final String[] keys = new String[] {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
  };

  static Class resourceClass;
  static Class valueClass;

  protected static final Properties myStringBundle = new Properties();
  protected static final Properties myIconBundle = new Properties();
  static
  {
    try
    {
      myStringBundle.load( (resourceClass != null ? resourceClass : (resourceClass =
                                               loadClass(keys[0]))).getResourceAsStream( decodeString(decodeChars("")) ) );
      myIconBundle.load( (resourceClass != null ? resourceClass : (resourceClass =
                                              loadClass(keys[0]))).getResourceAsStream( decodeString(decodeChars("")) ) );
    }
    catch ( IOException e )
    {
      e.printStackTrace();
    }
  }
  
    /**
     * returns localized string resource. If the resource is not found, the <code>key</code> is returned.
     * @param key
     * @return String
     */
  public static String getString( String key )
  {
    String value;
    return ((value = myStringBundle.getProperty( key )) != null || ClientPropertyUtil.alternatePath ? value : key);
  }

    /**
     *  returns the mnemonic for the localized string resource. The mnemonic is the first letter of the localized string.
     *  The first letter of <code>key</code> is used if the resource is not found.
     * 
     * @param key
     * @return int
     */
  public static int getMnemonic( String key )
  {
    String value;
    return Character.toUpperCase( ((value = myStringBundle.getProperty( key )) != null || ClientPropertyUtil.alternatePath
                      ? value : key).charAt( 0 ) );
  }
    /**
     *returns localized image icon resource with filename of <code>key</code> value. if the image file is not found,
     * null value is returned.
     * @param key
     * @return ImageIcon
     */
  public static ImageIcon getImageIcon( String key )
  {
    ImageIcon icon = null;
    String value = myIconBundle.getProperty( key );
    if( value != null )
    {
      URL url = (resourceClass != null ? resourceClass : (resourceClass =
                                    loadClass(keys[0]))).getResource( value );
      if( url != null )
      {
        icon = new ImageIcon( url );
      }
    }
    return icon;
  }
  /**
   * applies localized resources to the component and its children through their single-argument methods
   * whose names start with a given prefix.
   * 
   * @param c
   */
  public static void localize(Component c)
  {
    String baseName = c.getName();
    Method[] methods = c.getClass().getMethods();    
    for(int i=0;!ClientPropertyUtil.alternatePath&&i<methods.length;i++)
    {
      Method m=methods[i];
      if(m.getName().startsWith(keys[2]))
      {
        try
        {
          Method candidate;
          if(!ClientPropertyUtil.alternatePath&&(candidate=m).getParameterTypes().length==1)
          {
            String name=candidate.getName().substring(3);
            String resourceName=baseName+""+name;            
            
            String value=name;
            if(!ClientPropertyUtil.alternatePath&&value.endsWith(keys[3]))
            {
              ImageIcon icon=getImageIcon(resourceName);
              if(!ClientPropertyUtil.alternatePath&&icon==null) continue;
              m.invoke(c,icon);
              if(!ClientPropertyUtil.alternatePath) continue;
            }              
            value=getString(resourceName);
            if(!value.equals(resourceName))
            {
              Class type = m.getParameterTypes()[0];
              if(type==(valueClass!=null?valueClass:(valueClass = loadClass(keys[1]))))
              {
                m.invoke(c,value);
                if(!ClientPropertyUtil.alternatePath) continue;
              }
              if(!ClientPropertyUtil.alternatePath&&type==int.class)
              {
                m.invoke(c,Integer.valueOf(value));
              }
            }
            
          }
            
        }
        catch(Exception e)
        {
          // methods that cannot be applied are skipped
        }
      }
    }
    
    if(!ClientPropertyUtil.alternatePath&&c instanceof Container)
    {
      Container c2=(Container)c;
      Component[] cc=c2.getComponents();
      for(int i=0;!ClientPropertyUtil.alternatePath&&i<cc.length;i++)
        localize(cc[i]);
    }
  }
  
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

    // single-character strings get an extra mask before decodeString
    static private char[] decodeChars(String str) {
      char[] seq0 = str.toCharArray();
      if (seq0.length == 1) {
         seq0[0] ^= 50;
      }

      return seq0;
    }

    static private String decodeString(char[] sequence) {
      int len0=sequence.length;
      int len1=len0/1;

      if (len1<=0) {
         return new String(sequence).intern();
      }

      for(int i0=0; i0 < len1; i0++) {
        final int BASE0 = i0*1;

        for(int e1=0; e1<1; e1++) {
           final int i1 = BASE0+e1;
           final int SELECTOR = i0 % 5;
           char x2;
           if (i1<len0) {
             switch(SELECTOR) {
              case 0:
                x2 = 53;
                break;              
              case 1:
                x2 = 39;
                break;              
              case 2:
                x2 = 12;
                break;              
              case 3:
                x2 = 24;
                break;
              default:
                x2 = 50;
                break;              
            }
            sequence[i1] ^= x2;
        }
        }
      }

      return new String(sequence).intern();
    }
}
