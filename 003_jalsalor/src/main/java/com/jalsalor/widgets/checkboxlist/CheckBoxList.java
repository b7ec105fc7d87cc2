package com.jalsalor.widgets.checkboxlist;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

/**
 * A list showing a checkbox for each item, with its own checkbox selection
 * model.
 */
public class CheckBoxList extends JList
{
   /**
    * Property "checkBoxEnabled".
    */
   public static final String PROPERTY_CHECKBOX_ENABLED = "checkBoxEnabled";

   /**
    * Property "clickInCheckBoxOnly".
    */
   public static final String PROPERTY_CLICK_IN_CHECKBOX_ONLY = "clickInCheckBoxOnly";

   /**
    * Flag indicating if the checkboxes are (or should be) enabled or not.
    */
   private boolean isCheckBoxEnabled = true;

   /**
    * Flag indicating if a click must be done inside a checkbox to change it
    * state.
    */
   private boolean isClickInCheckBoxOnly = false;

   /**
    * Selection model.
    */
   private DefaultListSelectionModel myCheckBoxListSelectionModel;

   /**
    * Mouse/key handler.
    */
   protected Handler myHandler;


   /**
    * Constructor.
    */
   public CheckBoxList()
   {
      super();
      init();
   }


   /**
    * Constructor.
    * 
    * @param list
    *           The list.
    */
   public CheckBoxList(final Vector<?> list)
   {
      super(list);
      init();
   }


   /**
    * Constructor.
    * 
    * @param list
    *           The list.
    */
   public CheckBoxList(final Object[] list)
   {
      super(list);
      init();
   }


   /**
    * Constructor.
    * 
    * @param list
    *           The list.
    */
   public CheckBoxList(final ListModel list)
   {
      super(list);
      init();
   }


   /**
    * Initializes this object.
    */
   protected void init()
   {
      // Checkbox state has its own selection model, separate from the list's row selection. The
      // row selection is limited to one row, while any number of checkboxes can be checked.
      myCheckBoxListSelectionModel = new DefaultListSelectionModel();
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      CheckBoxListCellRenderer renderer = new CheckBoxListCellRenderer();
      setCellRenderer(renderer);

      myHandler = createHandler();

      myCheckBoxListSelectionModel.addListSelectionListener(myHandler);
      // The handler is put first among the mouse listeners, so it toggles the checkbox before the
      // listeners already installed by the look and feel react to the same event.
      insertMouseListener(this, myHandler, 0);
      this.addKeyListener(myHandler);
      // Listening for changes to the "model" property lets the handler move its data listener to a
      // newly set list model, so checkbox states keep following insertions and removals.
      addPropertyChangeListener("model", myHandler);
      ListModel model = getModel();
      if( model != null )
      {
         model.addListDataListener(myHandler);
      }
   }


   /**
    * Insert a mouse listener into a component's list of mouse listeners at a
    * specific position.
    * All other listeners remain unaffected.
    * 
    * @param component
    *           The component to add the listener to.
    * @param l
    *           The listener to be added.
    * @param index
    *           The position in the list at which to add the listener.
    */
   private void insertMouseListener(Component component, MouseListener l, int index)
   {
      // Components have no API for inserting a listener at a position. All listeners are removed
      // and then added back in order, with the new one added just before the one at the given
      // index.
      MouseListener[] listeners = component.getMouseListeners();

      // remove them all
      for( int i = 0; i < listeners.length; i++ )
      {
         component.removeMouseListener(listeners[i]);
      }

      // add them back in order, with our new one at the given index
      for( int i = 0; i < listeners.length; i++ )
      {
         MouseListener listener = listeners[i];
         if( index == i )
         {
            component.addMouseListener(l);
         }
         component.addMouseListener(listener);
      }

      // If the index is outside the existing range, including when there are no listeners, the new
      // listener is added at the end instead.
      if( index < 0 || index > listeners.length - 1 )
      {
         component.addMouseListener(l);
      }
   }


   /**
    * Creates the mouse/key handler.
    * 
    * @return The created handler.
    */
   protected Handler createHandler()
   {
      return new Handler(this);
   }


   /**
    * {@inheritDoc}
    * 
    * @param prefix
    *           The given prefix.
    * @param from
    *           The start index.
    * @param bias
    *           The search direction.
    */
   public int getNextMatch(String prefix,
                           int from,
                           Position.Bias bias)
   {
      // Disable support for keyboard selections.
      return -1;
   }


   /**
    * Tests whether the checkbox at the specified index is enabled.
    * 
    * @param index
    *           The index to check.
    * @return The state of the checkbox.
    */
   public boolean isCheckBoxEnabled(final int index)
   {
      // All checkboxes are eligible, unless we override this method.
      return true;
   }


   /**
    * Test whether the check box should be displayed.
    * 
    * @param index
    *           the cell to check
    * @return true if the check box should be displayed at the given cell
    */
   public boolean isCheckBoxVisible(final int index)
   {
      // All checkboxes are visible, unless we override this method.
      return true;
   }


   /**
    * Gets (globally) the checkbox state. If false, all checkboxes are disabled.
    * 
    * @return The state of the checkbox.
    */
   public boolean isCheckBoxEnabled()
   {
      return isCheckBoxEnabled;
   }


   /**
    * Globally enables or disables the checkboxes. If the state changes, the
    * list is also repainted.
    * 
    * @param enabled
    *           The new state of the checkboxes.
    */
   public void setCheckBoxEnabled(final boolean enabled)
   {
      if( enabled != isCheckBoxEnabled )
      {
         boolean old = isCheckBoxEnabled;
         this.isCheckBoxEnabled = enabled;
         firePropertyChange(CheckBoxList.PROPERTY_CHECKBOX_ENABLED, old, isCheckBoxEnabled);
         repaint();
      }
   }


   /**
    * Tests whether a click on the component will change the state of a
    * checkbox only if the click occurs within the checkbox or if any click
    * will change the state.
    * 
    * @return True if a click must occur within a checkbox to change its state,
    *         false if any click will work.
    */
   public boolean isClickInCheckBoxOnly()
   {
      return isClickInCheckBoxOnly;
   }


   /**
    * Specifies if clicks inside the component will change the state of a
    * checkbox only if the click occurs within the checkbox or if any click will
    * change the state.
    * This is a bound property.
    * 
    * @param aFlag
    *           True if a click must occur within a checkbox to change its state,
    *           false if any click will work.
    */
   public void setClickInCheckBoxOnly(final boolean aFlag)
   {
      if( aFlag != isClickInCheckBoxOnly )
      {
         boolean old = isClickInCheckBoxOnly;
         this.isClickInCheckBoxOnly = aFlag;
         firePropertyChange(CheckBoxList.PROPERTY_CLICK_IN_CHECKBOX_ONLY, old,
                            isClickInCheckBoxOnly);
      }
   }


   /**
    * Gets the selection model.
    * 
    * @return The selection model.
    */
   public DefaultListSelectionModel getCheckBoxSelectionModel()
   {
      return myCheckBoxListSelectionModel;
   }


   /**
    * Sets the selection model.
    * 
    * @param model
    *           The model to set.
    */
   public void setCheckBoxListSelectionModel(final DefaultListSelectionModel model)
   {
      // The handler is moved from the replaced model to the new one, so the new model's changes
      // trigger repaints.
      if( myCheckBoxListSelectionModel != null )
      {
         myCheckBoxListSelectionModel.removeListSelectionListener(myHandler);
      }
      this.myCheckBoxListSelectionModel = model;
      if( model != null )
      {
         model.addListSelectionListener(myHandler);
      }
   }


   /**
    * Gets all selected indices.
    * 
    * @return The indices of all selected values; if no value is selected, an
    *         empty array is returned.
    */
   public int[] getCheckBoxSelectedIndices()
   {
      ListSelectionModel listSelectionModel = getCheckBoxSelectionModel();
      int iMin = listSelectionModel.getMinSelectionIndex();
      int iMax = listSelectionModel.getMaxSelectionIndex();

      // Both values are -1 when nothing is checked.
      if( (iMin < 0) || (iMax < 0) )
      {
         return new int[0];
      }

      // The buffer covers the span from the lowest to the highest checked index. Only the checked
      // entries are copied out. For example, a span of 2..6 with 2, 4 and 6 checked gives {2,4,6}.
      int[] temp = new int[1 + (iMax - iMin)];
      int n = 0;
      for( int i = iMin; i <= iMax; i++ )
      {
         if( listSelectionModel.isSelectedIndex(i) )
         {
            temp[n++] = i;
         }
      }
      int[] indices = new int[n];
      System.arraycopy(temp, 0, indices, 0, n);
      return indices;
   }


   /**
    * Sets the selection to be a single index.
    * 
    * @param index
    *           The new selected index.
    */
   public void setCheckBoxListSelectedIndex(final int index)
   {
      // Indices outside the model's range are ignored without any error.
      if( index >= 0 && index < getModel().getSize() )
      {
         getCheckBoxSelectionModel().setSelectionInterval(index, index);
      }
   }


   /**
    * Adds a selection interval of a single index.
    * 
    * @param index
    *           The index whose selection state should be changed.
    */
   public void addCheckBoxSelectedIndex(final int index)
   {
      if( index >= 0 && index < getModel().getSize() )
      {
         getCheckBoxSelectionModel().addSelectionInterval(index, index);
      }
   }


   /**
    * Remove selection interval of a single index.
    * 
    * @param index
    *           The index whose selection state should be changed.
    */
   public void removeCheckBoxListSelectedIndex(final int index)
   {
      if( index >= 0 && index < getModel().getSize() )
      {
         getCheckBoxSelectionModel().removeSelectionInterval(index, index);
      }
   }


   /**
    * Sets the selection to be the union of the specified set of indices.
    * 
    * @param indices
    *           The indices of items to select.
    */
   public void setCheckBoxListSelectedIndices(final int[] indices)
   {
      ListSelectionModel listSelectionModel = getCheckBoxSelectionModel();
      // The changes are grouped inside a value-is-adjusting bracket, and finally always ends it,
      // so listeners see one final change rather than one per index.
      try
      {
         listSelectionModel.setValueIsAdjusting(true);
         listSelectionModel.clearSelection();
         int size = getModel().getSize();
         for( int indice = 0; indice < indices.length; indice++ )
         {
            // Indices out of range are skipped, and duplicate indices simply select the same row
            // again.
            if( indices[indice] >= 0 && indices[indice] < size )
            {
               listSelectionModel.addSelectionInterval(indices[indice], indices[indice]);
            }
         }
      }
      finally
      {
         listSelectionModel.setValueIsAdjusting(false);
      }
   }


   /**
    * Gets all selected values.
    * 
    * @return The selected values or an empty array if nothing is selected.
    */
   public Object[] getCheckBoxSelectedValues()
   {
      ListSelectionModel listSelectionModel = getCheckBoxSelectionModel();
      ListModel model = getModel();
      int iMin = listSelectionModel.getMinSelectionIndex();
      int iMax = listSelectionModel.getMaxSelectionIndex();

      if( (iMin < 0) || (iMax < 0) )
      {
         return new Object[0];
      }

      // The values are read from the current list model, so this depends on the selection model
      // being kept aligned with the model's rows.
      Object[] temp = new Object[1 + (iMax - iMin)];
      int n = 0;
      for( int i = iMin; i <= iMax; i++ )
      {
         if( listSelectionModel.isSelectedIndex(i) )
         {
            temp[n++] = model.getElementAt(i);
         }
      }
      Object[] indices = new Object[n];
      System.arraycopy(temp, 0, indices, 0, n);
      return indices;
   }


   /**
    * Sets the selection to all items equal to one of the passed objects.
    * 
    * @param selected
    *           The objects to be selected.
    */
   public void setSelectedObjects(final Object[] selected)
   {
      List<Integer> indices = new ArrayList<Integer>();
      int selectedIndex = 0;
      // Every model element equal to any passed object is selected, so duplicated items are all
      // checked. Null entries on either side never match.
      for( int x = 0; x < getModel().getSize(); x++ )
      {
         for( int y = 0; y < selected.length; y++ )
         {
            if( getModel().getElementAt(x) != null && selected[y] != null
                && selected[y].equals(getModel().getElementAt(x)) )
            {
               indices.add(Integer.valueOf(x));
            }
         }
      }

      int[] selectedIndices = new int[indices.size()];
      for( int i = 0; i < indices.size(); i++ )
      {
         Integer row = indices.get(i);
         selectedIndex = row.intValue();
         selectedIndices[i] = selectedIndex;
      }
      setCheckBoxListSelectedIndices(selectedIndices);
   }


   /**
    * Sets the selection to all items equal to one of the passed objects.
    * 
    * @param elements
    *           The objects to be selected.
    */
   public void setSelectedObjects(final Vector<?> elements)
   {
      Object[] arr = new Object[elements.size()];
      for( int x = 0; x < elements.size(); x++ )
      {
         arr[x] = elements.get(x);
      }

      setSelectedObjects(arr);
   }


   /**
    * Return the value of the selected index.
    * 
    * @return The selected value.
    */
   public int getCheckBoxSelectedIndex()
   {
      return getCheckBoxSelectionModel().getMinSelectionIndex();
   }


   /**
    * Return the value for the selected index.
    * 
    * @return The selected value value.
    */
   public Object getCheckBoxSelectedValue()
   {
      int i = getCheckBoxSelectionModel().getMinSelectionIndex();
      return (i == -1) ? null : getModel().getElementAt(i);
   }


   /**
    * Selects the specified object from the list.
    * 
    * @param anObject
    *           The object to select.
    * @param shouldScroll
    *           True if the list should scroll to display the selected object,
    *           if one exists.
    */
   public void setCheckBoxSelectedValue(final Object anObject,
                                        final boolean shouldScroll)
   {
      if( anObject == null )
      {
         // With a null object this clears the row selection of the list, not the checkbox
         // selection, and it does not call repaint().
         setSelectedIndex(-1);
      }
      else
      {
         ListModel model = getModel();
         int c = model.getSize();
         for( int i = 0; i < c; i++ )
         {
            if( anObject.equals(model.getElementAt(i)) )
            {
               setCheckBoxListSelectedIndex(i);
               if( shouldScroll )
               {
                  ensureIndexIsVisible(i);
               }
               repaint();
               return; // Select first occurance only.
            }
         }
         // Passing -1 fails the range check, so when no element matches, the current checkbox
         // state is left as it is.
         setCheckBoxListSelectedIndex(-1);
      }
      repaint();
   }


   /**
    * Adds the first item equal to the passed object to the set of selected
    * items.
    * 
    * @param anObject
    *           The object to be added to the selection.
    * @param shouldScroll
    *           True if the list should scroll to display the selected object,
    *           if one exists.
    */
   public void addCheckBoxSelectedValue(final Object anObject,
                                        final boolean shouldScroll)
   {
      if( anObject != null )
      {
         ListModel model = getModel();
         int c = model.getSize();
         for( int i = 0; i < c; i++ )
         {
            if( anObject.equals(model.getElementAt(i)) )
            {
               addCheckBoxSelectedIndex(i);
               if( shouldScroll )
               {
                  ensureIndexIsVisible(i);
               }
               repaint();
               return; // Select first occurance only.
            }
         }
      }
   }


   /**
    * Adds all items to the set of selected items that have the same values as
    * passed objects in the array.
    * 
    * @param objects
    *           The objects to be added to the selection.
    */
   public void addCheckBoxSelectedValues(final Object[] objects)
   {
      if( objects != null )
      {
         ListModel model = getModel();
         boolean changed = false;
         int c = model.getSize();
         for( int i = 0; i < c; i++ )
         {
            for( int x = 0; x < objects.length; x++ )
            {
               if( objects[x] != null && objects[x].equals(model.getElementAt(i)) )
               {
                  addCheckBoxSelectedIndex(i);
                  changed = true;
               }
            }
         }

         if( changed )
         {
            repaint();
         }
      }
   }


   /**
    * Removes the first item equal to the passed object from the selection.
    * 
    * @param anObject
    *           The object to remove from the selected values.
    * @param shouldScroll
    *           True if it should scroll the list.
    */
   public void removeCheckBoxListSelectedValue(final Object anObject, final boolean shouldScroll)
   {
      if( anObject != null )
      {
         ListModel model = getModel();
         int c = model.getSize();
         for( int i = 0; i < c; i++ )
         {
            if( anObject.equals(model.getElementAt(i)) )
            {
               removeCheckBoxListSelectedIndex(i);
               if( shouldScroll )
               {
                  ensureIndexIsVisible(i);
               }
               repaint();
               return; // Remove first occurance only.
            }
         }
      }
   }


   /**
    * Selects all items in the list.
    */
   public void selectAll()
   {
      // On an empty model this becomes the interval (0, -1).
      getCheckBoxSelectionModel().setSelectionInterval(0, getModel().getSize() - 1);
   }


   /**
    * De-selects all items in the list.
    */
   public void selectNone()
   {
      // This removes the index range from the selection model itself, shifting any later entries
      // down, not just clearing the marks. On an empty model there is nothing to remove.
      if( getModel().getSize() > 0 )
      {
         getCheckBoxSelectionModel().removeIndexInterval(0, getModel().getSize() - 1);
      }
   }

   /**
    * The following class implements any of the listener interfaces required to
    * listen for events of the list. This class handles changing the state of
    * the checkbox when the list receives a SPACE bar event and also handles
    * changing the state of the checkbox when a mouse event occurs. This class
    * also registers for changes to the selection model's list selection events
    * and for changes to the list's model.
    */
   protected static class Handler implements MouseListener,
           KeyListener,
           ListSelectionListener,
           PropertyChangeListener,
           ListDataListener
   {
      /**
       * The list.
       */
      protected CheckBoxList myList;

      /**
       * The hotspot space in pixels from the left to be used for where a checkbox
       * is located that will trigger checkbox selection/deselecton. Initialized
       * based upon the size of an actual JCheckBox instance + 5.
       */
      private int myHotspot = new JCheckBox().getPreferredSize().width + 5;


      /**
       * Constructor.
       * 
       * @param list
       *           The list.
       */
      public Handler(final CheckBoxList list)
      {
         myList = list;
      }


      /**
       * Moves this data listener from the old list model to the new one if the
       * model is changing.
       *
       * @param event
       *           A property change event from the list.
       */
      @SuppressWarnings("unchecked")
      public void propertyChange(final PropertyChangeEvent event)
      {

         // The old model stops notifying this handler and the new one starts. Without this,
         // checkbox states would stop following insertions and removals after setModel.
         if( event.getOldValue() instanceof ListModel )
         {
            ((ListModel<Object>) event.getOldValue()).removeListDataListener(this);
         }

         if( event.getNewValue() instanceof ListModel )
         {
            ((ListModel<Object>) event.getNewValue()).addListDataListener(this);
         }
      }


      /**
       * Tests whether the mouse event lies within the checkbox hotspot of its
       * cell, taking the component orientation into account.
       * 
       * @param mouseEvent
       *           The mouse event.
       * @return Whether is's in a checkbox.
       */
      protected boolean clickIsInCheckBox(final MouseEvent mouseEvent)
      {
         // locationToIndex returns the nearest cell even for points below the last row, so the
         // bounds check is what excludes clicks outside any cell.
         int index = myList.locationToIndex(mouseEvent.getPoint());
         Rectangle bounds = myList.getCellBounds(index, index);
         if( bounds != null )
         {
            // In right-to-left layouts the checkbox sits on the right, so the hotspot is measured
            // from the right edge of the cell.
            if( myList.getComponentOrientation().isLeftToRight() )
            {
               return mouseEvent.getX() < (bounds.x + myHotspot);
            }
            return mouseEvent.getX() > (bounds.x + (bounds.width - myHotspot));
         }
         return false;
      }


      /**
       * Not implementated in body, so that subclasses can override it.
       * 
       * @param event
       *           The originating mouse event.
       */
      public void mouseClicked(final MouseEvent event)
      {
         // Not used.
      }


      /**
       * Not implementated in body, so that subclasses can override it.
       * 
       * @param mouseEvent
       *           The originating mouse event.
       */
      public void mousePressed(final MouseEvent mouseEvent)
      {
         // Not used.
      }


      /**
       * Toggles the checkbox under the mouse when the left button is released.
       * Contrary to the standard implementation this reacts to a mouse release,
       * not a mouse click.
       * 
       * @param mouseEvent
       *           The originating mouse event.
       */
      public void mouseReleased(final MouseEvent mouseEvent)
      {
         // Toggling on release means a press followed by a drag still toggles the cell under the
         // release point, not the cell where the press happened.
         if( myList.isCheckBoxEnabled() && SwingUtilities.isLeftMouseButton(mouseEvent) )
         {
            if( !myList.isClickInCheckBoxOnly() || clickIsInCheckBox(mouseEvent) )
            {
               // When the list is empty this index is -1. toggleSelection then passes it to the
               // selection model, which ignores negative indices.
               int index = myList.locationToIndex(mouseEvent.getPoint());
               toggleSelection(index);
            }
         }
      }


      /**
       * Not implemented in body, so that subclasses can override it.
       * 
       * @param mouseEvent
       *           The originating mouse event.
       */
      public void mouseEntered(final MouseEvent mouseEvent)
      {
         // Not used.
      }


      /**
       * Not implemented in body, so that subclasses can override it.
       * 
       * @param mouseEvent
       *           The originating mouse event.
       */
      public void mouseExited(final MouseEvent mouseEvent)
      {
         // Not used.
      }


      /**
       * Select/deselect items in the list.
       * 
       * @param keyEvent
       *           The originating key event.
       */
      public void keyPressed(final KeyEvent keyEvent)
      {
         if( keyEvent.isConsumed() )
         {
            return;
         }

         if( !myList.isCheckBoxEnabled() )
         {
            return;
         }

         // Only a plain space with no modifier keys toggles, so combinations such as Ctrl+Space
         // are left to other handlers.
         if( keyEvent.getModifiers() == 0 && keyEvent.getKeyChar() == KeyEvent.VK_SPACE )
         {
            toggleSelections();
         }
      }


      /**
       * Not implementated in body.
       * 
       * @param keyEvent
       *           The originating key event.
       */
      public void keyTyped(final KeyEvent keyEvent)
      {
         // Not used.
      }


      /**
       * Not implemented in body, so that subclasses can override it.
       * 
       * @param keyEvent
       *           The originating key event.
       */
      public void keyReleased(final KeyEvent keyEvent)
      {
         // Not used.
      }


      /**
       * Toggles the checkboxes of all selected rows, based on the state of the
       * first selected row.
       */
      protected void toggleSelections()
      {
         int[] indices = myList.getSelectedIndices();
         DefaultListSelectionModel selectionModel = myList.getCheckBoxSelectionModel();

         // The listener is detached while changes are made. The single repaint in the finally
         // block replaces one repaint per change, and the listener is always attached again even
         // if a change throws.
         selectionModel.removeListSelectionListener(this);
         selectionModel.setValueIsAdjusting(true);

         try
         {
            if( indices.length > 0 )
            {
               // All rows are moved to the opposite of the first row's state. Rows already in that
               // target state are left alone, so mixed rows end up uniform instead of each being
               // flipped.
               boolean selected = selectionModel.isSelectedIndex(indices[0]);
               for( int index = 0; index < indices.length; index++ )
               {
                  // Rows whose checkbox is not eligible keep their state during a toggle.
                  if( myList.isCheckBoxEnabled(indices[index]) )
                  {
                     if( selected && selectionModel.isSelectedIndex(indices[index]) )
                     {
                        selectionModel.removeSelectionInterval(indices[index], indices[index]);
                     }
                     else if( !selected && !selectionModel.isSelectedIndex(indices[index]) )
                     {
                        selectionModel.addSelectionInterval(indices[index], indices[index]);
                     }
                  }
               }
            }
         }
         finally
         {
            selectionModel.setValueIsAdjusting(false);
            selectionModel.addListSelectionListener(this);

            myList.repaint();
         }
      }


      /**
       * Repaint our list whenever our selection changes.
       * 
       * @param event
       *           The originating list selection event.
       */
      public void valueChanged(final ListSelectionEvent event)
      {
         myList.repaint();
      }


      /**
       * Put (or clear) the checkmark using our selection list's model.
       * 
       * @param index
       *           The index change the selection state for.
       */
      protected void toggleSelection(final int index)
      {
         // Nothing happens while the whole list is disabled or the checkbox for that row is not
         // eligible.
         if( myList.isEnabled() && myList.isCheckBoxEnabled(index) )
         {
            DefaultListSelectionModel selectionModel = myList.getCheckBoxSelectionModel();
            boolean selected = selectionModel.isSelectedIndex(index);

            selectionModel.removeListSelectionListener(this);
            try
            {
               if( selected )
               {
                  selectionModel.removeSelectionInterval(index, index);
               }
               else
               {
                  selectionModel.addSelectionInterval(index, index);
               }
            }
            finally
            {
               selectionModel.addListSelectionListener(this);
               myList.repaint();
            }
         }
      }


      /**
       * Place (or clear) the checkmark of the selected item using our selection
       * model. Does nothing if the checkbox is ineligible.
       */
      protected void toggleSelection()
      {
         int index = myList.getSelectedIndex();
         toggleSelection(index);
      }


      /**
       * Inserts the added rows into the checkbox selection model so that
       * existing checkbox states move along with their items.
       * 
       * @param event
       *           The originating list data event.
       */
      public void intervalAdded(final ListDataEvent event)
      {
         // The event may report its ends in either order. The count is inclusive, so indices 3..5
         // insert 3 entries at 3 and shift the later checkbox states by 3.
         int minIndex = Math.min(event.getIndex0(), event.getIndex1());
         int maxIndex = Math.max(event.getIndex0(), event.getIndex1());

         ListSelectionModel listSelectionModel = myList.getCheckBoxSelectionModel();
         if( listSelectionModel != null )
         {
            // Inserting before the index, with the flag set to true, means existing checkbox
            // states move along with their rows. The new rows take the state of the row they were
            // inserted before, so they are then unchecked.
            listSelectionModel.insertIndexInterval(minIndex, maxIndex - minIndex + 1, true);
            listSelectionModel.removeSelectionInterval(minIndex, maxIndex);
         }
      }


      /**
       * Removes the removed rows from the checkbox selection model.
       * 
       * @param event
       *           The originating list data event.
       */
      public void intervalRemoved(final ListDataEvent event)
      {
         ListSelectionModel listSelectionModel = myList.getCheckBoxSelectionModel();
         if( listSelectionModel != null )
         {
            // Removing the interval also shifts the later checkbox states down, so they stay
            // aligned with the remaining rows.
            listSelectionModel.removeIndexInterval(event.getIndex0(), event.getIndex1());
         }
      }


      /**
       * Not implemented in body, so that subclasses can override it.
       * 
       * @param event
       *           The originating list data event.
       */
      public void contentsChanged(final ListDataEvent event)
      {
         // Not used.
      }
   }
}
