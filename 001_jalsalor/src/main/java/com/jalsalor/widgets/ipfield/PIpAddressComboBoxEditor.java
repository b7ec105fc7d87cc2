/*
 * Supplies a combo box editor whose editing component is an IP address field, not the inherited
 * text field; it takes the combo box editor border and a small margin, and skips setting text it
 * already shows.
 */
package com.jalsalor.widgets.ipfield;

import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxEditor;

/**
 * An {@link javax.swing.plaf.basic.BasicComboBoxEditor BasicComboBoxEditor} implementation for use with {@link PIpAddressComboBox}.
 */
public class PIpAddressComboBoxEditor extends MetalComboBoxEditor
{
  /**
   * Create the PIpAddressComboBoxEditor
   */
  public PIpAddressComboBoxEditor()
  {
    editor = new IpAddressFieldEditor();
  }

  private static class IpAddressFieldEditor extends PIpAddressField
  {
    private static final Insets EDITOR_MARGIN = new Insets(0, 3, 0, 6);

    public IpAddressFieldEditor()
    {
      super("");
      setBorder(UIManager.getBorder("ComboBox.Editor.border"));
      setMargin(EDITOR_MARGIN);
    }

    public void setText(String s)
    {
      // Identical text is not assigned again, so the field's content is left as it is when the
      // combo box sets the same item again.
      if (!getText().equals(s))
      {
        super.setText(s);
      }
    }
  }
}
