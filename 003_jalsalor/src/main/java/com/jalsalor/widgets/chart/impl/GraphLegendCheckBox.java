package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Legend entry of a graph with a checkbox for showing or hiding the graph
 *
 */
public class GraphLegendCheckBox extends JPanel implements ItemListener
{
    /** The chart view of which this checkbox is a part of */
    protected ChartView  myParentView;

    /**  Checkbox that toggles whether the graph is shown */
    private JCheckBox myPaintGraphCheckBox;

    /**  Label that displays the legend icon and the graph name */
    private JLabel myGraphIconAndTextLabel;

    /** The graph model whose state this checkbox represent */
    private GraphModel myGraphModel;

    /**
     * Constructor with the parent chart view and the represented graph model
     */
    public GraphLegendCheckBox(ChartView chartView, GraphModel graphModel)
    {
        super( new GridBagLayout());
        myParentView = chartView;
        myGraphModel = graphModel;
        init();
    }

    /**
     * This method updates the legend checkbox text font
     */
    protected void updateLegendTextFont()
    {
        Font f = (Font)myParentView.getChartProperty("axisvaluefont");
        // Assumes the "axisvaluefont" property holds a Font; a missing property throws
        // NullPointerException here.
        f = f.deriveFont((float)(f.getSize() + NetLookAndFeel.getFontSizeIncrement()));
        myGraphIconAndTextLabel.setFont(f);

        revalidate();
        repaint();
    }

    private void init()
    {
        setBackground(ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR);
        myPaintGraphCheckBox = new JCheckBox();
        myPaintGraphCheckBox.putClientProperty("JComponent.sizeVariant", "small");
        myPaintGraphCheckBox.setOpaque(false);
        // The checkbox is set to the model state before the listener is attached, so this initial
        // setSelected does not send a change back to the model.
        myPaintGraphCheckBox.setSelected(myGraphModel.isGraphShown());
        myPaintGraphCheckBox.addItemListener(this);
        myPaintGraphCheckBox.setBorder(BorderFactory.createEmptyBorder());

        myGraphIconAndTextLabel = PLabel.createValueText();
        // The legend icon is sized to the checkbox's preferred size, so this must come after the
        // checkbox is fully configured, including its size variant and border.
        Image legendBoxImage = myGraphModel.getGraphRenderer().getLegendBoxImage(myGraphModel.toSeries(), myPaintGraphCheckBox.getPreferredSize());
        myGraphIconAndTextLabel.setIcon(new ImageIcon(legendBoxImage));
        myGraphIconAndTextLabel.setText(myGraphModel.getGraphName());

        GridBagConstraints gbc  = new GridBagConstraints();
        gbc.gridy   = 0;

        // Unboxing throws NullPointerException if the "legendboxshowcheckbox" property is absent.
        // When it is false the checkbox is never added, yet it is still created, listened to and
        // given tooltips.
        boolean showCheckBox = (Boolean)myParentView.getProperties().get("legendboxshowcheckbox");
        if(showCheckBox)
        {
            add(myPaintGraphCheckBox, gbc);
        }
        add(myGraphIconAndTextLabel, gbc);

        updateLegendTextFont();

        setOpaque(false);
    }

    /**
     * This method make the required cleanup when cleaning up this checkbox
     */
    public void destroy()
    {
        // Removes only the item listener; the panel stays in its parent and keeps its reference to
        // the view.
        myPaintGraphCheckBox.removeItemListener(this);
    }

    /**
     * Returns the graph model whose state this checkbox represents
     * @return the graph model whose state this checkbox represents
     */
    public GraphModel getGraphModel()
    {
        return myGraphModel;
    }

    /**
     * Sets the tooltip text to this checkbox
     * @param toolTip to be set
     */
    @Override
    public void setToolTipText(String toolTip)
    {
        myPaintGraphCheckBox.setToolTipText(toolTip);
        myGraphIconAndTextLabel.setToolTipText(toolTip);
        // The tooltip is set on both children as well, since a child component that is under the
        // mouse does not show its parent's tooltip.
        super.setToolTipText(toolTip);
    }

    /**
     * Sets the editing on the checkbox enabled or disabled
     * @param enabled indicates if editing should be enabled
     */
    public void setEditingEnabled(boolean enabled)
    {
        myPaintGraphCheckBox.setEnabled(enabled);
    }

    // interface methods

    /**
     * Implementation of interface ItemListener
     */
    @Override
    public void itemStateChanged(ItemEvent event)
    {
        //notify the graph model, that we have changed the intended state of the graph shown
        myGraphModel.setGraphShown(event.getStateChange() == ItemEvent.SELECTED);

        // The model is updated first so that the view handler sees the new shown state.
        myParentView.handleLegendCheckBoxClick();
    }
}
