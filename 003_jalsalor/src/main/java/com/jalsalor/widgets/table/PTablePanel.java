/*
 * Wraps a table's scroll pane in a panel with a toggle button beside it that switches the table's
 * info row on and off. The constructor pulls the JTable out of the viewport and stores the info
 * row array as a table client property. It then adds the scroll pane and the button. Toggling the
 * button writes its selected state to the table's "infoRowVisible" client property; this class
 * only writes that property and never reads it. InfoRowLayout puts the button at the header's
 * height on the leading edge and gives the scroll pane the remaining width.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PToggleButton;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class PTablePanel extends PPanel implements ItemListener {

    private JTable        myTable;
    private JScrollPane   myScrollPane;
    private JToggleButton myInfoButton;
    private int           myInfoRowHeight = -1;

    /**
     * Create a panel to display the info row associated with receiver.
     * 
     * @param scroll the scroll pane of the table.
     * @param infoRow the info row associated with the table.
     * @throws ClassCastException if the view of receiver is not a JTable.
     */
    public PTablePanel(JScrollPane scroll, Object[] infoRow) {
        // The layout reads myTable, myScrollPane and myInfoButton, which are assigned below, so
        // all three must be set before the first layout pass.
        setLayout(new InfoRowLayout());

        // The view must already be in the viewport; with no view myTable is null and the next line
        // throws a NullPointerException.
        myTable = (JTable) scroll.getViewport().getView();
        myTable.putClientProperty("OrangeTouch.isStraightLeftEdge", true);
        setInfoRow(infoRow);
        // Container.add returns its argument, so the cast just keeps the reference to the scroll
        // pane.
        myScrollPane = (JScrollPane) add(scroll);
        myInfoButton = (JToggleButton) add(new PInfoButton());
        myInfoButton.setName("PTablePanel.InfoButton");
    }

    public Object[] getInfoRow() {
        // Returns whatever array setInfoRow stored, which may be null.
        return (Object[]) myTable.getClientProperty("infoRow");
    }

    public void setInfoRow(Object[] infoRow) {
        myTable.putClientProperty("infoRow", infoRow);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent evt) {
        // SELECTED stores true and DESELECTED stores false; the button starts unselected, so the
        // property stays unset until the first toggle.
        myTable.putClientProperty("infoRowVisible", evt.getStateChange() == ItemEvent.SELECTED);
    }

    /**
     * Unselected shows the info icon with an east-pointing arrow (row hidden); selected shows a
     * south-pointing arrow (row shown).
     */
    private class PInfoButton extends PToggleButton {
        public PInfoButton() {
            final ImageIcon infoIcon = CommonIcons.getInfoIcon();
            BufferedImage bufImage = ImageUtils.createImage(this, infoIcon);
            // Scaled once to 14x14 and shared by both compound icons.
            Icon scaledIcon = new ImageIcon(ImageUtils.createScaledInstance(bufImage, 14, 14));

            CompoundIcon rowShownIcon = new CompoundIcon(scaledIcon, new PArrowIcon(6, 3, NetLookAndFeel.getControlInfo(), SwingConstants.SOUTH));
            rowShownIcon.setInnerIconHorizontalAlignment(SwingConstants.RIGHT);
            rowShownIcon.setInnerIconVerticalAlignment(SwingConstants.BOTTOM);
            // One Insets object is shared by both icons.
            Insets margin = new Insets(1, 2, 1, 4);
            rowShownIcon.setMargin(margin);

            CompoundIcon rowHiddenIcon = new CompoundIcon(scaledIcon, new PArrowIcon(6, 3, NetLookAndFeel.getControlInfo(),
                    SwingConstants.EAST));
            rowHiddenIcon.setMargin(margin);
            rowHiddenIcon.setInnerIconHorizontalAlignment(SwingConstants.RIGHT);
            rowHiddenIcon.setInnerIconVerticalAlignment(SwingConstants.BOTTOM);
            // Rollover uses the same icon as the normal state, so hovering does not change the
            // picture.
            setIcon(rowHiddenIcon);
            setRolloverIcon(rowHiddenIcon);
            setSelectedIcon(rowShownIcon);
            setRolloverSelectedIcon(rowShownIcon);
            addItemListener(PTablePanel.this);
            setSegmentPosition("first");
            // Not focusable, so clicking the button does not take focus away from the table.
            setFocusable(false);
        }

        /**
         * When not rolled over, draws an outline line down the right edge that stops 5 px short of
         * the bottom; for example, at getX() 0, width 20 and height 24 it runs at x 19 from y 0 to
         * y 19.
         */
        protected void paintBorder(Graphics g) {
            super.paintBorder(g);
            if (!getModel().isRollover()) {
                g.setColor(UIManager.getColor("TableHeader.outlineColor"));
                g.drawLine(getX() + getWidth() - 1, getY(), getX() + getWidth() - 1, getY() + getHeight() - 5);
            }
        }
    }

    /**
     * Ignores add and remove notifications and positions the two known components straight from
     * the fields.
     */
    private class InfoRowLayout implements LayoutManager {
        /*
         * (non-Javadoc)
         * 
         * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
         */
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            Dimension size = parent.getSize();
            // A header height of 0 or 1 means the header is not laid out yet, so it is read again
            // on each pass; once it exceeds 1 it is kept for good.
            if (myInfoRowHeight <= 1) {
                myInfoRowHeight = myTable.getTableHeader().getHeight();
            }
            if (PTablePanel.this.getComponentOrientation().isLeftToRight()) {
                // Left to right, with a header at y 0 and height 20, the button goes to y 1 with
                // height 24, and the scroll pane starts at the button's right edge and takes the
                // panel width minus the button width.
                int headerYPos = myTable.getTableHeader().getY() + 1;
                myInfoButton.setLocation(insets.left, headerYPos);
                myInfoButton.setSize(myInfoButton.getPreferredSize().width, myInfoRowHeight + 4);
                myScrollPane.setLocation(myInfoButton.getX() + myInfoButton.getWidth(), insets.top);
                myScrollPane.setSize(size.width - myInfoButton.getWidth(), size.height);
            } else {
                // Right to left, the button sits against the right inset at the header's y with
                // exactly the row height, and the scroll pane starts at the left inset.
                int headerYPos = myTable.getTableHeader().getY();
                myInfoButton.setLocation(size.width - insets.right - myInfoButton.getPreferredSize().width, headerYPos);
                myInfoButton.setSize(myInfoButton.getPreferredSize().width, myInfoRowHeight);
                myScrollPane.setLocation(insets.left, insets.top);
                myScrollPane.setSize(size.width - myInfoButton.getWidth(), size.height);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
         */
        public void removeLayoutComponent(Component comp) {
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
         */
        public void addLayoutComponent(String name, Component comp) {

        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
         */
        public Dimension minimumLayoutSize(Container parent) {
            // The minimum size equals the preferred size.
            return preferredLayoutSize(parent);
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
         */
        public Dimension preferredLayoutSize(Container parent) {
            // Adds the two preferred widths and takes the scroll pane's height; the panel insets
            // are not added.
            return new Dimension(myScrollPane.getPreferredSize().width + myInfoButton.getPreferredSize().width,
                    myScrollPane.getPreferredSize().height);
        }

    }
}
