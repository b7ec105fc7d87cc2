package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that publishes the rollover state of the rendered cell
 * and an optional text clip orientation as client properties.
 */


public class PTableCellRenderer extends DefaultTableCellRenderer {
	static Class uiClass = null;
	public static boolean clipEnabled = false;
	private static final String[] lookupKeys = {
		unmaskToString(unmaskToChars("")), unmaskToString(unmaskToChars(""))
	};
	static 
	{
		Object obj;
		noFocusBorder = UIManager.getBorder(unmaskToString(unmaskToChars("")));
		// Copies the left and right insets of the no-focus border into a shared EmptyBorder looked up by reflection
		try {
			Insets insets = noFocusBorder.getBorderInsets(null);
			if (uiClass == null) {
				String s = unmaskToString(unmaskToChars(""));
				uiClass = loadClass(s);
			}
			String s = unmaskToString(unmaskToChars(""));
			Field field = uiClass.getDeclaredField(s);
			field.setAccessible(true);
			obj = (EmptyBorder)field.get(null);
			Field field1 = obj.getClass().getDeclaredField(unmaskToString(unmaskToChars("")));
			field1.setAccessible(true);
			field1.set(obj, new Integer(insets.left));
			Field field2 = obj.getClass().getDeclaredField(unmaskToString(unmaskToChars("")));
			field2.setAccessible(true);
			field2.set(obj, new Integer(insets.right));
		} catch (Throwable throwable) {}
	}
/**
 * Constructs a default TableCellRenderer object. The default horizontal
 * alignment is LEADING.
 */
	  
	public PTableCellRenderer() {
		this(LEADING);
	}

/**
 * Constructs an default TableCellRenderer object with the specified
 * horizontal alignment.
 */
	  
	public PTableCellRenderer(int horizontalAlignment) {
		setHorizontalAlignment(horizontalAlignment);
	}
	
	public void setTextClipOrientation(int orientation) {
		putClientProperty(lookupKeys[0], new Integer(orientation));
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Boolean isRollover = ComponentUtils.isRolloveredCell(table, row, column);
		putClientProperty(lookupKeys[1], isRollover);
		super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row,  column);
		return this;
	}
	static Class loadClass(String s) {
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
	/**
	  * First step of decoding an obfuscated string literal.
	  *
	  * @param sMaskedString the masked string
	  * @return the characters of the string, the first one flipped if the string is shorter than two characters
	  */
	private static char[] unmaskToChars(String sMaskedString)
	{
		char sChar[] = sMaskedString.toCharArray();
		if (sChar.length < 2)
		{
			sChar[0] ^= 'Y';
		}
		return sChar;
	}
	/**
	 * Second step of decoding an obfuscated string literal.
	 *
	 * @param sUnMaskChar the masked characters
	 * @return the decoded, interned string
	 */
	private static String unmaskToString(char sUnMaskChar[])
	{
		   for(int i = 0; i < sUnMaskChar.length; i++)
	    {
	         switch(i % 5)
	         {
	         case 0: // '\0'
	             sUnMaskChar[i] ^= '\021';
	             break;

	         case 1: // '\001'
	             sUnMaskChar[i] ^= 'D';
	             break;

	         case 2: // '\002'
	             sUnMaskChar[i] ^= '-';
	             break;

	         case 3: // '\003'
	             sUnMaskChar[i] ^= 'o';
	             break;

	         case 4: // '\004'
	             sUnMaskChar[i] ^= 'Y';
	             break;
	         }

	    }

	    return (new String(sUnMaskChar)).intern();
	}

	/**
	 * A subclass of PTableCellRenderer with the same constructors.
	 *
	 * @see	com.jalsalor.widgets.table.PTableCellRenderer
	 */

	public static class UIResource
	    extends PTableCellRenderer
	{

		public UIResource()
		{
			super();
		}
	
		public UIResource(int horizontalAlignment) {
			setHorizontalAlignment(horizontalAlignment);
		}

	}
}
