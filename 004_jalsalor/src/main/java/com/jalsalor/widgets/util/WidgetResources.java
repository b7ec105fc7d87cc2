package com.jalsalor.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Provides string and graphic localization services to other classes.  By
 * default, locates string and icons from the com.jalsalor.widgets package
 * bundles called <i>WidgetIconBundle.properties</i> and <i>WidgetStringBundle.properties</i>
 *
 */
public class WidgetResources {

    protected final static Properties myStringBundle = new Properties();
    protected final static Properties myIconBundle = new Properties();

    static {
        //load strings from non-ui resource bundle
        try {
            // Strings load before icons; if the string load fails, the icon bundle is not loaded.
            myStringBundle.load(WidgetResources.class.getResourceAsStream("/com/jalsalor/widgets/WidgetStringBundle.properties"));

            //load icons from non-ui resource bundle
            myIconBundle.load(WidgetResources.class.getResourceAsStream("/com/jalsalor/widgets/WidgetIconBundle.properties"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets a string from the package<i>WidgetStringBundle</i>.  Returns the
     * provided key if the value is not found in the properties file.
     *
     * @param key The key to lookup for the value to return.
     * @return The string value corresponding to the provided key.
     */
    public static String getString(String key) {
        String value = myStringBundle.getProperty(key);

        if (value == null) {
            // Missing keys come back as the key itself, which localize uses to spot missing
            // entries.
            value = key;
        }

        return value;
    }

    /**
     * Gets a mnemonic character from the package <i>WidgetStringBundle</i>.  Takes
     * the first character of the bundle string, in upper case, as the mnemonic.
     * If the key is not found, the first character of the key is used.
     *
     * @param key The key to search the properties file for.
     * @return The Mnemonic character that corresponds to the provided key.
     */
    public static int getMnemonic(String key) {
        String bundleString = myStringBundle.getProperty(key);

        if (bundleString == null) {
            bundleString = key;
        }

        // An empty string or empty key throws StringIndexOutOfBoundsException here.
        return Character.toUpperCase(bundleString.charAt(0));
    }

    /**
     * Gets an image from the package <i>WidgetIconBundle</i>.
     *
     * @param key The key to search the properties file for.
     * @return The <code>ImageIcon</code>that corresponds to the provided key.
     */
    public static ImageIcon getImageIcon(String key) {
        ImageIcon icon = null;

        String imagePath = myIconBundle.getProperty(key);

        if (imagePath != null) {

            // Paths resolve relative to this class's package unless they start with "/".
            URL iconURL = WidgetResources.class.getResource(imagePath);

            if (iconURL != null) {
                icon = new ImageIcon(iconURL);
            }
        }

        return icon;
    }

    /**
     * Applies the localized resources to the component and its sub-components.
     *
     * @param component The <code>Component</code> to localize.
     */
    public static void localize(Component component) {

        //get components name
        String componentName = component.getName();

        // Public setters only, inherited ones included; the key is the component name, "_" and the
        // setter name minus "set", e.g. "okButton_Text".
        Method[] methods = component.getClass().getMethods();

        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];

            if (!m.getName().startsWith("set") || //only set methods
                    m.getParameterTypes().length != 1) //only one argument methods
            {
                continue;
            }
            try {
                String methodName = m.getName().substring(3);

                String key = componentName + "_" + methodName;

                // Icon setters read from the icon bundle; every other setter reads from the string
                // bundle.
                if (methodName.endsWith("Icon")) {
                    //get icon
                    ImageIcon icon = getImageIcon(key);

                    if (icon != null) {
                        m.invoke(component, icon);
                    }
                } else //set as String
                {
                    //get string
                    String string = getString(key);

                    // A value equal to the key means no entry, so the setter is left alone.
                    if (!string.equals(key)) {
                        Class type = m.getParameterTypes()[0];

                        if (type == String.class) {
                            m.invoke(component, string);
                        } else if (type == int.class) {
                            // Only String and int setters get values; a value that is not a number
                            // throws and is skipped.
                            m.invoke(component, Integer.valueOf(string));
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }

        //localize sub-components
        if (component instanceof Container) {
            // Recursion localizes the whole component tree, depth first.
            Component[] components = ((Container) component).getComponents();
            for (int i = 0; i < components.length; i++) {
                localize(components[i]);
            }
        }
    }
}
