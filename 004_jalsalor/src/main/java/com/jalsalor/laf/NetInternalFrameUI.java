/*
 * Installs the internal frame look: the custom title pane as north pane, a wrapped frame layout,
 * and a border listener that closes the frame on a double click over its icon. The UI also listens
 * to the frame's rootPane property. installDefaults handles the first root pane and propertyChange
 * handles any replacement, setting the resize-corner client property to false unless the pane
 * already has a value. installListeners and uninstallListeners add and remove that listener as a
 * pair.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class NetInternalFrameUI extends BasicInternalFrameUI implements PropertyChangeListener {
    public NetInternalFrameUI(final JInternalFrame aJInternalFrame) {
        super(aJInternalFrame);
    }

    protected void installDefaults() {
        super.installDefaults();
        // An existing value is left alone, so an explicit setting wins. When there is no root pane
        // yet, this step is skipped and the rootPane property change handles it later.
        if ((frame.getRootPane() != null) && !ClientPropertyUtil.hasProperty(frame.getRootPane(),
            "OrangeTouch.resizeCornerVisible")) {
            frame.getRootPane().putClientProperty("OrangeTouch.resizeCornerVisible", Boolean.FALSE);
        }

    }

    protected void installListeners() {
        super.installListeners();
        // Registered for rootPane alone, so the default also reaches a root pane set after
        // installation.
        frame.addPropertyChangeListener("rootPane", this);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        frame.removePropertyChangeListener("rootPane", this);
    }

    protected MouseInputAdapter createBorderListener(final JInternalFrame w) {
        // The frame argument is not used; the listener reaches the frame through the UI.
        return new NetBorderListener(this);
    }

    public static ComponentUI createUI(final JComponent aComponent) {
        return new NetInternalFrameUI((JInternalFrame) aComponent);
    }

    protected LayoutManager createLayoutManager() {
        return new NetInternalFrameUI.InternalFrameLayout(super.createLayoutManager());
    }

    protected JComponent createNorthPane(final JInternalFrame w) {
        return new NetInternalFrameTitlePane(w);
    }

    public void propertyChange(final PropertyChangeEvent evt) {
        if (frame != null) {
            if (frame.getRootPane() != null) {
                // Applies the rule from installDefaults to the newly set root pane.
                if (("rootPane".equals(evt.getPropertyName()))
                    && !ClientPropertyUtil.hasProperty(frame.getRootPane(), "OrangeTouch.resizeCornerVisible")) {
                    frame.getRootPane().putClientProperty("OrangeTouch.resizeCornerVisible", Boolean.FALSE);
                }
            }
        }
    }

    // Closes the frame on a double click on the frame icon and repaints when dragged near the lower right corner
    protected static class NetBorderListener extends BorderListener {
        private final NetInternalFrameUI ui;

        protected NetBorderListener(final NetInternalFrameUI aInternalFrameUI) {
            // BorderListener is an inner class of BasicInternalFrameUI, so it needs an enclosing
            // UI instance, which this qualified super call supplies.
            aInternalFrameUI.super();
            ui = aInternalFrameUI;
        }

        /**
         * Returns null when the frame has no icon. The icon sits 5 pixels from the leading edge
         * and is centered vertically; a 16x16 icon in a 20-pixel left-to-right pane gives (5, 2,
         * 16, 16).
         */
        Rectangle getIconBounds() {
            final boolean leftToRight = ui.frame.getComponentOrientation().isLeftToRight();
            int x = leftToRight ? 5 : ui.titlePane.getWidth() - 5;
            Rectangle iconRect = null;
            final Icon icon = ui.frame.getFrameIcon();
            if (icon != null) {
                if (!leftToRight) {
                    x -= icon.getIconWidth();
                }
                final int y = ((ui.titlePane.getHeight() / 2) - ((icon.getIconHeight() / 2)));
                iconRect = new Rectangle(x, y, icon.getIconWidth(), icon.getIconHeight());
            }
            return iconRect;
        }

        public void mouseClicked(final MouseEvent e) {
            if (e.getClickCount() == 2) {
                // Only a double click on the title pane of a closable, non-iconified frame can
                // close it. A hit inside the icon bounds skips the base handling entirely.
                if ((e.getSource() == ui.getNorthPane()) && ui.frame.isClosable() && !ui.frame.isIcon()) {
                    final Rectangle iconRect = getIconBounds();
                    if ((iconRect != null) && iconRect.contains(e.getX(), e.getY())) {
                        ui.frame.doDefaultCloseAction();
                    } else {
                        super.mouseClicked(e);
                    }
                } else {
                    super.mouseClicked(e);
                }
            } else {
                super.mouseClicked(e);
            }
        }

        public void mouseDragged(final MouseEvent e) {
            super.mouseDragged(e);
            // Once the base class has moved the frame, repaints it when it is within 15 pixels of
            // the parent's bottom-right corner. With parent width 800 and frame width 300, x must
            // exceed 485. The frame needs a parent for this check.
            if (ui.frame.getX() > (ui.frame.getParent().getWidth() - ui.frame.getWidth() - 15)) {
                if (ui.frame.getY() > (ui.frame.getParent().getHeight() - ui.frame.getHeight() - 15)) {
                    ui.frame.repaint();
                }
            }
        }
    }

    private class InternalFrameLayout implements LayoutManager, UIResource {
        LayoutManager myLayout;

        public InternalFrameLayout(final LayoutManager aLayout) {
            myLayout = aLayout;
        }

        public void addLayoutComponent(final String aName, final Component aComponent) {
            myLayout.addLayoutComponent(aName, aComponent);
        }

        public void layoutContainer(final Container aContainer) {
            // The key reads TRUE only while the delegate lays out, and its earlier value is put
            // back afterwards, so the shared UIManager setting does not stay changed for other
            // frames.
            final Object original = UIManager.get("InternalFrame.layoutTitlePaneAtOrigin");
            UIManager.put("InternalFrame.layoutTitlePaneAtOrigin", Boolean.TRUE);
            myLayout.layoutContainer(aContainer);
            UIManager.put("InternalFrame.layoutTitlePaneAtOrigin", original);
        }

        public Dimension minimumLayoutSize(final Container aContainer) {
            return myLayout.minimumLayoutSize(aContainer);
        }

        public Dimension preferredLayoutSize(final Container aContainer) {
            return myLayout.preferredLayoutSize(aContainer);
        }

        public void removeLayoutComponent(final Component aComponent) {
            myLayout.removeLayoutComponent(aComponent);
        }
    }
}
