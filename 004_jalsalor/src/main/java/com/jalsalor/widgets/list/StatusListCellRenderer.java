package com.jalsalor.widgets.list;

import com.jalsalor.widgets.IconBorder;
import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.icons.MandatoryStripeIcon;
import com.jalsalor.widgets.icons.PEmptyIcon;
import com.jalsalor.widgets.util.WidgetResources;
import com.jalsalor.widgets.validation.ValidationResult;
import com.jalsalor.widgets.validation.Validator;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * A List Cell Renderer which can put an icon next to each entry to indicate the status of the validation state of the
 * given entry. The validator is the list model if it is a <code>Validator</code>, otherwise the client property
 * <code>"OrangeTouch.validator"</code> of the list.
 *
 */
public class StatusListCellRenderer extends DefaultListCellRenderer {

  /**
   * The icon to indicate a row with missing values.
   */
  public static final Icon MANDATORY_STRIPE_ICON = new CompoundIcon(18, 16, MandatoryStripeIcon.ICON_8);

  /**
   * The icon to indicate a row with an invalid values
   */
  public static final Icon WARNING_ICON = new CompoundIcon(18, 16, WidgetResources.getImageIcon("Warning.Icon"), 4);

  protected IconBorder myIconBorder = new IconBorder(1, 1, 0, 11, 4);

  public static final Border FOCUSED_BORDER =
      new CompoundBorder(UIManager.getBorder("List.focusCellHighlightBorder"), BorderFactory.createEmptyBorder(0, 17, 0, 6));

  /**
   * create a new renderer.
   */
  public StatusListCellRenderer() {
    super();
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {

    // The superclass call sets text, colours and font for this row first; the icon and border set
    // below then replace only the border it chose.
    super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
    ValidationResult result = validate(list, value, index);
    Icon icon = getIcon(result);

    // A selected row always shows the empty 18-pixel icon, so the status icon only appears on
    // unselected rows.
    myIconBorder.setIcon(isSelected ? PEmptyIcon.ICON_18 : icon);
    // The focused border keeps 17 pixels of left padding so the text stays roughly in place, but
    // it never shows a status icon.
    setBorder(hasFocus ? FOCUSED_BORDER : myIconBorder);
    return this;
  }

  /**
   * return the icon for the given validation result
   * 
   * @param result the validation result
   * @return the icon to display
   */
  protected Icon getIcon(ValidationResult result) {

    Icon icon = PEmptyIcon.ICON_18;

    if (result == null) {
      return icon;
    }

    // Errors win over missing values when a result has both.
    if (result.hasErrors()) {
      icon = WARNING_ICON;
    } else if (result.hasMissingValues()) {
      icon = MANDATORY_STRIPE_ICON;
    }

    return icon;
  }

  /**
   * return the validation of the given value
   * 
   * @param value the value to validate
   * @return the validation result
   */
  protected ValidationResult validate(JList list, Object value, int index) {

    Validator itemValidator = null;

    // A model that is itself a Validator takes precedence over the client property.
    if (list.getModel() instanceof Validator) {
      itemValidator = (Validator) list.getModel();
    } else {
      itemValidator = (Validator) list.getClientProperty("OrangeTouch.validator");
    }

    if (itemValidator != null) {
      return itemValidator.validate(value);
    }

    // Without any validator no status is shown; getIcon maps null to the empty icon.
    return null;
  }

  /**
   * UI delegate.
   */
  public static class UIResource extends StatusListCellRenderer implements javax.swing.plaf.UIResource {
  }
}
