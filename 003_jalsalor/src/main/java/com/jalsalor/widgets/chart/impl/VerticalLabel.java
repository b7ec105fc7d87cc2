package com.jalsalor.widgets.chart.impl;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A version of a JLabel which is set to render vertically. Not a javabean.
 */
class VerticalLabel extends JLabel
{
    /**
     * Key under which UIManager looks up this label's delegate; it must match the name registered
     * below.
     */
    final private static String uiClassID = "VerticalLabelUI";

    /**
     * Registration must come before any instance calls updateUI, otherwise UIManager finds no
     * delegate for this ID.
     */
    static
    {
        // Register the UI delegate for this label
        UIManager.put(uiClassID, "com.jalsalor.widgets.chart.impl.VerticalLabelUI");
    }

    ChartView myChartView;
    /** Should we rotate the label in a clockwise direction (true) or counterclockwise (false) */
    private boolean   myClockwise;

    public boolean isClockwise()
    {
        return myClockwise;
    }

    public void setClockwise(boolean clockwise)
    {
        myClockwise = clockwise;
    }

    public VerticalLabel(String text, boolean clockwise, ChartView cv)
    {
        super(text);
        myChartView = cv;
        myClockwise = clockwise;
    }

    public void setUI(VerticalLabelUI ui)
    {
        super.setUI(ui);
    }

    public String getUIClassID()
    {
        return (uiClassID);
    }

    public void updateUI()
    {
        // The cast assumes the registered delegate is a VerticalLabelUI.
        setUI((VerticalLabelUI) UIManager.getUI(this));
    }
}
