package com.jalsalor.widgets.labels;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Multi-line static label backed by a JTextArea.
 *
 */
public class PMultiLineStaticLabel extends AbstractStaticLabel
{

  /**
   * Creates empty multi-line static label.
   */
  public PMultiLineStaticLabel()
  {
    // Null text with zero rows and columns leaves sizing to the text.
    this(null);
  }

  /**
   * Creates a multi-line static label. Automatically wraps on required whitespace. Note: To force a line break use
   * / n sequence.
   */
  public PMultiLineStaticLabel(String text)
  {
    this(text, 0, 0);
  }

  /**
   * Create an empty multi-line static label with a fixed number of rows and columns. Automatically wraps on re-
   * quired whitespace (see constructor info for specific characters). This may alter the size of the chosen dem-
   * ension depending on chosen row/column size, layout, inset and containing component . Unlimited rows is also
   * possible by entering zero for columns.
   */
  public PMultiLineStaticLabel(int rows, int columns)
  {
    this(null, rows, columns);
  }

  /**
   * Create a multi-line static label with a fixedW number of rows and columns, with particular text. Automatically
   * wraps on required whitespace (see constructor info for specific characters). This may alter the size of the
   * chosen dimension depending on chosen row/column size, layout, inset and containing component . Unlimited rows
   * is also possible by entering zero for columns.
   */
  public PMultiLineStaticLabel(String text, int rows, int columns)
  {
    this(text, rows, columns, null);
  }

  /**
   * Create a multi-line static label with particular text and Icon. Automatically wraps on required whitespace
   * (see constructor info for specific characters).
   */
  public PMultiLineStaticLabel(String text, Icon icon)
  {
    this(text, 0, 0, icon);
  }

  /**
   * Create a multi-line static label with a fixed number of rows and columns, with particular text and icon.
   * Automatically wraps on required whitespace (see constructor info for specific characters). This may alter the
   * size of the chosen dimension depending on chosen row/column size, layout, inset and containing component .
   * Unlimited rows is also possible by entering zero for columns.
   */
  public PMultiLineStaticLabel(String text, int rows, int columns, Icon icon)
  {
    super();

    // Rows and columns must be set before initialise, because createTextComponent reads them when
    // it builds the text area.
    myTextRows = rows;
    myTextColumns = columns;
    initialise(text, icon);

    // The icon sits at the top so it lines up with the first line of wrapped text.
    myIconLabel.setVerticalAlignment(SwingConstants.TOP);
  }

  /**
   * Returns the myTextArea.
   *
   * @return JTextArea
   */
  public JTextArea getTextArea()
  {
    return (JTextArea) getTextComponent();
  }

  /**
   * Creates a system text label.
   *
   * @param text
   *          the text to write in the label.
   *
   * @see com.jalsalor.widgets.labels.PLabel#createSystemText(String)
   */
  public static PMultiLineStaticLabel createSystemText(String text)
  {
    PMultiLineStaticLabel pLabel = new PMultiLineStaticLabel(text);
    pLabel.getTextArea().putClientProperty("labelType", ClientProperties.LABEL_SYSTEM_TEXT);
    return pLabel;
  }

  /**
   * Creates a Title label.
   *
   * @param text
   *          the text to write in the label.
   */
  public static PMultiLineStaticLabel createTitle(String text)
  {
    PMultiLineStaticLabel pLabel = new PMultiLineStaticLabel(text);
    pLabel.getTextArea().putClientProperty("labelType", ClientProperties.LABEL_TITLE);
    return pLabel;
  }

  /**
   * Creates a Text Area.
   *
   * @return JTextComponent a JTextArea using the static label UI
   */
  protected JTextComponent createTextComponent(final String text)
  {
    // updateUI is overridden so that a look-and-feel change puts the static UI back and does not
    // install the default text area UI.
    return new JTextArea(text, myTextRows, myTextColumns)
      {

        public void updateUI()
        {
          setUI(new StaticFieldUI());
          invalidate();
        }
      };
  }

  /**
   * Override to the original method.
   */
  public Dimension getPreferredSize()
  {
    // This can be called before initialise has created the text component, so it is null-checked.
    if (myTextComponent != null)
    {
      setPreferredSizeForTextArea();
    }
    return super.getPreferredSize();
  }

  /**
   * Sets the preferred width of the Text Area based on the widest line of its text.
   */
  private void setPreferredSizeForTextArea()
  {
    // set the max width according to characters in each line
    String[] lines = NetUtils.breakupLines(myTextComponent.getText());

    int maxTextAreaWidth = 0; // temporary variable
    int borderWidth;
    int stringWidth;
    for (String line : lines)
    {
      stringWidth = SwingUtilities.computeStringWidth(getFontMetrics(myTextComponent.getFont()), line);
      // The width of "##" is added to each line as padding; it is the same for every line.
      borderWidth = SwingUtilities.computeStringWidth(getFontMetrics(myTextComponent.getFont()), "##");
      stringWidth += borderWidth;
      if (stringWidth > maxTextAreaWidth)
      {
        maxTextAreaWidth = stringWidth;
      }
    }

    // keep the current preferred height of the Text Area
    getTextArea().setPreferredSize(null);
    getTextArea().setPreferredSize(
      new Dimension(maxTextAreaWidth, new Double(getTextArea().getPreferredSize().getHeight()).intValue()));
  }
}
