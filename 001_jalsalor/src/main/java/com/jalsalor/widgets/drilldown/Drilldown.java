package com.jalsalor.widgets.drilldown;

import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.slidingpanel.SlidingPanelStateChangeEvent;
import com.jalsalor.widgets.slidingpanel.SlidingPanelStateListener;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A generic panel grid layout that expands when clicked on. The columnCount
 * determines the number of grid positions there are going to be in every row.
 */
public class Drilldown<T extends DrilldownElement> extends JPanel implements ListDataListener,
        SlidingPanelStateListener {

    /**
     * One pixel on top and three on each side around every element; the left and right values also
     * feed the automatic column width in updateColummCount.
     */
    private static final Insets ELEMENT_INSETS = new Insets(1, 3, 0, 3);

    private ListModel myListModel = new DefaultListModel();

    ListSelectionModel mySelectionModel = new DefaultListSelectionModel();

    /**
     * Keyed by visible row, not model row, so filtering changes which key a row's panel lives
     * under.
     */
    private Map<Integer, DrilldownPanel> myDrilldownPanels;

    private int myTimerDelay;

    private int myColumnCount;

    /**
     * False whenever the column count is negative; then the count is recomputed from the width on
     * each layout pass.
     */
    private boolean myColumnCountSetByUser = false;

    private boolean myShowSlidingPanel;

    private List<ListDataListener> myListDataListeners;

    private List<DrilldownListener> myDrilldownListeners;

    private JPanel myFiller;

    private JPanel myBottomFiller;

    private DrilldownFilter<T> myFilter;

    public Drilldown() {
        this(new ArrayList<T>(), 3);
    }

    public Drilldown(final List<T> elements, int columnCount) {
        this(new AbstractListModel() {
            @Override
            public Object getElementAt(int index) {
                return elements.get(index);
            }

            @Override
            public int getSize() {
                return elements.size();
            }
        }, columnCount);
        // Runs before setUI is ever reached in the delegated constructor, so the UI is installed
        // twice here.
        updateUI();
    }

    @Override
    public void updateUI() {
        setUI(new DrilldownUI());
    }
    
    @Override
    public DrilldownUI getUI() {
        return (DrilldownUI) ui;
    }

    /**
     * Order matters: the fillers are added first so that element components follow them, and the
     * column count is set before the model so the first layout pass uses it.
     */
    public Drilldown(ListModel listModel, int columnCount) {
        myDrilldownPanels = new HashMap<Integer, DrilldownPanel>();
        myTimerDelay = 1;
        myShowSlidingPanel = true;
        myListDataListeners = new ArrayList<>();
        myDrilldownListeners = new ArrayList<>();
        myFiller = new JPanel();
        myBottomFiller = new JPanel();
        myFilter = new DrilldownFilter<T>() {

            public boolean isAccepted(T element, int index) {
                return true;
            }

        };

        myBottomFiller.setOpaque(false);
        myFiller.setOpaque(false);
        setOpaque(false);
        setFocusable(true);
        setLayout(new GridBagLayout());
        // Right-hand filler that takes spare horizontal width, keeping the elements packed to the
        // left.
        add(myFiller);
        // These constraints are never applied to a component.
        ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();
        gbc.fillBoth();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // Bottom filler that takes spare vertical space so rows stay at the top.
        add(myBottomFiller);
        // myColumnCount starts at 0, so any nonzero value here goes through the full update.
        setColumnCount(columnCount);
        setModel(listModel);
        addElementsToDrilldownContainer();
        updateUI();
        mySelectionModel.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                repaint();
            }
        });
        // recompute the layout when resized
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                int oldColumnCount = myColumnCount;
                setLayoutConstraints();
                // An automatic count that changed moves the rows, so open detail panels are
                // dropped as in setColumnCount.
                if (oldColumnCount != myColumnCount) {
                    removeDrilldownPanels();
                    revalidate();
                    repaint();
                }
            }
        });
    }

    /**
     * Creates a <code>Drilldown</code> that displays the elements of the model in the cells
     * of a grid with three columns. When a cell is clicked, the row expands.
     * 
     * @param listModel The data to display.
     */
    public Drilldown(ListModel listModel) {
        this(listModel, 3);
    }

    public Drilldown(int columnCount) {
        this(new DefaultListModel(), columnCount);
    }

    public DrilldownFilter<T> getFilter() {
        return myFilter;
    }

    public int getTimerDelay() {
        return myTimerDelay;
    }

    public void setTimerDelay(int timerDelay) {
        this.myTimerDelay = timerDelay;
        for (DrilldownPanel panel : myDrilldownPanels.values()) {
            panel.setTimerDelay(this.myTimerDelay);
        }
    }

    /**
     * This will find all <code>PLabel</code>s that are children of the component (and its children) and
     * highlight and PLabels that matches the text
     * 
     * @param text
     * @see #highlight(JComponent, String)
     */
    public void highlight(String text) {
        // first reset
        highlight(this, null);
        // then highlight
        highlight(this, text);
    }

    /**
     * This will find all <code>PLabel</code>s that are children of the component (and its children) and
     * highlight and PLabels that matches the text
     * 
     * @param element
     * @param text
     * @see #highlight(String)
     */
    public static void highlight(JComponent element, String text) {
        // Stored on every visited component, including this panel, so a UI can read the current
        // highlight text; null clears it.
        element.putClientProperty("OrangeTouch.highlightText", text);
        for (Component child : element.getComponents()) {
            if (child instanceof PLabel) {
                PLabel label = (PLabel) child;
                label.highlight(text);
            } else if (child instanceof DrilldownElement) {
                highlight((JComponent) child, text);
            }
        }
    }

    /**
     * Returns the anchor selection index which is the origin of the selection in a multi selection and the point 
     * where the shift marker above are rooted. {@link #getLeadSelectionIndex()}
     * 
     * @return
     */
    public int getAnchorSelectionIndex() {
        return getSelectionModel().getAnchorSelectionIndex();
    }

    /**
     * Sets the column count to <code>columnCount</code>.
     * 
     * @param columnCount a negative value means automatic calculation of the column count.
     * @see #getColumnCount()
     */
    public void setColumnCount(int columnCount) {
        if (myColumnCount != columnCount) {
            myColumnCount = columnCount;
            // Zero counts as user-set, which makes later divisions by the column count fail.
            myColumnCountSetByUser = columnCount > -1;
            // Existing detail panels sit at rows computed from the old count, so they are dropped
            // rather than moved.
            removeDrilldownPanels();
            setLayoutConstraints();
            revalidate();
            repaint();
        }
    }

    /**
     * Sets the data model for the Drilldown.
     * 
     * @param model the new list model.
     * @exception IllegalArgumentException if <code>model</code> is <code>null</code>
     * @see #getModel
     * @see AbstractListModel#addListDataListener
     * @beaninfo bound: true description: The component's data model.
     */
    public void setModel(ListModel model) {
        if (model == null) {
            throw new IllegalArgumentException("model must be non null");
        }
        if (myListModel == model) {
            return;
        }
        // Must run while the old model is still current, because clear() removes the components
        // that getElements() reads from it.
        clear();
        ListModel oldValue = myListModel;
        if (oldValue != null) {
            oldValue.removeListDataListener(this);
        }
        myListModel = model;
        // The new model's elements become child components here.
        addElementsToDrilldownContainer();
        myListModel.addListDataListener(this);
        firePropertyChange("model", oldValue, myListModel);
        clearSelection();
        revalidate();
        repaint();
    }

    /**
     * Deselects all elements.
     * 
     * @see ListSelectionModel#clearSelection
     */
    public void clearSelection() {
        getSelectionModel().clearSelection();
    }

    /**
     * Returns the current selection mode for the list.
     * 
     * @return the current selection mode
     */
    public int getSelectionMode() {
        return getSelectionModel().getSelectionMode();
    }

    /**
     * Selects the cells between <I>anchor</I> and <I>lead</I> (inclusive),
     * replacing the current selection.
     * 
     * @param anchor the first index to select
     * @param lead the last index to select
     * @beaninfo description: (Re)set the selection to the specified interval. preferred: true
     * 
     * @see #addSelectionInterval
     * @see #removeSelectionInterval
     */
    public void setSelectionInterval(int anchor, int lead) {
        getSelectionModel().setSelectionInterval(anchor, lead);
    }

    /**
     * Non-destructively set the value of the isAdjusting property. The
     * <I>isAdjusting</I> property of the selectionModel will be set to
     * <I>b</I> only if its current value is not equal to <I>b</I>.
     * 
     * @param b the new value of the adjusting property
     * @see ListSelectionModel#setValueIsAdjusting
     */
    public void setValueIsAdjusting(boolean b) {
        getSelectionModel().setValueIsAdjusting(b);
    }

    /**
     * Selects the cells between <code>anchor</code> and <code>lead</code> (inclusive).
     * 
     * @param anchor
     * @param lead
     * @see #setSelectionInterval
     * @see #removeSelectionInterval
     */
    public void addSelectionInterval(int anchor, int lead) {
        getSelectionModel().addSelectionInterval(anchor, lead);
    }

    /**
     * Deselects cells between <code>index0</code> and <code>index1</code> (inclusive).
     * 
     * @param index0 first cell to deselect
     * @param index1 last cell to deselect
     * @see #setSelectionInterval
     * @see #addSelectionInterval
     */
    public void removeSelectionInterval(int index0, int index1) {
        getSelectionModel().removeSelectionInterval(index0, index1);
    }

    /**
     * Scrolls the list within an enclosing viewport to make the cell specified by
     * <code>index</code>
     * visible.
     * 
     * @param index the index of the cell to make visible
     * @see JComponent#scrollRectToVisible
     * @beaninfo description: Scroll the cell at the specified index to become visible in the enclosing viewport.
     *           preferred: true
     */
    public void ensureIndexIsVisible(int index) {
        // Assumes model entries are Components; the bounds are only meaningful once the element
        // has been laid out.
        Component element = (Component) getModel().getElementAt(index);
        scrollRectToVisible(element.getBounds());
    }

    /**
     * Selects only the element at <code>index</code>, if that element is enabled.
     * 
     * @param index the index of the cell to select
     */
    public void setSelectedIndex(int index) {
        // Negative indices are not rejected here. getElement counts DrilldownElement children, so
        // the index is taken as a component position.
        if (index < getModel().getSize()) {
            if (getElement(index).isEnabled()) {
                getSelectionModel().setSelectionInterval(index, index);
            }
        }
    }

    /**
     * Return the lead selection index.
     * 
     * @see ListSelectionModel#getLeadSelectionIndex
     */
    public int getLeadSelectionIndex() {
        return getSelectionModel().getLeadSelectionIndex();
    }

    /**
     * Create a default selection model.
     * 
     * The default implementation uses <code>DefaultListSelectionModel</code>.
     */
    protected ListSelectionModel createSelectionModel() {
        return new DefaultListSelectionModel();
    }

    public List<T> getSelectedElements() {
        ListSelectionModel selectionModel = getSelectionModel();
        int iMin = selectionModel.getMinSelectionIndex();
        int iMax = selectionModel.getMaxSelectionIndex();
        // Empty list when nothing is selected or either end of the selection lies beyond the
        // model.
        if (iMin >= 0 && iMax >= 0 && !getElements().isEmpty() && iMax < getModel().getSize()
                && iMin < getModel().getSize()) {
            List<T> selectedItems = new ArrayList<T>();
            for (int idx = iMin; idx <= iMax; idx++) {
                if (selectionModel.isSelectedIndex(idx)) {
                    // Calls getElements once per selected index, rebuilding the full list each
                    // time.
                    selectedItems.add(getElements().get(idx));
                }
            }
            return selectedItems;
        }
        return Collections.emptyList();
    }

    /**
     * Returns the smallest selected cell index; 
     * Returns -1 if no cells are selected.  
     * 
     * {@link #getMinSelectionIndex()}
     * 
     * @return
     */
    public int getSelectedIndex() {
        return getMinSelectionIndex();
    }

    public ListSelectionModel getSelectionModel() {
        return mySelectionModel;
    }

    /**
     * Returns the first selected index or -1 if the selection is empty.
     * 
     * @see ListSelectionModel#getMinSelectionIndex
     * @return
     */
    public int getMinSelectionIndex() {
        return getSelectionModel().getMinSelectionIndex();
    }

    /**
     * Returns the last selected index or -1 if the selection is empty.
     * 
     * {@link ListSelectionModel#getMaxSelectionIndex()}
     * @return
     */
    public int getMaxSelectionIndex() {
        return getSelectionModel().getMaxSelectionIndex();
    }

    /**
     * Returns true if the specified index is selected
     * 
     * @param index index to be queried for selection state
     * @return true if the specified index is selected
     * @see ListSelectionModel#isSelectedIndex
     * @see #setSelectedIndex
     */
    public boolean isSelectedIndex(int index) {
        return getSelectionModel().isSelectedIndex(index);
    }

    /**
     * Adds the specified listener so that it receives {@link ListDataEvent}s when this model changes.
     * 
     * @param listener
     */
    public void addListDataListener(ListDataListener listener) {
        myListDataListeners.add(listener);
    }

    public void removeListDataListener(ListDataListener listener) {
        myListDataListeners.remove(listener);
    }

    /**
     * Matches by identity, not equals(), so an equal but distinct element gives -1.
     */
    public int indexOf(T element) {
        List<T> elements = getElements();
        for (int idx = 0; idx < elements.size(); idx++) {
            T elem = elements.get(idx);
            if (elem == element) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * <p>
     * Determine whether <code>item</code> is selected.
     * </p>
     * 
     * @param item
     * @return
     */
    public boolean isSelectedItem(T item) {
        return getSelectionModel().isSelectedIndex(indexOf(item));
    }

    public void setElements(List<T> elements) {
        final List<T> finalElements = elements;
        setModel(new AbstractListModel() {
            public Object getElementAt(int index) {
                return finalElements.get(index);
            }

            public int getSize() {
                return finalElements.size();
            }
        });
    }

    protected void clear() {
        for (T element : getElements()) {
            // Detaches each model element from this panel; the list itself is not changed.
            remove(element);
        }
        removeDrilldownPanels();
    }

    private void addElementsToDrilldownContainer() {
        createElements();
        setLayoutConstraints();
    }

    private void createElements() {
        for (T element : getElements()) {
            // Plain constraints as placeholders; setLayoutConstraints assigns the real grid
            // positions straight after.
            add(element, new GridBagConstraints());
        }
    }

    private void removeDrilldownPanels() {
        for (Component comp : getComponents()) {
            if (comp instanceof DrilldownPanel) {
                remove(comp);
            }
        }
        myDrilldownPanels.clear();
    }

    /**
     * Places visible elements row by row, leaving an odd grid row under each element row for its
     * details panel. With three columns, elements go in rows 0, 2, 4 and panels in rows 1, 3, 5.
     */
    private void setLayoutConstraints() {
        if (!myColumnCountSetByUser) {
            updateColummCount();
        }
        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
        GridBagLayout layout = (GridBagLayout) getLayout();
        for (Component comp : getComponents()) {
            // Hidden (filtered) elements take no grid cell, so positions follow the visible index.
            if (comp instanceof DrilldownElement && comp.isVisible()) {
                constraints.useSpecificInsets(ELEMENT_INSETS);
                constraints.gridwidth = 1;
                constraints.anchor = GridBagConstraints.SOUTH;
                constraints.fillBoth();
                layout.setConstraints(comp, constraints);
                // The last cell of a row spans the remaining width, then two nextRow calls skip
                // the details-panel row.
                if (constraints.gridx == myColumnCount - 1) {
                    constraints.gridwidth = GridBagConstraints.REMAINDER;
                    constraints.nextRow();
                    constraints.nextRow();
                } else {
                    constraints.nextColumn();
                }
            }
        }
        ExtendedGridBagConstraints fillerConstraints = new ExtendedGridBagConstraints();
        // Sits one column past the last element column.
        fillerConstraints.gridx = myColumnCount;
        fillerConstraints.gridy = 0;
        fillerConstraints.weightx = 1.0;
        fillerConstraints.fillHorizontal();
        layout.setConstraints(myFiller, fillerConstraints);

        ExtendedGridBagConstraints bottomFillerConstraints = new ExtendedGridBagConstraints();
        bottomFillerConstraints.fillBoth();
        bottomFillerConstraints.weighty = 1.0;
        bottomFillerConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Placed below every element and details-panel row (two grid rows per element row) so it
        // always ends up last. getRowCount uses the model size, including hidden elements.
        bottomFillerConstraints.gridy = 2 * getRowCount();
        bottomFillerConstraints.gridx = 0;
        layout.setConstraints(myBottomFiller, bottomFillerConstraints);
    }

    public final void setDrillDownPaneVisibleAt(Component element, boolean visible) {
        // Uses List.indexOf, which compares with equals(), unlike indexOf(T) which compares
        // identity.
        setDrillDownPaneVisibleAt(getElements().indexOf(element), visible);
    }

    public void setSlidingPanelVisible(boolean showSlidingPanel) {
        myShowSlidingPanel = showSlidingPanel;
    }

    public boolean getSlidingPanelIsVisible() {
        return myShowSlidingPanel;
    }

    /**
     * The selection moves to index even when sliding panels are switched off.
     */
    public void setDrillDownPaneVisibleAt(int index, boolean visible) {
        if (myShowSlidingPanel) {
            T drillElement = getElements().get(index);
            // The panel is stored under the visible row, which matches the getVisibleRow lookup on
            // the next line.
            int visibleRow = getVisibleIndex(index) / myColumnCount;
            DrilldownPanel slidingPanel = myDrilldownPanels.get(getVisibleRow(index));
            if (slidingPanel == null) {
                slidingPanel = new DrilldownPanel();
                slidingPanel.setTimerDelay(myTimerDelay);
                slidingPanel.addStateListener(this);
                myDrilldownPanels.put(visibleRow, slidingPanel);
                ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
                constraints.gridwidth = GridBagConstraints.REMAINDER;
                constraints.useSpecificInsets(new Insets(0, 0, 3, 0));
                constraints.fillBoth();

                constraints.gridy = 2 * visibleRow + 1;
                constraints.gridx = 0;
                // A panel is created for the first element opened in its row; other elements of
                // that row are shown in it later through showDetailsPane.
                slidingPanel.add(drillElement.getDetailsPane());
                // Child position after the row's cells, for example (1+1)*3 = 6 for row 1 with
                // three columns; capped at the child count so add stays in range.
                add(slidingPanel, constraints, Math.min(getComponentCount(), (visibleRow + 1) * myColumnCount));
            }

            if (visible) {
                slidingPanel.showDetailsPane(drillElement.getDetailsPane());
                fireDrilldownOpened(drillElement);
            } else {
                slidingPanel.hidePanel();
                fireDrilldownClosed(drillElement);
            }
        }
        mySelectionModel.setSelectionInterval(index, index);
        revalidate();
        repaint();
    }

    public boolean isDrillDownPaneVisibleAt(int index) {
        if (index < 0 || index >= getElements().size()) {
            return false;
        }
        // Elements not yet asked for their details pane count as closed, so isDetailsPanelCreated
        // is checked before getDetailsPane.
        T element = (T) getModel().getElementAt(index);
        DrilldownPanel drilldownPanel = myDrilldownPanels.get(getVisibleRow(index));
        if (drilldownPanel != null && element != null && element.isDetailsPanelCreated()) {
            return (drilldownPanel.isVisible() && drilldownPanel.isShowing(element.getDetailsPane()));
        } else {
            return false;
        }
    }

    /**
     * Zero-based position among visible elements. A hidden element yields the index of the visible
     * element before it, -1 if there is none, and an unknown element yields the last visible
     * index.
     */
    public int getVisibleIndex(T drillElement) {
        int visibleIndex = -1;
        for (T elem : getElements()) {
            if (elem.isVisible()) {
                visibleIndex++;
            }
            if (elem == drillElement) {
                return visibleIndex;
            }
        }
        return visibleIndex;
    }

    public int getVisibleIndex(int index) {
        return getVisibleIndex(getElements().get(index));
    }

    /**
     * Elements whose visible index divided by the column count equals row; with three columns, row
     * 1 holds visible indices 3 to 5.
     */
    public List<T> getVisibleElements(int row) {
        List<T> result = new ArrayList<T>();
        int visibleIndex = -1;
        for (T element : getElements()) {
            if (element.isVisible()) {
                visibleIndex++;
                int visibleRow = visibleIndex / myColumnCount;
                if (row == visibleRow) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    public List<T> getVisibleElements() {
        List<T> result = new ArrayList<T>();
        for (T element : getElements()) {
            if (element.isVisible()) {
                result.add(element);
            }
        }
        return result;
    }

    public List<T> getVisibleSelectedElements() {
        List<T> result = new ArrayList<T>();
        for (T element : getElements()) {
            if (element.isVisible() && isSelectedItem(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Adds a listener that will be notified about different Drilldown events, such as a details panel being opened.
     * 
     * @param listener
     */
    public void addDrilldownListener(DrilldownListener listener) {
        // Duplicates are ignored, so each listener is notified once per event.
        if (!myDrilldownListeners.contains(listener)) {
            myDrilldownListeners.add(listener);
        }
    }

    public void removeDrilldownListener(DrilldownListener listener) {
        myDrilldownListeners.remove(listener);
    }

    /**
     * Returns all the elements of the drilldown panel.
     * 
     * @return
     */
    public List<T> getElements() {
        return getElements(null);
    }

    public List<T> getElements(DrilldownFilter<T> filter) {
        List<T> result = new ArrayList<T>();
        for (int idx = 0; idx < myListModel.getSize(); idx++) {
            T element = (T) myListModel.getElementAt(idx);
            // A null filter accepts everything; the stored myFilter is not applied here.
            if (filter == null || filter.isAccepted(element, idx)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * @return number of columns the drilldown row is using.
     */
    public int getColumnCount() {
        return myColumnCount;
    }

    /**
     * @return number of rows the drilldown is using.
     */
    public int getRowCount() {
        if (myListModel.getSize() == 0) {
            return 0;
        }
        return (myListModel.getSize() + myColumnCount - 1) / myColumnCount;
    }

    public ListModel getModel() {
        return myListModel;
    }

    /**
     * Each added element goes in before the element now at its model index, so the child order
     * follows the model.
     */
    public void intervalAdded(ListDataEvent e) {
        // Panel rows may shift, so all panels are dropped.
        removeDrilldownPanels();
        for (int index = e.getIndex0(); index <= e.getIndex1(); index++) {
            T element = (T) myListModel.getElementAt(index);
            T next = getElement(index);
            add(element, new GridBagConstraints(), next == null ? -1 : getComponentZOrder(next));
        }
        setLayoutConstraints();
        revalidate();
        repaint();

        for (ListDataListener l : myListDataListeners) {
            l.intervalAdded(e);
        }
    }

    public void intervalRemoved(ListDataEvent e) {
        removeDrilldownPanels();
        int removedIndex0 = e.getIndex0();
        int removedIndex1 = e.getIndex1();
        // Always removes at index0, because each removal shifts the later elements down. The model
        // has already dropped these entries, so the components themselves are looked up.
        for (int index = removedIndex0; index <= removedIndex1; index++) {
            T element = getElement(removedIndex0);
            remove(element);
        }
        setLayoutConstraints();
        revalidate();
        repaint();
    }

    @SuppressWarnings("unchecked")
    private T getElement(int index) {
        int elementIndex = 0;
        for (int idx = 0; idx < getComponentCount(); idx++) {
            Component component = getComponent(idx);
            if (component instanceof DrilldownElement) {
                if (elementIndex == index) {
                    return (T) component;
                }
                elementIndex++;
            }
        }
        return null;
    }

    /**
     * Content changes are ignored; elements are not re-read.
     */
    public void contentsChanged(ListDataEvent e) {
    }

    public void setFilter(DrilldownFilter<T> filter) {
        // Compared by identity, so setting the same filter again does not re-filter; call filter()
        // for that.
        if (myFilter != filter) {
            myFilter = filter;
            filter();
        }
    }

    /**
     * Hides rejected elements instead of removing them; open panels are dropped because visible
     * rows change.
     */
    public void filter() {
        removeDrilldownPanels();
        for (int idx = 0; idx < myListModel.getSize(); idx++) {
            T element = (T) myListModel.getElementAt(idx);
            element.setVisible(myFilter.isAccepted(element, idx));
        }
        setLayoutConstraints();
        revalidate();
        repaint();
    }

    JComponent getDetailsPane(int row) {
        return myDrilldownPanels.get(row);
    }

    /**
     * <p>
     * Returns the column for <code>index</code>.
     * </p>
     * 
     * @param index
     * @return the column, or -1 if <code>index</code> is out of range
     */
    public int getColumn(int index) {
        int size = getModel().getSize();
        if (index >= 0 && index < size) {
            // Based on the model index, not the visible index, so it ignores filtering.
            return index % getColumnCount();
        }
        return -1;
    }

    /**
     * <p>
     * Returns the row for <code>index</code>.
     * </p>
     * 
     * @param index
     * @return the row, or -1 if <code>index</code> is out of range
     */
    public int getRow(int index) {
        int size = getModel().getSize();
        if (index >= 0 && index < size) {
            return index / getColumnCount();
        }
        return -1;
    }

    /**
     * <p>
     * Returns the visible row for <code>index</code>.
     * </p>
     * 
     * @param index
     * @return the visible row, or -1 if <code>index</code> is out of range
     */
    public int getVisibleRow(int index) {
        int size = getModel().getSize();
        if (index >= 0 && index < size) {
            int visibleIndex = getVisibleIndex(index);
            return visibleIndex / getColumnCount();
        }
        return -1;
    }

    /**
     * <p>
     * Returns the index for <code>column</code> and <code>row</code>.
     * </p>
     * 
     * @param column
     * @param row
     * @return the index, or -1 if there is no element at that position
     */
    public int getIndex(int column, int row) {
        // Negative column or row are not rejected.
        if (column < getColumnCount() && row < getRowCount()) {
            int index = getColumnCount() * row + column;
            int size = getModel().getSize();
            if (index >= size) {
                return -1;
            }
            return index;
        }
        return -1;
    }

    public void stateChanged(SlidingPanelStateChangeEvent event) {
        repaint();
    }

    protected void fireDrilldownOpened(T element) {
        for (DrilldownListener listener : myDrilldownListeners) {
            listener.drilldownOpened(new DrilldownEvent(element));
        }
    }

    protected void fireDrilldownClosed(T element) {
        for (DrilldownListener listener : myDrilldownListeners) {
            listener.drilldownClosed(new DrilldownEvent(element));
        }
    }

    private void updateColummCount() {
        if (getWidth() > 0) {
            int largestCompWidth = 0;
            for (Component comp : getComponents()) {
                if (comp instanceof DrilldownElement && comp.isVisible()) {
                    largestCompWidth = Math.max(largestCompWidth, comp.getPreferredSize().width);
                }
            }
            // Columns that fit the widest visible element plus six pixels of insets, at least 1.
            // For a 400 pixel width and 94 pixel elements, 400 / 100 = 4. Unchanged while the
            // width is still 0.
            myColumnCount = Math.max(1, getWidth() / (largestCompWidth + ELEMENT_INSETS.left + ELEMENT_INSETS.right));
        }
    }
}
