/*
 * Turns an editable combo box into a filter field for one column of a JTable backed by
 * PSortableTableModel. Typed text reaches the shared TextColumnFilter only after a 400 ms pause. A
 * popup pick goes first through FilterComboBoxModel, which turns the value into the column's
 * display string. It then goes through FilterComboBoxEditor.setItem, which sets the filter and
 * refilters on a later event. The popup's list of distinct column values is built by a worker when
 * the popup opens, and it is marked stale whenever the table model changes; myModelReady,
 * myUpdatingPopup and myValueSelectedFromPopup keep these paths from triggering each other.
 */
package com.jalsalor.laf.table;

import com.jalsalor.laf.NetComboBoxUI;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.table.InlineFilterListCellRenderer;
import com.jalsalor.widgets.table.PSortableTableModel;
import com.jalsalor.widgets.table.TableRowFilter;
import com.jalsalor.widgets.table.TextColumnFilter;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.SwingWorker;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class FilterCombo extends PComboBox implements DocumentListener, PopupMenuListener, TableModelListener {

    /**
     * Marker for the first popup entry, meaning no filter; its empty toString makes it show blank.
     */
    public static final Object SHOW_ALL_ITEM = new ShowAllItem();
    private final JTable myTable;
    private TextColumnFilter myTextFilter = null;
    private int myColumnIndex = -1;
    private Timer myInputDelayTimer;
    /**
     * True once the popup list holds current distinct values; typing and any table model change
     * clear it, so the next popup opening reloads the list.
     */
    private boolean myModelReady = false;
    /**
     * Set while finished() rebuilds the popup list, so the document events, editor setItem calls
     * and popup-hide events that the rebuild causes are ignored.
     */
    private boolean myUpdatingPopup = false;
    /**
     * Set only around the editor's super.setItem, so the text change it causes does not restart
     * the typing timer.
     */
    private boolean myValueSelectedFromPopup = false;
    /**
     * Last worker started; it is kept after finishing, and key presses and popup closing call
     * cancel on it.
     */
    private SwingWorker<List<Object>> myWorker;
    private static final Border PROGRESS_LABEL_BORDER = BorderFactory.createEmptyBorder(2, 3, 2, 4);

    public FilterCombo(JTable table, int columnIndex) {
        super();
        myTable = table;
        setSizeVariant("small");
        setUI(new FilterComboBoxUI());
        myTextFilter = new TextColumnFilter(null, columnIndex);
        myColumnIndex = columnIndex;
        setEditable(true);
        // One-shot delay restarted on every edit: three keystrokes 100 ms apart filter once, 400
        // ms after the last. An emptied field sets the filter text to null instead of passing an
        // empty string.
        myInputDelayTimer = new Timer(400, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                String filterText = ((JTextComponent)getEditorComponent()).getText();
                if(filterText != null && "".equals(filterText)) {
                    myTextFilter.setFilterText(null);
                } else {
                    myTextFilter.setFilterText(filterText);
                }
                filterTable();
            }
        });
        myInputDelayTimer.setRepeats(false);
        ToolTipManager.sharedInstance().registerComponent(this);
        putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        // The model starts with only SHOW_ALL_ITEM, which is selected; column values are added
        // when the popup first opens.
        DefaultComboBoxModel model = new FilterComboBoxModel();
        model.addElement(SHOW_ALL_ITEM);
        setModel(model);
        setSelectedItem(SHOW_ALL_ITEM);
        setMaximumRowCount(16);
        addPopupMenuListener(this);
        // Table model changes mark the popup list stale; the "model" property listener moves this
        // registration when the table gets a new model.
        myTable.getModel().addTableModelListener(this);
        myTable.addPropertyChangeListener("model", this);
        setPackPopupWidth(true);
        setRenderer(new InlineFilterListCellRenderer(this, table, myColumnIndex));
        initEditor();
        // Alignment is derived from the column class here and only again when
        // setHorizontalAlignment() is called.
        setHorizontalAlignment();
        putClientProperty("OrangeTouch.bottomHighlight", NetTheme.getMidGrayOutline());
    }

    @Override
    public void updateUI() {
        // Reinstalls the custom UI on look-and-feel changes so the filter-area painting is kept.
        setUI(new FilterComboBoxUI());
    }

    /**
     * Selecting SHOW_ALL_ITEM makes the editor's setItem clear the filter and schedule a refilter;
     * emptying non-empty text then also restarts the typing timer, which refilters again with a
     * null filter.
     */
    public void clear() {
        PTextField textEditor = (PTextField)getEditorComponent();
        setSelectedItem(SHOW_ALL_ITEM);
        textEditor.setText("");
    }

    @Override
    public void setEditor(ComboBoxEditor editor) {
        // Whatever editor is passed, a new FilterComboBoxEditor is installed; the old text field
        // first loses this document listener so it stops driving the timer.
        PTextField oldEditor = (PTextField)getEditorComponent();
        if(oldEditor != null) {
            oldEditor.removeDocumentListener(this);
        }
        super.setEditor(new FilterComboBoxEditor());
        // A null argument still installs the new editor, but without prompt, clear button or
        // document listener.
        if(editor != null) {
            initEditor();
        }
    }

    private void initEditor() {
        PTextField editorComponent = (PTextField)getEditorComponent();
        editorComponent.setClearable(true);
        editorComponent.setPrompt(WidgetResources.getString("Table.filter"));
        editorComponent.putClientProperty("OrangeTouch.normalTextPrompt", true);
        editorComponent.addDocumentListener(this);
        editorComponent.setSizeVariant("small");
    }

    public boolean hasFiltering() {
        return myTextFilter.isActive();
    }

    /**
     * The returned filter reads myTextFilter on every call, so it reflects later text changes
     * without being fetched again.
     */
    public TableRowFilter getFilter() {
        return new TableRowFilter() {
            @Override
            public boolean isIncluded(int row, PSortableTableModel model) {
                return myTextFilter.isIncluded(row, model);
            }

            @Override
            public boolean isActive() {
                return myTextFilter.isActive();
            }
        };
    }

    public void setComboBoxButtonVisible(boolean visible) {
        putClientProperty("OrangeTouch.comboBoxButtonHidden", !visible);
    }

    /**
     * Number columns align right, Boolean columns center and all others leading; a null column
     * class leaves alignment unchanged. An Integer column gives RIGHT because Integer extends
     * Number.
     */
    public void setHorizontalAlignment() {
        Class<?> columnClass = myTable.getModel().getColumnClass(myColumnIndex);
        if(columnClass != null) {
            if(Number.class.isAssignableFrom(columnClass)) {
                setHorizontalAlignment(PTextField.RIGHT);
            } else if(Boolean.class.isAssignableFrom(columnClass)) {
                setHorizontalAlignment(PTextField.CENTER);
            } else {
                setHorizontalAlignment(PTextField.LEADING);
            }
        }
    }

    public int getColumnIndex() {
        return myColumnIndex;
    }

    /**
     * All three document events funnel into insertUpdate.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Edits caused by the popup rebuild, or by a selection being written into the editor,
        // neither mark the list stale nor restart the timer.
        if(myUpdatingPopup) {
            return;
        }
        if(!myValueSelectedFromPopup) {
            myModelReady = false;
            myInputDelayTimer.restart();
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        // Stops any loading worker and refilters; since myWorker is kept after finishing, this
        // runs once any worker has been started.
        if(myWorker != null) {
            myWorker.cancel(true);
            ((PSortableTableModel)myTable.getModel()).filter();
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // During a rebuild, hiding the popup must not cancel the worker whose finished() is doing
        // the rebuild.
        if(myWorker != null && !myUpdatingPopup) {
            myWorker.cancel(true);
        }
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // A ready list is shown as is; otherwise the popup shows the loading label until
        // finished() calls restoreList().
        if(myModelReady) {
            return;
        }
        myWorker = createWorker();
        // Show a loading label in the popup while the values are collected
        ((NetComboBoxUI)getUI()).getComboPopup().setComponent(createProgressLabel());
        myWorker.start();
    }

    private JLabel createProgressLabel() {
        JLabel progress = PLabel.createValueText(WidgetResources.getString("Table.Loading"));
        progress.setBorder(PROGRESS_LABEL_BORDER);
        progress.setBackground(Color.WHITE);
        progress.setOpaque(true);
        return progress;
    }

    /**
     * construct() asks the table model for the column's distinct values, and finished() loads them
     * into the combo model. Any exception while reading the result or rebuilding lands in the
     * catch block, which marks the list stale, refilters and hides the popup.
     */
    private SwingWorker<List<Object>> createWorker() {
        return new SwingWorker<List<Object>>() {

            @Override
            protected List<Object> construct() throws Exception {
                PSortableTableModel sortModel = (PSortableTableModel)myTable.getModel();
                return sortModel.getUniqueValues(myColumnIndex);
            }

            @Override
            protected void finished() {
                try {
                    // Set first so that insertUpdate, the editor's setItem and
                    // popupMenuWillBecomeInvisible ignore the selection and element changes below,
                    // leaving typed text in the field.
                    myUpdatingPopup = true;
                    List<Object> elements = get();
                    DefaultComboBoxModel model = ((DefaultComboBoxModel)getModel());
                    // Select any user-entered text
                    String text = ((PTextField)getEditorComponent()).getText();
                    if(text != null && text.length() > 0 && !SHOW_ALL_ITEM.equals(getSelectedItem())) {
                        model.setSelectedItem(text);
                    }
                    // The list is rebuilt from scratch: SHOW_ALL_ITEM first, then the values in
                    // the order returned.
                    model.removeAllElements();
                    model.addElement(SHOW_ALL_ITEM);
                    for(Object element : elements) {
                        model.addElement(element);
                    }
                    PTextField textComp = (PTextField)getEditorComponent();
                    // With an empty field, the prompt shows the filter text when SHOW_ALL_ITEM is
                    // selected and the blanks text otherwise.
                    if(textComp.getText() == null || textComp.getText().equals("")) {
                        textComp.setPrompt(SHOW_ALL_ITEM.equals(getSelectedItem()) ? WidgetResources.getString("Table.filter") : WidgetResources.getString("Table.blanks"));
                    }
                    ((NetComboBoxUI)getUI()).getComboPopup().restoreList();
                    myUpdatingPopup = false;
                    // Marked ready only after a full rebuild, so later openings skip the worker
                    // until typing or a table change clears the flag.
                    myModelReady = true;
                } catch (Exception e) {
                    myUpdatingPopup = false;
                    myModelReady = false;
                    ((PSortableTableModel)myTable.getModel()).filter();
                    ((NetComboBoxUI)getUI()).getComboPopup().hide();
                }
            }
        };
    }

    /**
     * Refilters the whole table model, then repaints only this column's header cell; the model
     * index is converted to a view index because columns may be reordered.
     */
    private void filterTable() {
        ((PSortableTableModel)myTable.getModel()).filter();
        JTableHeader header = myTable.getTableHeader();
        header.repaint(header.getHeaderRect(myTable.convertColumnIndexToView(myColumnIndex)));
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        myModelReady = false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Only the table's own "model" events are handled: the listener moves from the old model
        // to the new one, and the list is marked stale.
        if("model".equals(evt.getPropertyName()) && evt.getSource() == myTable) {
            TableModel oldModel = (TableModel)evt.getOldValue();
            oldModel.removeTableModelListener(this);
            TableModel newModel = (TableModel)evt.getNewValue();
            newModel.addTableModelListener(this);
            myModelReady = false;
        }
    }

    private static class ShowAllItem {

        @Override
        public String toString() {
            return "";
        }

        /**
         * Returns this same instance for any string.
         */
        public Object valueOf(String string) {
            return this;
        }
    }

    /**
     * Replaces a chosen column value with the text the editor should show before the selection is
     * stored.
     */
    private class FilterComboBoxModel extends DefaultComboBoxModel {

        @Override
        public void setSelectedItem(Object anObject) {
            // Special items, null and strings are passed on unchanged
            if(SHOW_ALL_ITEM.equals(anObject) || anObject == null || anObject instanceof String || "".equals(anObject)) {
                super.setSelectedItem(anObject);
            } else {
                // If the column class does not match the object class, don't set it
                int viewColumn = myTable.convertColumnIndexToView(myColumnIndex);
                Class<?> columnClass = myTable.getColumnClass(viewColumn);
                if(columnClass != null && !columnClass.isInstance(anObject)) {
                    return;
                }
                PSortableTableModel sortModel = (PSortableTableModel)myTable.getModel();
                // Selects the table model's string for the first row holding the value, so the
                // editor and the filter use the displayed text; a value found in no row selects an
                // empty string.
                int firstRow = sortModel.getFirstRowOfValue(anObject, myColumnIndex);
                if(firstRow < 0) {
                    // Try to keep my editor blank
                    super.setSelectedItem("");
                } else {
                    String stringValue = sortModel.getStringValueAt(sortModel.getOriginalIndex(firstRow), myColumnIndex);
                    super.setSelectedItem(stringValue);
                }
            }
        }
    }

    private class FilterComboBoxUI extends NetComboBoxUI {

        @Override
        public void update(Graphics g, JComponent comp) {
            // Fills the whole combo with the filter-area color and draws a one-pixel line in the
            // table's grid color at y = height - 1 before normal painting.
            g.setColor(UIManager.getColor("Table.filterAreaBackground"));
            g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
            g.setColor(myTable.getGridColor());
            g.drawLine(0, comp.getHeight()-1, comp.getWidth(), comp.getHeight()-1);
            paint(g, comp);
        }
    }

    public class FilterComboBoxEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource {
        /**
         * True only while the text field handles a non-temporary focus event.
         */
        private boolean myHandlingPermanentFocusLostEvent = false;

        @Override
        public void setItem(Object item) {
            // Don't set a value while we are handling a permanent focus lost event
            if(myHandlingPermanentFocusLostEvent) {
                return;
            }
            PTextField editorComponent = (PTextField)getEditorComponent();
            // Updating the popup cause this method to be called. We don't want to do anything in this specific case
            if(myUpdatingPopup) {
                return;
            }
            // Stopping the timer keeps a pending typed filter from firing after this selection and
            // overwriting it; the null check covers calls made before the constructor creates the
            // timer.
            if(myInputDelayTimer != null) {
                myInputDelayTimer.stop();
            }
            //Avoid modifying the textbox while typing
            myValueSelectedFromPopup = true;
            super.setItem(item);
            myValueSelectedFromPopup = false;
            editorComponent.putClientProperty("OrangeTouch.normalTextPrompt", Boolean.FALSE);
            // Identity check: only the marker clears the filter. Any other item becomes the filter
            // text, in the quoted form the field shows, and an empty result switches the prompt to
            // the blanks text.
            if(getSelectedItem() == SHOW_ALL_ITEM) {
                myTextFilter.setFilterText(null);
            } else {
                String text = editor.getText();
                myTextFilter.setFilterText(text);
                if("".equals(text)) {
                    editorComponent.putClientProperty("OrangeTouch.normalTextPrompt", Boolean.TRUE);
                    editorComponent.setPrompt(WidgetResources.getString("Table.blanks"));
                }
            }
            // Refiltering is deferred to a later event so it runs after the selection change has
            // finished.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    filterTable();
                }
            });
        }

        public FilterComboBoxEditor() {
            super();
            // Text set in code is wrapped in double quotes unless empty, so selecting abc shows
            // and filters on "abc"; typed text is not quoted. A value equal to the current text is
            // skipped, so no document event fires.
            editor = new PTextField("", 9) {
                @Override
                public void setText(String newvalue) {
                    String text = newvalue;
                    if(getText().equals(text)) {
                        return;
                    }
                    if(text != null && text.length() > 0) {
                        text = "\"" + text + "\"";
                    }
                    super.setText(text);
                }

                @Override
                protected void processKeyEvent(KeyEvent e) {
                    // Any key except the up and down arrows cancels the worker and hides the
                    // popup; the arrows still move through an open list.
                    if(myWorker != null && !(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)) {
                        myWorker.cancel(true);
                        ((NetComboBoxUI)FilterCombo.this.getUI()).getComboPopup().hide();
                    }
                    super.processKeyEvent(e);
                }

                @Override
                protected void processFocusEvent(FocusEvent e) {
                    // The flag stays raised only while the superclass handles the focus event.
                    myHandlingPermanentFocusLostEvent = !e.isTemporary();
                    super.processFocusEvent(e);
                    myHandlingPermanentFocusLostEvent = false;
                }
            };
            editor.setMargin(new Insets(0, 0, 1, 1));
            editor.putClientProperty("OrangeTouch.openRightEdge", true);
            editor.setBorder(UIManager.getBorder("ComboBox.Editor.border"));
        }

        @Override
        public Component getEditorComponent() {
            // On each request, a Combobox.horizontalAlignment client property other than
            // UNKNOWN_VALUE is applied to the text field.
            Integer alignment = ClientPropertyUtil.integerValue(FilterCombo.this, "Combobox.horizontalAlignment");
            if(!ClientProperties.UNKNOWN_VALUE.equals(alignment)) {
                editor.setHorizontalAlignment(alignment);
            }
            return super.getEditorComponent();
        }
    }
}
