package com.jalsalor.widgets;

import com.jalsalor.laf.borders.HeaderBorder;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Container class similar to {@link JPanel}
 * extended with widget specific get/set methods.
 */
public class PPanel extends JPanel {

    /**
     * Error message for panel type.
     */
    private static String ERROR_MESSAGE = "Given value is not allowed";

    /**
     * Creates an empty PPanel.
     */
    public PPanel() {
        // Delegates to the boolean constructor, so the default panel gets a fresh FlowLayout and
        // is double buffered.
        this(true);
    }

    /**
     * Creates an empty PPanel with specified layout and double buffering.
     * @param layout layout
     * @param selectedDoubleBuffered double buffering
     */
    public PPanel(LayoutManager layout, boolean selectedDoubleBuffered) {
        super(layout, selectedDoubleBuffered);
    }

    /**
     * Creates an empty PPanel with specified layout.
     * @param layout specified layout.
     */
    public PPanel(LayoutManager layout) {
        // Passes true, so a panel built from a layout alone is always double buffered.
        this(layout, true);
    }

    /**
     * Creates a PPanel with specified border.
     * @param border specified border
     */
    public PPanel(Border border) {
        // Chains to the no-argument constructor first, so the border sits on a double-buffered
        // FlowLayout panel.
        this();
        setBorder(border);
    }

    /**
     * Creates a FlowLayout PPanel with
     * specified double buffering.
     * @param isDoubleBuffered double buffering
     */
    public PPanel(boolean isDoubleBuffered) {
        this(new FlowLayout(), isDoubleBuffered);
    }

    /**
     * Creates a PPanel with a header.
     * @param headerText header text
     * @return a PPanel with a header
     */
    public static PPanel createHeaderPanel(String headerText) {
        HeaderBorder border = new HeaderBorder(headerText);
        // The separator is turned on only for non-empty text; a null or "" header gets a border
        // with no separator line.
        if (headerText != null && headerText.length() > 0) {
            border.setPaintSeparator(true);
        }
        PPanel panel = new PPanel(border);
        // Header panels are non-opaque, so the parent's background shows through around the header
        // border.
        panel.setOpaque(false);
        return panel;
    }

    /**
     * Creates a PPanel with a header.
     * Returned headers can be configured
     * to be painted by the specified boolean value.
     * @param headerText header text
     * @param paintHeader boolean value whether the header is painted
     * @return a PPanel with a header
     */
    public static PPanel createHeaderPanel(String headerText, boolean paintHeader) {
        // The second argument is false, so this variant is not emphasized; paintHeader goes
        // through as the third.
        HeaderBorder border = new HeaderBorder(headerText, false, paintHeader);
        if (headerText != null && headerText.length() > 0) {
            border.setPaintSeparator(true);
        }
        PPanel panel = new PPanel(border);
        panel.setOpaque(false);
        return panel;
    }

    /**
     * Creates a PPanel with an emphasized header.
     * @param headerText header text
     * @return a PPanel with an emphasized header.
     */
    public static PPanel createEmphasizedHeaderPanel(String headerText) {
        HeaderBorder border = new HeaderBorder(headerText, true);
        // Unlike the plain header factories, the separator is set even for null or empty header
        // text.
        border.setPaintSeparator(true);
        PPanel panel = new PPanel(border);
        panel.setOpaque(false);
        return panel;
    }

    /**
     * Configures the background color to be the one of
     * static sheets if the <code>floatingPane</code>
     * boolean is <code>true</code>.
     * @param floatingPane boolean if the PPanel has to
     *        be configured to be a static or a floating sheet
     */
    public void setFloatingPane(boolean floatingPane) {
        putClientProperty("OrangeTouch.floatingPane", floatingPane);
    }

    /**
     * Adds the specified component to this container.
     * This method acts like <code>add(Component comp)</code>
     * but returns a reference to this PPanel.
     * @see Container#add(Component)
     * @param comp specified component to be added
     * @return a reference to this PPanel.
     */
    public PPanel append(Component comp) {
        add(comp);
        return this;
    }

    /**
     * Adds the specified component to this container
     * with the specified constraints.
     * This method acts like <code>add(Component comp, Object constraints)</code>
     * but returns a reference to this PPanel.
     * @see Container#add(Component comp, Object constraints);
     * @param comp specified component to be added
     * @return a reference to this PPanel.
     */
    public PPanel append(Component comp, Object constraints) {
        add(comp, constraints);
        return this;
    }


    /**
     * Matches by identity (==), not equals, and returns -1 when the component is not a direct
     * child.
     */
    public int indexOfChild(Component child) {
        Component[] children = getComponents();
        for (int idx = 0; idx < children.length; idx++){
            if (children[idx] == child) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Configures this PPanel to have curved upper corners.
     * @param curvedSheet <code>true</code> if you want the upper
     *        corners of this PPanel to be curved.
     */
    public void setCurvedSheet(boolean curvedSheet) {
        putClientProperty("OrangeTouch.curvedSheet", curvedSheet);
    }

    /**
     * Configures the painting of the floating pane outline.
     * @param paintSheetOutline <code>true</code> if the outline of this
     *        PPanel is painted.
     */
    public void setPaintSheetOutline(boolean paintSheetOutline) {
        putClientProperty("OrangeTouch.paintSheetOutline", paintSheetOutline);
    }

    public boolean isVisibleUpperEdge() {
        // Only a stored Boolean.TRUE counts; an unset or non-Boolean property reads as false.
        return Boolean.TRUE.equals(getClientProperty("visibleUpperEdge"));
    }

    public void setVisibleUpperEdge(boolean visibleUpperEdge) {
        putClientProperty("visibleUpperEdge", visibleUpperEdge);
    }

    public boolean isVisibleLowerEdge() {
        return Boolean.TRUE.equals(getClientProperty("visibleLowerEdge"));
    }

    public void setVisibleLowerEdge(boolean visibleLowerEdge) {
        putClientProperty("visibleLowerEdge", visibleLowerEdge);
    }

    public boolean isVisibleLeadingEdge() {
        return Boolean.TRUE.equals(getClientProperty("visibleLeadingEdge"));
    }

    public void setVisibleLeadingEdge(boolean visibleLeadingEdge) {
        putClientProperty("visibleLeadingEdge", visibleLeadingEdge);
    }

    public boolean isVisibleTrailingEdge() {
        return Boolean.TRUE.equals(getClientProperty("visibleTrailingEdge"));
    }

    public void setVisibleTrailingEdge(boolean visibleTrailingEdge) {
        putClientProperty("visibleTrailingEdge", visibleTrailingEdge);
    }

    public void setPanelType(Integer type) {
        // Validation runs before any property is written, so a rejected type leaves both
        // properties unchanged. A null type throws NullPointerException on unboxing rather than
        // IllegalArgumentException.
        checkType(type.intValue(), ERROR_MESSAGE);
        putClientProperty("panelType", type);
        // "foregroundArea" is derived from the type and is true only for PANEL_USER_FOREGROUND;
        // both properties change together on every call.
        putClientProperty("foregroundArea", type.intValue() == ClientProperties.PANEL_USER_FOREGROUND.intValue());
    }

    public void setHeaderFont(Font font) {
        putClientProperty(ClientProperties.PANEL_HEADER_FONT, font);
    }

    public Integer getPanelType() {
        return ClientPropertyUtil.integerValue(this, "panelType");
    }

    /**
     * Accepts only the three ClientProperties panel types and returns the value unchanged so it
     * can be used inline.
     */
    protected int checkType(int type, String message) {
        if(type != ClientProperties.PANEL_USER_FOREGROUND
           && type != ClientProperties.PANEL_USER_BACKGROUND
           && type !=  ClientProperties.PANEL_BUTTONAREA_BACKGROUND) {
            throw new IllegalArgumentException(message);
        }
        return type;
    }


    /**
     * A header border may need more room than the children; e.g. children wanting 80 px under a
     * header wanting 120 px give a width of 120. Height is left as the superclass computes it.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension result = super.getPreferredSize();

        if (getBorder() instanceof HeaderBorder) {
            final int headerPreferredWidth = ((HeaderBorder) getBorder()).getPreferredWidth(this);
            result.width = Math.max(headerPreferredWidth, result.width);
        }

        return result;
    }

}
