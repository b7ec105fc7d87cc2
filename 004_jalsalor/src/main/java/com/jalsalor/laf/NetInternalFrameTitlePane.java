/*
 * Draws and lays out the title bar of an internal frame: a gradient background, the frame's title
 * clipped to the space left of the buttons, and close, maximize and iconify buttons aligned to the
 * trailing edge. The inner layout hides the menu bar at (-1,-1) with zero size and places the
 * buttons from the trailing edge inward. paintComponent then reads those button and menu bar
 * bounds to position and clip the title, so layout has to run before painting. The inner border
 * insets the pane by one pixel on later runtimes and paints a selection-colored outline plus a
 * bottom line, whose row moves up when the frame is iconified.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

public class NetInternalFrameTitlePane extends BasicInternalFrameTitlePane {
    public NetInternalFrameTitlePane(final JInternalFrame aFrame) {
        super(aFrame);
        // The border's insets feed into TitlePaneLayout's minimum height and width, so the border
        // is set as soon as the pane is built.
        setBorder(new NetInternalFrameTitlePane.TitlePaneBorder(this));
    }

    protected LayoutManager createLayout() {
        // The base layout is kept only as a delegate for component registration and for the
        // minimum width; height and button placement are decided by TitlePaneLayout.
        return new NetInternalFrameTitlePane.TitlePaneLayout(super.createLayout());
    }

    protected void paintTitleBackground(final Graphics graphics) {
        // The gradient starts one row down and is two rows shorter than the pane, covering rows 1
        // to height-2. The UIManager key switches between the active and inactive gradients with
        // the frame's selection.
        GradientUtils.drawVerticalGradient(this, graphics, frame.isSelected() ? "InternalFrame.gradient"
                : "InternalFrame.inactiveGradient", 0, 1, getWidth(), getHeight() - 2);
    }

    public JInternalFrame getFrame() {
        return frame;
    }

    public void paintComponent(final Graphics aGraphics) {
        NetLookAndFeel.toggleTextAntialiasing(aGraphics);
        paintTitleBackground(aGraphics);
        String title = null;
        // A frame without a title gets only the background.
        if (frame.getTitle() != null) {
            final boolean isSelected = frame.isSelected();

            final Font oldFont = aGraphics.getFont();
            aGraphics.setFont(getFont());
            if (isSelected) {
                aGraphics.setColor(selectedTextColor);
            } else {
                aGraphics.setColor(notSelectedTextColor);
            }

            title = frame.getTitle();

            // Metrics come from the font the Graphics had on entry, not from the pane's font set
            // just above.
            final FontMetrics fm = frame.getFontMetrics(oldFont);
            // Centers the text band vertically: for height 20, ascent 12, leading 0 and descent 3,
            // the baseline is (20 + 12 - 0 - 3) / 2 = 14.
            final int baseline = (getHeight() + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2;

            Rectangle rect = new Rectangle(0, 0, 0, 0);

            // Picks the leftmost button present, because layoutContainer places iconify, maximize
            // and close in that order from left to right; its x becomes the right limit for the
            // title.
            if (frame.isIconifiable()) {
                rect = iconButton.getBounds();
            } else if (frame.isMaximizable()) {
                rect = maxButton.getBounds();
            } else if (frame.isClosable()) {
                rect = closeButton.getBounds();
            }

            // First calculate text coordinates
            int xTitle;
            Dimension titleSize;
            // Only the left-to-right branch shortens the title to fit; right-to-left text is drawn
            // at full width.
            if (!ComponentUtils.isLeftToRight(frame)) {
                // Right-to-left text ends as far from the right edge as left-to-right text starts
                // from the left edge.
                xTitle = getWidth() - (menuBar.getX() + menuBar.getWidth() + 7) - fm.stringWidth(title);
            } else {
                // An x of 0 means no button was picked, or the button sits at the origin, so the
                // limit falls back to the frame's width less its right inset.
                if (rect.x == 0) {
                    rect.x = frame.getWidth() - frame.getInsets().right;
                }
                // layoutContainer sets the menu bar to (-1,-1,0,0), so its right edge is -1 and
                // the title starts at x = 6.
                xTitle = menuBar.getX() + menuBar.getWidth() + 7;
                // Leaves a gap of three pixels before the button. For example, a button at 145
                // gives a width of 145 - 6 - 3 = 136, and getTitle shortens the text to that
                // width.
                final int width = rect.x - xTitle - 3;
                titleSize = new Dimension(width, getHeight());
                title = getTitle(frame.getTitle(), fm, titleSize.width);
            }

            aGraphics.drawString(title, xTitle, baseline);

            aGraphics.setFont(oldFont);
        }
    }

    /**
     * After the base class picks the normal icons, the pressed icons are chosen for the same
     * state. The iconify button of an iconified frame and the maximize button of a maximized frame
     * show the minimize icon while pressed.
     */
    protected void setButtonIcons() {
        super.setButtonIcons();

        if (frame.isIcon()) {
            iconButton.setPressedIcon(UIManager.getIcon("InternalFrame.minimizeIcon"));
        } else {
            iconButton.setPressedIcon(UIManager.getIcon("InternalFrame.iconifyIcon"));
        }
        if (frame.isMaximum()) {
            maxButton.setPressedIcon(UIManager.getIcon("InternalFrame.minimizeIcon"));
        } else {
            maxButton.setPressedIcon(UIManager.getIcon("InternalFrame.maximizeIcon"));
        }
    }

    // No system menu entries are added
    protected void addSystemMenuItems(final JMenu aMenu) {}

    /**
     * The buttons draw only their icons: no content fill, empty borders, and a client property
     * telling the button UI to skip its rollover highlight. These pressed icons are the starting
     * ones; setButtonIcons replaces the maximize and iconify ones according to frame state.
     */
    protected void createButtons() {
        super.createButtons();
        maxButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
        maxButton.setPressedIcon(UIManager.getIcon("InternalFrame.maximizeIcon"));
        maxButton.setContentAreaFilled(false);

        iconButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
        iconButton.setPressedIcon(UIManager.getIcon("InternalFrame.iconifyIcon"));
        iconButton.setContentAreaFilled(false);

        closeButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
        closeButton.setPressedIcon(UIManager.getIcon("InternalFrame.closeIcon"));
        closeButton.setContentAreaFilled(false);

        final Border emptyBorder = BorderFactory.createEmptyBorder();
        closeButton.setBorder(emptyBorder);
        maxButton.setBorder(emptyBorder);
        iconButton.setBorder(emptyBorder);
    }

    /**
     * Delegates registration to the base layout but computes size and button positions itself; the
     * preferred size is the minimum size.
     */
    private class TitlePaneLayout implements LayoutManager {
        LayoutManager myDelegate;

        public TitlePaneLayout(final LayoutManager aDelegate) {
            myDelegate = aDelegate;
        }

        public void addLayoutComponent(final String aName, final Component aComponent) {
            myDelegate.addLayoutComponent(aName, aComponent);
        }

        public void removeLayoutComponent(final Component aComp) {
            myDelegate.removeLayoutComponent(aComp);
        }

        public Dimension preferredLayoutSize(final Container aParent) {
            return minimumLayoutSize(aParent);
        }

        public Dimension minimumLayoutSize(final Container aParent) {
            // Width comes from the delegate; the height is replaced below.
            final Dimension result = myDelegate.minimumLayoutSize(aParent);

            // Calculate minimum height based on icon and font, whichever is bigger.
            final Icon frameIcon = frame.getFrameIcon();
            final int fontHeight = frame.getFontMetrics(getFont()).getHeight();
            int iconHeight = 0;
            if (frameIcon != null) {
                // A frame icon counts for at most 13 pixels. Font height 15 and a 16-pixel icon
                // give max(15, 13) = 15, and border insets of 1 + 1 make it 17.
                iconHeight = Math.min(frameIcon.getIconHeight(), 13);
            }
            result.height = Math.max(fontHeight, iconHeight);

            // Add border insets to width and height
            if (getBorder() != null) {
                final Insets borderInsets = getBorder().getBorderInsets(aParent);
                result.height += borderInsets.top + borderInsets.bottom;
                result.width += borderInsets.left + borderInsets.right;
            }
            return result;
        }

        public void layoutContainer(final Container aParent) {
            boolean leftToRight = ComponentUtils.isLeftToRight(frame);
            int hSpacing = 3;

            int width = getWidth();
            int height = getHeight();

            // Every button takes the close button's icon size, so the close button needs an icon
            // even when the frame is not closable.
            int titleHeight = closeButton.getIcon().getIconHeight();
            int buttonSize = closeButton.getIcon().getIconWidth();

            // Moves the menu bar out of view with zero size; paintComponent relies on its right
            // edge being -1.
            menuBar.setBounds(-1, -1, 0, 0);
            // The first slot is 3 pixels in from the trailing edge.
            int buttonX = leftToRight ? width - buttonSize - hSpacing : hSpacing;

            final int vPad = (height - titleHeight) / 2;
            // Buttons sit one pixel below center, or exactly centered when iconified. Height 20
            // and 14-pixel icons give vPad 3 and buttons at y 4.
            int vPadButton = vPad + 1;
            if (frame.isIcon()) {
                vPadButton--;
            }
            // Each button present takes the next slot and moves the position by its width plus 2
            // toward the leading edge, so absent buttons leave no gap. With width 200 and 16-pixel
            // icons, close, maximize and iconify land at x 181, 163 and 145.
            if (frame.isClosable()) {
                closeButton.setBounds(buttonX, vPadButton, buttonSize, titleHeight);
                buttonX += leftToRight ? -(buttonSize + 2) : buttonSize + 2;
            }

            if (frame.isMaximizable()) {
                maxButton.setBounds(buttonX, vPadButton, buttonSize, titleHeight);
                buttonX += leftToRight ? -(buttonSize + 2) : buttonSize + 2;
            }

            if (frame.isIconifiable()) {
                iconButton.setBounds(buttonX, vPadButton, buttonSize, titleHeight);
            }
        }
    }

    /**
     * UIResource marks the border as installed by the look and feel.
     */
    private static class TitlePaneBorder extends AbstractBorder implements UIResource {
        private final NetInternalFrameTitlePane titlePane;

        private TitlePaneBorder(final NetInternalFrameTitlePane aNetInternalFrameTitlePane) {
            titlePane = aNetInternalFrameTitlePane;
        }

        public Insets getBorderInsets(final Component c, final Insets newInsets) {
            // When this runtime check fails, the border takes no room. Otherwise it takes one
            // pixel on each side, with two at the bottom for an iconified frame.
            if (!SystemUtils.isAfterJava14()) {
                newInsets.right = 0;
                newInsets.left = 0;
                newInsets.bottom = 0;
                newInsets.top = 0;
                return newInsets;
            } else {
                newInsets.right = 1;
                newInsets.left = 1;
                newInsets.bottom = 1;
                newInsets.top = 1;
                if (titlePane.frame.isIcon()) {
                    newInsets.bottom = 2;
                }
                return newInsets;
            }
        }

        public Insets getBorderInsets(final Component aComponent) {
            return getBorderInsets(aComponent, new Insets(0, 0, 0, 0));
        }

        public void paintBorder(final Component aComp, final Graphics aGraphics, final int aX, final int aY,
            final int aWidth, final int aHeight) {
            // Painted on later runtimes, or on any runtime while iconified; blue for a selected,
            // enabled frame and gray otherwise.
            if (SystemUtils.isAfterJava14() || titlePane.frame.isIcon()) {
                final Color color = titlePane.frame.isSelected() && titlePane.frame.isEnabled() ? NetTheme.COLOR_BLUE_5
                    : NetTheme.COLOR_GRAY_6;

                final int childX = aX;
                final int childY = aY;
                // The translation lets the drawing below use coordinates relative to the border's
                // origin; it is undone at the end, as is the color.
                aGraphics.translate(childX, childY);

                NetBorderFactory.getBasicNetBorder(color).paintBorder(aComp, aGraphics, 0, 0, aWidth, aHeight);

                final Color grph = aGraphics.getColor();
                aGraphics.setColor(color);
                // A normal frame gets the outline color on its two bottom corner pixels and the
                // bottom-border color on the last row between them. An iconified frame gets that
                // line one row higher, inside its two-pixel bottom inset.
                if (!titlePane.frame.isIcon()) {
                    aGraphics.drawLine(0, aHeight - 1, 0, aHeight - 1);
                    aGraphics.drawLine(aWidth - 1, aHeight - 1, aWidth - 1, aHeight - 1);

                    aGraphics.setColor(UIManager.getColor("InternalFrame.bottomBorder"));
                    aGraphics.drawLine(1, aHeight - 1, aWidth - 2, aHeight - 1);
                } else {
                    aGraphics.setColor(UIManager.getColor("InternalFrame.bottomBorder"));
                    aGraphics.drawLine(1, aHeight - 2, aWidth - 2, aHeight - 2);
                }
                aGraphics.setColor(grph);

                aGraphics.translate(-childX, -childY);
            }
        }
    }
}
