package com.jalsalor.laf.toolbar;

import com.jalsalor.laf.NetButtonUI;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.buttons.PToggleToolButton;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.SystemUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;

/**
 * A button that handles overflow components in toolbars.
 * <ul>
 * <li>The button copies the overflow components, removes them from the
 * toolbar, and places them in the popup panel. This ensures that all
 * the layout calculations are done in the toolbar;</li>
 * <li>Every time the popup is shown, all the components that don't fit in
 * the toolbar anymore are added to the popup panel again.</li>
 * </ul>

 * The class also contains the logic for the "Allow several rows" button/action.
 *
 */
public class OverflowButton extends PToggleToolButton implements ComponentListener {

   private static final Border CHANGE_LAYOUT_BUTTON_BORDER = new CompoundBorder(new MatteBorder(1, 0, 0, 0,
         NetTheme.COLOR_BLUE_5), BorderFactory.createEmptyBorder(3, 6, 4, 6));

   private static final Border CHANGE_LAYOUT_BUTTON_BORDER_WRAPPING = BorderFactory.createEmptyBorder(3, 6, 4, 6);

   private static final String ALLOW_SEVERAL_ROWS_ACTION_PROPERTY = "allowSeveralRows";

   private JToolBar myToolBar;
   private JPanel myPopupPanel = new JPanel();

   private AbstractButton myChangeLayoutButton;

   private Window myPopupWindow;
   // keep a reference to the grabber for a possible forced window
   // hiding when the user clicks the "allow single row" button
   private WindowGrabber myGrabber;

   private LayoutManager mySavedOriginalLayout;


   public OverflowButton(JToolBar toolBar) {
      myChangeLayoutButton = createChangeLayoutButton();
      myToolBar = toolBar;
      myPopupPanel.setOpaque(true);
      myPopupPanel.setBackground(Color.WHITE);
      myPopupPanel.setLayout(WrappingLayout.createComponentWrappingLayout());
      setAction(new ShowOverflowPopupAction(this));
   }

   /**
    * An index of -1 appends the component at the end of the popup panel.
    */
   public Component addToPopup(Component component) {
      return addToPopup(component, -1);
   }

   public Component addToPopup(Component component, int index) {
      myPopupPanel.add(component, index);
      // Plain buttons are marked as tool buttons and given a fresh UI, so they are drawn in
      // toolbar style inside the popup.
      if (component instanceof JButton || component instanceof JToggleButton) {
         ((JComponent) component).putClientProperty("toolButton", Boolean.TRUE);
         ((JComponent) component).updateUI();
      }
      return component;
   }

   /**
    * When the popup window hides, its components return to the toolbar in their original order and
    * the toggle is deselected. The listener is removed so a later window does not trigger this
    * twice.
    */
   public void componentHidden(ComponentEvent e) {
      getModel().setSelected(false);
      Component[] comps = getOverflowComponents();
      // re-add the components from the overflow popup to the toolbar.
      // these components are listed in the order of their original index
      // in the toolbar - preserve that order
      for (int i = 0; i < comps.length; i++) {
         myToolBar.add(comps[i]);
      }

      if (myPopupWindow != null) {
         myPopupWindow.removeComponentListener(this);
      }
   }

   public void componentMoved(ComponentEvent e) {
   }

   public void componentResized(ComponentEvent e) {
   }

   public void componentShown(ComponentEvent e) {
   }

   public Component[] getOverflowComponents() {
      return myPopupPanel.getComponents();
   }

   public void hidePopup() {
      if (myPopupWindow != null && myPopupWindow.isVisible()) {
         // myGrabber is set whenever a popup window is created, so it is not null when a window
         // exists.
         myGrabber.hidePopupWindow();
      }
   }

   public int getOverflowComponentCount() {
      return myPopupPanel.getComponents().length;
   }

   /**
    * The action starts with the several-rows flag TRUE, which calculateOverflowIndex reads as the
    * single-row mode where overflow is computed.
    */
   protected AbstractButton createChangeLayoutButton() {
      ChangeLayoutAction action = new ChangeLayoutAction(this);
      action.putValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY, Boolean.TRUE);
      JButton toReturn = new JButton(action);
      toReturn.setUI((ButtonUI) ChangeLayoutButtonUI.createUI(toReturn));
      toReturn.setBackground(Color.WHITE);
      toReturn.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
      toReturn.setBorder(CHANGE_LAYOUT_BUTTON_BORDER);
      toReturn.setFocusable(false);
      return toReturn;
   }

   protected Window createOverflowPopupWindow(Window parentWindow, JPanel component, AbstractButton layoutButton) {
      JWindow popupWindow = new JWindow(parentWindow);
      popupWindow.setFocusableWindowState(true);
      popupWindow.setFocusable(true);

      JPanel contentPane = new JPanel(new BorderLayout());
      contentPane.setBackground(Color.WHITE);
      contentPane.setBorder(BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_5));
      popupWindow.getContentPane().add(contentPane);

      contentPane.add(component);
      // The layout button is added only when the toolbar's wrapping client property is true;
      // otherwise the popup shows just the overflow components.
      if (ClientPropertyUtil.booleanValue(myToolBar, "OrangeTouch.toolbarWrappingEnabled")) {
         contentPane.add(layoutButton, BorderLayout.SOUTH);
      }
      return popupWindow;
   }

   /**
    * Returns the index of the first component that exceeds the
    * usable horizontal space in the toolbar.
    * @return the overflow index, or {@code NO_OVERFLOW} if all components fit
    */
   public int calculateOverflowIndex(Container toolBar) {
      // first, reset the toolbar so that all existing overflows are
      // taken into account
      resetOverflow(toolBar);

      if (!allowSeveralRows()) {
         return NO_OVERFLOW;
      }
      Insets insets = toolBar.getInsets();
      int currentWidth = insets.left;
      for (int i = 0; i < toolBar.getComponentCount(); i++) {
         currentWidth += toolBar.getComponent(i).getPreferredSize().width;
         // Example: left inset 2, right inset 2, width 100, preferred widths 40, 40, 30. The sums
         // are 42, 82 and 112; 112 exceeds 98, so the index is 2.
         if (currentWidth > toolBar.getWidth() - insets.right) {
            return i;
         }
      }
      return NO_OVERFLOW;
   }

   public void resetOverflow(Container toolBar) {
      Component[] comps = getOverflowComponents();
      // re-add the components from the overflow popup to the toolbar.
      // these components are listed in the order of their original index
      // in the toolbar - preserve that order
      for (int i = 0; i < comps.length; i++) {
         toolBar.add(comps[i]);
      }
      hidePopup();
   }

   private boolean allowSeveralRows() {
      return Boolean.TRUE.equals(myChangeLayoutButton.getAction().getValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY));
   }

   /*
    * UI for change layout button used in overflow.
    */
   private static class ChangeLayoutButtonUI extends NetButtonUI {

      private static ChangeLayoutButtonUI theButtonUI = new ChangeLayoutButtonUI();

      /**
       * One shared UI instance serves every change-layout button; it holds no state of its own.
       */
      public static ComponentUI createUI(JComponent b) {
         return theButtonUI;
      }

      public void paint(Graphics g, JComponent component) {

         AbstractButton button = (AbstractButton) component;
         boolean isRollover = (button.getModel().isRollover());
         if (isRollover) {
            // draw light blue background
            g.setColor(UIManager.getColor("MenuItem.selectionBackground"));
            g.fillRect(1, 2, button.getWidth() - 3, button.getHeight() - 3);
         }

         super.paint(g, component);

         // draw border
         g.setColor(NetTheme.COLOR_BLUE_5);

         if (isRollover) {
            // special cases
            int yOffset = 0;
            // A top inset of 3 marks the wrapping border, which has no top line, so the rollover
            // rectangle is raised one pixel and made one pixel taller.
            if (button.getInsets().top == 3) {
               yOffset++;
            }
            g.drawRect(1, 2 - yOffset, component.getWidth() - 3, component.getHeight() - 4 + yOffset);
         }
      }

      protected void paintButtonPressed(Graphics g, AbstractButton b) {
         // Don't paint "pressed" border!
      }
   }

   /**
    * Action for resetting the toolbar layout with
    * "several row" or "single row" settings.
    */
   private static class ChangeLayoutAction extends AbstractAction {

      private final OverflowButton overflowButton;

      public ChangeLayoutAction(OverflowButton overflowButton) {
         this.overflowButton = overflowButton;
         putValue(NAME, WidgetResources.getString("ToolBar.AllowSeveralRows"));
      }

      /**
       * The flag holds the mode the button offers, so its current value is read before inverting
       * it. TRUE means switching to wrapping: the current layout is saved and all popup components
       * go back to the toolbar.
       */
      public void actionPerformed(ActionEvent e) {
         // first, hide the popup (any way this action is used, the popup is
         // closed)
         overflowButton.myGrabber.hidePopupWindow();

         // get the current setting of ALLOW_SEVERAL_ROWS_ACTION_PROPERTY
         // and set the opposite
         boolean currentSetting = overflowButton.allowSeveralRows();
         // set on/off
         overflowButton.myChangeLayoutButton.getAction().putValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY, !currentSetting);

         if (currentSetting) {
            // turn on
            // save the old layout in case it's the default one
            overflowButton.mySavedOriginalLayout = overflowButton.myToolBar.getLayout();
            // place the separators in the toolbar (invisible if needed)
            // the component-wrapping layout places them among the normal
            // components
            overflowButton.myToolBar.setLayout(WrappingLayout.createSeparatorWrappingLayout());
            putValue(NAME, WidgetResources.getString("ToolBar.AllowSingleRow"));

            // also, ensure that all the overflow buttons are added to the
            // toolbar
            Component[] overflowComponents = overflowButton.getOverflowComponents();
            for (int i = 0; i < overflowComponents.length; i++) {
               overflowButton.myToolBar.add(overflowComponents[i]);
            }
         } else {
            // turn off
            // rely on the fact that the toolbar is kept singly-reduntant
            // (only one saved layout at a time)
            // reset to the layout before toggling
            overflowButton.myToolBar.setLayout(overflowButton.mySavedOriginalLayout);
            putValue(NAME, WidgetResources.getString("ToolBar.AllowSeveralRows"));
         }

         overflowButton.myToolBar.revalidate();
         overflowButton.myToolBar.repaint();
      }
   }

   /**
    * Action class for showing overflow placeholder (popup).
    */
   private static class ShowOverflowPopupAction extends AbstractAction {

      private final OverflowButton overflowButton;

      public ShowOverflowPopupAction(OverflowButton overflowButton) {
         this.overflowButton = overflowButton;
         putValue(SMALL_ICON, WidgetResources.getImageIcon("Toolbar.Overflow.Icon"));
      }

      /**
       * The popup window is disposed and created again on each open, so its size follows the
       * current overflow components.
       */
      public void actionPerformed(ActionEvent e) {
         boolean wrappingEnabled = overflowButton.myToolBar.getLayout() instanceof WrappingLayout;
         overflowButton.myChangeLayoutButton.setBorder(wrappingEnabled && SystemUtils.isAfterJava14()
               ? CHANGE_LAYOUT_BUTTON_BORDER_WRAPPING
               : CHANGE_LAYOUT_BUTTON_BORDER);

         addOverflowComponentsToPopup();
         // A second click deselects the toggle, and that just hides the open window;
         // componentHidden then puts the components back.
         if (!overflowButton.getModel().isSelected() && overflowButton.myPopupWindow != null) {
            // clicked when showing
            overflowButton.myPopupWindow.setVisible(false);
            return;
         }
         if (overflowButton.myPopupWindow != null) {
            overflowButton.myPopupWindow.dispose();
         }
         Insets insets = overflowButton.myPopupPanel.getInsets();
         // width of the toolbar might be less than the width of the button
         // for allowing another row
         int width = overflowButton.myChangeLayoutButton.getPreferredSize().width + insets.left + insets.right;
         overflowButton.myPopupPanel.putClientProperty("WrappingLayout.width", new Integer(width));
         Window w = SwingUtilities.getWindowAncestor(overflowButton);
         overflowButton.myPopupWindow = overflowButton.createOverflowPopupWindow(w, overflowButton.myPopupPanel,
               overflowButton.myChangeLayoutButton);
         overflowButton.myPopupWindow.addComponentListener(overflowButton);
         overflowButton.myPopupWindow.pack();

         setPopupWindowLocation();
         overflowButton.myGrabber = new WindowGrabber(overflowButton.myPopupWindow);
         overflowButton.myGrabber.grabWindow(w);
         overflowButton.myPopupWindow.setVisible(true);
      }

      /**
       * getComponent(index) is read on each pass because every move shifts the next component to
       * that index. diff + 1 components are moved. Example: 8 components and index 5 move 3. With
       * NO_OVERFLOW, diff is negative and nothing is moved.
       */
      private void addOverflowComponentsToPopup() {
         Container toolBar = overflowButton.myToolBar;
         int index = overflowButton.calculateOverflowIndex(overflowButton.myToolBar);
         int diff = toolBar.getComponentCount() - index - 1;
         for (int i = 0; i <= diff; i++) {
            Component toBePlaced = toolBar.getComponent(index);
            overflowButton.addToPopup(toBePlaced);
         }
      }

      /**
       * Right-aligns the popup under the overflow button, overlapping it by 2 pixels on the right
       * and 1 at the top, then pulls it back inside the screen that holds the button.
       */
      private void setPopupWindowLocation() {
         int x = overflowButton.getLocationOnScreen().x - overflowButton.myPopupWindow.getWidth() + overflowButton.getPreferredSize().width
               + 2;
         int y = overflowButton.getLocationOnScreen().y + overflowButton.getSize().height - 1;

         Rectangle screenRect = overflowButton.getGraphicsConfiguration().getBounds();

         int myWidth = overflowButton.myPopupPanel.getPreferredSize().width;
         if (x + myWidth > screenRect.x + screenRect.width) {
            x = screenRect.x + screenRect.width - myWidth;
         }

         int myHeight = overflowButton.myPopupPanel.getPreferredSize().height;

         if (y + myHeight > screenRect.y + screenRect.height) {
            y = screenRect.y + screenRect.height - myHeight;
         }
         overflowButton.myPopupWindow.setLocation(x, y);
      }
   }

   /**
    * Integer.MAX_VALUE is never a real component index, so it can mark the case where everything
    * fits.
    */
   private static int NO_OVERFLOW = Integer.MAX_VALUE;
}
