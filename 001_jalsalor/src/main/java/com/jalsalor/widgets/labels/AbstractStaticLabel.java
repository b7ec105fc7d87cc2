package com.jalsalor.widgets.labels;

import com.jalsalor.laf.NetStaticLabelUIHelper;
import com.jalsalor.laf.NetTextFieldUI;
import com.jalsalor.laf.text.NetStaticLabelView;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextLayout;
import java.beans.PropertyChangeEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleIcon;
import javax.accessibility.AccessibleRole;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

/**
 * Abstract implementation of Static Label.
 */
public abstract class AbstractStaticLabel extends JComponent implements Accessible
{
  /**
   * Suffix added to this label's name to form the name of the inner text component.
   */
  private static final String TEXT_FIELD_NAME = ".textField";
  private int myIconTextGap = 4;
  protected JTextComponent myTextComponent;
  protected JLabel myIconLabel;
  private int myIconAlignment = SwingConstants.LEFT;
  private boolean myEnableAutoTooltip = true;
  /**
   * Initial number of rows for the Text Area.
   */
  protected int myTextRows;
  /**
   * Initial number of columns for the Text Area.
   */
  protected int myTextColumns;

  /**
   * Creates the JTExtComponent.
   *
   * @param text
   *          initial text to set.
   * @return a {@link JTextComponent} with the given text.
   */
  protected abstract JTextComponent createTextComponent(String text);

  /**
   * Sets the name along with updating {@link PMultiLineStaticLabel#myTextComponent}.
   *
   * @param PrinterName
   *          the name to set to
   */
  public void setName(String PrinterName)
  {
    // The inner text component is named before the label itself, so it is called "name.textField";
    // this dereferences the text component and needs initialise to have run.
    myTextComponent.setName(PrinterName + TEXT_FIELD_NAME);

    super.setName(PrinterName);
  }

  /**
   * Set the text on this <code>Label</code>.
   *
   * @param text
   *          String
   */
  public void setText(String text)
  {
    myTextComponent.setText(text);
    // The caret goes back to the start so long text shows from its beginning rather than scrolled
    // to the end.
    myTextComponent.setCaretPosition(0);
    revalidate();
  }

  /**
   * Get the text of this <code>Label</code>.
   *
   * @return String
   */
  public String getText()
  {
    return myTextComponent.getText();
  }

  /**
   * Set the Icon to display with the text.
   *
   * @param icon
   *          Icon
   */
  public void setIcon(Icon icon)
  {
    myIconLabel.setIcon(icon);
    // The icon label is hidden on null so BorderLayout gives it no space and no gap.
    myIconLabel.setVisible(icon != null);
  }

  /**
   * Get the icon.
   *
   * @return Icon
   */
  public Icon getIcon()
  {
    return myIconLabel.getIcon();
  }

  /**
   * Set the Icon Alignment. By default it is set to <code>SwingConstants.LEFT</code>
   *
   * @param alignment
   *          int
   */
  public void setIconHorizontalAlignment(int alignment)
  {
    if (myIconAlignment != alignment)
    {
      myIconAlignment = alignment;
      layoutComponents();
    }
  }

  /**
   * Get the Icon Alignment.
   *
   * @return int
   */
  public int getIconHorizontalAlignment()
  {
    return myIconAlignment;
  }

  /**
   * GETTER
   *
   * @return the text component of this label.
   */
  public JTextComponent getTextComponent()
  {
    return myTextComponent;
  }

  /**
   * SETTER
   *
   * @param name
   *          for the text component.
   */
  public void setTextName(String name)
  {
    if (myTextComponent != null)
    {
      myTextComponent.setName(name);
    }
  }

  /**
   * Enables automatic tooltips for over-sized text.
   *
   * @param autoTooltipEnabled
   *          a boolean representing whether automatic tooltips should be used
   */
  public void setAutoTooltipEnabled(boolean autoTooltipEnabled)
  {
    if (myEnableAutoTooltip != autoTooltipEnabled)
    {
      myEnableAutoTooltip = autoTooltipEnabled;

      repaint();
    }
  }

  /**
   * SETTER.
   * 
   * @param label
   *          the tooltip to set.
   */
  public void setToolTipText(String label)
  {
    // An explicit tooltip turns off the automatic one; otherwise the next paint would overwrite or
    // clear it.
    myEnableAutoTooltip = false;
    myTextComponent.setToolTipText(label);
    repaint();
  }

  /**
   * Returns the size, in pixels, between the text and icon.
   * <em>NOTE:</em> The value is only used when both the icon and text are non-null.
   *
   * @return an int value representing the number of pixels between the text and icon
   */
  public int getIconTextGap()
  {
    return myIconTextGap;
  }

  /**
   * Sets the size of the gap between text and icon, in pixels.
   *
   * @param iconTextGap
   *          an int value representing the number of pixels between the text and icon
   */
  public void setIconTextGap(int iconTextGap)
  {
    if (myIconTextGap != iconTextGap)
    {
      myIconTextGap = iconTextGap;
      layoutComponents();
    }
  }

  /**
   * oveeride to paint component.
   */
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    // The tooltip check runs on every paint, since only then are the current size and font render
    // context known.
    updateAutomaticTooltipVisibility(g);
  }

  /**
   * Sets the name of the JTextComponent in the class.
   *
   * @param aName
   *          String
   */
  public void setCompomentName(String aName)
  {
    myTextComponent.setName(aName);
  }

  /**
   * Init the different element in this class.
   *
   * @param text
   *          the text to set the the {@link PMultiLineStaticLabel#myTextComponent}.
   * @param icon
   *          the icon to set the the {@link PMultiLineStaticLabel#myIconLabel}.
   */
  protected void initialise(String text, Icon icon)
  {
    // Neither the label nor its text component takes keyboard focus on traversal.
    putClientProperty("OrangeTouch.isKeyboardFocusTraversable", Boolean.FALSE);
    myTextComponent = createTextComponent(text);
    // The static field UI is installed before any other setting, so later border and opacity
    // values are not replaced by UI defaults.
    myTextComponent.setUI(new StaticFieldUI());
    myTextComponent.putClientProperty("OrangeTouch.isKeyboardFocusTraversable", Boolean.FALSE);
    myTextComponent.setEditable(false);
    myTextComponent.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
    myTextComponent.setOpaque(false);
    myTextComponent.setCaretPosition(0);

    myIconLabel = new JLabel(icon);
    myIconLabel.setVisible(icon != null);
    myIconLabel.setHorizontalAlignment(SwingConstants.LEFT);

    // Layout needs both the text component and the icon label, so it runs only after both exist.
    layoutComponents();

    myTextComponent.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
  }

  /**
   * Sets up the layout of components.
   */
  private void layoutComponents()
  {
    // Both children are removed first so that repeated calls, after an alignment or gap change, do
    // not add them twice.
    remove(myTextComponent);
    remove(myIconLabel);

    // The horizontal gap of the layout is the icon-text gap.
    setLayout(new BorderLayout(myIconTextGap, 0));

    if (myIconAlignment == SwingConstants.LEFT)
    {
      add(myIconLabel, BorderLayout.WEST);
      add(myTextComponent, BorderLayout.CENTER);
    }
    else
    {
      // With any alignment other than LEFT the text takes WEST and the icon fills CENTER, which
      // puts the icon to the right of the text.
      add(myTextComponent, BorderLayout.WEST);
      add(myIconLabel, BorderLayout.CENTER);
    }
    validate();
  }

  /**
   * Updates the tooltip text for the text field based on whether or not the text itself would be visibly trun-
   * cated. If enabled, the tooltip will contain the text.
   *
   * @param g
   *          Graphics
   */
  private void updateAutomaticTooltipVisibility(Graphics g)
  {
    // Only attempt check if enabled and the graphics is instance of Graphics2D
    if (myEnableAutoTooltip && g instanceof Graphics2D)
    {
      Graphics2D gr2D = (Graphics2D) g;
      String tooltipText = null;
      String text = myTextComponent.getText();
      // Empty or null text leaves tooltipText null, which clears any earlier automatic tooltip.
      if (text != null && text.length() > 0)
      {
        // Work-out whether the text will get clipped
        Font font = myTextComponent.getFont();
        TextLayout tl = new TextLayout(text, font, gr2D.getFontRenderContext());
        Rectangle textBounds = tl.getBounds().getBounds();

        // Bounds of window visible within the viewport
        Rectangle visibleFieldBounds = myTextComponent.getVisibleRect();

        // Padding around the textfield - assume symmetrical top/bottom
        int textBorderGap = myTextComponent.getHeight() - font.getSize();

        // If the text is trully clipped, store it in a tooltip
        if (textBounds.width > visibleFieldBounds.width
          || textBounds.height > visibleFieldBounds.height - textBorderGap)
        {
          tooltipText = text;
        }
      }
      myTextComponent.setToolTipText(tooltipText);
    }
  }

  /**
   * Static version of multi-line label UI to allow multiline labels to work properly even when packed inside a ta-
   * ble.
   */
  static class StaticFieldUI extends NetTextFieldUI
  {
    private NetStaticLabelUIHelper myHelper;

    public View create(Element elem)
    {
      Document doc = elem.getDocument();
      Object i18nFlag = doc.getProperty("i18n");
      // Documents flagged "i18n" use the standard view; all others use the static label view.
      if (Boolean.TRUE.equals(i18nFlag))
      {
        return super.create(elem);
      }
      else
      {
        return new NetStaticLabelView(elem, View.X_AXIS);
      }
    }

    /* (non-Javadoc)
     * @see com.jalsalor.laf.NetTextFieldUI#installDefaults()
     */
    public void installDefaults()
    {
      super.installDefaults();
      // The helper is created once and kept across repeated installs until uninstallDefaults drops
      // it.
      if (myHelper == null)
      {
        myHelper = new NetStaticLabelUIHelper();
      }
    }

    /**
     * {@inheritDoc}
     */
    public void installUI(JComponent c)
    {
      super.installUI(c);
      if (myHelper != null)
      {
        myHelper.propertyChanged(c);
      }
    }

    /* (non-Javadoc)
     * @see com.jalsalor.laf.NetTextFieldUI#uninstallDefaults()
     */
    public void uninstallDefaults()
    {
      super.uninstallDefaults();
      if (myHelper != null)
      {
        myHelper.uninstallDefaults();
      }
      myHelper = null;
    }

    /* (non-Javadoc)
     * @see com.jalsalor.laf.NetTextFieldUI#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
      super.propertyChange(evt);
      // Only a change to "labelType" is passed to the helper, so the label style follows its type.
      if (evt.getPropertyName().equals("labelType") && myHelper != null)
      {
        myHelper.propertyChanged((JComponent) evt.getSource());
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public AccessibleContext getAccessibleContext()
  {
    if (accessibleContext == null)
    {
      accessibleContext = new AccessibleAbstractStaticLabel();
    }
    return accessibleContext;
  }

  /**
   * This class implements accessibility support for the <code>Label</code> class. It provides an implementation
   * of the Java Accessibility API appropriate to label user-interface elements.
   */
  protected class AccessibleAbstractStaticLabel extends AccessibleJComponent
  {
    /**
     * Constructor for AccessibleAbstractStaticLabel()
     */
    protected AccessibleAbstractStaticLabel()
    {
    }

    /* (non-Javadoc)
     * @see javax.accessibility.AccessibleContext#getAccessibleName()
     */
    public String getAccessibleName()
    {
      String name = accessibleName;
      if (name == null)
      {
        // Falls back to the shown text when no accessible name was set explicitly.
        name = getText();
      }
      if (name == null)
      {
        name = super.getAccessibleName();
      }

      return name;
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.LABEL;
    }

    public AccessibleIcon[] getAccessibleIcon()
    {
      Icon icon = getIcon();
      // An icon is reported to accessibility only when its context is itself an AccessibleIcon;
      // otherwise null is returned.
      if (icon instanceof Accessible)
      {
        AccessibleContext ac = ((Accessible) icon).getAccessibleContext();
        if (ac != null && ac instanceof AccessibleIcon)
        {
          return new AccessibleIcon[] { (AccessibleIcon) ac };
        }
      }
      return null;
    }

  }
}
