package com.jalsalor.widgets.navigation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * This class represents the panel holding the navigation buttons in a scrollable list.
 *
 */
public class NavigationPanel extends JPanel {

  private AnimatedScrollPanel myScrollPanel;
  private List myNavigationButtons;
  private boolean myNavibuttonTextsVisible = true;
  private ButtonGroup myButtonGroup;
  private Image myBackgroundImage = null;
  /**
   * NavigationButtonUI derives the text width of the buttons from this value, so changing it
   * changes their size on the next layout.
   */
  private int myPreferredWidth = 102;

  JPopupMenu myPopupMenu;
  private transient MouseListener myPopupListener;

  /**
   * Constructor.
   */
  public NavigationPanel() {

    myNavigationButtons = new ArrayList();
    myButtonGroup = new ButtonGroup();

    //
    // Define inner panel
    //
    setLayout(new BorderLayout(6, 0));
    // Draws a one-pixel line on the right edge only.
    setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(0x797997)));
    setBackground(Color.white);

    myScrollPanel = new AnimatedScrollPanel();
    add(myScrollPanel);
    // This one listener is shared by the panel and every button, so a popup trigger on a button
    // opens the panel's menu; remove(String) detaches it again.
    myPopupListener = new MouseAdapter() {

      public void mousePressed(MouseEvent e) {
        handleEvent(e);
      }

      public void mouseReleased(MouseEvent e) {
        handleEvent(e);
      }

      private void handleEvent(MouseEvent e) {
        // Both press and release are checked because which event is the popup trigger differs by
        // platform.
        if (e.isPopupTrigger() && (myPopupMenu != null)) {
          myPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
      }
    };
    addMouseListener(myPopupListener);
  }

  /**
   * Defines whether the Navigation Button Text should be visible or not.
   * <br><b>Parameter:</b>
   * <ul><li><b>showNaviButtonTexts</b> the state whether the text should be visible or not.
   */
  public void showNaviButtonTexts(boolean showNaviButtonTexts) {
    myNavibuttonTextsVisible = showNaviButtonTexts;
    // Updates the existing buttons; buttons added later pick up the flag in add.
    for (int i = 0; i < myNavigationButtons.size(); i++) {
      ((NavigationButton) myNavigationButtons.get(i)).setShowText(myNavibuttonTextsVisible);
    }
    // The list is passed in again and revalidated so that layout reflects the new button sizes.
    myScrollPanel.setComponentList(myNavigationButtons);
    myScrollPanel.revalidate();
  }

  /**
   * Returns whether the Navigation Button Texts are visible or not.
   * <br><b>Returns:</b>
   * <ul><li><b>boolean</b> true if the navibutton texts are shown or not.
   */
  public boolean isNaviButtonTextsShown() {
    return myNavibuttonTextsVisible;
  }

  /**
   * Add a new menu item to the popup menu.
   * <br><b>Parameter:</b>
   * <ul><li><b>item</b> The menu item to add.
   */
  public void addPopUpMenuItem(Component item) {
    // The menu is created on the first item; until then the listener's null check means no popup
    // is shown.
    if (myPopupMenu == null) myPopupMenu = new JPopupMenu();
    myPopupMenu.add(item);
  }

  /**
   * Removes a menu item from the popup menu.
   * <br><b>Parameter:</b>
   * <ul><li><b>item</b> The menu item to remove.
   */
  public void removePopUpMenuItem(Component item) {
    myPopupMenu.remove(item);
  }

  /**
   * Add a new navi button to the navigation panel. The button will have the icon, tooltip and text derived from
   * the action property.
   * <br><b>Parameter:</b>
   * <ul><li><b>action</b> The action associated with this navi button.
   * <br><b>Returns:</b>
   * <ul><li><b>int</b> the index of the navi button.
   */
  public int add(Action action) {
    return add(action, false);
  }

  /**
   * Add a new navi button to the navigation panel. The button will have the icon, tooltip and text derived from
   * the action property.
   * <br><b>Parameter:</b>
   * <ul><li><b>action</b> The action associated with this navi button.
   * <ul><li><b>doClick</b> true if the button should be automatically selected or not.
   * <br><b>Returns:</b>
   * <ul><li><b>int</b> the index of the navi button.
   */
  public int add(Action action, boolean doClick) {
    return add(action, doClick, -1);
  }

  /**
   * Add a new navi button to the navigation panel. The button will have the icon, tooltip and text derived from
   * the action property.
   * <br><b>Parameter:</b>
   * <ul><li><b>action</b> The action associated with this navi button.
   * <ul><li><b>position</b> the position at which the navi button should be placed.
   * <br><b>Returns:</b>
   * <ul><li><b>int</b> the index of the navi button.
   */
  public int add(Action action, int position) {
    return add(action, false, position);
  }

  /**
   * Add a new navi button to the navigation panel. The button will have the icon, tooltip and text derived from
   * the action property.
   * <br><b>Parameter:</b>
   * <ul><li><b>action</b> The action associated with this navi button.
   * <ul><li><b>doClick</b> true if the button should be automatically selected or not.
   * <ul><li><b>position</b> the position at which the navi button should be placed.
   * <br><b>Returns:</b>
   * <ul><li><b>int</b> the index of the navi button.
   */
  public int add(Action action, boolean doClick, int position) {
    NavigationButton button = new NavigationButton(action);
    button.addMouseListener(myPopupListener);
    button.setShowText(myNavibuttonTextsVisible);
    // All buttons share one ButtonGroup, so at most one of them is selected.
    myButtonGroup.add(button);
    // -1 appends. Any other position goes to List.add, which throws IndexOutOfBoundsException
    // outside 0..size.
    if (position != -1) {
      myNavigationButtons.add(position, button);
    }
    else {
      myNavigationButtons.add(button);
    }
    myScrollPanel.setComponentList(myNavigationButtons);
    if (doClick) {
      // Clicked only after the button is in the list and in the group, so its action runs and the
      // selection moves away from the previous button.
      button.doClick();
    }
    return myNavigationButtons.indexOf(button);
  }

  /**
   * Return the buton for the given index.
   * <br><b>Parameter:</b>
   * <ul><li><b>index</b> The index of the button.
   * <br><b>Returns:</b>
   * <ul><li><b>NavigationButton</b> the navigation button or null.
   */
  public NavigationButton getButton(int index) {
    // An index at or past the size gives null; a negative index reaches List.get and throws.
    if (index < myNavigationButtons.size()) {
      return (NavigationButton) myNavigationButtons.get(index);
    }
    return null;
  }

  /**
   * Return all buttons.
   */
  public List getButtons() {
    ArrayList list = null;
    if (myNavigationButtons != null) {
      // Returns a copy, so changing the returned list does not change the panel.
      list = new ArrayList(myNavigationButtons);
    }
    return (List) list;
  }

  /**
   * Return a buton for the given name. First the buttonname is compared and then the actionname.
   * <br><b>Parameter:</b>
   * <ul><li><b>name</b> The name of the button.
   * <br><b>Returns:</b>
   * <ul><li><b>NavigationButton</b> the navigation button or null.
   */
  public NavigationButton getButton(String name) {
    Object o;
    for (int i = 0; i < myNavigationButtons.size(); i++) {
      o = myNavigationButtons.get(i);
      if (o instanceof AbstractButton) {
        // The button name is checked before the action's "Name" value, and the first match in list
        // order wins.
        if (name.equals(((AbstractButton) o).getName()) || name.equals(((AbstractButton) o).getAction().getValue("Name"))) {
          return (NavigationButton) o;
        }
      }
    }
    return null;
  }

  /**
   * Return the action for the given index.
   * <br><b>Parameter:</b>
   * <ul><li><b>index</b> The index of the action.
   * <br><b>Returns:</b>
   * <ul><li><b>Action</b> the action or null.
   */
  public Action getAction(int index) {
    if (index < myNavigationButtons.size()) {
      return (getButton(index)).getAction();
    }
    return null;
  }

  /**
   * Sets the preferred width of the panel.
   * <br><b>Parameter:</b>
   * <ul><li><b>width</b> The width.
   */
  public void setPreferredWidth(int width) {
    myPreferredWidth = width;
  }

  /**
   * Returns the preferred width of the panel.
   * <br><b>Returns:</b>
   * <ul><li><b>int</b> the preferred width.
   */
  public int getPreferredWidth() {
    return myPreferredWidth;
  }

  /**
   * Sets the selected flag of the button regarding the passed name.
   * <br><b>Parameter:</b>
   * <ul><li><b>name</b> the action name or button name.
   * <ul><li><b>selected</b> the state of the selected flag.
   */
  public void setSelected(String name, boolean selected) {
    NavigationButton toSet = getButton(name);
    if (toSet != null) {
      // Going through the group means that selecting this button deselects the one selected
      // before.
      myButtonGroup.setSelected(toSet.getModel(), selected);
    }
  }

  /**
   * Removes a navigation button regarding the passed name.
   * <br><b>Parameter:</b>
   * <ul><li><b>name</b> the action name or button name.
   */
  public void remove(String name) {
    NavigationButton toRemove = getButton(name);
    if (toRemove != null) {
      // The shared popup listener is detached, the button leaves both the list and the group, and
      // then the scroll panel gets the new list.
      toRemove.removeMouseListener(myPopupListener);
      myNavigationButtons.remove(toRemove);
      myButtonGroup.remove(toRemove);
      myScrollPanel.setComponentList(myNavigationButtons);
    }
  }

  /**
   * Get the defined background image for the lower right background, or null if undefined.
   */
  public java.awt.Image  getBackgroundImage(){
    return myBackgroundImage;
  }

  /**
   * Set the given background image for the lower right background, or null if no background image should be displayed.
   */
  public void setBackgroundImage(java.awt.Image backgroundImage){
    myBackgroundImage = backgroundImage;
    repaint();
  }


  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if( myBackgroundImage != null ) {
      // Drawn after the background fill, at the image's own size, anchored to the lower right
      // corner.
      g.drawImage( myBackgroundImage, getWidth()-myBackgroundImage.getWidth(null), getHeight()-myBackgroundImage.getHeight(null), this);
    }
  }

}
