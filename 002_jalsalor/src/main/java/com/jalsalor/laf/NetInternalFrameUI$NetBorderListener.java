package com.jalsalor.laf;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The border listener.
 */
public class NetInternalFrameUI$NetBorderListener extends BasicInternalFrameUI.BorderListener {
    private final NetInternalFrameUI ui;

    /**
     * Constructor.
     */
    protected NetInternalFrameUI$NetBorderListener(NetInternalFrameUI ui) {
        ui.super();
        this.ui = ui;
    }

    /**
     * @return icon dimensions
     */
    Rectangle getIconBounds() {
        int xOffset = 5;
        boolean ltr = NetInternalFrameUI.getFrame(ui).getComponentOrientation().isLeftToRight();
        if (ltr) {
            xOffset = 5;
        } else {
            xOffset = NetInternalFrameUI.getTitlePane(ui).getWidth() - 5;
        }
        Rectangle resultRect = null;
        Icon icon = NetInternalFrameUI.getFrameForSize(ui).getFrameIcon();
        if (icon != null) {
            if (!ltr) {
                xOffset -= icon.getIconWidth();
            }
            int yOffset = NetInternalFrameUI.getTitlePaneForBounds(ui).getHeight() / 2
                    - icon.getIconHeight() / 2;

            resultRect = new Rectangle(xOffset, yOffset, icon.getIconWidth(), icon.getIconHeight());
        }
        return resultRect;
    }

    public void mouseClicked(MouseEvent e) {
        Object src = (e.getClickCount() == 2) ? e.getSource() : e;
        if (src == ui.getNorthPane() && NetInternalFrameUI.getFrameForClosable(ui).isClosable()
                && !NetInternalFrameUI.getFrameForIcon(ui).isIcon()) {
            Rectangle iconBounds = getIconBounds();
            if (iconBounds != null) {
                if (iconBounds.contains(e.getX(), e.getY())) {
                    NetInternalFrameUI.getFrameForClose(ui).doDefaultCloseAction();
                    return;
                }
            }
        }
        super.mouseClicked(e);
    }

    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        // Repaint when the frame is dragged near the parent's bottom-right corner
        if (NetInternalFrameUI.getFrameForX(ui).getX() > NetInternalFrameUI.getFrameForParent(ui).getParent().getWidth()
                - NetInternalFrameUI.getFrameForWidth(ui).getWidth() - 15
                && NetInternalFrameUI.getFrameForY(ui).getY() > NetInternalFrameUI.getFrameForHeight(ui).getParent().getHeight()
                - NetInternalFrameUI.getFrameForCloseBox(ui).getHeight() - 15) {
            NetInternalFrameUI.getFrameForRepaint(ui).repaint();
        }
    }
}
