package com.jalsalor.laf.table;

import com.jalsalor.laf.NetTableHeaderUI;
import com.jalsalor.laf.borders.NetTableHeaderCellBorder;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.CloseIcon;
import com.jalsalor.widgets.table.PTableHeaderRenderer;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

/**
 * Component in the trailing top right corner of the table header. Allows to reset all filter values and set an auxiliary component (e.g. toggle data button).
 */
public class NetTrailingCornerComponent extends PTableHeaderRenderer implements UIResource
{
   private JButton myClearFilterButton;
   private CloseIcon myCloseIcon;
   private JComponent myAuxiliaryComponent;

   /**
    * Layout is null because setBounds positions the children by hand.
    */
   public NetTrailingCornerComponent() {
      setEnabled(false);
      setLayout(null);
      setOpaque(false);
      
      // needed for correct enabling/disabling of the header related sort actions and filter fields
      putClientProperty("Table.isRightEnd", true);
      
      setBorder(BorderFactory.createCompoundBorder(
            new NetTableHeaderCellBorder(false), 
            BorderFactory.createEmptyBorder()));
      // The icon is created once and kept so its colors survive while the button is removed and
      // recreated.
      myCloseIcon = new CloseIcon();
      myCloseIcon.setSize(13);
      myCloseIcon.setPaintRoundBackground(true);
      myCloseIcon.setBackgroundColor(NetUtils.decodeColor("#AAAAAA"));
      myCloseIcon.setColor(NetUtils.decodeColor("#F5F5F5"));
   }
   
   @Override
   public void addNotify() {
      super.addNotify();

      Container parent = getParent();
      // The root pane is looked up only after this component is in a hierarchy, since before
      // addNotify there is none to find.
      if (parent instanceof JComponent)
         putClientProperty("OrangeTouch.rootPane", SwingUtilities.getRootPane(parent));
   }
   
   /**
    * Sets an auxiliary component (e.g. toggle data button) to be placed horizontally centered in this component.
    * @param comp the component (may be null)
    */
   public void setAuxiliaryComponent(JComponent comp) {
      if (comp == null) {
         if (myAuxiliaryComponent != null) {
            remove(myAuxiliaryComponent);
            myAuxiliaryComponent = null;
            revalidate();
            repaint();
         }
         return;
      }

      // Setting a different component adds it without removing the previous one, so the old
      // component stays as a child; setting the same one again does nothing.
      if (comp != myAuxiliaryComponent) {
         myAuxiliaryComponent = comp;
         add(myAuxiliaryComponent);
         revalidate();
         repaint();
      }
   }
   
   @Override
   public void setBounds(int x, int y, int width, int height) {
      super.setBounds(x, y, width, height);
      if (myClearFilterButton != null) {
        // The cast assumes the parent, when present, is a JScrollPane; any other parent throws
        // ClassCastException here.
        JScrollPane scroll = (JScrollPane) getParent();
        // The clear button is only placed when the vertical scrollbar is always shown, since only
        // then is this corner wide enough to hold it; otherwise it is parked at zero size off the
        // edge.
        if (scroll != null && scroll.getVerticalScrollBarPolicy() == ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS) {
          Dimension prefSize = myClearFilterButton.getPreferredSize();
          // Right-aligned with a 2 pixel gap and lifted 7 pixels from the bottom; e.g. width 20,
          // height 30 and a 13x13 button give bounds (5, 10, 13, 13).
          myClearFilterButton.setBounds((int)(getWidth() - prefSize.getWidth()) - 2, getHeight() - prefSize.height - 7, prefSize.width, prefSize.height);
        }
        else {
          myClearFilterButton.setBounds(-1, -1, 0, 0);
        }
      }
      if (myAuxiliaryComponent != null) {
         Dimension prefSize = myAuxiliaryComponent.getPreferredSize();
         // Centered horizontally at a fixed 3 pixel top offset; a preferred width larger than this
         // component gives a negative x.
         myAuxiliaryComponent.setBounds((int)(getWidth() - prefSize.getWidth()) / 2, 3, prefSize.width, prefSize.height);
      }
   }

   /**
    * Sets the state of the clear all filters button
    * @param active true to paint the button in the active color, false to paint it in the inactive color
    */
   public void setClearAllButtonActive(boolean active) {
      // Only the icon color changes; the button is not repainted here.
      myCloseIcon.setBackgroundColor(active ? 
            NetUtils.decodeColor("#333333") : 
               NetUtils.decodeColor("#AAAAAA"));
   }
   
   /**
    * Shows or hides the clear filter button.
    * @param clearFilterButtonShown true to show the button, false to remove it
    */
   public void setClearFilterButtonShown(boolean clearFilterButtonShown) {
      if (clearFilterButtonShown) {
         // Each call with true builds and adds a new button, so calling twice without hiding first
         // leaves the earlier button as an extra child.
         myClearFilterButton = new JButton(myCloseIcon);
         myClearFilterButton.setRolloverIcon(myCloseIcon);
         myClearFilterButton.setFocusable(false);
         NetUtils.setCursor(myClearFilterButton);
         myClearFilterButton.setToolTipText(WidgetResources.getString("Table.clearAllFilters"));
         myClearFilterButton.setBorder(BorderFactory.createEmptyBorder());
         myClearFilterButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
               JScrollPane scroll;
               // Every link of the chain is checked, so a click outside a scroll pane with a table
               // and a NetTableHeaderUI header is ignored.
               if (!(getParent() instanceof JScrollPane))
                  return;
               scroll = (JScrollPane) getParent();
               if (!(scroll.getViewport().getView() instanceof JTable)
                     || !(scroll.getColumnHeader().getView() instanceof JTableHeader))
                  return;
               JTableHeader header = (JTableHeader) scroll.getColumnHeader().getView();
               if (!(header.getUI() instanceof NetTableHeaderUI))
                  return;
               NetTableHeaderUI ui = (NetTableHeaderUI) header.getUI();
               ui.clearInlineFilters();
               repaint();
            }
         });
         
         add(myClearFilterButton);

         revalidate();
         repaint();
      } else if (myClearFilterButton != null) {
         remove(myClearFilterButton);
         myClearFilterButton = null;
         revalidate();
         repaint();
      }
   }
}
