package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Legend entry for a graph: a show/hide checkbox and a label with the graph's legend icon and name.
 * Changes of the checkbox are passed to the graph model and reported to the parent ChartView.
 */
public class GraphLegendCheckBox extends JPanel implements ItemListener {
    
    /**
     * Panel with a show/hide checkbox followed by an icon-and-name label, laid out in a single
     * GridBag row.
     */
    protected ChartView myParentView;
    private JCheckBox myPaintGraphCheckBox;
    private JLabel myGraphIconAndTextLabel;
    private GraphModel myGraphModel;
    
    /**
     * Creates a new GraphLegendCheckBox
     * @param chartView ChartView which is notified when the checkbox is clicked
     * @param graphModel The GraphModel for which the checkbox is created for
     */
    public GraphLegendCheckBox(ChartView chartView, GraphModel graphModel){
        super(new GridBagLayout());
        myParentView = chartView;
        myGraphModel = graphModel;
        init();
    }
    
    protected void updateLegendTextFont() {
        // Common default font.
        Font f = (Font) myParentView.getChartProperty("axisvaluefont");
        // Increase it by the look and feel's font size increment.
        f = f.deriveFont((float)(f.getSize() + NetLookAndFeel.getFontSizeIncrement()));
        // Apply it.
        myGraphIconAndTextLabel.setFont(f);
        // Revalidate because the new font can change the preferred size of the legend entry.
        revalidate();
        repaint();
    }
    
    private void init(){
        setBackground(ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR);
        myPaintGraphCheckBox = new JCheckBox();
        myPaintGraphCheckBox.putClientProperty("JComponent.sizeVariant", "small");
        myPaintGraphCheckBox.setOpaque(false);
        myPaintGraphCheckBox.setSelected(myGraphModel.isGraphShown());
        myPaintGraphCheckBox.addItemListener(this);
        myPaintGraphCheckBox.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 4));
        
        myGraphIconAndTextLabel = PLabel.createValueText();
        // The legend image is sized to the checkbox's preferred size even when the checkbox is not
        // added, so entries keep the same icon size with or without checkboxes.
        Image legendBoxImage = myGraphModel.getGraphRenderer().getLegendBoxImage(myGraphModel.toSeries(), myPaintGraphCheckBox.getPreferredSize()); // set the icon for text label

        myGraphIconAndTextLabel.setIcon(new ImageIcon(legendBoxImage));
        myGraphIconAndTextLabel.setText(myGraphModel.getGraphName()); 
        
        GridBagConstraints gbc = new GridBagConstraints(); 
        // Add: checkbox, label
        gbc.gridy = 0;    // every component added on same row
        gbc.insets = new Insets(0,0,2,0);
        // The property must be present; a null value throws NullPointerException when unboxed.
        boolean showCheckBox = (Boolean)myParentView.getProperties().get("legendboxshowcheckbox");
        if(showCheckBox){
            add(myPaintGraphCheckBox, gbc);
        }
        gbc.insets = new Insets(0,0,2,2);
        add(myGraphIconAndTextLabel, gbc);
        updateLegendTextFont();
        setOpaque(false);
    }
    
    public void destroy(){
        // Must be called when the entry is discarded, so the checkbox no longer writes to the
        // graph model.
        myPaintGraphCheckBox.removeItemListener(this);
    }
    
    /**
     * @return the model for which this checkbox was created
     */
    public GraphModel getGraphModel(){
        return myGraphModel;
    }

    @Override
    public void setToolTipText(String tootip){
        // Child components show their own tooltips on hover, so the text is set on each of them as
        // well as on the panel.
        myPaintGraphCheckBox.setToolTipText(tootip);
        myGraphIconAndTextLabel.setToolTipText(tootip);
        super.setToolTipText(tootip);
    }
    /**
     * @param enabled Sets the checkbox enabled (true) or disabled (false).
     */
    public void setEditingEnabled(boolean enabled){
        myPaintGraphCheckBox.setEnabled(enabled);
    }

    @Override
    public void itemStateChanged(ItemEvent event){
        // The model is updated before the view is told, so the view reads the new shown state.
        myGraphModel.setGraphShown(event.getStateChange() == ItemEvent.SELECTED);
        myParentView.handleLegendCheckBoxClick();
    }
}
