/*
 * Extends DefaultCellEditor with text-field, check-box, combo-box, radio-button and spinner
 * editors. For radio buttons and spinners the superclass is built around a throwaway JCheckBox.
 * The inherited editorComponent and delegate fields are then replaced, so the table edits the
 * given component and reads its value through the new delegate.
 */
package com.jalsalor.widgets.table;

import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class PDefaultCellEditor extends DefaultCellEditor
{
   /**
    * Built once at class load from the look-and-feel colour and shared by every text-field editor.
    */
   private static final Border TEXTFIELD_BORDER = new LineBorder(UIManager.getColor("Table.selectedHighlight"));

   public PDefaultCellEditor(JTextField tf, int clickCount)
   {
      this(tf);
      // Runs after the one-argument constructor, so this count replaces the one the superclass set
      // for text fields.
      setClickCountToStart(clickCount);
   }
   
   public PDefaultCellEditor(JTextField tf)
   {
      super(tf);
      tf.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
      tf.setBorder(TEXTFIELD_BORDER);
   }

   public PDefaultCellEditor(JCheckBox chk)
   {
      super(chk);
   }

   public PDefaultCellEditor(JComboBox comb)
   {
      super(comb);
   }

   public PDefaultCellEditor(final JRadioButton chk)
   {
      super(new JCheckBox());
      editorComponent = chk;
      editorComponent.setOpaque(false);
      chk.setFocusPainted(false);
      chk.setHorizontalAlignment(SwingConstants.CENTER);

      delegate = new EditorDelegate()
      {
         public void setValue(Object value)
         {
            // Only Boolean true or the exact String "true" selects the button; null and any other
            // value clear it.
            boolean selected = false;

            if (value instanceof Boolean)
            {
               selected = ((Boolean) value).booleanValue();
            }
            else if (value instanceof String)
            {
               selected = value.equals("true");
            }
            chk.setSelected(selected);
         }

         public Object getCellEditorValue()
         {
            return Boolean.valueOf(chk.isSelected());
         }
      };
      // As an action listener, the delegate ends editing as soon as the button is clicked.
      chk.addActionListener(delegate);
      chk.setRequestFocusEnabled(false);
   }

   public PDefaultCellEditor(final JSpinner spinner)
   {
      super(new JCheckBox());

      editorComponent = spinner;
      spinner.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
      if (spinner.getEditor() != null)
      {
         // The spinner's editor is a separate child component, so it gets the same tag.
         spinner.getEditor().putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
      }

      delegate = new EditorDelegate()
      {
         public void setValue(Object value)
         {
            spinner.setValue(value);
         }

         public Object getCellEditorValue()
         {
            return spinner.getValue();
         }

         public boolean shouldSelectCell(EventObject anEvent)
         {
            if (anEvent instanceof MouseEvent)
            {
               MouseEvent e = (MouseEvent) anEvent;

               // Drag events leave the table selection alone; any other event may change it.
               return e.getID() != MouseEvent.MOUSE_DRAGGED;
            }
            return true;
         }

         public boolean stopCellEditing()
         {
            try
            {
               // Commits typed text first; if the text fails to parse, the trace is printed and
               // editing still stops with the spinner's last valid value.
               spinner.commitEdit();
            }
            catch (ParseException e)
            {
               e.printStackTrace();
            }
            return super.stopCellEditing();
         }
      };
   }
}
