package com.jalsalor.widgets;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.UIManager;

/**
 * A component which is used to display a color and to select a new one.
 * <BR><BR>
 * It looks like a checkbox and shows a filled color rectangle, if you click on it,
 * it opens a JColorChooser pane to select another color.
 * <BR><BR>
 * The methods setColor and getColor are used to set and get the current color.
 * The style of the colorbox component could be changed by the methods
 * setIconHeight and setIconWidth.<BR>
 * If you want to register an own color chooser pane, you can get the
 * current one with getChooserPane, modify the properties and use setChooserPane
 * to set it.
 */
public class ColorBox extends JCheckBox implements ActionListener {

    /**
     * @serial The JColorChooser used to select colors.
     */
    private static JColorChooser myColorChooser = null;

    /** Member to hold the default icon used for the color index box. */
    /*@serial*/
    private BoxIcon myDefaultIcon = new BoxIcon();

    //--- Constructors

    /**
     * Creates a ColorBox with white as default color.
     */
    public ColorBox() {
        this(Color.white, null);
    }

    /**
     * Creates a ColorBox with the specified color.
     *
     * @param color The color to set.
     */
    public ColorBox(Color color) {
        this(color, null);
    }

    /**
     * Creates a ColorBox with the specified color and text.
     *
     * @param color The color to set.
     * @param text The text to set.
     */
    public ColorBox(Color color, String text) {
        super(text);
        myDefaultIcon.setColor(color);
        setIcon(myDefaultIcon);
        // This calls super directly, so the overridden addActionListener is not run from the
        // constructor.
        super.addActionListener(this);
    }

    /**
     * Adds an action listener. The action listener is notified when the color
     * changes.
     *
     * @param l Action listener to be added.
     */
    public void addActionListener(ActionListener l) {
        // Removing and re-adding this ColorBox keeps it after every listener added here. Swing
        // notifies listeners in reverse order of adding, so the caller's listener runs before this
        // class opens the chooser.
        removeActionListener(this);
        super.addActionListener(l);
        // This works only because the constructor registered this ColorBox first. If it is left
        // out here, the chooser no longer opens on click.
        super.addActionListener(this);
    }

    /**
     * Set the current color
     *
     * @param color The color to set.
     */
    public void setColor(Color color) {
        myDefaultIcon.setColor(color);
        repaint();
    }

    /**
     * Get the current color.
     *
     * @return the color
     */
    public Color getColor() {
        return myDefaultIcon.getColor();
    }

    /**
     * Sets the height of the color box.
     *
     * @param height The height of the color box.
     */
    public void setIconHeight(int height) {
        myDefaultIcon.setIconHeight(height);
        repaint();
    }

    /**
     * Sets the width of the color box.
     *
     * @param width The width of the color box.
     */
    public void setIconWidth(int width) {
        myDefaultIcon.setIconWidth(width);
        repaint();
    }

    /**
     * Gets the height of the color box.
     *
     * @return The current height of the color box in pixel.
     */
    public int getIconHeight() {
        return myDefaultIcon.getIconHeight();
    }

    /**
     * Gets the width of the color box.
     *
     * @return The current width of the color box in pixel.
     */
    public int getIconWidth() {
        return myDefaultIcon.getIconWidth();
    }

    /**
     * Returns the color chooser pane. If no color chooser pane was set,
     * this method creates one when first called.
     *
     * @return The JColorChooser pane to use when selecting colors.
     */
    public JColorChooser getChooserPane() {
        // The chooser is created lazily and stored in a static, so only the first ColorBox to ask
        // sets its initial color. Later boxes reuse it with whatever color it last held.
        if (myColorChooser == null)
            myColorChooser = new JColorChooser(getColor());
        return myColorChooser;
    }

    /**
     * Sets the color chooser pane used after clicking on the color box.
     *
     * @param chooser The JColorChooser pane to use when selecting colors.
     */
    public static void setChooserPane(JColorChooser chooser) {
        // A null chooser is ignored, so an installed pane can be replaced but never cleared.
        if (chooser != null)
            myColorChooser = chooser;
    }

    /**
     * Opens a color chooser
    */
    private void openColorChooser() {
        String title = WidgetResources.getString("ColorChooser.Title_text");

        // create a listner to get ok button clicks
        ActionListener ok = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // This reads the shared static chooser, not a per-instance one. Every ColorBox
                // uses the same pane, so the color chosen is whatever that pane holds when OK is
                // pressed.
                Color c = myColorChooser.getColor();
                setColor(c);
            }
        };

        // now define the color chooser dialog
        JColorChooser chooser = getChooserPane();
        chooser.setColor(getColor());
        JDialog dialog = JColorChooser.createDialog(this, title, true, chooser, ok, null);
        dialog.setVisible(true);
    }

    /**
    * Callback method called by Swing. Overwritten to open the color chooser, if
    * the component is enabled.
    * @see ActionListener#actionPerformed(ActionEvent)
    */
    public void actionPerformed(ActionEvent e) {
            // The check box toggles its own selected state on every click. This class does not
            // read that state; a click only opens the chooser when the component is enabled.
            if (isEnabled()) openColorChooser();
    }

    /**
     * This class represents the color icon displayed by the ColorBox.
     */
    protected class BoxIcon implements Icon {
        //---- Member

        /** Member which holds the width of the box icon. */
        private int myWidth = 12;

        /** Member which holds the height of the box icon. */
        private int myHeight = 12;

        /** Member which holds the color of the box */
        private Color myColor;

        //---- Public methods

        /**
         * Returns the color ot the box icon.
         *
         * @return The color of the box icon.
         */
        public Color getColor() { return myColor; }

        /**
         * Sets the color of the box icon.
         *
         * @param color The color to set.
         */
        public void setColor(Color color) { myColor = color; }

        /**
         * Sets the height of the box icon.
         *
         * @param height The height of the box icon.
         */
        public void setIconHeight(int height) { myHeight = height; }

        /**
         * Sets the width of the box icon.
         *
         * @param width The width of the box icon.
         */
        public void setIconWidth(int width) { myWidth = width; }

        // ---- Icon methods ----

        /*
         * @see javax.swing.Icon#getIconHeight
         */
        public int getIconHeight() { return myHeight; }

        /*
         * @see javax.swing.Icon#getIconWidth
         */
        public int getIconWidth() { return myWidth; }

        /*
         * @see javax.swing.Icon#paintIcon
         */
        public void paintIcon(Component comp, Graphics g, int x, int y) {

            Color savedColor = g.getColor();

            // fill color rect
            g.setColor(myColor);
            // The fill starts one pixel inside and is one pixel smaller, so it sits inside the
            // outline drawn below. With the default 12x12 icon this fills 11x11 at offset (1,1).
            g.fillRect(x + 1, y + 1, myWidth - 1, myHeight - 1);

            // paint outline in the theme color
            if (ColorBox.this.model.isEnabled())
                g.setColor(NetTheme.getComponentOutlineColor());
            else
                g.setColor(NetTheme.getDisabledComponentOutlineColor());

            // drawRoundRect covers width+1 by height+1 pixels, so a 12x12 icon paints a 13x13
            // outline.
            g.drawRoundRect(x, y, myWidth, myHeight, 2, 2);

            // paint inner outline on mouse over
            if (ColorBox.this.model.isRollover()) {
                // The rollover color comes from the look and feel defaults. If it is undefined,
                // this returns null and the Graphics color is set to null.
                Color innerColor = UIManager.getColor("Button.rolloverColor");
                g.setColor(innerColor);
                g.drawRect(x + 1, y + 1, myWidth - 2, myHeight - 2);
            }

            // The caller's Graphics color is restored, because other parts of the check box are
            // painted with the same Graphics.
            g.setColor(savedColor);
        }
    }
}
