/*
 * A per-viewport delegate, listening for children added to or removed from its viewport, swaps the
 * enclosing scroll pane's viewport border for the theme's "ScrollPane.panelViewportBorder" while
 * the view is a panel. The replaced border is saved in a field and put back when such a child is
 * removed. Both install time and child additions perform the swap, and only when the
 * "Viewport.cleanupPanelBorder" flag is on and NetUtils allows the current border to be replaced.
 * The listener is added in installDefaults and removed in uninstallDefaults.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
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
import javax.swing.plaf.basic.BasicViewportUI;

public class NetViewportUI extends BasicViewportUI implements ContainerListener {
    private JViewport myViewport;
    /**
     * Holds the border that was swapped out, so componentRemoved can restore it. It is null after
     * a restore.
     */
    private Border mySavedOldBorder = null;

    public NetViewportUI(JViewport viewport) {
        myViewport = viewport;
    }

    public static ComponentUI createUI(JComponent component) {
        return new NetViewportUI((JViewport) component);
    }

    public void installUI(JComponent component) {
        super.installUI(component);
        // A view already present at install time never fires componentAdded, so it is handled
        // here. This path only considers a JPanel view.
        if ((!(myViewport.getView() instanceof JPanel)) || (!(myViewport.getParent() instanceof JScrollPane)))
            return;
        JScrollPane scrollPane = (JScrollPane) myViewport.getParent();
        if ((UIManager.getBoolean("Viewport.cleanupPanelBorder"))
            && (NetUtils.lookAndFeelCanReplace(scrollPane.getViewportBorder()))) {
            mySavedOldBorder = scrollPane.getViewportBorder();
            scrollPane.setViewportBorder(UIManager.getBorder("ScrollPane.panelViewportBorder"));
        }
    }

    protected void installDefaults(JComponent component) {
        super.installDefaults(component);
        component.addContainerListener(this);
    }

    protected void uninstallDefaults(JComponent component) {
        super.uninstallDefaults(component);
        component.removeContainerListener(this);
    }

    /**
     * A JPanel or JLabel added to a viewport inside a scroll pane triggers the same swap as at
     * install time.
     */
    public void componentAdded(ContainerEvent event) {
        if (!shouldRemoveBorder(event))
            return;
        JScrollPane scrollPane = (JScrollPane) event.getComponent().getParent();
        if (NetUtils.lookAndFeelCanReplace(scrollPane.getViewportBorder())) {
            mySavedOldBorder = scrollPane.getViewportBorder();
            scrollPane.setViewportBorder(UIManager.getBorder("ScrollPane.panelViewportBorder"));
        }
    }

    public void componentRemoved(ContainerEvent event) {
        if (!shouldRemoveBorder(event))
            return;
        JScrollPane scrollPane = (JScrollPane) event.getComponent().getParent();
        // The restore happens only while the theme border is still in place (identity compare). A
        // border set by other code after the swap is left alone.
        if (scrollPane.getViewportBorder() == UIManager.getBorder("ScrollPane.panelViewportBorder")) {
            scrollPane.setViewportBorder(mySavedOldBorder);
            mySavedOldBorder = null;
        }
    }

    private boolean shouldRemoveBorder(ContainerEvent event) {
        Component child = event.getChild();
        Component container = event.getComponent();
        // All three must hold: the child is a panel or label, the viewport has a scroll pane
        // parent, and the theme flag is on.
        return ((child instanceof JPanel) || (child instanceof JLabel))
            && (container != null) && (container.getParent() instanceof JScrollPane)
            && (UIManager.getBoolean("Viewport.cleanupPanelBorder"));
    }
}
