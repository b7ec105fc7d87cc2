/*
 * A legend entry panel that pairs a checkbox with an icon-and-name label for one graph and lets
 * the user show or hide that graph. The constructor stores the parent view and graph model, then
 * init builds the checkbox from the model's shown state, draws a legend image sized to the
 * checkbox and adds the checkbox only when the view asks for it. Toggling the checkbox writes the
 * new shown state into the model and then tells the parent view. destroy detaches the listener.
 */
package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.chart.ChartConstants;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represents a check box for graph legends.
 */
public class GraphLegendCheckBox
    extends JPanel
    implements ItemListener
{
    protected ChartView myParentView;

    private JCheckBox myPaintGraphCheckBox;

    private JLabel myGraphIconAndTextLabel;

    private GraphModel myGraphModel;

    /**
     * Create a GraphLegendCheckBox with the given graph model.
     *
     * @param parentView parent
     * @param graphModel
     */
    public GraphLegendCheckBox( ChartView parentView, GraphModel graphModel )
    {
        super( new GridBagLayout() );
        myParentView = parentView;
        myGraphModel = graphModel;
        // init reads both the view and the model, so it must run after both fields are set.
        init();
    }

    protected void updateLegendTextFont()
        {
        Font f = (Font)myParentView.getChartProperty( "axisvaluefont" );
        // The label font is the view's axis value font enlarged by the look-and-feel increment;
        // for example a 12 point font with an increment of 2 gives 14.
        Font newFont = f.deriveFont( (float) (f.getSize() + NetLookAndFeel.getFontSizeIncrement()) );
        myGraphIconAndTextLabel.setFont( newFont );
        revalidate();
        repaint();
        }

    /**
     * Initialization.
     */
    private void init()
    {
        setBackground( ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR );

        myPaintGraphCheckBox = new JCheckBox();
        myPaintGraphCheckBox.setBackground( ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR );
        myPaintGraphCheckBox.setOpaque( false );
        myPaintGraphCheckBox.setSelected( myGraphModel.isGraphShown() );
        myPaintGraphCheckBox.addItemListener( this );

        myGraphIconAndTextLabel = new JLabel();
        // The legend icon is sized to the checkbox's preferred size, so the row height stays the
        // same whether or not the checkbox is added.
        Image image = myGraphModel.getGraphRenderer().getLegendBoxImage( myGraphModel.toSeries(),
                myPaintGraphCheckBox.getPreferredSize() );
        myGraphIconAndTextLabel.setIcon( new ImageIcon( image ) );
        myGraphIconAndTextLabel.setText( myGraphModel.getGraphName() );

        GridBagConstraints constraints = new GridBagConstraints();
        // Both components share row 0, so they sit side by side in the order they are added.
        constraints.gridy = 0;
        // The view's properties must hold a Boolean under this key; a missing entry fails on the
        // cast or the unboxing.
        if( ((Boolean)myParentView.getProperties().get( "legendboxshowcheckbox" )).booleanValue() )
            {
            add( myPaintGraphCheckBox, constraints );
            }
        add( myGraphIconAndTextLabel, constraints );

        updateLegendTextFont();
        setOpaque( false );
    }

    public void destroy()
        {
        // After this call, clicking the checkbox no longer changes the model.
        myPaintGraphCheckBox.removeItemListener( this );
        }

    public GraphModel getGraphModel()
        {
        return myGraphModel;
        }

    /**
     * Sets the tooltip text for this checkbox.
     *
     * @param text
     */
    public void setToolTipText( String text )
    {
        myPaintGraphCheckBox.setToolTipText( text );
        // The tooltip is also set on each child, because each child shows its own tooltip over its
        // own area.
        myGraphIconAndTextLabel.setToolTipText( text );
        super.setToolTipText( text );
    }

    /**
     * Set the enabled state of the checkbox.
     *
     * @param enabled
     */
    public void setEditingEnabled( boolean enabled )
    {
        myPaintGraphCheckBox.setEnabled( enabled );
    }

    /**
     * This method is called when an item state has changed.
     *
     * @param e
     * @see java.awt.event.ItemListener#itemStateChanged
     */
    public void itemStateChanged( ItemEvent e )
    {
        // The model is updated first, so the view sees the new shown state when it handles the
        // click.
        myGraphModel.setGraphShown( e.getStateChange() == ItemEvent.SELECTED );
        myParentView.handleLegendCheckBoxClick();
    }
}
