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
 * Provides access to String and Icon resources used in widgets.
 *
 */
public class WidgetResources {

	protected static final Properties myStringBundle = new Properties();
	protected static final Properties myIconBundle = new Properties();

	// initialize the bundle.
	static {
		try {			
			InputStream sbStream = WidgetResources.class.getResourceAsStream("/com/jalsalor/widgets/WidgetStringBundle.properties");
			InputStream iconStream = WidgetResources.class.getResourceAsStream("/com/jalsalor/widgets/WidgetIconBundle.properties");
			// If a resource is missing its stream is null and load throws NullPointerException,
			// which is not caught and fails class initialisation.
			myStringBundle.load(sbStream);
			myIconBundle.load(iconStream);
			sbStream.close();
			iconStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Gets a String from the bundle and returns the key if not found.
	 * @param key ...that you need to find.
	 * @return the value for the given key
	 */
	public static String getString(String key) {
		String value = myStringBundle.getProperty(key);
		if (value == null) {
			// The key itself is the fallback, so a missing entry shows as its key.
			value = key;
		}
		return value;
	}
	
	/**
	 * Gets a mnenonic out of the pseudo bundle and returns the first character
	 * of the key if not found.
	 * @param key ...that you need to find.
	 * @return the int value of the char for the given key
	 */
	public static int getMnemonic(String key) {
		String value = myStringBundle.getProperty(key);
		if (value == null) {
			value = key;
		}
		// An empty value or key throws StringIndexOutOfBoundsException.
		return Character.toUpperCase(value.charAt(0));		
	}

	/**
	 * Gets an Icon out of the bundle, including from JAR files.
	 * @param key ...that you need to find.
	 * @return the Icon value for the given key, or null if not found
	 */
	public static ImageIcon getImageIcon(String key) {
		ImageIcon resultImage = null;
		String value = (String) myIconBundle.getProperty(key);
		// key missing, nothing to do.
		if (value != null) {
			URL imageURL = WidgetResources.class.getResource(value);
			if (imageURL != null) {
				resultImage = new ImageIcon(imageURL);
			}
		}
		return resultImage;
	}

	/**
	 * Using the component name, look up and apply the associated bundle values.
	 * @param comp the component
	 */
	public static void localize(Component comp) {
		String compName = comp.getName();
				
		Method[] methods = comp.getClass().getMethods();
		for (int counter = 0; counter < methods.length; counter++) {
			Method m = methods[counter];
			// Each public one-argument setter is tried with the key name_Property. For example,
			// setText on a component named "ok" reads the key "ok_Text".
			if (m.getName().startsWith("set") && m.getParameterTypes().length == 1) {
				try {
					String property = m.getName().substring(3);
					String key = compName+"_"+property;
					if (property.endsWith("Icon")) {
						Object value = getImageIcon(key);
						if (value != null) {
							m.invoke(comp, new Object[] { (Icon) value });
						}
					} else {
						Object value = getString(key);
						// A result equal to the key means no entry, so the setter is skipped.
						if (!value.equals(key)) {
							Class<?> paramType = m.getParameterTypes()[0];
							if (paramType == String.class) {
								m.invoke(comp, new Object[] { value });
							} else if (paramType == int.class) {
								// A non-numeric value throws; the exception is swallowed, and that
								// setter is skipped.
								m.invoke(comp, new Object[] { Integer.valueOf((String) value) });
							}
						}
					}
				} catch (Exception ignore) {
				}
			}
		}
		if (comp instanceof Container) {
			Component[] components = ((Container)comp).getComponents();
			for (int counter = 0; counter < components.length; counter++) {
				Component c = components[counter];			
				// Children are localized by name recursively; a null name gives keys starting with
				// "null_".
				localize(c);
			}
		}
	}
}
