package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.ScaledIcon;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.text.View;

/**
 * NetMenuItemUI implementation
 */
public class NetMenuItemUI extends BasicMenuItemUI implements
    PropertyChangeListener
{
  //--------------------------------------------------------------------------
  // Properties
  //--------------------------------------------------------------------------

  private String myAcceleratorDelimiter;

  //--------------------------------------------------------------------------
  // Constants
  //--------------------------------------------------------------------------

  private static final String MAX_ACC_WIDTH = "maxAccWidth";
  /**
   * These rectangles are static and shared by every menu item of this UI, so layout and painting
   * rely on painting happening on the event dispatch thread, one item at a time.
   */
  private static Rectangle theZeroRect = new Rectangle(0, 0, 0, 0);
  private static Rectangle theIconRect = new Rectangle();
  private static Rectangle theTextRect = new Rectangle();
  private static Rectangle theAcceleratorRect = new Rectangle();
  private static Rectangle theCheckIconRect = new Rectangle();
  private static Rectangle theViewRect = new Rectangle(Short.MAX_VALUE,
      Short.MAX_VALUE);

  /** The width of the shadowed stripe on the left. */
  protected static final int STRIPE_WIDTH = 22;

  /** The color used for drawing the toggle icon background. */
  protected static Color theToggleIconBackground;

  /** The color used for drawing darker toggle icon borders. */
  protected static Color theToggleIconShadow;

  /** The color used for drawing lighter toggle icon borders. */
  protected static Color theToggleIconHighlight;

  //--------------------------------------------------------------------------
  // constructor
  //--------------------------------------------------------------------------

  protected NetMenuItemUI()
  {
  }

  //--------------------------------------------------------------------------
  // static methods
  //--------------------------------------------------------------------------

  /**
   * Creates a UI for a Component.
   * 
   * @param component
   *          The component to create a UI for
   * 
   * @return The UI
   */
  public static ComponentUI createUI(JComponent component)
  {
    return new NetMenuItemUI();
  }

  //--------------------------------------------------------------------------
  // BasicMenuItemUI methods
  //--------------------------------------------------------------------------

  /**
   * Installs the defaults of the UI.
   */
  protected void installDefaults()
  {
    String prefix = getPropertyPrefix();

    acceleratorFont = UIManager.getFont("MenuItem.acceleratorFont");
    // Opaque is forced so paintBackground always fills the stripe and background.
    menuItem.setOpaque(true);

    // menu item
    if (menuItem.getMargin() == null || menuItem.getMargin() instanceof UIResource)
      menuItem.setMargin(UIManager.getInsets(prefix + ".margin"));

    // A fixed gap of 6 pixels replaces the default; it is used both as the text-to-icon gap and as
    // the accelerator gap.
    defaultTextIconGap = 6;

    LookAndFeel.installBorder(menuItem, prefix + ".border");
    oldBorderPainted = menuItem.isBorderPainted();
    menuItem.setBorderPainted(UIManager.getBoolean(prefix + ".borderPainted"));
    LookAndFeel.installColorsAndFont(menuItem, prefix + ".background", prefix
        + ".foreground", prefix + ".font");

    if (selectionBackground == null
        || selectionBackground instanceof UIResource)
      selectionBackground = UIManager.getColor(prefix
          + ".selectionBackground");
    if (selectionForeground == null
        || selectionForeground instanceof UIResource)
      selectionForeground = UIManager
          .getColor(prefix + ".selectionForeground");
    if (disabledForeground == null
        || disabledForeground instanceof UIResource)
      disabledForeground = UIManager.getColor(prefix
          + ".disabledForeground");
    if (acceleratorForeground == null
        || acceleratorForeground instanceof UIResource)
      acceleratorForeground = UIManager.getColor(prefix
          + ".acceleratorForeground");
    if (acceleratorSelectionForeground == null
        || acceleratorSelectionForeground instanceof UIResource)
      acceleratorSelectionForeground = UIManager
          .getColor(prefix + ".acceleratorSelectionForeground");

    myAcceleratorDelimiter = UIManager
        .getString("MenuItem.acceleratorDelimiter");
    // Without a configured delimiter, modifiers and key are joined with "+", as in "Ctrl+S".
    if (myAcceleratorDelimiter == null)
      myAcceleratorDelimiter = "+";

    if (arrowIcon == null || arrowIcon instanceof UIResource)
      arrowIcon = UIManager.getIcon(prefix + ".arrowIcon");
    if (checkIcon == null || checkIcon instanceof UIResource)
      checkIcon = UIManager.getIcon(prefix + ".checkIcon");

    // The toggle colours are static and loaded only once for all items; uninstallDefaults clears
    // them, which makes the next install reload them.
    if (theToggleIconBackground == null)
    {
      theToggleIconBackground = UIManager
          .getColor("MenuItem.toggleIconBackground");
      theToggleIconShadow = UIManager.getColor("MenuItem.toggleIconShadow");
      theToggleIconHighlight = UIManager
          .getColor("MenuItem.toggleIconHighlight");
    }
    
    // Runs after the icons are installed so an icon already set on the item is normalised to 20
    // pixels wide.
    setScaledIcon();
  }

  /**
   * Installes the listeners.
   */
  protected void installListeners()
  {
    super.installListeners();
    // This UI listens to its own item so it can rescale a replaced icon.
    menuItem.addPropertyChangeListener(this);
  }

  /**
   * Uninstalls the listeners.
   */
  protected void uninstallListeners()
  {
    super.uninstallListeners();
    menuItem.removePropertyChangeListener(this);
  }

  /**
   * Uninstalles the defaults.
   */
  protected void uninstallDefaults()
  {
    super.uninstallDefaults();
    // Clearing the shared colours affects every item still using this UI, not only the one being
    // uninstalled.
    theToggleIconBackground = null;
    theToggleIconShadow = null;
    theToggleIconHighlight = null;
  }

  /**
   * Resets all rectangles to upper left corner of the menu item.
   */
  private void resetRects()
  {
    theIconRect.setBounds(theZeroRect);
    theTextRect.setBounds(theZeroRect);
    theAcceleratorRect.setBounds(theZeroRect);
    theCheckIconRect.setBounds(theZeroRect);
    // The view rectangle is reset to its largest size rather than zero, since layout shrinks it to
    // fit.
    theViewRect.setBounds(0, 0, Short.MAX_VALUE, Short.MAX_VALUE);
  }

  /**
   * Overrides {@link BasicMenuItemUI#paint(Graphics, JComponent)}. Paints the
   * menu item.
   * 
   * @param g
   *          The {@link Graphics} to paint with.
   * @param component
   *          The component to paint on.
   */
  public void paint(Graphics g, JComponent component)
  {
    NetLookAndFeel.toggleTextAntialiasing(g);
    paintMenuItem(g, component, checkIcon, arrowIcon, selectionBackground,
        selectionForeground, defaultTextIconGap);
  }

  /**
   * Reduce the height of the menu item by one.
   * 
   * @param component
   *          The menu item
   * @param checkIcon
   *          The check icon
   * @param arrowIcon
   *          The arrow icon
   * 
   * @param textIconGap
   *          The gap between text and icon.
   * 
   * @return The reduced preferred size.
   */
  protected Dimension getPreferredMenuItemSize(JComponent component,
      Icon checkIcon, Icon arrowIcon, int textIconGap)
  {
    Dimension ret = super.getPreferredMenuItemSize(component, checkIcon,
        arrowIcon, textIconGap);
    // One pixel less than the basic height; the armed rectangle and toggle effect paint up to
    // height - 2.
    ret.height = ret.height - 1;
    
    // Before Java 1.5 make sure the check icon fits into the height
    if(!SystemUtils.isAfterJava15() && checkIcon != null)
    {
      int iconMinHeight = checkIcon.getIconHeight();      
      Insets insets = menuItem.getInsets();
      if(insets != null)
        iconMinHeight += insets.top + insets.bottom;
      
      // Before Java 1.5 the height may not drop below the check icon plus vertical insets, e.g. a
      // 16 pixel icon with insets 2 and 2 gives at least 20.
      ret.height = Math.max(ret.height, iconMinHeight);
    }
    
    // Only increments from 1 to 5 add height; zero, negative or larger values leave it unchanged.
    if (NetLookAndFeel.getFontSizeIncrement() > 0
        && NetLookAndFeel.getFontSizeIncrement() < 6)
      ret.height = ret.height + NetLookAndFeel.getFontSizeIncrement();
    return ret;
  }

  /**
   * Paint a JMenuItem.
   * 
   * @param g
   *          The Graphics used for painting.
   * @param component
   *          The JComponent to paint on.
   * @param checkIcon
   *          The Icon to paint when the check box is selected.
   * @param arrowIcon
   *          The Icon to paint instead of a check box.
   * @param background
   *          The Color to paint the background of selected items with.
   * @param foreground
   *          The Color use to paint text of selected items.
   * @param defaultTextIconGap
   *          The Number of pixels between the text and either the arrow or
   *          check box.
   */
  protected void paintMenuItem(Graphics g, JComponent component,
      Icon checkIcon, Icon arrowIcon, Color background, Color foreground,
      int defaultTextIconGap)
  {
    JMenuItem jcomponent = (JMenuItem) component;
    ButtonModel model = jcomponent.getModel();
    int menuWidth = jcomponent.getWidth();
    int menuHeight = jcomponent.getHeight();
    Insets insets = component.getInsets();

    resetRects();
    theViewRect.setBounds(0, 0, menuWidth, menuHeight);
    theViewRect.x += insets.left;
    theViewRect.y += insets.top;
    // Subtracting the already shifted x removes the left inset as well, e.g. width 100 with insets
    // 2 and 3 leaves 95.
    theViewRect.width -= insets.right + theViewRect.x;
    theViewRect.height -= insets.bottom + theViewRect.y;

    FontMetrics fontMetrics = g.getFontMetrics(component.getFont());
    FontMetrics acceleratorFontMetrics = g.getFontMetrics(acceleratorFont);
    String acceleratorText = getAcceleratorText(jcomponent);

    // layout the text and icon
    String text = layoutMenuItem(fontMetrics, jcomponent.getText(),
        acceleratorFontMetrics, acceleratorText, jcomponent.getIcon(),
        checkIcon, jcomponent.getVerticalAlignment(), jcomponent
            .getHorizontalAlignment(), jcomponent.getVerticalTextPosition(),
        jcomponent.getHorizontalTextPosition(), theViewRect, theIconRect,
        theTextRect, theAcceleratorRect, theCheckIconRect, jcomponent
            .getText() == null ? 0 : defaultTextIconGap, defaultTextIconGap);

    // The background must be painted first because the icons and text are drawn over it.
    paintBackground(g, jcomponent, background);

    paintCheckIcon(g, checkIcon, jcomponent);
    paintIcon(g, jcomponent);
    paintText(g, jcomponent, text);
    paintAccelerator(g, jcomponent, acceleratorFontMetrics, acceleratorText);

    // Draw the rectangle of an armed item
    if (model.isArmed())
    {
      Color oldColor = g.getColor();
      g.setColor(NetTheme.COLOR_BLUE_5);
      // A selected item with a toggle icon shifts the armed frame one pixel left to meet the
      // stripe.
      int dx = useNormalIconAsCheckIcon() && model.isSelected() ? 1 : 0;
      g.drawRect(1 - dx, 0, menuWidth - 2 + dx, menuHeight - 2);
      g.setColor(oldColor);
    }

    if (useNormalIconAsCheckIcon() && model.isSelected())
    {
      // Drawn last so the stripe outline lies over the armed frame.
      NetUtils.draw3DShadowRect(g, theToggleIconShadow,
          theToggleIconHighlight, 0, 0, STRIPE_WIDTH - 1, menuHeight - 2);
    }

  }

  /**
   * Returns a string description of the accelerator.
   * 
   * @param item
   *          The menu item
   * 
   * @return The accelerator string.
   */
  private String getAcceleratorText(JMenuItem item)
  {
    KeyStroke accelerator = item.getAccelerator();
    String acceleratorText = "";
    if (accelerator != null)
    {
      int modifiers = accelerator.getModifiers();
      // Modifiers are written only when present; a bare key gets no delimiter.
      if (modifiers > 0)
      {
        acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
        acceleratorText += myAcceleratorDelimiter;
      }

      int keyCode = accelerator.getKeyCode();
      // A key code of zero means the keystroke was made from a character, so the character itself
      // is shown.
      if (keyCode != 0)
        acceleratorText += KeyEvent.getKeyText(keyCode);
      else
        acceleratorText += accelerator.getKeyChar();
    }
    return acceleratorText;
  }

  /**
   * Paints the check icon.
   * 
   * @param g
   *          The Graphics to paint with.
   * @param checkIcon
   *          The check icon.
   * @param item
   *          The menu item.
   */
  private void paintCheckIcon(Graphics g, Icon checkIcon, JMenuItem item)
  {
    if (checkIcon == null)
      return;

    if (useNormalIconAsCheckIcon())
    {
      Icon icon = null;

      // A selected item uses its selected or disabled-selected icon, an unselected disabled item
      // its disabled icon; any missing one falls back to the normal icon.
      if (menuItem.isSelected())
      {
        if (menuItem.isEnabled())
          icon = item.getSelectedIcon();
        else
          icon = item.getDisabledSelectedIcon();
      }
      else if (!menuItem.isEnabled())
      {
        icon = item.getDisabledIcon();
      }

      if (icon == null)
      {
        icon = item.getIcon();
      }

      if (icon != null)
      {
        icon.paintIcon(item, g, theCheckIconRect.x, theCheckIconRect.y);
      }
    }
    else
    {
      checkIcon
          .paintIcon(item, g, theCheckIconRect.x, theCheckIconRect.y);
    }
  }

  /**
   * Paint the text of a menu item.
   * 
   * @param g
   *          The {@link Graphics} used for painting.
   * @param item
   *          The menu item.
   * @param text
   *          the text of the menu item.
   */
  protected void paintText(Graphics g, JMenuItem item, String text)
  {
    if (text != null)
    {
      // Text with an HTML view stored in the "html" client property is painted by that view
      // instead of as a plain string.
      View v = (View) item.getClientProperty("html");
      if (v != null)
      {
        v.paint(g, theTextRect);
      }
      else
      {
        paintText(g, item, theTextRect, text);
      }
    }
  }

  /**
   * Paints the icon.
   * 
   * @param g
   *          The Graphics to paint with.
   * @param item
   *          The menu item.
   */
  protected void paintIcon(Graphics g, JMenuItem item)
  {
    Icon icon = null;
    ButtonModel model = item.getModel();
    // Items that use their icon as check icon have it painted by paintCheckIcon, so it is skipped
    // here to avoid drawing it twice.
    if (item.getIcon() != null && !useNormalIconAsCheckIcon())
    {
      if (!model.isEnabled())
      {
        icon = item.getDisabledIcon();
      }
      else if (model.isPressed() && model.isArmed())
      {
        icon = item.getPressedIcon();
        if (icon == null)
        {
          icon = item.getIcon();
        }
      }
      else
      {
        icon = item.getIcon();
      }

      if (icon != null)
      {
        icon.paintIcon(item, g, theIconRect.x, theIconRect.y);
      }
    }
  }

  protected void paintAccelerator(Graphics g, JMenuItem item,
      FontMetrics fontMetrics, String acceleratorText)
  {
    // Items without an accelerator paint nothing here.
    if (acceleratorText == null || acceleratorText.equals(""))
      return;

    ButtonModel model = item.getModel();
    int offset = 0;

    Container parent = menuItem.getParent();
    if (parent != null && parent instanceof JComponent)
    {
      Integer maxAcceleratorWidth = (Integer) (((JComponent) parent)
          .getClientProperty(MAX_ACC_WIDTH));

      // With a maxAccWidth on the parent menu, the text is shifted left by the difference so
      // accelerators of different widths line up; without it the offset is 0.
      int maxWidth = maxAcceleratorWidth == null ? theAcceleratorRect.width
          : maxAcceleratorWidth.intValue();
      offset = maxWidth - theAcceleratorRect.width;
    }

    g.setFont(acceleratorFont);
    if (!model.isEnabled())
    {
      // *** paint the accelerator disabled
      if (disabledForeground != null)
      {
        g.setColor(disabledForeground);
        BasicGraphicsUtils.drawString(g, acceleratorText, 0,
            theAcceleratorRect.x - offset, theAcceleratorRect.y
                + fontMetrics.getAscent());
      }
      else
      {
        // Without a disabled colour the text is embossed: a lighter copy, then a darker one offset
        // one pixel up and left.
        g.setColor(item.getBackground().brighter());
        BasicGraphicsUtils.drawString(g, acceleratorText, 0,
            theAcceleratorRect.x - offset, theAcceleratorRect.y
                + fontMetrics.getAscent());
        g.setColor(item.getBackground().darker());
        BasicGraphicsUtils.drawString(g, acceleratorText, 0,
            theAcceleratorRect.x - offset - 1, theAcceleratorRect.y
                + fontMetrics.getAscent() - 1);
      }
    }
    else
    {
      // *** paint the accelerator
      if (model.isArmed())
        g.setColor(acceleratorSelectionForeground);
      else
        g.setColor(acceleratorForeground);
      BasicGraphicsUtils.drawString(g, acceleratorText, 0,
          theAcceleratorRect.x - offset, theAcceleratorRect.y
              + fontMetrics.getAscent());
    }
  }

  /**
   * Paints the background.
   * 
   * @param g
   *          The Graphics to paint with
   * 
   * @param item
   *          The menu item.
   * 
   * @param selectionBackground
   *          The background color
   */
  protected void paintBackground(Graphics g, JMenuItem item,
      Color selectionBackground)
  {
    ButtonModel model = item.getModel();
    Color oldColor = g.getColor();
    int menuWidth = item.getWidth();
    int menuHeight = item.getHeight();

    if (item.isOpaque())
    {
      if (model.isArmed())
      {
        paintMenuBackground(g, item, menuWidth, menuHeight);
        g.setColor(selectionBackground);
        // The selection fill leaves one pixel at the left and two at the bottom, where the armed
        // frame is drawn.
        g.fillRect(1, 0, menuWidth - 2, menuHeight - 2);
        if (useNormalIconAsCheckIcon() && model.isSelected())
          paintToggleButtonEffect(g, 0, 0);
      }
      else
      {
        paintMenuBackground(g, item, menuWidth, menuHeight);
      }
    }
    g.setColor(oldColor);
  }

  /**
   * Paints the component background as an AWT background.
   * 
   * @param g
   *          The {@link Graphics} used for painting.
   * 
   * @param item
   *          The component.
   * 
   * @param menuWidth
   *          The width of the menu.
   * 
   * @param menuHeight
   *          the height of the menu.
   */
  private void paintMenuBackground(Graphics g, JMenuItem item,
      int menuWidth, int menuHeight)
  {
    g.setColor(NetLookAndFeel.getWhite());
    // The white stripe sits on the leading side: left for left-to-right, right otherwise.
    if (ComponentUtils.isLeftToRight(item))
    {
      g.fillRect(0, 0, STRIPE_WIDTH, menuHeight);
      // Drawn after the white stripe and before the item background so the toggle effect stays
      // visible inside the stripe.
      paintToggleButtonEffect(g, 0, 0);
      g.setColor(item.getBackground());
      g.fillRect(STRIPE_WIDTH, 0, menuWidth - STRIPE_WIDTH, menuHeight);
    }
    else
    {
      g.fillRect(menuWidth - STRIPE_WIDTH, 0, STRIPE_WIDTH, menuHeight);
      paintToggleButtonEffect(g, menuWidth - STRIPE_WIDTH, 0);
      g.setColor(item.getBackground());
      g.fillRect(0, 0, menuWidth - STRIPE_WIDTH, menuHeight);
    }
  }

  /**
   * Paints the border of an armed component.
   * 
   * @param g
   *          The {@link Graphics} used for painting.
   * 
   * @param item
   *          The component.
   * 
   * @param menuWidth
   *          The width of the menu.
   */
  protected void paintArmedIconBorder(Graphics g, JMenuItem item,
      int menuWidth)
  {
    if (ComponentUtils.isLeftToRight(item))
    {
      NetUtils.draw3DShadowRect(g, theToggleIconShadow,
          theToggleIconHighlight, 0, 0, STRIPE_WIDTH, item.getHeight());

      g.setColor(theToggleIconHighlight);
      // y1 is derived from the stripe width, not from the item height.
      int y1 = STRIPE_WIDTH + 1;
      g.drawLine(0, y1, STRIPE_WIDTH, y1);
    }
    else
    {
      NetUtils.draw3DShadowRect(g, theToggleIconShadow,
          theToggleIconHighlight, menuWidth - STRIPE_WIDTH - 1, 0,
          STRIPE_WIDTH, STRIPE_WIDTH);

      g.setColor(theToggleIconHighlight);
      int y1 = STRIPE_WIDTH + 1;
      g.drawLine(menuWidth - STRIPE_WIDTH - 1, y1, menuWidth, y1);
    }
  }

  /**
   * Paints the toggle button effect.
   * 
   * @param g
   *          The Graphics to paint with
   * @param x
   *          The x position
   * @param y
   *          The y position
   */
  protected void paintToggleButtonEffect(Graphics g, int x, int y)
  {
    // Only selected radio or check box items with their own icon get the toggle effect.
    if (menuItem.isSelected() && useNormalIconAsCheckIcon())
    {
      int menuHeight = menuItem.getHeight();
      g.setColor(theToggleIconBackground);
      g.fillRect(x, 0, STRIPE_WIDTH - 1, menuHeight - 2);
      NetUtils.draw3DShadowRect(g, theToggleIconShadow,
          theToggleIconHighlight, x, 0, STRIPE_WIDTH - 1, menuHeight - 2);
    }
  }

  /**
   * Checks wether to use normal icon as check icon.
   * 
   * @return true if the item is a radio button or check box menu item with
   *         an icon or selected icon.
   */
  protected boolean useNormalIconAsCheckIcon()
  {
    // True only for radio button and check box menu items with an icon or selected icon; these
    // show that icon in the stripe instead of the check mark.
    return (menuItem.getIcon() != null || menuItem.getSelectedIcon() != null)
        && (menuItem instanceof JRadioButtonMenuItem || menuItem instanceof JCheckBoxMenuItem);
  }

  /**
   * Paints the text when the menu item is textual.
   * 
   * @param g
   *          The Graphics to paint with
   * @param item
   *          The menu item
   * @param textRect
   *          The rectangle the text is painted in
   * @param text
   *          The text
   */
  protected void paintText(Graphics g, JMenuItem item, Rectangle textRect,
      String text)
  {
    ButtonModel model = item.getModel();
    FontMetrics fontMetrics = g.getFontMetrics();
    int mnemIndex = item.getDisplayedMnemonicIndex();

    if (!model.isEnabled())
    {
      // *** paint the text disabled
      if (UIManager.get("MenuItem.disabledForeground") instanceof Color)
      {
        // The disabled colour is read from the defaults here, not from disabledForeground as the
        // accelerator does.
        g.setColor(UIManager.getColor("MenuItem.disabledForeground"));
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
            textRect.x, textRect.y + fontMetrics.getAscent());
      }
      else
      {
        g.setColor(item.getBackground().brighter());
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
            textRect.x, textRect.y + fontMetrics.getAscent());
        g.setColor(item.getBackground().darker());
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
            textRect.x - 1, textRect.y + fontMetrics.getAscent() - 1);
      }
    }
    else
    {
      // When not armed the Graphics keeps its current colour.
      if (model.isArmed())
        g.setColor(selectionForeground);

      BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
          textRect.x, textRect.y + fontMetrics.getAscent());
    }
  }

  /**
   * Computes and returnd the layout of the menu item.
   * 
   * @param fm
   *          The font metrics.
   * @param text
   *          The text to paint
   * @param accelFm
   *          The accelerator font metrics
   * @param accelText
   *          The accelerator text
   * @param icon
   *          The icon
   * @param checkIcon
   *          The check icon
   * @param verticalAlignment
   *          The vertical alignment
   * @param horizontalAlignment
   *          The horizontal alignment
   * @param verticalTextPosition
   *          the vertical text position
   * @param horizontalTextPosition
   *          The horizontal text position
   * @param viewRect
   *          The view rectangle
   * @param iconRect
   *          The icon rectangle
   * @param textRect
   *          The text rectangle
   * @param acceleratorRect
   *          The accelerator rectangle
   * @param checkIconRect
   *          The rectangle of the check icon
   * @param emptyTextGap
   *          The pixels between the text and either the check icon or the
   *          arrow
   * @param gap
   *          The pixel between the check icon and the text
   * @return The text of the menu item.
   */
  private String layoutMenuItem(FontMetrics fm, String text,
      FontMetrics accelFm, String accelText, Icon icon, Icon checkIcon,
      int verticalAlignment, int horizontalAlignment,
      int verticalTextPosition, int horizontalTextPosition,
      Rectangle viewRect, Rectangle iconRect, Rectangle textRect,
      Rectangle acceleratorRect, Rectangle checkIconRect, int emptyTextGap,
      int gap)
  {
    // Lays out icon and text with no gap between them; the gaps are added after, relative to the
    // check icon and accelerator.
    SwingUtilities.layoutCompoundLabel(menuItem, fm, text, icon,
        verticalAlignment, horizontalAlignment, verticalTextPosition,
        horizontalTextPosition, viewRect, iconRect, textRect, 0);

    if (accelText == null || accelText.equals(""))
    {
      acceleratorRect.height = acceleratorRect.width = 0;
      accelText = "";
    }
    else
    {
      acceleratorRect.width = SwingUtilities.computeStringWidth(accelFm,
          accelText);
      acceleratorRect.height = accelFm.getHeight();
    }

    // Without its own icon the item reserves the full check icon width; with one the width stays 0
    // so the icon occupies the gutter.
    if (icon == null && checkIcon != null)
    {
      // *** if we don't have an icon, then we have an empty gutter
      checkIconRect.width = checkIcon.getIconWidth();
      checkIconRect.height = checkIcon.getIconHeight();
    }
    else if (checkIcon != null)
    {
      // *** if we have an icon, then we have a gutter
      checkIconRect.width = 0;
      checkIconRect.height = checkIcon.getIconHeight();
    }

    // *** labelRect contains the joint area of the text / icon rectangles
    Rectangle labelRect = iconRect.union(textRect);
    if (ComponentUtils.isLeftToRight(menuItem))
    {
      // *** compute the layout for western fonts.
      acceleratorRect.x = viewRect.x + viewRect.width - gap
          - acceleratorRect.width - 2;
      checkIconRect.x = viewRect.x;

      // *** form out the checkIcons
      textRect.x += gap;
      if (!useNormalIconAsCheckIcon())
      {
        textRect.x += checkIconRect.width;
      }
      if (checkIconRect.width > 0)
      {
        iconRect.x += gap + checkIconRect.width;
      }

      if (horizontalTextPosition == SwingConstants.LEADING
          || horizontalTextPosition == SwingConstants.LEFT)
      {
        // Text placed left of the icon pushes the icon right by two gaps and the check icon width,
        // so it stays clear of the text.
        iconRect.x += 2 * gap;
        if (checkIcon != null)
        {
          iconRect.x += checkIcon.getIconWidth();
          textRect.x += checkIcon.getIconWidth();
        }
      }
    }
    else
    {
      // *** compute the layout for right-to-left orientation.
      textRect.x -= gap;
      acceleratorRect.x = viewRect.x + gap;
      checkIconRect.x = viewRect.x + viewRect.width - checkIconRect.width;

      textRect.x -= gap;
      if (!useNormalIconAsCheckIcon())
      {
        textRect.x -= checkIconRect.width;
      }

      if (checkIconRect.width > 0)
      {
        iconRect.x -= gap + checkIconRect.width;
      }
    }

    // Accelerator and check icon are centred vertically on the union of text and icon, e.g. label
    // height 20 and accelerator height 14 give an offset of 3.
    acceleratorRect.y = labelRect.y
        + (labelRect.height - acceleratorRect.height) / 2;
    checkIconRect.y = labelRect.y
        + (labelRect.height - checkIconRect.height) / 2;
    return text;
  }

  //--------------------------------------------------------------------------
  // PropertyChangeListener methods
  //--------------------------------------------------------------------------

  /**
   * Property change listener. Rescales the icon of the component when it
   * changes.
   * 
   * @param event
   *          The occured PropertyChange event.
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    if ("icon".equals(event.getPropertyName()))
    {
      // The listener is removed while setting the icon, because setScaledIcon fires another "icon"
      // event that would otherwise recurse.
      menuItem.removePropertyChangeListener(this);
      setScaledIcon();
      menuItem.addPropertyChangeListener(this);
    }
  }

  /**
   * Sets the icon for the component by scaling it to the default size.
   * 
   */
  private void setScaledIcon()
  {
    Icon icon = menuItem.getIcon();
    if (icon != null)
    {
      int width = icon.getIconWidth();
      // Icons wider than 20 are scaled down; narrower ones are centred on a 20 by 20 image, so
      // every icon ends up 20 wide.
      if (width > 20)
      {  // scale icon
        menuItem.setIcon(ScaledIcon.create(icon));
      }
      else if (width < 20)
      {  // center the icon on a 20x20 image
        BufferedImage bufImage = ImageUtils.createEmptyImage(20, 20);
        // For a 16 by 16 icon the offsets are 2 and 2; an icon taller than 20 gets a negative y
        // and is clipped.
        int x = (20 - icon.getIconWidth()) / 2;
        int y = (20 - icon.getIconHeight()) / 2;
        icon.paintIcon(menuItem, bufImage.getGraphics(), x, y);
        menuItem.setIcon(new ImageIcon(bufImage));
      }
    }
  }

}
