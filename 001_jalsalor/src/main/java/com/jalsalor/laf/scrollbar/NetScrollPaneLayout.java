package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.JumpScrollable;
import com.jalsalor.widgets.icons.PArrowIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;
import javax.swing.UIManager;

/**
 * Custom layout manager for scroll panes.<br>
 * <br>
 * 1. Allows a footer component to be added to the scroll pane.<br>
 * 2. Ensures viewport gets consistent events on correct location.<br>
 * 3. Ensures the viewport border does not have to draw itself at the location of scrollbar.<br>
 * 4. Adds jump scroll buttons below the vertical scrollbar for jump scrollable views.
 */
public class NetScrollPaneLayout extends ScrollPaneLayout implements javax.swing.plaf.UIResource, ActionListener {
	/**
	 * Height in pixels of the jumpscroll buttons.
	 */
	private static final int JUMP_SCROLL_BUTTON_HEIGHT = 12;
    
    /**
     * Upward jumpscroll button. 
     */
    JumpScrollButton myUpJumpScrollButton;
    /**
     * Downward jumpscroll button.
     */
    JumpScrollButton myDownJumpScrollButton;

    /**
     * Whether the jump scroll buttons are shown.
     */
    private boolean showJumpScroll = false;
    
    /**
     * @see #layoutContainer(Container)
     */
    private JViewport myOriginalViewport;

    /**
     * Should be executed before this LayoutManager is officially no longer used; removes buttons. 
     */
    public void uninstallDefaults() {
        if (myUpJumpScrollButton != null)
            myUpJumpScrollButton.remove();
        if (myDownJumpScrollButton != null)
            myDownJumpScrollButton.remove();
    }
    
    /**
     * Enables or disables jump scroll buttons.
     *
     * @param value The State to set.
     */
    public void setShowJumpScroll(boolean value) {
        showJumpScroll = value;
    }
    
    /**
     * @return State of jumpscroll buttons
     */
    public boolean getShowJumpScroll() {
        return showJumpScroll;
    }

    
    /** {@inheritDoc} */
    @Override
    public void layoutContainer(Container parent) {
        // The real viewport is swapped for a wrapper while the superclass lays out, so the
        // superclass and the adjustments below move only the wrapper; the real viewport then gets
        // exactly one setBounds with the final bounds. These three calls must stay in this order,
        // or the viewport is left as the wrapper.
        createDummyViewportForReceivingCallsToSetBounds();
        performActualLayoutContainer(parent);
        copyBoundsFromDummyAndRestoreOriginalViewport();
    }

    private void createDummyViewportForReceivingCallsToSetBounds() {
        myOriginalViewport = viewport;
        // The wrapper forwards getView, so the instanceof JumpScrollable test during layout still
        // sees the real view.
        viewport = new ViewportWrapper(myOriginalViewport);
    }

    private void copyBoundsFromDummyAndRestoreOriginalViewport() {
        // The single setBounds on the real viewport; every width, height and footer change made
        // during layout reaches it only here.
        myOriginalViewport.setBounds(viewport.getBounds());
        viewport = myOriginalViewport;
    }

    private void performActualLayoutContainer(Container parent) {
        // Must run first: every adjustment below edits the bounds the superclass has just assigned
        // to the viewport and the scrollbars.
        super.layoutContainer(parent);
        final JScrollPane scroll = (JScrollPane) parent;
        
        final boolean jumpScrollable = 
                viewport != null && viewport.getView() instanceof JumpScrollable;
        
        addOrRemoveJumpScrollButtons(scroll, jumpScrollable);

        // The footer is read from a client property on each layout, so adding, removing or hiding
        // it takes effect on the next layout.
        JComponent footer = (JComponent) scroll.getClientProperty("OceanTouch.footerComponent");
        int footerHeight = getFooterHeight(footer);
        
        // Only the vertical scrollbar or a footer needs the viewport and vertical bar changed;
        // with neither, any jump buttons are moved out of sight rather than removed.
        if (NetUtils.isNotNullAndVisible(vsb) || footerHeight > 0) {
            adjustViewport(scroll, footerHeight);
            adjustVerticalScrollBar(scroll, footerHeight);
            if (NetUtils.isNotNullAndVisible(vsb) && jumpScrollable && getShowJumpScroll())
                layoutJumpScrollButtons(scroll);   
        } else if (jumpScrollable) 
            hideJumpScrollButtons();
        
        // The footer is placed after the vertical adjustments, and the horizontal bar after the
        // footer, because the bar's y is derived from the footer's y.
        layoutFooter(scroll, footer);
        adjustHorizontalScrollBar(footer);
    }

    private void adjustViewport(JScrollPane scroll, int footerHeight) 
    {
        final Rectangle viewportBounds = viewport.getBounds();
        // With a visible vertical scrollbar and a left viewport border inset, the viewport is one
        // pixel wider, so it overlaps the scrollbar's edge by a pixel.
        if (    NetUtils.isNotNullAndVisible(vsb) && 
                scroll.getViewportBorder() != null && 
                scroll.getViewportBorder().getBorderInsets(scroll).left > 0)
            viewportBounds.width++;
        
        if (footerHeight > 0)
            viewportBounds.height -= footerHeight;
        
        viewport.setBounds(viewportBounds);
    }

    private void adjustVerticalScrollBar(JScrollPane scroll, int footerHeight)
    { 
        final Rectangle bounds = vsb.getBounds();
        if (footerHeight > 0) {
            final Insets vpInsets = scroll.getViewportBorder() != null ?
                    scroll.getViewportBorder().getBorderInsets(scroll) : new Insets(0, 0, 0, 0);
            // Shortens the bar by the footer height plus the bottom border inset minus one; for
            // example, a footer of 20 and an inset of 5 take 24 pixels off. Without a viewport
            // border, the border insets count as zero.
            bounds.height = bounds.height - (footerHeight + vpInsets.bottom-1);
        }
        // Without a lower-right corner component, the bar grows one pixel to meet the horizontal
        // scrollbar.
        if (NetUtils.isNotNullAndVisible(hsb) && lowerRight == null)
            bounds.height++;
        vsb.setBounds(bounds);
    }

    private void adjustHorizontalScrollBar(Component footer) 
    {
        if (NetUtils.isNotNullAndVisible(hsb)) {
            final Rectangle bounds = hsb.getBounds();
            if (NetUtils.isNotNullAndVisible(vsb) && lowerRight == null)
                bounds.width++;
            if (NetUtils.isNotNullAndVisible(footer))
                bounds.y = footer.getY() - bounds.height + 1;
            hsb.setBounds(bounds);
        }
    }

    private void layoutFooter(final JScrollPane scroll,final JComponent footer)
    {
        final int footerHeight = getFooterHeight(footer);
        if (footerHeight > 0) {
            final Insets insets = scroll.getInsets();
            final Insets vpInsets = scroll.getViewportBorder() != null ?
                    scroll.getViewportBorder().getBorderInsets(scroll) : new Insets(0, 0, 0, 0);
            final int totalInsetsLeft = insets.left + vpInsets.left;
            final int totalInsetsRight = insets.right + vpInsets.right;
            
            // The footer spans the inner width between the pane and viewport-border insets and
            // sits at the bottom above both bottom insets.
            footer.setBounds(insets.left + vpInsets.left,
                             scroll.getHeight() - (vpInsets.bottom + insets.bottom) - footerHeight,
                             scroll.getWidth() - (totalInsetsLeft + totalInsetsRight),
                             footerHeight);
        } else if (footer != null) {
            // A footer that is present but hidden is moved to (-1, -1) with zero size instead of
            // being removed.
            footer.setBounds(-1, -1, 0, 0);
        }
    }
    
    private int getFooterHeight(JComponent footer) {
        // A hidden or absent footer counts as height 0, which turns off every footer adjustment.
        return (footer != null && footer.isVisible()) ? 
                footer.getPreferredSize().height : 
                0;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) 
    {
        Dimension result = super.preferredLayoutSize(parent);
        JScrollPane scroll = (JScrollPane) parent;
        JComponent footer = (JComponent) scroll.getClientProperty("OceanTouch.footerComponent");
        if (footer != null && footer.isVisible())
            result.height += footer.getPreferredSize().height;
        return result;
    }
    //JUMP SCROLL BUTTONS


    /**
     * Add up and down jumpscroll butons if viewport's view is jump scrollable,
     * removes them as well if set.
     */
    private void addOrRemoveJumpScrollButtons(JScrollPane scroll, boolean jumpScrollable) {
        if (jumpScrollable) {
            // Both buttons are created and removed together, so checking the up button alone tells
            // whether both exist. They are created once and kept across layouts.
            if (myUpJumpScrollButton == null) {
                myDownJumpScrollButton = new JumpScrollButton(1, this);
                scroll.add(myDownJumpScrollButton);
                myUpJumpScrollButton = new JumpScrollButton(-1, this);
                scroll.add(myUpJumpScrollButton);
            }
        } else if (myUpJumpScrollButton != null) {
            myUpJumpScrollButton.remove();
            myUpJumpScrollButton = null;
            myDownJumpScrollButton.remove();
            myDownJumpScrollButton = null;
        }
    }

    /**
     * Place the jumpscroll buttons into the data that obtained from super's layout call.
     */
    private void layoutJumpScrollButtons(JScrollPane scroll) {
        final Rectangle vsbBounds = vsb.getBounds();
        //add room for the jumpscroll buttons

        vsbBounds.height -= JUMP_SCROLL_BUTTON_HEIGHT * 2;
        vsb.setBounds(vsbBounds);
        //layout the jumpscrollbuttons where necessary
        final Rectangle jumpScrollButtonBounds = new Rectangle(
                vsbBounds.x, vsbBounds.y + vsbBounds.height, (int) vsbBounds.getWidth(),
                JUMP_SCROLL_BUTTON_HEIGHT);
        myUpJumpScrollButton.setBounds(jumpScrollButtonBounds);
        
        jumpScrollButtonBounds.y += JUMP_SCROLL_BUTTON_HEIGHT;
        myDownJumpScrollButton.setBounds(jumpScrollButtonBounds);
        
        // Tooltips are asked again on each layout, so they follow the view's current state.
        final JumpScrollable jumpScrollable = ((JumpScrollable) viewport.getView());
        myUpJumpScrollButton.setToolTipText(jumpScrollable.getTooltipText(-1));
        myDownJumpScrollButton.setToolTipText(jumpScrollable.getTooltipText(1));
    }

    /**
     * Hides the jump scroll buttons by setting their bounds to 0 width and height. If not
     * existing nothing is done.
     */
    private void hideJumpScrollButtons() {
        if (myUpJumpScrollButton != null)
            myUpJumpScrollButton.setHidden();
        if (myDownJumpScrollButton != null)
            myDownJumpScrollButton.setHidden();
    }

    /**
     * {@inheritDoc}
     * 
     * Handles the jump scrolling action. 
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        if (viewport.getView() instanceof JumpScrollable) {

            int directrion = 0;
            
            if (e.getSource() == myUpJumpScrollButton)
                directrion = -1;
            else if (e.getSource() == myDownJumpScrollButton)
                directrion = 1;
            
            // Events from any other source are ignored.
            if (directrion == 0) return;
            
            int increment = 
                ((JumpScrollable) viewport.getView()).getJumpScrollIncrement(viewport.getViewRect(), directrion);
            final Dimension viewSize = viewport.getViewSize(); 
            final Point viewPosition = viewport.getViewPosition();
            // This is the largest y position that still fills the viewport; it is held at zero
            // when the view is shorter than the viewport.
            final double maxViewYPos = Math.max(0, viewSize.getHeight() - viewport.getHeight());
            if (directrion > 0) {
                if (viewPosition.y + increment > maxViewYPos)
                    increment = (int) (maxViewYPos - viewPosition.y);
                viewPosition.y += increment;
            } else {
                if (viewPosition.y - increment < 0)
                    increment = viewPosition.y;
                viewPosition.y -= increment;
            }
            viewport.setViewPosition(viewPosition);
        }
    }
    
    /**
    * Used to achieve jump scrolling.
    *
    */
    private static class JumpScrollButton extends JButton {
        /**
         * Up arrow icon. 
         */
        private static final PArrowIcon UP_ARROW = 
                new PArrowIcon(8, 4, UIManager.getColor("ScrollBar.normalArrow"), 1);
        /**
         * Down arrow icon.
         */
        private static final PArrowIcon DOWN_ARROW = 
                new PArrowIcon(8, 4, UIManager.getColor("ScrollBar.normalArrow"));
        
        /**
         * The action listener handling the button actions.
         */
        private ActionListener myListener;
        
        /**
         * Create new jump scroll button include listener.
         *
         * @param direction Direction
         * @param listener  ActionListener
         */
        public JumpScrollButton(int direction, final ActionListener listener) {
            super();
            // Any negative direction gets the up arrow; zero or positive gets the down arrow.
            setIcon(direction < 0 ? UP_ARROW : DOWN_ARROW);
            // Not focusable, so clicking a button leaves keyboard focus on the scrolled view.
            setFocusable(false);
            setDefaultCapable(false);
            setOpaque(true);
            setBorder(BorderFactory.createEmptyBorder());
            setBackground(new Color(240, 240, 240));
            myListener = listener;
            addActionListener(myListener);
        }
         /**
         * "Hide" the button by moving it out of sight with zero size, instead of using
         * setVisible(false).
         */
        public void setHidden() {
            // Moved out of sight with zero size, so later layouts can place it again only by
            // setting its bounds.
            setBounds(-1, -1, 0, 0);
        }
        
        /**
         * Removes the button and listener from hierarchy and functionality.
         */
        public void remove()
        {
            // The listener is removed only if the button still had a parent, so calling this again
            // does nothing.
            if(getParent() != null)
            {
                getParent().remove(this);
                removeActionListener(myListener);
            }
        }
    }
    
    /**
     * Viewport that receives the layout's setBounds calls and delegates getView to the wrapped viewport.
     */
    private class ViewportWrapper extends JViewport {
        private JViewport myWrappedViewport;

        /**
         * Create wrapper.
         *
         * @param viewportToWrap to wrap
         */
        public ViewportWrapper(JViewport viewportToWrap) {
            myWrappedViewport = viewportToWrap;
        }

        
        @Override
        public Component getView() {
            // During a layout this stands in for the scroll pane's viewport, which may be null.
            if (myWrappedViewport == null) {
                return null;
            }
            return myWrappedViewport.getView();
        }
    }
}
