/*
 * Turns each grid cell into a clickable item. A mouse handler added in the constructor changes the
 * selection of the parent Drilldown on press, and on a plain release it toggles this cell's
 * details pane. The press sets the adjusting flag and the release clears it. The subclass builds
 * the details pane once, on first request.
 */
package com.jalsalor.widgets.drilldown;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PPanel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public abstract class DrilldownElement extends PPanel {

    private class MouseHandler extends MouseAdapter {

        /**
         * Indexes at or past the model size become -1, which the caller treats as no anchor.
         */
        private int adjustIndex(int index, Drilldown list) {
            return (index < list.getModel().getSize()) ? index : -1;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // The parent is cast to Drilldown, so the element must sit directly inside one.
            Drilldown drilldown = (Drilldown) getParent();
            drilldown.requestFocusInWindow();

            if (NetUtils.shouldIgnore(e, drilldown) || NetUtils.shouldIgnore(e, DrilldownElement.this)) {
                return;
            }
            // This stays true until mouseReleased clears it, so selection listeners can treat the
            // press as one adjusting gesture.
            drilldown.setValueIsAdjusting(true);
            adjustSelection(e);
        }

        private void adjustSelection(MouseEvent e) {
            Drilldown myDrilldown = (Drilldown) getParent();
            // row holds the clicked element's model index, found by identity. It is -1 if the
            // element is not in the model.
            int row = myDrilldown.indexOf((DrilldownElement) e.getSource());
            if (row < 0) {
                return;
            }

            int anchorIndex = adjustIndex(myDrilldown.getAnchorSelectionIndex(), myDrilldown);
            boolean anchorSelected;

            // With no usable anchor, ranges start at 0 and count as coming from an unselected
            // anchor.
            if (anchorIndex == -1) {
                anchorIndex = 0;
                anchorSelected = false;
            } else {
                anchorSelected = myDrilldown.isSelectedIndex(anchorIndex);
            }

            // With the menu shortcut key and shift, the anchor's state decides whether anchor..row
            // is added or removed. For example, if anchor 2 is selected, a click on 5 adds 2 to 5.
            if (NetUtils.isMenuShortcutKeyDown(e)) {
                if (e.isShiftDown()) {
                    if (anchorSelected) {
                        // extend
                        myDrilldown.addSelectionInterval(anchorIndex, row);
                    } else {
                        myDrilldown.removeSelectionInterval(anchorIndex, row);
                    }
                } else if (myDrilldown.isSelectedIndex(row)) {
                    myDrilldown.removeSelectionInterval(row, row);
                } else {
                    myDrilldown.addSelectionInterval(row, row);
                }
            } else if (e.isShiftDown()) {
                myDrilldown.setSelectionInterval(anchorIndex, row);
            } else {
                myDrilldown.setSelectionInterval(row, row);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            Drilldown drilldown = (Drilldown) getParent();
            Component source = e.getComponent();
            // A release without ctrl or shift flips this element's details pane.
            // setDrillDownPaneVisibleAt also makes that index the only selection.
            if (source instanceof DrilldownElement && !e.isControlDown() && !e.isShiftDown()) {

                if (!NetUtils.shouldIgnore(e, DrilldownElement.this)) {
                    drilldown.setDrillDownPaneVisibleAt(source,
                            !drilldown.isDrillDownPaneVisibleAt(drilldown.indexOf((DrilldownElement) source)));
                }
            }
            if (NetUtils.shouldIgnore(e, drilldown) || NetUtils.shouldIgnore(e, DrilldownElement.this)) {
                return;
            }
            drilldown.setValueIsAdjusting(false);
        }

    }

    private JComponent myDetailsPane;

    public DrilldownElement() {
        setBorder(new DrillDownElementBorder());
        setOpaque(false);
        addMouseListener(new MouseHandler());
    }

    public boolean isDetailsPanelCreated() {
        return myDetailsPane != null;
    }

    /**
     * 
     * @return details pane
     */
    public JComponent getDetailsPane() {
        if (myDetailsPane == null) {
            // Note that the panel is created lazily,
            // and not when this row is selected
            myDetailsPane = createDetailsPane();
        }
        return myDetailsPane;
    }

    /**
     * Creates the details pane that will be displayed when this drilldown element is clicked on
     * or manually requested to be displayed.
     * 
     * @return
     */
    protected abstract JComponent createDetailsPane();

}
