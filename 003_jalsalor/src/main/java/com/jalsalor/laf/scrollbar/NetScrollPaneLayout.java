/*
 * Runs Swing's scroll pane layout, then adjusts the bounds it produced and manages two jump
 * buttons for JumpScrollable views. The buttons are created lazily, added straight to the scroll
 * pane, and placed by cutting 24 pixels off the bottom of the vertical scroll bar. The layout is
 * the buttons' ActionListener: actionPerformed asks the view for a step and moves the viewport
 * within the view's height. Hiding the buttons parks them off-screen. Removing them, when the view
 * stops being JumpScrollable or in uninstallDefaults, detaches them and drops the listener.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.JumpScrollable;
import com.jalsalor.widgets.icons.PArrowIcon;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

/**
 * Scroll pane layout that widens the scroll bars by one pixel so that their borders join,
 * and adds jump scroll buttons below the vertical scroll bar for JumpScrollable views.
 */
public class NetScrollPaneLayout extends ScrollPaneLayout implements UIResource, ActionListener {
    private static final int JUMP_SCROLL_BUTTON_HEIGHT = 12;
    /**
     * Null until a layout runs with a JumpScrollable view. The two fields are set and cleared
     * together in layoutContainer, so a null up button there means no down button either.
     */
    JumpScrollButton myUpJumpScrollButton;
    JumpScrollButton myDownJumpScrollButton;

    public void layoutContainer( Container parent ) {
        // Must run first, so that the vsb, hsb and colHead bounds exist before they are adjusted.
        super.layoutContainer(parent);
        JScrollPane scroll = (JScrollPane) parent;
        boolean jumpScrollable = viewport != null && viewport.getView() instanceof JumpScrollable;
        if ( jumpScrollable ) {
            if ( myUpJumpScrollButton == null ) {
                // ScrollPaneLayout does not position extra children of the pane, so these buttons
                // are placed only by layoutJumpScrollButtons.
                myDownJumpScrollButton = new JumpScrollButton(JumpScrollButton.DOWN, this);
                scroll.add(myDownJumpScrollButton);
                myUpJumpScrollButton = new JumpScrollButton(JumpScrollButton.UP, this);
                scroll.add(myUpJumpScrollButton);
            }
        } else if ( myUpJumpScrollButton != null ) {
            myUpJumpScrollButton.remove();
            myUpJumpScrollButton = null;

            myDownJumpScrollButton.remove();
            myDownJumpScrollButton = null;
        }

        if ( NetUtils.isNotNullAndVisible(vsb) ) {
            if ( scroll.getViewportBorder() != null && scroll.getViewportBorder().getBorderInsets(scroll).left > 0 ) {
                Rectangle viewportBounds = viewport.getBounds();
                viewport.setBounds(viewportBounds);
            }

            Rectangle bounds = vsb.getBounds();

            if ( NetUtils.isNotNullAndVisible(hsb) && lowerRight == null ) {
                // With both bars showing and no lower-right corner component, the vertical bar
                // extends one pixel down into the horizontal bar's row, so their borders meet.
                bounds.height++;
            }

            // With a visible table header and no upper-right corner, the bar moves up one pixel
            // and grows by one, and the header widens by one, so the two overlap by a pixel.
            if ( colHead != null && colHead.getView() instanceof JTableHeader && colHead.isVisible() && colHead.getHeight() > 0 && upperRight == null ) {
                bounds.y--;
                bounds.height++;
                Rectangle colHeadBounds = colHead.getBounds();
                colHeadBounds.width++;
                colHead.setBounds(colHeadBounds);
            }

            vsb.setBounds(bounds);

            // Runs after vsb's final bounds are set, because the jump buttons are cut from its
            // bottom.
            if ( jumpScrollable ) {
                layoutJumpScrollButtons(scroll);
            }
        } else if ( jumpScrollable ) {
            // The buttons stay children of the pane and are only moved out of sight, so they
            // reappear on a later layout without being recreated.
            hideJumpScrollButtons();
        }

        if ( NetUtils.isNotNullAndVisible(hsb) ) {
            if ( scroll.getViewportBorder() != null && scroll.getViewportBorder().getBorderInsets(scroll).bottom > 0 ) {
                Rectangle viewportBounds = viewport.getBounds();
                viewport.setBounds(viewportBounds);
            }
            if ( NetUtils.isNotNullAndVisible(vsb) && lowerRight == null ) {
                Rectangle bounds = hsb.getBounds();
                // Widens the horizontal bar by one pixel to meet the vertical bar's edge.
                bounds.width++;
                hsb.setBounds(bounds);
            }
        }
    }

    public void uninstallDefaults() {
        // Detaches both buttons but leaves the fields set.
        if ( myUpJumpScrollButton != null ) {
            myUpJumpScrollButton.remove();
        }

        if ( myDownJumpScrollButton != null ) {
            myDownJumpScrollButton.remove();
        }
    }

    /**
     * Example: a 200-pixel vsb at y = 0 shrinks to 176; the up button takes y = 176 and the down
     * button y = 188, each 12 pixels high. Tooltips are fetched again from the view on every
     * layout.
     */
    private void layoutJumpScrollButtons( JScrollPane scroll ) {
        Rectangle vsbBounds = vsb.getBounds();
        vsbBounds.height -= (JUMP_SCROLL_BUTTON_HEIGHT * 2);
        vsb.setBounds(vsbBounds);

        Rectangle jumpScrollButtonBounds = new Rectangle(vsbBounds.x, vsbBounds.y + vsbBounds.height, (int) vsbBounds.getWidth(), JUMP_SCROLL_BUTTON_HEIGHT);
        myUpJumpScrollButton.setBounds(jumpScrollButtonBounds);

        jumpScrollButtonBounds.y += JUMP_SCROLL_BUTTON_HEIGHT;
        myDownJumpScrollButton.setBounds(jumpScrollButtonBounds);
        JumpScrollable jumpScrollable = (JumpScrollable) viewport.getView();
        myUpJumpScrollButton.setToolTipText(jumpScrollable.getTooltipText(-1));
        myDownJumpScrollButton.setToolTipText(jumpScrollable.getTooltipText(1));
    }

    private void hideJumpScrollButtons() {
        if ( myUpJumpScrollButton != null ) {
            myUpJumpScrollButton.setHidden();
        }
        if ( myDownJumpScrollButton != null ) {
            myDownJumpScrollButton.setHidden();
        }
    }

    /**
     * Up gives -1 and down gives 1; events from any other source are ignored.
     */
    public void actionPerformed( ActionEvent e ) {
        int direction = 0;
        if ( viewport.getView() instanceof JumpScrollable ) {
            if ( e.getSource() == myUpJumpScrollButton ) {
                direction = -1;
            } else if ( e.getSource() == myDownJumpScrollButton ) {
                direction = 1;
            }
            if ( direction == 0 ) {
                return;
            }

            int increment = ((JumpScrollable) viewport.getView()).getJumpScrollIncrement(viewport.getViewRect(), direction);
            Dimension viewSize = viewport.getViewSize();
            Point viewPosition = viewport.getViewPosition();

            // Clamps the move to [0, view height - viewport height]. Example: view 1000 tall,
            // viewport 300, so at most 700. At y = 650 a step of 100 becomes 50 and lands on 700.
            // Going up from y = 30 stops at 0. A view shorter than the viewport gives a step of 0.
            double maxViewYPos = viewSize.getHeight() - viewport.getHeight();

            if ( direction > 0 ) {
                if ( viewPosition.y + increment > maxViewYPos ) {
                    increment = (int) Math.max(0, maxViewYPos - viewPosition.y);
                }
                viewPosition.y += increment;
            } else {
                if ( viewPosition.y - increment < 0 ) {
                    increment = viewPosition.y;
                }
                viewPosition.y -= increment;
            }

            viewport.setViewPosition(viewPosition);
        }
    }

    private static class JumpScrollButton extends JButton {
        private final static int UP = -1;
        private final static int DOWN = 1;
        /**
         * Shared by all instances, with the colour read once at class load.
         */
        private static final PArrowIcon UP_ARROW = new PArrowIcon(8, 4, UIManager.getColor("ScrollBar.normalArrow"), 1);
        private static final PArrowIcon DOWN_ARROW = new PArrowIcon(8, 4, UIManager.getColor("ScrollBar.normalArrow"));
        private ActionListener myListener;

        public JumpScrollButton( int direction, ActionListener listener ) {
            setIcon(direction < 0 ? UP_ARROW : DOWN_ARROW);
            setFocusable(false);
            setDefaultCapable(false);
            setOpaque(true);
            setBorder(BorderFactory.createEmptyBorder());
            setBackground(new Color(240, 240, 240));
            myListener = listener;
            addActionListener(myListener);
        }

        public void setHidden() {
            // Zero size at (-1, -1) keeps the button in the pane and keeps its listener, unlike
            // remove.
            setBounds(-1, -1, 0, 0);
        }

        /**
         * Does nothing once detached, so repeated calls are harmless; the listener is dropped only
         * when the button actually had a parent.
         */
        public void remove() {
            if ( getParent() != null ) {
                getParent().remove(this);
                removeActionListener(myListener);
            }
        }
    }
}
