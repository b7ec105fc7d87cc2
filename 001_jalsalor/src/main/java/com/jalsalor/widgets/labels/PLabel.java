package com.jalsalor.widgets.labels;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.highlight.LabelHighlighter;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Font;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Extension of JLabel.
 */
public class PLabel extends JLabel
{

  /**
   * Highlight color to use when text highlighting is enabled.
   */
  private Color myHighlightColor;

  /**
   * Creates a Tip text label.
   */
  public static PLabel createTipText(String text)
  {
    PLabel label = new PLabel(text);
    label.putClientProperty("labelType", ClientProperties.LABEL_TIP_TEXT);
    return label;
  }

  /**
   * Creates a tip label.
   */
  public static PLabel createTipLabel(String text)
  {
    PLabel label = new PLabel(text);
    label.putClientProperty("labelType", ClientProperties.LABEL_TIP_LABEL);
    return label;
  }

  /**
   * Creates a System Text Label.
   */
  public static PLabel createSystemText(String text)
  {
    PLabel label = new PLabel(text);
    label.putClientProperty("labelType", ClientProperties.LABEL_SYSTEM_TEXT);
    return label;
  }

  /**
   * Creates a Title label.
   */
  public static PLabel createTitle(String text)
  {
    PLabel label = new PLabel(text);
    label.putClientProperty("labelType", ClientProperties.LABEL_TITLE);
    return label;
  }

  /**
   * Creates a range Label.
   */
  public static PLabel createRangeLabel(String text)
  {
    PLabel label = new PLabel(text);
    label.putClientProperty("labelType", ClientProperties.LABEL_RANGE);
    return label;
  }

  /**
   * Creates an empty Title label.
   */
  public static PLabel createTitle()
  {
    return createTitle("");
  }

  /**
   * Creates an empty System Text label.
   */
  public static PLabel createSystemText()
  {
    return createSystemText("");
  }

  /**
   * Creates an empty Range Label.
   */
  public static PLabel createRangeLabel()
  {
    return createRangeLabel("");
  }

  /**
   * Creates an empty label.
   */
  public static PLabel createLabel()
  {
    return createLabel("");
  }

  /**
   * Creates a label with some text.
   *
   * @param text
   *          : The text to display in the label.
   */
  public static PLabel createLabel(String text)
  {
    return new PLabel(text);
  }

  /**
   * Creates an empty value text label.
   */
  public static PLabel createValueText()
  {
    return createValueText("");
  }

  /**
   * Creates a value text label.
   */
  public static PLabel createValueText(String text)
  {
    PLabel pLabel = new PLabel(text);
    pLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
    return pLabel;
  }

  /**
   * Creates an empty Visualization header.
   */
  public static PLabel createVisualizationHeader()
  {
    return createVisualizationHeader("");
  }

  /**
   * Creates a Visualization header.
   */
  public static PLabel createVisualizationHeader(String text)
  {
    PLabel pLabel = new PLabel(text);
    pLabel.setLabelType(ClientProperties.LABEL_VISUALIZATION_HEADER);
    return pLabel;
  }

  /**
   * Creates an empty product name.
   */
  public static PLabel createProductName()
  {
    return createProductName("");
  }

  /**
   * Creates a product name label.
   */
  public static PLabel createProductName(String text)
  {
    PLabel pLabel = new PLabel(text);
    pLabel.setLabelType(ClientProperties.LABEL_PRODUCT_NAME);
    return pLabel;
  }

  /**
   * Creates an empty header.
   */
  public static PLabel createHeader()
  {
    return createHeader("");
  }

  /**
   * Creates a header.
   */
  public static PLabel createHeader(String text)
  {
    PLabel pLabel = new PLabel(text);
    pLabel.setLabelType(ClientProperties.LABEL_HEADER);
    return pLabel;
  }

  /**
   * Creates an empty sub-header.
   */
  public static PLabel createSubHeader()
  {
    return createSubHeader("");
  }

  /**
   * Creates a sub-header.
   */
  public static PLabel createSubHeader(String text)
  {
    PLabel pLabel = new PLabel(text);
    pLabel.setLabelType(ClientProperties.LABEL_SUB_HEADER);
    return pLabel;
  }

  /**
   * Creates an empty text label.
   */
  public static PLabel createText()
  {
    return createText("");
  }

  /**
   * Creates a text label.
   */
  public static PLabel createText(String text)
  {
    PLabel pLabel = new PLabel(text);
    pLabel.setLabelType(ClientProperties.LABEL_TEXT);
    return pLabel;
  }

  /**
   * Creates an empty calendar day label.
   */
  public static PLabel createCalendarDay()
  {
    return createCalendarDay("");
  }

  /**
   * Creates a Calendar day header.
   */
  public static PLabel createCalendarDay(String text)
  {
    // Enforce upper case
    PLabel pLabel = new PLabel(text.toUpperCase());
    pLabel.setLabelType(ClientProperties.LABEL_CALENDAR_DAYS);
    return pLabel;
  }

  /**
   * Creates a label.
   */
  public PLabel(String text, Icon icon, int alignment)
  {
    super(text, icon, alignment);

    // Automatic tooltips are on by default for every PLabel.
    putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.TRUE);
  }

  /**
   * Creates a label.
   */
  public PLabel(String text, int alignment)
  {
    this(text, null, alignment);
  }

  /**
   * Sets the offset color for this label.
   *
   * @param color
   */
  public void setOffsetForeground(Color color)
  {
    putClientProperty("OrangeTouch.labelOffsetColor", color);
  }

  /**
   * Gets the offset color for this label.
   *
   * @return the offset color
   */
  public Color getOffsetForeground()
  {
    return (Color) getClientProperty("OrangeTouch.labelOffsetColor");
  }

  /**
   * Highlights any occurrence of text within this label.
   *
   * @param filterText
   *          The text to highlight
   *
   * @return False if no text could be highlighted.
   */
  public boolean highlight(String filterText)
  {
    String text = null;
    if (filterText != null && filterText.length() > 0)
    {
      // Escape punctuation so the text is matched literally
      text = filterText.replaceAll("(\\p{Punct})", "\\\\$1");

    }

    if (text == null)
    {
      // Invalid text
      clearSelection();
      repaint();
      return false;
    }

    // Regexp pattern
    text = text.toLowerCase();

    Pattern p = Pattern.compile(text);

    // RegExp Matcher
    String itemValue = getText().toLowerCase();
    Matcher m = p.matcher(itemValue);
    boolean found = false;

    while (m.find())
    {
      // Each match adds a highlight on top of earlier ones; call clearSelection first to replace
      // them.
      addSelection(m.start(), m.end());
      found = true;
    }

    repaint();

    return found;
  }

  /**
   * set the color to use when highlighting text within this label.
   */
  public void setHighlightColor(Color highlightColor)
  {
    myHighlightColor = highlightColor;
    repaint();
  }

  /**
   * Add selection within the text contained inside the label. The selection is where the text be highlighted.
   *
   * @param start
   *          the index in the label's text where the highlight should begin
   * @param end
   *          the index in the label's text where the highlight should end
   * @param color
   *          the color to use to highlight the text inside the reange start >---> end.
   */
  public void addSelection(int start, int end, Color color)
  {
    NetUtils.addHighlight(this, start, end, color);
    repaint();
  }

  /**
   * Add selection within the text contained inside the label. The selection is where the text be highlighted.
   *
   * @param start
   *          the index in the label's text where the highlight should begin
   * @param end
   *          the index in the label's text where the highlight should end
   */
  public void addSelection(int start, int end)
  {
    // Highlights use green unless a highlight color has been set.
    Color color = (myHighlightColor != null) ? myHighlightColor : NSNColors.getGreen();
    addSelection(start, end, color);
  }

  /**
   * Removes all selection added on the label current text.
   */
  public void clearSelection()
  {
    // Nothing happens when no highlighter has been set.
    LabelHighlighter highlighter = ((LabelHighlighter) getClientProperty("OrangeTouch.highlighter"));
    if (highlighter != null)
    {
      highlighter.removeAllHighlights();
      repaint();
    }
  }

  /**
   * Returns the typed highlighter class for this label. May be <code>null</code> if no highlighter has been con-
   * figured yet.
   *
   * @return a {@link LabelHighlighter} to indicate any type of selection in the text the label is displaying.
   */
  public LabelHighlighter getHighLighter()
  {
    return (LabelHighlighter) getClientProperty("OrangeTouch.highlighter");
  }

  /**
   * Sets the Highlighter to use for this label.
   *
   * @param highligher
   *          The highlighter to assign to this label
   */
  public void setHighlighter(LabelHighlighter highligher)
  {
    putClientProperty("OrangeTouch.highlighter", highligher);
  }

  /**
   * Creates a label.
   *
   * @param text
   *          the text to dispaly.
   */
  public PLabel(String text)
  {
    this(text, null, JLabel.LEADING);
  }

  /**
   * Creates a label.
   */
  public PLabel(Icon image, int horizontalAlignment)
  {
    this(null, image, horizontalAlignment);
  }

  /**
   * Creates a label.
   */
  public PLabel(Icon image)
  {
    this(null, image, JLabel.CENTER);
  }

  /**
   * Creates an empty label.
   */
  public PLabel()
  {
    this("", null, JLabel.LEADING);
  }

  /**
   * Sets the label type.
   *
   * @param type
   */
  public void setLabelType(Integer type)
  {
    ComponentUtils.setLabelType(type, this);
  }

  /**
   * Sets the font size. Enables allowing for resizing other attributes.
   *
   * @param size
   *          The new font size.
   */
  public void setLabelTextSize(float size)
  {
    Font oldFont = getFont();
    setFont(oldFont.deriveFont(size));
  }

  /**
   * Makes the label text bold.
   */
  public void setLabelTextBold()
  {
    Font oldFont = getFont();
    // The bold bit is added to the current style, so italic is kept.
    setFont(oldFont.deriveFont(oldFont.getStyle() | Font.BOLD));
  }

  /**
   * returns the label type value.
   */
  public Integer getLabelType()
  {
    return ComponentUtils.getLabelType(this);
  }

  /**
   * Set the tool tip enabled.
   *
   * @param enabled
   *          true to enable automatic tooltips.
   */
  public void setAutoTooltipEnabled(boolean enabled)
  {
    putClientProperty("OrangeTouch.automaticTooltipEnabled", enabled);
  }

  /**
   * Sets the way the text will be clipped when in the case of there is not enough space to display the label fully.
   *
   * @param position
   *          one value in: <code>SwingConstants.CENTER</code>, <code>SwingConstants.LEFT</code>,
   *          <code>SwingConstants.RIGHT</code>.
   */
  public void setTextClipOrientation(int position)
  {
    putClientProperty("OrangeTouch.textClipOrientation", position);
  }

  /**
   * Sets the index of text to be used as range label.
   *
   * @param indices
   *          the index of the text to be used as range label.
   */
  public void setRangeTextIndex(int[] indices)
  {
    // Setting range indices also switches the label type to range.
    putClientProperty("labelType", ClientProperties.LABEL_RANGE);
    putClientProperty("Label.rangeTextIndex", indices);
  }

  /**
   * Sets the index of text to be used as a range label. Only one text will be used even if you have more.
   *
   * @param index
   *          see {@link #setRangeTextIndex(int[])}
   */
  public void setRangeTextIndex(int index)
  {
    setRangeTextIndex(new int[] { index });
  }
}
