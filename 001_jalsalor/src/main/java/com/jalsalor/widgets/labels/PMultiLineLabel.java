package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;

import javax.swing.JTextArea;

/**
 * Extends JTextArea to act as a multi-line, word-wrapping, non-editable label.
 */
public class PMultiLineLabel extends JTextArea
{

  /**
   * Create a {@link PMultiLineLabel}.
   */
  public PMultiLineLabel()
  {
    // Null text gives an empty area.
    this(null);
  }

  /**
   * Create a {@link PMultiLineLabel}.
   *
   * @param text
   *          the text to display.
   */
  public PMultiLineLabel(String text)
  {
    super(text);
    init();
  }

  /**
   * Sets staple properties for the label.
   */
  private void init()
  {
    setEditable(false);
    setBorder(null);
    setLineWrap(true);
    setWrapStyleWord(true);
    setFocusable(true);
    // With opacity off the parent background shows through, whatever background color is set.
    setOpaque(false); // makes background shown elsewhere
  }

  /**
   * Sets the label's type.
   */
  public void setLabelType(Integer type)
  {
    ComponentUtils.setLabelType(type, this);
  }

  /**
   * returns the label's type.
   */
  public Integer getLabelType()
  {
    return ComponentUtils.getLabelType(this);
  }

  /**
   * Set the no background color to the text's field.
   */
  public void setBackgroundColorTransparent()
  {
    // The RGB values are kept and only alpha is set to 0, so the color stays the same but is fully
    // transparent.
    int red = getBackground().getRed();
    int blue = getBackground().getBlue();
    int green = getBackground().getGreen();
    int alpha = 0;
    setBackground(new Color(red, green, blue, alpha));
  }
}
