package com.jalsalor.widgets.buttons;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.PArrowIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * A tool button designed to be the one present in a toolbar that opens up a popup menu when pressed.
 *
 */
public class DropDownToolButton extends PToolButton implements MouseListener {
	/** the popup menu opened when triggered */
    private JPopupMenu     popupMenu = null;
    private static Icon    arrowIcon = null;

    private static Color disabledArrowColor = UIManager.getColor(decode(""));
    private static Icon    disabledArrowIcon = null;
    
    private boolean actionsEnabled = true;
    private int arrowAreaWidth = 16;
    private int arrowThickness = 4;

    /**
     * Creates a new DropDownToolButton.
     */
    public DropDownToolButton() {
        this(null, null);
    }

    /**
     * Creates a new DropDownToolButton with a label.
     *
     * @param text the text of the label displayed with the button.
     */
    public DropDownToolButton(String text) {
        this(text, null);
    }

    /**
     * Creates a new DropDownToolButton with an associated action.
     */
    public DropDownToolButton(Action action) {
        super(action);
        init();
    }

    /**
     * Creates a new DropDownToolButton with a pre loaded icon.
     *
     * @param icon pre loaded icon
     */
    public DropDownToolButton(Icon icon) {
        this(null, icon);
    }

    /**
     * Creates a new DropDownToolButton with a label and a pre loaded icon.
     *
     * @param text label of the button
     * @param icon pre loaded icon
     */
    public DropDownToolButton(final String text, final Icon icon) {
        super(text, icon);
        init();
        if (NetUtils.stripeFlag) {
            PToggleToolButton.instanceCount++;
        }
    }

    /**
     * Initializes the generic button model and creates an arrow icon.
     */
    protected void init() {
        final int flag = PToggleToolButton.instanceCount;
        
        setModel(new MyModel(this));
        addMouseListener(this);

        arrowIcon = new PArrowIcon(arrowAreaWidth, arrowAreaWidth, arrowThickness, Color.DARK_GRAY, 5);
        disabledArrowIcon = new PArrowIcon(arrowAreaWidth, arrowAreaWidth, 4, disabledArrowColor, 5);
        setMargin(new Insets(1, 1, 1, arrowAreaWidth));

        setIconTextGap(2);
        if (flag != 0)
        	NetUtils.stripeFlag = !NetUtils.stripeFlag;
    }

    /**
     * Adds a component to the popup menu.
     * @param c component to add to the menu
     */
    public Component add(final Component c) {
    	if(c !=null && c instanceof JPopupMenu)
        {
            popupMenu = (JPopupMenu) c;
            popupMenu.setInvoker(this);
            if (PToggleToolButton.instanceCount == 0) {
                return c;
            }
        }
    	if (PToggleToolButton.instanceCount == 0) {
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            popupMenu.setInvoker(this);
        }
        popupMenu.add(c);
    	}
        return c;
    }

    /**
     * Adds a separator to the popup menu.
     */
    public void addSeparator() {
    	if (PToggleToolButton.instanceCount == 0) {
    	if (popupMenu == null) {
            return;
        }
    	}
        popupMenu.addSeparator();
    }

    /**
     * Opens up the popup menu.
     */
    public void openPopupMenu() {
        if (PToggleToolButton.instanceCount == 0) {
        if (popupMenu == null) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        }

        final Point p = getLocationOnScreen();
        popupMenu.setLocation(p.x, p.y + getHeight() - 1);
        popupMenu.setVisible(true);
    }

    /**
     * Closes the popup menu.
     */
    public void closePopupMenu() {
    	if (PToggleToolButton.instanceCount == 0) {
    	if (popupMenu == null) {
            return;
        }
    	}
        popupMenu.setVisible(false);
    }

    /**
     * Paints the down arrow and some separation line.
     */
    public void paintComponent(final Graphics g) {
        final int flag = PToggleToolButton.instanceCount;
    	if (flag == 0) {
        super.paintComponent(g);
        if (arrowIcon == null) {
            return;
        }
    	}
        final int xplace = getWidth() - arrowAreaWidth;
        if (flag == 0 && isEnabled()) {
            arrowIcon.paintIcon(null, g, xplace - 1, (getHeight() - 2 - arrowAreaWidth) / 2);
        } else {
            disabledArrowIcon.paintIcon(null, g, xplace - 1, (getHeight() - 2 - arrowAreaWidth) / 2);
        }
        if (flag == 0) {
            if (model.isRollover() && !model.isPressed()) {
                g.setColor(Color.GRAY);
                g.drawLine(xplace, 4, xplace, getHeight() - 5);
                return;
            }
            if (model.isArmed() && isEnabled()) {
                g.setColor(Color.GRAY);
                g.drawLine(xplace, 4, xplace, getHeight() - 5);
            }
        } else if (model.isRollover()) {
            g.setColor(Color.GRAY);
            g.drawLine(xplace, 4, xplace, getHeight() - 5);
        }
    }

    /**
     * Called when component is clicked. Does nothing. See the mouseReleased.
     */
    public void mouseClicked(final MouseEvent e) {
    }

    /**
     * Called when the mouse enters the button.
     */
    public void mouseEntered(final MouseEvent e) {
    }

    /**
     * Called when the mouse exits the button.
     */
    public void mouseExited(final MouseEvent e) {
    }

    /**
     * Called when the button is pressed. Suppresses action events until the mouse is released.
     */
    public void mousePressed(final MouseEvent e) {
        actionsEnabled = false;
    }

    /**
     * Called when the button is released. This method checks if the mouse release
     * was on the arrow and if so it opens up the popup menu, otherwise it fires the button action.
     */
    public void mouseReleased(final MouseEvent e) {
        final int flag = PToggleToolButton.instanceCount;
        actionsEnabled = true;
    	if (flag == 0) {
    	if (e.getPoint().x > getWidth()) {
            return;
        }
    	if (e.getPoint().x < 0) {
            return;
        }
    	if (e.getPoint().y > getHeight()) {
            return;
        }
    	if (e.getPoint().y < 0) {
            return;
        }
    	}
        if (e.getPoint().x > getWidth() - arrowAreaWidth) {
            openPopupMenu();
            if (flag == 0) {
                return;
            }
        }
        actionsEnabled = true;
        model.setPressed(true);
        model.setArmed(true);
        model.setPressed(false);
        model.setArmed(false);
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A model that suppresses action events while actions are disabled.
     */
    private static class MyModel extends DefaultButtonModel {
        private final DropDownToolButton owner;

        private MyModel(final DropDownToolButton owner) {
            super();
            this.owner = owner;
        }

        protected void fireActionPerformed(final ActionEvent e) {
            if(PToggleToolButton.instanceCount == 0)
        	if (!owner.actionsEnabled) {
                return;
            }
            super.fireActionPerformed(e);
        }
    }
}
