/*
 * Holds a fixed palette of eight colours as static fields, each built once when the class loads.
 * Every getter returns the same Color instance on each call, and since Color is immutable, callers
 * cannot change the shared value.
 */
package com.jalsalor.widgets.util;

import java.awt.Color;

/**
 * Utility class for retrieving the main brand colors.
 */
public class NSNColors {

    /**
     * Each colour is given as red, green and blue components from 0 to 255 in hexadecimal, and is
     * fully opaque.
     */
    private static Color YELLOW = new Color(0xFF,0xCC,0x00);	
	private static Color ORANGE = new Color(0xFF,0x99,0x00);
	private static Color PURPLE = new Color(0x66,0x00,0x66);
	
	private static Color DARK_GRAY = new Color(0x33,0x33,0x33);
	private static Color MID_GRAY = new Color(0x66,0x66,0x66);
	private static Color LIGHT_GRAY = new Color(0x99,0x99,0x99);

	private static Color DARK_RED = new Color(0x97,0x23,0x3F);
	private static Color GREEN = new Color(0x34,0xC3,0x33);

	public static Color getYellow() {
		return YELLOW;
	}

	public static Color getOrange() {
		return ORANGE;
	}

	public static Color getPurple() {
		return PURPLE;
	}

	public static Color getDarkGray() {
		return DARK_GRAY;
	}

	public static Color getMidGray() {
		return MID_GRAY;
	}

	public static Color getLightGray() {
		return LIGHT_GRAY;
	}

	public static Color getDarkRed() {
		return DARK_RED;
	}

	public static Color getGreen() {
		return GREEN;
	}

}
