/*
 * Serves localized strings, mnemonics and icons from two classpath properties files that are
 * loaded once when the class initializes. Additional bundles passed to the setters override the
 * base bundles key by key. A string key that is found in neither bundle comes back as the key
 * itself. localize walks a component tree and, for each public one-argument setter, builds a key
 * from the component name and the setter's property. It then applies any string, int or icon found
 * for that key.
 */
package com.jalsalor.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Provides localized resources as strings and icons.
 * It makes use of two properties files, one containing the human-readable strings,
 * the other containing the file names of the used icons.
 */
public class WidgetResources {
    protected static final Properties theStringBundle = new Properties();
    protected static final Properties theIconBundle = new Properties();

    protected static Properties theAdditionaIconBundle;

    private static Properties theAdditionalLanguageBundle;

    static {
        try {
            InputStream sbStream = WidgetResources.class.getResourceAsStream("/com/jalsalor/widgets/WidgetStringBundle.properties");
            InputStream iconStream = WidgetResources.class.getResourceAsStream("/com/jalsalor/widgets/WidgetIconBundle.properties");
            theStringBundle.load(sbStream);
            theIconBundle.load(iconStream);
            sbStream.close();
            iconStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getString(String key) {

        // The additional bundle wins only for keys it defines, so every other key still resolves
        // from the base bundle.
        if(theAdditionalLanguageBundle != null && theAdditionalLanguageBundle.getProperty(key)!= null) {
            return theAdditionalLanguageBundle.getProperty(key);
        }

        String value = theStringBundle.getProperty(key);
        // Returning the key itself on a miss lets callers detect that no translation exists by
        // comparing the result with the key, as localize does.
        if (value == null) {
            value = key;
        }

        return value;
    }

    public static void setAdditionalLanguageBundle(Properties additionalLanguageBundle) {
        theAdditionalLanguageBundle = additionalLanguageBundle;
    }

    public static int getMnemonic(String key) {
        if(theAdditionalLanguageBundle != null && theAdditionalLanguageBundle.getProperty(key)!= null) {
            return Character.toUpperCase(theAdditionalLanguageBundle.getProperty(key).charAt(0));
        }

        String value = theStringBundle.getProperty(key);
        if (value == null) {
            value = key;
        }
        // The mnemonic is the upper-cased first character of the resolved text, so a value of
        // "save" gives 'S'.
        return Character.toUpperCase(value.charAt(0));
    }

    public static ImageIcon getImageIcon(String key) {
        String value = null;

        // Icon overrides also work per key, and the base icon bundle is used whenever the
        // additional one lacks the key.
        if(theAdditionaIconBundle != null && theAdditionaIconBundle.getProperty(key) != null)
        {
           value = theAdditionaIconBundle.getProperty(key);
        }
        else
        {
           value = theIconBundle.getProperty(key);
        }
        ImageIcon resultImage = null;
        if (value != null) {
            // The bundle value is a resource path resolved by WidgetResources.class, and a path
            // that resolves to nothing yields a null icon.
            URL imageURL = WidgetResources.class.getResource(value);

            if (imageURL != null) {
                resultImage = new ImageIcon(imageURL);
            }
        }
        return resultImage;
    }

    public static void setAdditionalIconBundle(Properties iconBundle) {
        theAdditionaIconBundle = iconBundle;
    }


    public static void localize(Component comp) {
        String compName = comp.getName();
        
        Method[] methods = comp.getClass().getMethods();
        for (int counter = 0; counter < methods.length; counter++) {
            Method m = methods[counter];
            if (m.getName().startsWith("set") && m.getParameterTypes().length == 1) {
                try {
                    String property = m.getName().substring(3);
                    // For a component named "okButton", setText produces the key "okButton_Text".
                    String key = compName + "_" + property;

                    if (property.endsWith("Icon")) {
                        Object value = getImageIcon(key);
                        if (value != null) {
                            m.invoke(comp, new Object[]{(Icon) value});
                        }
                    } else {
                        Object value = getString(key);
                        // Setters are skipped when no translation exists, and only String or int
                        // parameters are filled. A non-numeric value for an int setter throws
                        // inside the try, so the catch ignores it and that property is left
                        // unchanged.
                        if (!value.equals(key)) {
                            Class<?> paramType = m.getParameterTypes()[0];
                            if (paramType == String.class) {
                                m.invoke(comp, new Object[]{value});
                            } else if (paramType == int.class) {
                                m.invoke(comp, new Object[]{Integer.valueOf((String) value)});
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        
       
        
        // Recursing into children localizes the whole hierarchy, with each child's keys built from
        // that child's own name.
        if (comp instanceof Container) {
            Component[] components =((Container) comp).getComponents();

            for (int counter = 0; counter < components.length; counter++) {
                Component c = components[counter];
                localize(c);
            }
        }
    }
}
