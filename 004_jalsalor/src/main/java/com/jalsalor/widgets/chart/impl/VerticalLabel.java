package com.jalsalor.widgets.chart.impl;

import javax.swing.JLabel;
import javax.swing.UIManager;

class VerticalLabel extends JLabel {

    /**
     * This ID is registered with UIManager, so UIManager.getUI resolves this label to
     * VerticalLabelUI.
     */
    private static final String uiClassID = "VerticalLabelUI";

    ChartView myChartView;
    private boolean myClockwise;

    static {
        // Registered in a static block so the mapping exists before any instance calls updateUI.
        UIManager.put(uiClassID, VerticalLabelUI.class.getName());
    }

    /**
     * Returns whether the label is painted clockwise direction or counter
     * clockwise direction. This is not synchronized and therefore shall be used
     * in a thread safe fashion.
     * 
     * @return True if clock-wise.
     */
    public boolean isClockwise() {
        return myClockwise;
    }

    /**
     * Sets direction of the painting. This is not thread safe and therefore
     * shall be used in a thread safe fashion.
     * 
     * @see #isClockwise
     * @param pClockwise
     *            Direction of the label paint
     */
    public void setClockwise(boolean pClockwise) {
        myClockwise = pClockwise;
    }

    /**
     * @param name
     *            text of the label
     * @param pClockwise
     *            if true a clockwise painting is performed otherwise
     *            counter-clockwise painting
     * @param c
     *            chart view the label belongs to
     */
    public VerticalLabel(String name, boolean pClockwise, ChartView c) {

        // The JLabel constructor calls updateUI while this is still unset. The direction field is
        // only assigned afterwards, which is harmless because painting reads it later.
        super(name);
        myChartView = c;
        myClockwise = pClockwise;
    }

    public void setUI(VerticalLabelUI vlabel) {

        super.setUI(vlabel);
    }

    @Override
    public String getUIClassID() {

        return uiClassID;
    }

    @Override
    public void updateUI() {

        // The cast holds because of the registration above. It would fail if the look-and-feel
        // defaults mapped this ID to another class.
        setUI((VerticalLabelUI) UIManager.getUI(this));
    }
}
