package com.jalsalor.laf;

import com.jalsalor.laf.borders.FloatingPaneBorder;
import com.jalsalor.laf.borders.HeaderBorder;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.tree.TreeCellRenderer;

/**
 * NetPanelUI clears the contents of the panel in the appropriate color or
 * gradient, depending on the panel type, and lets a HeaderBorder paint its
 * background if one is set.
 * 
 */
public class NetPanelUI extends BasicPanelUI implements PropertyChangeListener {
    /**
     * All panels share this one instance, so the color fields are shared too, and every
     * installDefaults reloads them.
     */
    private static NetPanelUI theNetPanelUI = new NetPanelUI();

    /** Fixed color for the PANEL_USER_FOREGROUND feature. */
    private Color myUserForeGround;

    /** Fixed color for the PANEL_USER_BACKGROUND feature. */
    private Color myUserBackground;

    /** Fixed color for the PANEL_BUTTONAREA_BACKGROUND feature. */
    private Color myButtonAreaBackground;

    /**
     * Default constructor.
     */
    protected NetPanelUI() {
    }

    /**
     * Returns the shared instance.
     */
    public static ComponentUI createUI(JComponent component) {
        return theNetPanelUI;
    }

    public void installUI(JComponent component) {
        super.installUI(component);
        component.addPropertyChangeListener(this);
        // Apply the background for the panel type once the defaults are installed.
        propertyChanged(component);
    }

    public void uninstallUI(JComponent component) {
        super.uninstallUI(component);
        component.removePropertyChangeListener(this);
    }

    public void installDefaults(JPanel panel) {
        super.installDefaults(panel);
        myUserForeGround = UIManager.getColor("Panel.userforeground");
        myUserBackground = UIManager.getColor("Panel.background");
        myButtonAreaBackground = UIManager.getColor("Panel.buttonAreaBackground");

        // Panels used as tree cell renderers are forced opaque so their background is painted.
        if (panel instanceof TreeCellRenderer) {
            panel.setOpaque(true);
        }

        // Panels with a HeaderBorder are made non-opaque; the border paints their background in
        // update.
        if (panel.getBorder() instanceof HeaderBorder) {
            panel.setOpaque(false);
        }
    }

    public void uninstallDefaults(JPanel panel) {
        super.uninstallDefaults(panel);
        myUserForeGround = null;
        myUserBackground = null;
        myButtonAreaBackground = null;
    }

    public void propertyChange(PropertyChangeEvent event) {
        String eventName = event.getPropertyName();
        // Only these two properties recompute the background.
        if (eventName.equals("panelType") || eventName.equals("foregroundArea")) {
            propertyChanged((JComponent) event.getSource());
        }

        // Switching to a HeaderBorder clears opacity. Switching away from it does not restore
        // opacity.
        if ("border".equals(event.getPropertyName())) {
            if (event.getNewValue() != null) {
                JComponent comp = (JComponent) event.getSource();
                if (comp.getBorder() instanceof HeaderBorder) {
                    comp.setOpaque(false);
                }
            }
        }
        else if ("OrangeTouch.floatingPane".equals(event.getPropertyName())) {
            JComponent comp = (JComponent) event.getSource();
            // Any change to this property, including a change to false, installs a new
            // FloatingPaneBorder.
            comp.setBorder(new FloatingPaneBorder());
        }
    }

    /**
     * Paints the background of opaque panels, the background of a
     * HeaderBorder and the table cell background, then the panel itself.
     */
    public void update(Graphics g, JComponent c) {
        // Non-opaque panels skip the fill, but the header border and cell backgrounds are still
        // painted.
        if (c.isOpaque()) {
            int panelType = ClientPropertyUtil.integerValue(c, "panelType");
            if (ClientPropertyUtil.booleanValue(c, "OrangeTouch.floatingPane")) {
                GradientUtils.drawVerticalBackgroundGradient(c, g, 1);

                // The inner shape is inset 2 pixels on the left and 1 on top, and is 4 pixels
                // smaller in width and height.
                Shape fill = NetUtils.getOutline(c, 2, 1, c.getWidth() - 4, c.getHeight() - 4);
                GradientUtils.drawVerticalBackgroundGradient(c, g, fill);
            } // Just the outer panels should paint the gradient background
            else if (c.getBackground() instanceof UIResource
                    && !(c.getParent() instanceof CellRendererPane)
                    && panelType != ClientProperties.PANEL_USER_FOREGROUND.intValue()) {

                GradientUtils.drawVerticalBackgroundGradient(c, g);
            }
            else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        if (c.getBorder() instanceof HeaderBorder) {
            ((HeaderBorder) c.getBorder()).paintBackground(g, c);

        }

        // Support the feature of table cell background colors.
        NetUtils.paintTableCellBackground(g, c);

        // Painted last so the panel is drawn over the background layers.
        paint(g, c);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics,
     *      javax.swing.JComponent)
     */
    public void paint(Graphics g, JComponent comp) {
        // Because the LAF supports switching the "enabled state" of
        // the Orange Touch text anti antialiasing for better rendering
        // of big texters as widgets only, it is necessary to take care of
        // this status for every single paint action.
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paint(g, comp);
    }

    private void propertyChanged(JComponent panel) {
        Integer panelType = ClientPropertyUtil.integerValue(panel, "panelType");
        Color color = panel.getBackground();

        // Colors set by the application are kept; only a null or look-and-feel background is
        // replaced.
        if (color == null || color instanceof UIResource) {
            // Now use the correct color related to the panel type as
            // the background color for the panel.
            if (panelType.equals(ClientProperties.PANEL_BUTTONAREA_BACKGROUND)) {
                color = myButtonAreaBackground;
            }
            else if (panelType.equals(ClientProperties.PANEL_USER_BACKGROUND)) {
                color = myUserBackground;
            }
            else if (panelType.equals(ClientProperties.PANEL_USER_FOREGROUND)) {
                color = myUserForeGround;
            }
            else if (panelType.equals(ClientProperties.UNKNOWN_VALUE)) {
                // If the type of the panel is unknown, the background
                // color depends on whether or not the panel is placed within
                // a content area or not (body widget or not).
                Object value = panel.getClientProperty("foregroundArea");
                // Any non-Boolean value is treated like a missing one and gives the user
                // background.
                if (null != value && value instanceof Boolean) {
                    color = ((Boolean) value).booleanValue() ? myUserBackground
                            : myButtonAreaBackground;
                }
                else {
                    color = myUserBackground;
                }
            }
            panel.setBackground(color);
        }
    }

}
