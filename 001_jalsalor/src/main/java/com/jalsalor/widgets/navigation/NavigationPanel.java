package com.jalsalor.widgets.navigation;

import com.jalsalor.widgets.PPanel;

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
import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;

/**
 * The NavigationPanel is an specific container for navigation buttons.
 * The buttons are placed in an animated scrolling panel.
 * 
 */
public class NavigationPanel extends PPanel {
    private AnimatedScrollPanel myScrollPanel;
    private List<NavigationButton> myNavigationButtons;
    private ButtonGroup myButtonGroup;
    private JPopupMenu myPopupMenu;
    /**
     * Shared with every button so the popup also opens when a button is clicked.
     */
    private transient MouseListener myPopupListener;
    private boolean myNavibuttonTextsVisible = true;
    private Image myBackgroundImage = null;
    /**
     * Only kept and returned; nothing here applies it to the layout.
     */
    private int myPreferredWidth = 113;

    public NavigationPanel() {
        myNavigationButtons = new ArrayList<NavigationButton>();
        myButtonGroup = new ButtonGroup();

        setLayout(new BorderLayout(6, 0));
        setBackground(Color.white);
        setOpaque(false);

        myScrollPanel = new AnimatedScrollPanel();
        myScrollPanel.setInterComponentSpace(0);
        add(myScrollPanel);

        myPopupListener = new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
				handleEvent(evt);
            }

            public void mouseReleased(MouseEvent evt) {
				handleEvent(evt);
			}
			
			private void handleEvent(MouseEvent evt) {
				// Checked on both press and release because platforms report the popup trigger on
				// different ones.
				if (evt.isPopupTrigger() && myPopupMenu != null) {
					myPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
				}
            }
        };
        addMouseListener(myPopupListener);
    }

    /**
     * Refreshes the layout.
     */
    public void refreshGUI() {
        myScrollPanel.refreshGUI();
    }

    /**
     * Shows or hides all texts used in the navigation buttons.
     *
     * @param value true if the texts should be shown
     */
    public void showNaviButtonTexts(boolean value) {
        myNavibuttonTextsVisible = value;
        for (int i = 0; i < myNavigationButtons.size(); i++) {
            myNavigationButtons.get(i).setShowText(myNavibuttonTextsVisible);
        }
        // Handing over the list again makes the scroll panel lay out the resized buttons.
        myScrollPanel.setComponentList(myNavigationButtons);
        myScrollPanel.revalidate();
    }

    /**
     * Indicates if naviagation button texts are shown or not.
     *
     * @return  true if texts are shown, false if not.
     */
    public boolean isNaviButtonTextsShown() {
        return myNavibuttonTextsVisible;
    }

    /**
     * Adds a pop up menu component.
     *
     * @param item the component to add
     */
    public void addPopUpMenuItem(Component item) {
        if (myPopupMenu == null)
            myPopupMenu = new JPopupMenu();

        myPopupMenu.add(item);
    }

    /**
     * Removes a pop up menu component.
     *
     * @param item the component to remove
     */
    public void removePopUpMenuItem(Component item) {
        // Throws if no item was ever added, since the menu is made lazily.
        myPopupMenu.remove(item);
    }

    /**
     * Adds a navigation button defined by the specified action and returns its
     * index.
     *
     * @param action  the specified action
     */
    public int add(Action action) {
        return add(action, false);
    }

    /**
     * Adds a navigation button defined by the specified action and returns its
     * index.
     *
     * @param action  the specified action
     * @param doClick if the button should execute a click immediately or not.
     */
    public int add(Action action, boolean doClick) {
        return add(action, doClick, -1);
    }

    /**
     * Adds a navigation button defined by the specified action at the specified
     * index and returns its index.
     *
     * @param action  the specified action
     * @param index   the position where the button should be added.
     */
    public int add(Action action, int index) {
        return add(action, false, index);
    }

    /**
     * Adds a navigation button defined by the specified action at
     * the specified index and returns its index.
     *
     * @param action  the specified action
     * @param doClick if the button should execute a click immediately or not.
     * @param index   the position where the button should be added.
     */
    public int add(Action action, boolean doClick, int index) {
        return addButton(new NavigationButton(action), doClick, index);
    }

    /**
     * Adds a button at the specific position. If position is -1 the button is added
     * at the end.
     *
     * @param button  the button to be added.
     * @param doClick if the button should execute a click immediately or not.
     * @param index   the postion where to add.
     */
    public int addButton(NavigationButton button, boolean doClick, int index) {
        button.addMouseListener(myPopupListener);
        button.setShowText(myNavibuttonTextsVisible);
        myButtonGroup.add(button);
        // -1 appends; any other index must lie within 0 and the size.
        if (index != -1)
            myNavigationButtons.add(index, button);
        else
            myNavigationButtons.add(button);
        myScrollPanel.setComponentList(myNavigationButtons);
        if (doClick)
            button.doClick();
        // Found by identity search, so the right index comes back even after an insert in the
        // middle.
        return myNavigationButtons.indexOf(button);
    }

    /**
     * Adds a button at the end.
     *
     * @param button the button to be added
     * @return the index of the added button
     */
    public int addButton(NavigationButton button) {
        return addButton(button, false, -1);
    }

    /**
     * Returns the navigation button defined by the specified index.
     *
     * @param index the index of the button to be returned.
     */
    public NavigationButton getButton(int index) {
        // Only the upper bound is checked; a negative index throws.
        if (index < myNavigationButtons.size()) {
            return myNavigationButtons.get(index);
        }
        return null;
    }

    /**
     * Returns a copy of the navigation buttons
     * contained in this panel.
     */
    public List<NavigationButton> getButtons() {
        List<NavigationButton> copy = null;
        if (myNavigationButtons != null)
            copy = new ArrayList<NavigationButton>(myNavigationButtons);
        return copy;
    }

    /**
     * Returns the navigation button defined by the specified name.
     *
     * @param name the name of the button to be returned.
     */
    public NavigationButton getButton(String name) {
        for (int i = 0; i < myNavigationButtons.size(); i++) {
            Object button = myNavigationButtons.get(i);
            // Matches the component name first, then the action name; a null name throws.
            if (button instanceof AbstractButton && (name.equals(((AbstractButton) button).getName()) || name.equals(((AbstractButton) button).getAction().getValue(Action.NAME)))) {
                return (NavigationButton) button;
            }
        }
        return null;
    }

    /**
     * Returns the action defined for the button specified by the index.
     *
     * @param index the button index.
     */
    public Action getAction(int index) {
        if (index < myNavigationButtons.size()) {
            return getButton(index).getAction();
        }
        return null;
    }

    /**
     * Sets the specified width as preferred width for the navigation panel.
     *
     * @param width Specifies the preferred width for this panel
     */
    public void setPreferredWidth(int width) {
        myPreferredWidth = width;
    }

    /**
     * @return the preferred width
     */
    public int getPreferredWidth() {
        return myPreferredWidth;
    }

    /**
     * @param name Name of the involved button
     * @param selected Toggle state of button
     */
    public void setSelected(String name, boolean selected) {
        NavigationButton button = getButton(name);
        if (button != null) {
            myButtonGroup.setSelected(button.getModel(), selected);
        }
    }

    /**
     * Removes the navigation button defined by the specified name.
     *
     * @param name the name of the button to be removed.
     */
    public void remove(String name) {
        NavigationButton button = getButton(name);
        // An unknown name leads to a no-op, since removeButton ignores null.
        removeButton(button);
    }

    /**
     * Removes the specified button from the navigation panel.
     *
     * @param button button to be removed.
     */
    public void removeButton(NavigationButton button) {
        if (button != null) {
            button.removeMouseListener(myPopupListener);
            myNavigationButtons.remove(button);
            myButtonGroup.remove(button);
            // Handing over the updated list is what takes the button off the screen.
            myScrollPanel.setComponentList(myNavigationButtons);
        }
    }

    /**
     * Returns the image drawn in the lower right corner of the panel.
     */
    public Image getBackgroundImage() {
        return myBackgroundImage;
    }

    /**
     * Sets the image drawn in the lower right corner of the panel.
     */
    public void setBackgroundImage(Image image) {
        myBackgroundImage = image;
        repaint();
    }

    /**
     * Draw method
     * 
     * @param g
     *            Graphics
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (myBackgroundImage != null) {
            // The image's bottom right corner sits on the panel's; an image not yet loaded may
            // report -1 sizes.
            g.drawImage(myBackgroundImage, 
                    getWidth() - myBackgroundImage.getWidth(null),
                    (getHeight() - myBackgroundImage.getHeight(null)),
                    this);
        }
    }
    
    /**
     * Enables or disables all buttons of the panel
     *
     * @param value true to enable the buttons
     */
    public void setButtonsEnabled(boolean value) {
        boolean change = false;
        for (int i = 0; i < myNavigationButtons.size(); i++) {
            // The event fires only if at least one button actually changed state.
            if (getButton(i).isEnabled() != value)
                change = true;
            getButton(i).setEnabled(value);
        }
        if (change)
            firePropertyChange("buttonsEnabled", !value, value);
    }

    /**
     * Indicates if all buttons are enabled.
     * If we have no buttons we interpret this as enabled.
     *
     * @return true if no button is disabled
     */
    public boolean isButtonsEnabled() {
        boolean value = true;
        for (int i = 0; i < myNavigationButtons.size(); i++) {
            // No buttons gives true.
            value = value && getButton(i).isEnabled();
        }
        return value;
    }

    public int getButtonCount() {
        return myNavigationButtons.size();
    }

    /**
     * Remove all of the buttons from this panel.
     *
     */
    public void removeAllButtons() {
        // Like removeButton, this hands the updated list to the scroll panel once the buttons
        // are gone.
        while (myNavigationButtons.size() > 0) {
            NavigationButton button = myNavigationButtons.get(0);
            myButtonGroup.remove(button);
            myNavigationButtons.get(0).removeMouseListener(myPopupListener);
            myNavigationButtons.remove(0);
        }
        myScrollPanel.setComponentList(myNavigationButtons);
    }
}
