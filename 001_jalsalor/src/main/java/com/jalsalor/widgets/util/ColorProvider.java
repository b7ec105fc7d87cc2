package com.jalsalor.widgets.util;

import java.awt.Color;

import javax.swing.UIManager;

public class ColorProvider {

		/**
		 * Returns the color defined as {@code wantedPropertyName}.
		 * If that color cannot be found, color defined as
		 * {@code defaultPropertyName} is used.
		 */
		public static Color getColor(String wantedPropertyName, String defaultPropertyName) {
			// The wanted key wins; the default key is consulted only when it is missing, and
			// failing both throws instead of returning null.
			Color color = UIManager.getColor(wantedPropertyName);
			if (color == null) {
				Color defaultColor = UIManager.getColor(defaultPropertyName);
				if (defaultColor == null) {
					throw new IllegalArgumentException(String
							.format(
									"No such L&F property '%s'",
									defaultPropertyName));
				} else {
					return defaultColor;
				}
			} else {
				return color;
			}
		}

}
