/*
 * Shows row counts for a table's model in a footer strip painted with a vertical gradient and a
 * top outline. It always shows a total count, and when the model is a PSortableTableModel with a
 * row filter it also shows a filter icon and the filtered results count. The table constructor
 * appends the labels, fills them once, and then keeps them current in two ways: a
 * TableModelListener on the model, and a property listener on the table that moves that model
 * listener over whenever the table's model is replaced.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.table.PSortableTableModel;
import com.jalsalor.widgets.table.TableRowFilter;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Footer component.
 * Displays results count if sorted model is used.
 *
 */
public class Footer extends PPanel implements PropertyChangeListener {

    /**
     * Shown only while the sortable model has a row filter, and enabled only while that filter is
     * active.
     */
    private JLabel myFilterLabel = new JLabel(CommonIcons.getFilterIcon());

    private PLabel myResultsCount = PLabel.createValueText();

    private PLabel myTotalCount = PLabel.createValueText();

    JLabel myResultsLabel = new JLabel(WidgetResources.getString("Footer.results"));

    JLabel myTotalLabel = new JLabel(WidgetResources.getString("Footer.total"));

    /**
     * Set only by the table constructor and stays null after the no-argument constructor.
     */
    JTable myTable = null;

    /**
     * Kept in a field so that propertyChange can remove this same instance from a replaced model.
     */
    private TableModelListener myTableModelHandler;

    /**
     * Constructor.
     * Uses {@link TableRowFilter} of {@link PSortableTableModel} to display results count.
     */
    public Footer(JTable table) {
        // Runs the no-argument constructor first, so the layout and border exist before the labels
        // are appended.
        this();
        myTable = table;
        myFilterLabel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 2));
        myResultsCount.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        append(myFilterLabel, myResultsLabel, myResultsCount, myTotalLabel, myTotalCount);
        // Fills the texts once at creation, because the model listener only reacts to later
        // changes.
        updateFooterTexts(table.getModel());
        myTableModelHandler = new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                updateFooterTexts((TableModel) e.getSource());
            }
        };
        myTable.addPropertyChangeListener(this);
        table.getModel().addTableModelListener(myTableModelHandler);
    }

    /**
     * Constructor.
     */
    public Footer() {
        setLayout(new PHorizontalLayout(PHorizontalLayout.CENTER, 2, 0, 0));
        setBorder(BorderFactory.createEmptyBorder(4, 8, 1, 4));
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The gradient starts at y=1, leaving the first row free for the outline drawn next.
        GradientUtils.drawVerticalGradient(this, g, "Footer.gradient", 0, 1, getWidth(), getHeight() - 1);
        g.setColor(UIManager.getColor("Footer.topOutline"));
        g.drawLine(0, 0, getWidth(), 0);
    }

    private void updateFooterTexts(TableModel model) {
        if (model instanceof PSortableTableModel) {
            PSortableTableModel sortModel = (PSortableTableModel) model;
            // The total comes from the wrapped, unfiltered model. For example, 50 wrapped rows
            // with a filter keeping 12 shows a total of 50 and results of 12.
            myTotalCount.setText(String.valueOf(sortModel.getWrappedModel().getRowCount()));
            TableRowFilter rowFilter = sortModel.getRowFilter();
            // With no filter the results text is left as it was, but it is hidden below.
            if (rowFilter != null) {
                myResultsCount.setText(String.valueOf(sortModel.getRowCount()));
            }
            // The filter icon appears whenever a filter exists and is greyed out while the filter
            // is inactive. The results label and count appear only while the filter is active.
            myFilterLabel.setVisible(rowFilter != null);
            boolean filterActive = rowFilter != null && rowFilter.isActive();
            myResultsLabel.setVisible(filterActive);
            myResultsCount.setVisible(filterActive);
            myFilterLabel.setEnabled(filterActive);
        } else {
            // A plain model has no filtered view, so only its own row count is shown.
            myTotalCount.setText(String.valueOf(model.getRowCount()));
            myResultsLabel.setVisible(false);
            myResultsCount.setVisible(false);
            myFilterLabel.setVisible(false);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("model".equals(evt.getPropertyName())) {
            TableModel newModel = (TableModel) evt.getNewValue();
            TableModel oldModel = (TableModel) evt.getOldValue();
            // Detaches from the old model so its changes no longer rewrite this footer.
            if (oldModel != null) {
                oldModel.removeTableModelListener(myTableModelHandler);
            }
            // When the new model is null, the footer keeps its current texts.
            if (newModel != null) {
                newModel.addTableModelListener(myTableModelHandler);
                updateFooterTexts(newModel);
            }
        }
    }
}
