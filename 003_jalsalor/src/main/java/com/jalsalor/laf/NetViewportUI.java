package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicViewportUI;
import javax.swing.table.JTableHeader;

/**
 * UI delegate for the {@link javax.swing.JViewport} used by this look and
 * feel.
 *
 */
public class NetViewportUI extends BasicViewportUI implements ContainerListener {
    /**
     * Holds the scroll pane border that was replaced, so componentRemoved can restore it.
     */
    private Border mySavedOldBorder = null;

    private JViewport myViewport;

    /**
     * Each viewport gets its own UI instance, which holds that viewport.
     */
    public NetViewportUI(JViewport viewport) {
        myViewport = viewport;
    }

    public static ComponentUI createUI(JComponent x) {
        return new NetViewportUI((JViewport) x);
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        // remove border
        if (myViewport.getView() instanceof JPanel && myViewport.getParent() instanceof JScrollPane) {
            JScrollPane p = (JScrollPane) myViewport.getParent();
            // The border is replaced only when enabled in UIManager and when NetUtils allows
            // replacing the current border.
            if (UIManager.getBoolean("Viewport.cleanupPanelBorder") && NetUtils.lookAndFeelCanReplace(p.getViewportBorder())) {
                mySavedOldBorder = p.getViewportBorder();
                p.setViewportBorder(UIManager.getBorder("ScrollPane.panelViewportBorder"));
            }
        }
    }

    protected void installDefaults(JComponent c) {
        super.installDefaults(c);
        // Simple scroll mode repaints the whole view on each scroll instead of blitting.
        myViewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

        // register to listen for container events
        c.addContainerListener(this);

        // opaque the viewport for UI purposes
        c.setOpaque(!(myViewport.getView() instanceof JTableHeader));
    }

    protected void uninstallDefaults(JComponent c) {
        super.uninstallDefaults(c);
        c.removeContainerListener(this);
    }

    /**
     * @see Component#repaint(long, int, int, int, int)
     */
    public void update(Graphics g, JComponent c) {
        // The gradient is painted only when the background is still a UIResource, meaning it was
        // not set by the application.
        if (c.isOpaque() && c.getBackground() instanceof UIResource) {
            // connects with opaque component, so we have to paint background first
            GradientUtils.drawVerticalBackgroundGradient(c, g, myViewport.getView() instanceof JPanel ? 0 : 1);
            paint(g, c);
        } else {
            super.update(g, c);
        }
    }

    /**
     * Sets opaque property of view port depending what component is added to it
     * and replaces the viewport border if needed.
     *
     * @param e
     *            change event
     * @see #componentRemoved
     */
    public void componentAdded(ContainerEvent e) {
        // A viewport holding a table header stays transparent. Every other child makes it opaque.
        myViewport.setOpaque(!(e.getChild() instanceof JTableHeader));

        if (shouldRemoveBorder(e)) {
            JScrollPane p = (JScrollPane) e.getComponent().getParent();

            if (NetUtils.lookAndFeelCanReplace(p.getViewportBorder())) {
                mySavedOldBorder = p.getViewportBorder();
                p.setViewportBorder(UIManager.getBorder("ScrollPane.panelViewportBorder"));
            }
        }
    }

    /**
     * Restores the viewport border that was replaced when the component was
     * added.
     *
     * @param e
     *            change event
     * @see #componentAdded
     */
    public void componentRemoved(ContainerEvent e) {
        if (shouldRemoveBorder(e)) {
            JScrollPane p = (JScrollPane) e.getComponent().getParent();

            // The saved border is restored only while the scroll pane still has the look-and-feel
            // border, so a border set since then is kept.
            if (p.getViewportBorder() == UIManager.getBorder("ScrollPane.panelViewportBorder")) {
                p.setViewportBorder(mySavedOldBorder);
                mySavedOldBorder = null;
            }
        }
    }

    private boolean shouldRemoveBorder(ContainerEvent e) {
        Component child = e.getChild();
        Component parent = e.getComponent();

        // Applies to panel or label children of a viewport inside a scroll pane, and only when
        // cleanup is enabled.
        return (child instanceof JPanel || child instanceof JLabel) && (parent != null && parent.getParent() instanceof JScrollPane)
                && UIManager.getBoolean("Viewport.cleanupPanelBorder");
    }
}
