/*
 * Lays out an internal frame's title pane. Sizing asks the wrapped layout manager for a base size,
 * replaces its height with the taller of the title font's line height and the frame icon's height
 * (capped at 13), then adds the border insets. Placement puts the close, maximize and iconify
 * buttons in that order, starting from the trailing edge. Components are registered with and
 * removed from the delegate unchanged.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.Icon;

class NetInternalFrameTitlePane$TitlePaneLayout implements LayoutManager {
    /**
     * Wrapped layout manager that supplies the base width and stores components added to or
     * removed from the pane.
     */
    LayoutManager delegate;
    private final NetInternalFrameTitlePane titlePane;

    /**
     * @param titlePane the title pane
     * @param layoutManager the layout manager to delegate to
     */
    public NetInternalFrameTitlePane$TitlePaneLayout(NetInternalFrameTitlePane titlePane, LayoutManager layoutManager) {
        this.titlePane = titlePane;
        delegate = layoutManager;
    }

    public void addLayoutComponent(String s, Component c) {
        delegate.addLayoutComponent(s, c);
    }

    public void removeLayoutComponent(Component c) {
        delegate.removeLayoutComponent(c);
    }

    public Dimension preferredLayoutSize(Container c) {
        // Preferred size is always the same as the minimum size, so the pane never asks for more
        // height than the font or icon needs.
        return minimumLayoutSize(c);
    }

    public Dimension minimumLayoutSize(Container c) {

        // Get the default layout
        Dimension dim = delegate.minimumLayoutSize(c);

        // Use the font height or the frame icon height, whichever is bigger
        Icon icon = NetInternalFrameTitlePane.getFrameForFrameIcon(titlePane).getFrameIcon();
        int labelHeight = NetInternalFrameTitlePane.getFontComponent(titlePane).getFontMetrics(titlePane.getFont()).getHeight();
        // The delegate's height is replaced, not added to. Example: font height 15 and a 16-pixel
        // icon give min(16, 13) = 13, so the height is 15. With no frame icon, the font height
        // alone decides.
        dim.height = Math.max(labelHeight, icon != null ? Math.min(icon.getIconHeight(), 13) : 0);

        // Add the border insets
        if (titlePane.getBorder() != null) {
            // Insets are read from the pane's border but for the container passed in, and they
            // grow both dimensions.
            final Insets insets = titlePane.getBorder().getBorderInsets(c);
            dim.height += insets.top + insets.bottom;
            dim.width += insets.left + insets.right;
        }

        return dim;
    }

    public void layoutContainer(Container c) {
        boolean leftToRight = ComponentUtils.isLeftToRight(NetInternalFrameTitlePane.getOrientationComponent(titlePane));

        int w = titlePane.getWidth();
        int h = titlePane.getHeight();

        // One button's icon gives the height and one gives the width, and every button gets that
        // same size, so those icons must be non-null.
        int buttonHeight = NetInternalFrameTitlePane.getButtonForHeight(titlePane).getIcon().getIconHeight();
        int buttonWidth = NetInternalFrameTitlePane.getButtonForWidth(titlePane).getIcon().getIconWidth();

        // Clear the bounds so that this component takes no space
        NetInternalFrameTitlePane.getHiddenComponent(titlePane).setBounds(-1, -1, 0, 0);

        // Buttons are placed starting at the trailing edge
        int buttonX = leftToRight ? w - buttonWidth - 3 : 3;

        // Centres the buttons vertically, plus one pixel, or one pixel less when the frame is
        // iconified. Example: h = 20 and buttonHeight = 14 give 3 + 1 = 4.
        int buttonYOffset = (h - buttonHeight) / 2 + 1;
        if (NetInternalFrameTitlePane.getFrameForIconState(titlePane).isIcon()) {
            buttonYOffset--;
        }

        if (NetInternalFrameTitlePane.getFrameForClosable(titlePane).isClosable()) {
            NetInternalFrameTitlePane.getCloseButton(titlePane).setBounds(buttonX, buttonYOffset, buttonWidth, buttonHeight);
            // Each placed button moves the next slot by its width plus a 2-pixel gap toward the
            // leading edge. Example, left-to-right with w = 200 and width 16: close at 181,
            // maximize at 163, iconify at 145. A hidden button leaves no gap.
            buttonX = leftToRight ? buttonX - buttonWidth - 2 : buttonX + buttonWidth + 2;
        }

        if (NetInternalFrameTitlePane.getFrameForMaximizable(titlePane).isMaximizable()) {
            NetInternalFrameTitlePane.getMaximizeButton(titlePane).setBounds(buttonX, buttonYOffset, buttonWidth, buttonHeight);
            buttonX = leftToRight ? buttonX - buttonWidth - 2 : buttonX + buttonWidth + 2;
        }

        if (NetInternalFrameTitlePane.getFrameForIconifiable(titlePane).isIconifiable()) {
            // The iconify button is placed last, so buttonX is not advanced after it.
            NetInternalFrameTitlePane.getIconifyButton(titlePane).setBounds(buttonX, buttonYOffset, buttonWidth, buttonHeight);
        }

    }
}
