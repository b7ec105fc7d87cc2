/*
 * Paints a rounded header band with a title, an outline, an optional separator under the header
 * and a curved drop shadow below the content, and paints the body through paintBackground. Insets
 * come from a shared delegate border: the top grows to fit the header font when there is header
 * text, and the bottom grows by 15 for the shadow. paintBorder recomputes the insets to size the
 * header band and centre the title in it. Emphasis adds two pixels on top, paints an emphasis band
 * and clips the outlines to start at y 6.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * The border wrapper which provides backgrounds and header title.
 * 
 */
public class HeaderBorder extends AbstractBorder
{
  /**
   * Read once at class load, so later UI default changes are not seen here.
   */
  private static final Color OUTLINE_COLOR = UIManager.getColor("Panel.headerPanelOutline"); 
  
  /**
   * Left x position of the title text in pixels.
   */
  private static int HEADER_MARGIN = 8;
  
  /**
   * Used for the inset height; the title itself is drawn with the font from getHeaderFont.
   */
  private static Font HEADER_FONT = UIManager.getFont("Label.headersFont");
  
  private boolean myIsEmphasized = false;
  
  /**
   * Height reserved at the bottom for the curved shadow; outlines and the body background stop
   * this far above the bottom edge.
   */
  protected static int BOTTOM_SHADOW_HEIGHT = 10;
  
  private String myHeader;
  
  /**
   * When false, neither the header background nor the delegate outline is painted, and
   * paintBackground fills from y 1 instead of below the top inset.
   */
  private boolean myPaintHeaderArea = true;
  
  /**
   * Takes effect only when the header area is painted.
   */
  private boolean myPaintSeparator;
  
  /**
   * Shared by all instances; its insets form the base of getBorderInsets.
   */
  private static Border DELEGATE_BORDER = 
    PBorderFactory.getBasicNetBorder(Color.decode("#FEFEFE"));
  
  /**
   * Constructor
   *
   * @param headerText
   */
  public HeaderBorder(String headerText)
  {
    this(headerText, false);
  }
  
  public HeaderBorder(String headerText, boolean emphasized)
  {
    // Leaves myPaintHeaderArea at its default of true.
    myIsEmphasized = emphasized;
    myHeader = headerText;
  }
  
  public HeaderBorder(String headerText, boolean emphasized, boolean paintHeaderArea)
  {
    myIsEmphasized = emphasized;
    myHeader = headerText;
    myPaintHeaderArea = paintHeaderArea;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component)
   */
  public Insets getBorderInsets(Component comp)
  {
    return getBorderInsets(comp, new Insets(0, 0, 0, 0));
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component, java.awt.Insets)
   */
  public Insets getBorderInsets(Component comp, Insets newInsets)
  {
    Insets insets = DELEGATE_BORDER.getBorderInsets(comp);
    
    if (myHeader != null && myHeader.length() > 0)
    {
      // With header text the top grows by font size plus 9, so a 12-point font adds 21 to the
      // delegate's top inset; without text the top is set to 5 whatever the delegate returned.
      insets.top += HEADER_FONT.getSize() + 2 + 8 - 1;
    }
    else
    {
      insets.top = 5;
    }
    
    if (myIsEmphasized)
    {
      // Applied in both cases, so an empty header with emphasis gives a top of 7.
      insets.top += 2;
    }

    newInsets.top = insets.top;
    // Reserves 15 pixels beyond the delegate's bottom inset for the shadow.
    newInsets.bottom = 15 + insets.bottom;
    newInsets.left = insets.left;
    newInsets.right = insets.right;

    return newInsets;
  }

  public void setPaintSeparator(boolean paint)
  {
    myPaintSeparator = paint;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int,
   *      int)
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    // Everything below paints in border-local coordinates; the translate is undone at the end.
    g.translate(x, y);
    
    JComponent jComponent = (JComponent)c;
    
    Object oldAa = NetUtils.antiAliasingOn(g);
    
    Insets insets = getBorderInsets(c);
    
    // The header background is painted first so both outlines draw over it.
    if (myPaintHeaderArea)
      paintHeaderAreaBackground(jComponent, g, width, insets.top);
    
    if (myIsEmphasized)
      NetUtils.paintEmphasis((Graphics2D) g, (JComponent) jComponent, width);
    
    Shape oldClip = g.getClip();

    // The clip starts at y 6, so the outlines stay clear of the emphasis band painted just above.
    if (myIsEmphasized)
      g.clipRect(0, 6, width, height);
    
    Color headerOutline = NetLookAndFeel.getWhite();

    if (myPaintHeaderArea)
    {
      // The delegate outline covers the full height minus the shadow band, then the clip narrows
      // to the header rows so the second outline only changes those rows.
      DELEGATE_BORDER.paintBorder(c, g, 0, 0, width - 1, height - BOTTOM_SHADOW_HEIGHT);
      g.clipRect(0, 0, width, insets.top);
      headerOutline = Color.decode("#FDFDFD");
    }

    PBorderFactory.getBasicNetBorder(
        headerOutline).paintBorder(c, g, 0, 0, width - 1, height - BOTTOM_SHADOW_HEIGHT);

    // Restores the clip saved before either narrowing, so the separator, shadow and title are not
    // clipped.
    g.setClip(oldClip);
    
    if (myPaintHeaderArea && myPaintSeparator)
      paintSeparator(g, c, width);
    
    int shadowMargin = 1;
    // The shadow begins at the top of the reserved band, one pixel in from each side; for width
    // 200 it is 197 wide.
    NetUtils.drawCurvedDropShadow(
        (Graphics2D) g,
        shadowMargin,
        height - BOTTOM_SHADOW_HEIGHT,
        width - 1 - 2 * shadowMargin, 
        true);
    
    g.setFont(getHeaderFont(jComponent));
    g.setColor(NetTheme.COLOR_BLACK_29);
    NetLookAndFeel.toggleTextAntialiasing(g);
    
    // Fonts larger than 12 points raise the title by one pixel.
    int offset = g.getFont().getSize() > 12 ? 1 : 0;
    // The baseline is half the top inset plus half the ascent; a top inset of 26, ascent 12 and
    // size 12 give y 19.
    if (myHeader != null)
      g.drawString(myHeader, HEADER_MARGIN,
          insets.top / 2 + g.getFontMetrics(g.getFont()).getAscent() / 2 - offset);

    NetUtils.setAntialiasing(g, oldAa);
    g.translate(-x, -y);
  }
   
  /**
   * Called by paintBorder with the top inset as the height; the band starts at y 3 when
   * emphasized, else y 1, and is 2 pixels narrower than the border.
   */
  protected void paintHeaderAreaBackground(JComponent jComponent, Graphics g, int width, int height)
  {
    int yPos = 1;
    if (myIsEmphasized)
      yPos = 3;
    
    int rounding = NetTheme.getComponentOutlineRounding(jComponent);
    Shape background = NetUtils.getRoundedRect(jComponent, 1, yPos, width - 2, height, rounding, 5);
    GradientUtils.drawDoubleGradientBackground(g, jComponent, background, "HeaderBorder.headerBackground");
  }

  private Font getHeaderFont(Component c)
  {
    // A PANEL_HEADER_FONT client property overrides the Label.headersFont default, which is looked
    // up again on each call.
    Font customFont = 
      (Font)((JComponent)c).getClientProperty(ClientProperties.PANEL_HEADER_FONT);
    return customFont != null ? customFont : UIManager.getFont("Label.headersFont"); 
  }

  public void paintBackground(Graphics g, JComponent c)
  {
    // Uses the component's total insets for the top, so the body starts where they end; height 200
    // with a top of 26 gives a body from y 26 that is 164 tall.
    Insets insets = c.getInsets();

    int rounding = 6;
    Shape background;
    if (myPaintHeaderArea)
    {
      background = NetUtils.getRoundedRect(c, 1, insets.top, 
                                                   c.getWidth() - 2, 
                                                   c.getHeight() - insets.top - BOTTOM_SHADOW_HEIGHT, 
                                                   rounding, 1);
    }
    else
    {
      background = NetUtils.getRoundedRect(c, 1, 1, 
                                                   c.getWidth() - 2, 
                                                   c.getHeight() - BOTTOM_SHADOW_HEIGHT, 
                                                   rounding);
    }
    GradientUtils.drawVerticalGradient(c, g, "HeaderBorder.panelBackground", background);
  }

  private void paintSeparator(Graphics g, Component comp, int width)
  {
    g.setColor(OUTLINE_COLOR);
    // The separator sits on the first row below the header: a dark line across the full width,
    // then a white line one row lower, inset one pixel on the left and two on the right.
    int bottomBorderYLocation = getBorderInsets(comp).top;
    g.drawLine(0, bottomBorderYLocation, width - 1, bottomBorderYLocation);
    g.setColor(NetLookAndFeel.getWhite());
    g.drawLine(1, bottomBorderYLocation + 1, width - 3, bottomBorderYLocation + 1);
  }

  /**
   * Returns the width needed to show the header text, or 0 if there is no header.
   */
  public int getPreferredWidth(JComponent comp)
  {
    if (myHeader == null)
      return 0;
    
    FontMetrics fm = comp.getFontMetrics(getHeaderFont(comp));
    // Adds 36 pixels of padding, 4 times 8 plus 4, to the text width; 100-pixel text gives 136.
    return fm.stringWidth(myHeader) + 4 * 8 + 4;
  }
}
