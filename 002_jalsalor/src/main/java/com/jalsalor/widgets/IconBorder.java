package com.jalsalor.widgets;

import com.jalsalor.widgets.icons.PEmptyIcon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;

public class IconBorder extends AbstractBorder {

	private transient Icon icon = PEmptyIcon.ICON_16;
	private int iconPadding = 0; 	//total space between icon and text of component
	private Insets margin = new Insets(0,0,0,0);
	private int iconHorizontalAlignment = SwingConstants.LEFT;
	private int iconVerticalAlignment = SwingConstants.CENTER;
	
	/**
	 * allocate room for the icon, but don't apply any icon
	 */
	public IconBorder()
	{
		
	}
	
	/**
	 * allocate icon space, as well as set margin spaces around component
	 * @param top
	 * @param bottom
	 * @param left
	 * @param right
	 */
	public IconBorder(int top, int bottom, int left, int right)
	{
		margin.top = top;
		margin.bottom = bottom;
		margin.left = left;
		margin.right = right;
	}
	
	/**
	 * allocate icon space around the component plus a separate padding between the icon and text
	 * @param top
	 * @param bottom
	 * @param left
	 * @param right
	 * @param iconPad
	 */
	public IconBorder(int top, int bottom, int left, int right, int iconPad)
	{
		this(top, bottom, left, right);
		iconPadding = iconPad;
	}
	
	/**
	 * create a new border with an icon
	 * @param icon the icon to display in the border
	 */
	public IconBorder(Icon icon)
	{
		this.icon = icon;
	}

	/**
	 * Change the icon in the border
	 * @param icon the icon to display inside this border
	 */
	public void setIcon(Icon icon)
	{
		this.icon = icon;
	}
	
	/**
	 * set the style's margin (the margin around the edges of the component the border will border)
	 * @param margin
	 */
	public void setMargin(Insets margin)
	{
		this.margin = margin;
	}

	/**
	 * get the margin around the component that will be bordered
	 */
	public Insets getMargin()
	{
		return new Insets(margin.top, margin.left, margin.bottom, margin.right);
	}

	/**
	 * Vertical position of the icon
	 * @param vAlign vertical alignment of the icon
	 * valid values: SwingConstants.CENTER, SwingConstants.TOP, SwingConstants.BOTTOM 
	 */
	public void setIconVerticalAlignment(int vAlign)
	{
		iconVerticalAlignment = vAlign;
	}
	
	/**
	 * horizontal position of the icon
	 * @param hAlign
	 * valid values: SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT
	 */
	public void setIconHorizontalAlignment(int hAlign)
	{
		iconHorizontalAlignment = hAlign;
	}
	/**
	 * Separation between the icon and text inside the component
	 * @param padding
	 */
	public void setIconPadding(int padding)
	{
		iconPadding = padding;
	}
	
	/** {@inheritDoc} */
    public Insets getBorderInsets(Component c)       
    {    	
    	return getBorderInsets(c,new Insets(0,0,0,0));
    }
    
    /** {@inheritDoc} */
    public Insets getBorderInsets(Component c, Insets insets)       
    {    	
    	insets.top    = insets.bottom = insets.left   = insets.right  = 0;
    	int icw = icon.getIconWidth();
    	int ich = icon.getIconHeight();
    	switch(iconHorizontalAlignment)
    	{
    	case SwingConstants.LEFT: 	insets.left += icw+iconPadding;
    								break;
    	case SwingConstants.RIGHT:	insets.right += icw+iconPadding; 
    	}
    	switch(iconVerticalAlignment)
    	{
    	case SwingConstants.TOP: 		insets.top += ich+iconPadding;
    									break;
    	case SwingConstants.BOTTOM: insets.bottom += ich+iconPadding;
    	}

    	insets.top += margin.top;					//move down
		insets.bottom += margin.bottom;				//move up
    	insets.left += margin.left;					//move stuff right
    	insets.right += margin.right;				//move right with space
        return insets;
    }
    
	/**
	 * paint the border and icon
	 */
	public void paintBorder(Component c,Graphics g, int x, int y, int width, int height) 
	{
        int ix=0,iy=0;
        switch(iconHorizontalAlignment)
        {
        case SwingConstants.LEFT:	
        	ix = x + margin.left; 
        	break;
		case SwingConstants.RIGHT: 
			ix = x+width-icon.getIconWidth()-margin.right; 
			break;
		case SwingConstants.CENTER:	
			ix = x+(width-icon.getIconWidth())/2;
        }
        switch(iconVerticalAlignment)
        {
        case SwingConstants.TOP: 
        	iy = y+margin.top;
        	break;
        case SwingConstants.BOTTOM: 
        	iy = y+height-icon.getIconHeight()-margin.bottom;
        	break;
        case SwingConstants.CENTER:
        	iy = y+(height-icon.getIconHeight())/2;
        }
		icon.paintIcon(c, g, ix, iy);
	}
}
