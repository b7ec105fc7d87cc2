/*
 * Extends Swing's DefaultCellEditor with constructors for text fields, check boxes, combo boxes,
 * radio buttons, spinners and tristate check boxes. For the radio button and the spinner, which
 * the superclass has no constructor for, a placeholder check box is passed to super. In those
 * constructors and the tristate one, editorComponent and delegate are then replaced by an
 * EditorDelegate that maps cell values to and from the component's state. The tristate editor also
 * listens to its popup menu and ends editing once the menu closes, using myTable to hand focus
 * back.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.NetBorderFactory;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.tristatecheckbox.TristateCheckBox;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Default cell editor for a JTable.
 */
@SuppressWarnings("serial")
public class PDefaultCellEditor extends DefaultCellEditor {

  /**
   * The borders for the text field inside a table cell.
   */
  protected static final Border TEXTFIELD_BORDER =
    new CompoundBorder(
     BorderFactory.createEmptyBorder(1, 1, 1, 1),
     new CompoundBorder(
      NetBorderFactory.getBasicNetBorder(NetLookAndFeel.getFocusColor()),
      BorderFactory.createEmptyBorder(0, 0, 0, 1)));

  /**
   * Creates a table cell editor with the given editor component and the click
   * count needed to start the editor.
   */
  public PDefaultCellEditor(JTextField textField, int clickCountToStart) {
    // The text-field constructor runs first, so the border and client property are in place before
    // the click count is stored.
    this(textField);
    setClickCountToStart(clickCountToStart);
  }

  /**
   * Creates a cell editor with the given text field as the editor component.
   */
  public PDefaultCellEditor(final JTextField textField) {
    super(textField);
    textField.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    // The border is one static instance, shared by every text field editor built through this
    // constructor.
    textField.setBorder(TEXTFIELD_BORDER);
  }

  /**
   * Creates a default cell editor with the given checkbox as the editor
   * component.
   */
  public PDefaultCellEditor(JCheckBox checkBox) {
    super(checkBox);
  }

  /**
   * Creates a default cell editor with the given combo box as the editor
   * component.
   */
  public PDefaultCellEditor(JComboBox comboBox) {
    super(comboBox);
  }

  /**
   * Creates a default cell editor with the given radio button as the editor
   * component.
   */
  public PDefaultCellEditor(final JRadioButton radioButton) {
    // A new check box satisfies the superclass constructor; the radio button and a new delegate
    // replace it below, so that check box is no longer referenced.
    super(new JCheckBox());

    editorComponent = radioButton;
    editorComponent.setOpaque(false);
    radioButton.setFocusPainted(false);
    radioButton.setHorizontalAlignment(SwingConstants.CENTER);

    delegate = new EditorDelegate() {

      public void setValue(Object value) {
        boolean selected = false;
        if (value instanceof Boolean) {
          selected = ((Boolean) value).booleanValue();
        } else if (value instanceof String) {
          // Only the exact string "true" selects the button; any other string, null or other type
          // leaves it unselected.
          selected = value.equals("true");
        }
        radioButton.setSelected(selected);
      }

      public Object getCellEditorValue() {
        return Boolean.valueOf(radioButton.isSelected());
      }
    };
    // The delegate is the radio button's action listener, so a click goes through
    // DefaultCellEditor's EditorDelegate.actionPerformed, which stops editing.
    radioButton.addActionListener(delegate);
    radioButton.setRequestFocusEnabled(false);
  }

  /**
   * Creates a cell editor with the given spinner as the editor component.
   *
   * @param spinner
   *            - the spinner
   */
  public PDefaultCellEditor(final JSpinner spinner) {
    // The same placeholder pattern as the radio button: the check box only satisfies super, and
    // editorComponent and delegate are replaced.
    super(new JCheckBox());

    editorComponent = spinner;

    // Right-align the text of the spinner editor

    if (spinner.getEditor() instanceof JTextField) {
      ((JTextField) spinner.getEditor())
        .setHorizontalAlignment(SwingConstants.RIGHT);
    } else if (spinner.getEditor() instanceof JSpinner.DefaultEditor) {
      ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField()
        .setHorizontalAlignment(SwingConstants.RIGHT);
    }

    spinner.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    // The flag is set on both the spinner and its editor, and the editor is checked for null
    // before it is marked.
    if (spinner.getEditor() != null) {
      spinner.getEditor().putClientProperty(
       "JComboBox.isTableCellEditor", Boolean.TRUE);
    }

    delegate = new EditorDelegate() {
      public void setValue(Object value) {
        spinner.setValue(value);
      }

      public Object getCellEditorValue() {
        return spinner.getValue();
      }

      // Drag events do not select the cell; other mouse events and non-mouse events do.
      public boolean shouldSelectCell(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
          MouseEvent e = (MouseEvent) anEvent;
          return e.getID() != MouseEvent.MOUSE_DRAGGED;
        }
        return true;
      }

      public boolean stopCellEditing() {
        try {
          // Pushes the typed text into the spinner model so getCellEditorValue returns it; if the
          // text does not parse, the trace is printed and editing still stops with the last
          // committed value.
          spinner.commitEdit();
        } catch (ParseException e) {
          e.printStackTrace();
        }
        return super.stopCellEditing();
      }
    };
  }

  /**
   * Creates a default cell editor with the
   * {@link com.jalsalor.widgets.tristatecheckbox.TristateCheckBox} as the
   * editor component.
   *
   * @param tristateCheckBox
   *            - a <code>TristateCheckBox</code> instance
   */
  public PDefaultCellEditor(final TristateCheckBox tristateCheckBox) {
    super(tristateCheckBox);
    editorComponent = tristateCheckBox;
    tristateCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
    // make the checkbox look like any other table cell
    tristateCheckBox.setBackground(Color.WHITE);
    tristateCheckBox.setOpaque(true);

    tristateCheckBox.setRequestFocusEnabled(false);
    tristateCheckBox.setFocusPainted(false);
    tristateCheckBox.putClientProperty(
     "JComboBox.isTableCellEditor", Boolean.TRUE);
    JPopupMenu menu = tristateCheckBox.getPopupMenu();
    if (menu != null) {
      menu.addPopupMenuListener(new PopupMenuListener() {

        public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
          // Records the editor's parent while the menu is shown, which during editing is the
          // table, so focus can be returned after the menu closes.
          myTable = editorComponent.getParent();
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
          // Deferred with invokeLater so that editing is stopped after the current popup event has
          // been handled.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              stopCellEditing();
              if (myTable != null) {
                myTable.requestFocusInWindow();
              }
            }
          });
        }

        public void popupMenuCanceled(PopupMenuEvent event) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // Cancelling the menu cancels the edit instead of committing it; focus is returned
              // the same way as on close.
              cancelCellEditing();
              if (myTable != null) {
                myTable.requestFocusInWindow();
              }
            }
          });
        }
      });
    }

    delegate = new EditorDelegate() {

      public void setValue(Object value) {
        // A value that is not a TristateValue makes this cast throw; null is handled like NONE.
        TristateValue tristate = (TristateValue) value;
        if (tristate == null) {
          tristateCheckBox.setPending(false);
          tristateCheckBox.setSelected(false);
        } else if (TristateValue.ALL.equals(tristate)) {
          tristateCheckBox.setSelected(true);
          tristateCheckBox.setPending(false);
        } else if (TristateValue.PARTIAL.equals(tristate)) {
          // PARTIAL sets only the pending flag and leaves the selected state as it was.
          tristateCheckBox.setPending(true);
        } else { // NONE.equals(tristate)
          tristateCheckBox.setPending(false);
          tristateCheckBox.setSelected(false);
        }
      }

      public Object getCellEditorValue() {
        // Pending is checked first, so a pending box reports PARTIAL whatever its selected state.
        if (tristateCheckBox.isPending()) {
          return TristateValue.PARTIAL;
        } else if (tristateCheckBox.isSelected()) {
          return TristateValue.ALL;
        } else {
          return TristateValue.NONE;
        }
      }

      public boolean shouldSelectCell(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
          MouseEvent e = (MouseEvent) anEvent;
          return e.getID() != MouseEvent.MOUSE_DRAGGED;
        }
        return true;
      }

      public boolean stopCellEditing() {
        return super.stopCellEditing();
      }
    };
  }

  /**
   * Set only by the tristate popup listener when its menu opens; until then it is null and the
   * focus requests are skipped.
   */
  private Container myTable;

}
