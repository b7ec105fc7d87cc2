package com.jalsalor.widgets.drilldown;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.InputMapUIResource;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * UI delegate of {@link Drilldown}. The elements paint themselves (see DrillDownElementBorder);
 * this delegate adds the keyboard: the arrow keys move the selection over the visible elements,
 * and Enter or Space opens or closes the details pane of the selected element. It also repaints
 * the drilldown when it gains or loses the focus, so the focus mark follows.
 */
public class DrilldownUI extends BasicPanelUI {

    /**
     * One listener instance, so uninstallUI removes exactly the one installUI added.
     */
    private final FocusListener myFocusHandler = new FocusListener() {

        public void focusGained(FocusEvent e) {
            e.getComponent().repaint();
        }

        public void focusLost(FocusEvent e) {
            e.getComponent().repaint();
        }
    };

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.addFocusListener(myFocusHandler);

        // UIResource maps become the UI parent of the component's own maps, so bindings the
        // application adds itself survive a UI change.
        InputMapUIResource inputMap = new InputMapUIResource();
        ActionMapUIResource actionMap = new ActionMapUIResource();
        addKey(inputMap, actionMap, KeyEvent.VK_LEFT, "selectPreviousElement", new MoveAction(-1, false));
        addKey(inputMap, actionMap, KeyEvent.VK_RIGHT, "selectNextElement", new MoveAction(1, false));
        addKey(inputMap, actionMap, KeyEvent.VK_UP, "selectPreviousRow", new MoveAction(-1, true));
        addKey(inputMap, actionMap, KeyEvent.VK_DOWN, "selectNextRow", new MoveAction(1, true));
        // Enter and Space share one action under one name.
        ToggleAction toggle = new ToggleAction();
        addKey(inputMap, actionMap, KeyEvent.VK_ENTER, "toggleDetailsPane", toggle);
        addKey(inputMap, actionMap, KeyEvent.VK_SPACE, "toggleDetailsPane", toggle);
        SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_FOCUSED, inputMap);
        SwingUtilities.replaceUIActionMap(c, actionMap);
    }

    @Override
    public void uninstallUI(JComponent c) {
        c.removeFocusListener(myFocusHandler);
        // Passing null removes the UI maps installed above and leaves the application's own
        // bindings.
        SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_FOCUSED, null);
        SwingUtilities.replaceUIActionMap(c, null);
        super.uninstallUI(c);
    }

    private static void addKey(InputMapUIResource inputMap, ActionMapUIResource actionMap, int keyCode, String name,
            AbstractAction action) {
        // Bound without modifiers, so an arrow key with Shift or Ctrl does not trigger these
        // actions.
        inputMap.put(KeyStroke.getKeyStroke(keyCode, 0), name);
        actionMap.put(name, action);
    }

    /**
     * Selects the visible element next to the lead selection: one step in the row, or one row up or
     * down. With nothing selected the first visible element is selected.
     */
    private static class MoveAction extends AbstractAction {

        private final int myDirection;
        private final boolean myByRow;

        MoveAction(int direction, boolean byRow) {
            myDirection = direction;
            myByRow = byRow;
        }

        public void actionPerformed(ActionEvent e) {
            // The bindings are installed on the drilldown with WHEN_FOCUSED, so it is always the
            // event source.
            Drilldown<?> drilldown = (Drilldown<?>) e.getSource();
            List<? extends DrilldownElement> visible = drilldown.getVisibleElements();
            List<? extends DrilldownElement> elements = drilldown.getElements();
            if (visible.isEmpty()) {
                return;
            }
            int lead = drilldown.getLeadSelectionIndex();
            // A lead outside the element list, or on a hidden element, gives -1; the move then
            // starts at the first visible element.
            int position = (lead >= 0 && lead < elements.size()) ? visible.indexOf(elements.get(lead)) : -1;
            if (position < 0) {
                position = 0;
            } else {
                // A row step is the column count, at least 1. Example: 3 columns, position 4, Down
                // gives 7; with 5 visible elements that is past the end and nothing moves.
                position += myByRow ? myDirection * Math.max(1, drilldown.getColumnCount()) : myDirection;
                if (position < 0 || position >= visible.size()) {
                    return;
                }
            }
            // Maps the visible position back to the index in the full element list, which the
            // selection uses.
            int index = elements.indexOf(visible.get(position));
            drilldown.setSelectedIndex(index);
            drilldown.ensureIndexIsVisible(index);
        }
    }

    /**
     * Opens or closes the details pane of the lead selected element.
     */
    private static class ToggleAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            Drilldown<?> drilldown = (Drilldown<?>) e.getSource();
            int lead = drilldown.getLeadSelectionIndex();
            // Nothing happens without a lead inside the model or when the lead element is hidden.
            if (lead < 0 || lead >= drilldown.getModel().getSize() || !drilldown.getElements().get(lead).isVisible()) {
                return;
            }
            drilldown.setDrillDownPaneVisibleAt(lead, !drilldown.isDrillDownPaneVisibleAt(lead));
        }
    }
}
