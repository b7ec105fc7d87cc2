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
 * Panel whose styling options are stored as client properties under fixed string keys; the keys
 * here must match whatever reads them.
 */
public class PPanel extends JPanel {

    private static String ERROR_MESSAGE = "Given value is not allowed";

    public PPanel() {
        // Defaults to a FlowLayout and double buffering.
        this(true);
    }

    public PPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    public PPanel(LayoutManager layout) {
        this(layout, true);
    }

    public PPanel(Border border) {
        // Delegates first so the border goes onto a fully built FlowLayout panel.
        this();
        setBorder(border);
    }

    public PPanel(boolean isDoubleBuffered) {
        this(new FlowLayout(), isDoubleBuffered);
    }

    /**
     * Creates a transparent panel that has a {@link HeaderBorder} border.
     *
     * @param headerText the text of the header
     * @return the PPanel
     */
    public static PPanel createHeaderPanel(String headerText) {
        HeaderBorder border = new HeaderBorder(headerText);

        // The separator is only turned on for non-empty text; null or "" gives a header with no
        // separator.
        if (headerText != null && headerText.length() > 0)
            border.setPaintSeparator(true);

        PPanel panel = new PPanel(border);
        // Transparent so the parent's background shows through around the header.
        panel.setOpaque(false);

        return panel;
    }

    /**
     * Same as the above method, but takes an option {@code paintHeader} which is used to control
     * whether the header gradient need to be painted
     */
    public static PPanel createHeaderPanel(String headerText, boolean paintHeader) {
        HeaderBorder border = new HeaderBorder(headerText, false, paintHeader);

        // Same rule as the one-argument version: no separator for null or empty text.
        if (headerText != null && headerText.length() > 0)
            border.setPaintSeparator(true);

        PPanel panel = new PPanel(border);
        panel.setOpaque(false);

        return panel;
    }

    /**
     * Creates a transparent panel that has an emphasized {@link HeaderBorder} border
     * with a separator below the header.
     *
     * @param headerText the text of the header.
     * @return the PPanel.
     */
    public static PPanel createEmphasizedHeaderPanel(String headerText) {
        return createEmphasizedHeaderPanel(headerText, true);
    }

    /**
     * Same as above but the separator below the header can be enabled or disabled using the
     * {@code paintSeparator} argument.
     *
     * @param headerText     the text of the header.
     * @param paintSeparator whether the separator is painted.
     * @return the PPanel.
     */
    public static PPanel createEmphasizedHeaderPanel(String headerText, boolean paintSeparator) {
        // The separator follows the argument even for null or empty text, unlike
        // createHeaderPanel.
        HeaderBorder border = new HeaderBorder(headerText, true);
        border.setPaintSeparator(paintSeparator);

        PPanel panel = new PPanel(border);
        panel.setOpaque(false);

        return panel;
    }

    /**
     * Marks the panel as a floating pane.
     * @param floatingPane
     */
    public void setFloatingPane(boolean floatingPane) {
        putClientProperty("OrangeTouch.floatingPane", floatingPane);
    }

    /**
     * Appends components to PPanel.
     *
     * @param comp to append.
     * @return this PPanel.
     */
    public PPanel append(Component... comp) {
        // An empty call adds nothing; a null array throws NullPointerException.
        for (int i = 0; i < comp.length; i++) {
            add(comp[i]);
        }

        return this;
    }

    /**
     * Appends component with contraints to PPanel.
     *
     * @param comp        to append.
     * @param constraints added to component.
     * @return this PPanel.
     */
    public PPanel append(Component comp, Object constraints) {
        add(comp, constraints);

        return this;
    }

    /**
     * Returns the index of the given child within this panel.
     *
     * @param child component.
     * @return the index, or -1 if it is not a child of this panel.
     */
    public int indexOfChild(Component child) {
        Component[] children = getComponents();
        for (int idx = 0; idx < children.length; idx++) {
            // Compares by identity, not equals().
            if (children[idx] == child) return idx;
        }
        return -1;
    }

    /**
     * True means that the components inside the panel will have softened corners.
     *
     * @param curvedSheet
     */
    public void setCurvedSheet(boolean curvedSheet) {
        putClientProperty("OrangeTouch.curvedSheet", curvedSheet);
    }

    /**
     * Visible outline painting for the current panel.
     *
     * @param paintSheetOutline
     */
    public void setPaintSheetOutline(boolean paintSheetOutline) {
        putClientProperty("OrangeTouch.paintSheetOutline", paintSheetOutline);
    }

    public boolean isVisibleUpperEdge() {
        // An unset or non-Boolean property reads as false.
        return Boolean.TRUE.equals(getClientProperty("visibleUpperEdge"));
    }

    /**
     * Selects the visible upper edge of the panel.
     *
     * @param visibleUpperEdge
     */
    public void setVisibleUpperEdge(boolean visibleUpperEdge) {
        putClientProperty("visibleUpperEdge", visibleUpperEdge);
    }

    public boolean isVisibleLowerEdge() {
        return Boolean.TRUE.equals(getClientProperty("visibleLowerEdge"));
    }

    /**
     * Selects the visible lower edge of the panel.
     *
     * @param visibleLowerEdge
     */
    public void setVisibleLowerEdge(boolean visibleLowerEdge) {
        putClientProperty("visibleLowerEdge", visibleLowerEdge);
    }

    public boolean isVisibleLeadingEdge() {
        return Boolean.TRUE.equals(getClientProperty("visibleLeadingEdge"));
    }

    /**
     * Selects the visible leading edge of the panel.
     *
     * @param visibleLeadingEdge
     */
    public void setVisibleLeadingEdge(boolean visibleLeadingEdge) {
        putClientProperty("visibleLeadingEdge", visibleLeadingEdge);
    }

    public boolean isVisibleTrailingEdge() {
        return Boolean.TRUE.equals(getClientProperty("visibleTrailingEdge"));
    }

    /**
     * Selects the visible trailing edge of the panel.
     *
     * @param visibleTrailingEdge
     */
    public void setVisibleTrailingEdge(boolean visibleTrailingEdge) {
        putClientProperty("visibleTrailingEdge", visibleTrailingEdge);
    }

    /**
     * This controls the panel` styling. The possible values are:
     * <ul>
     * <li>{@link ClientProperties#PANEL_USER_FOREGROUND},</li>
     * <li>{@link ClientProperties#PANEL_USER_BACKGROUND},</li>
     * <li>{@link ClientProperties#PANEL_BUTTONAREA_BACKGROUND}.</li>
     * </ul>
     *
     * @param type the panel` styling.
     * @throws IllegalArgumentException if the type is not one of the values above.
     */
    public void setPanelType(Integer type) {
        // The Integer is unboxed here, so null throws NullPointerException; an invalid type throws
        // before any property is stored.
        checkType(type, ERROR_MESSAGE);

        putClientProperty("panelType", type);
        // Derived flag: true only for PANEL_USER_FOREGROUND, false for the two background types.
        putClientProperty("foregroundArea", type
                .intValue() == ClientProperties.PANEL_USER_FOREGROUND
                .intValue());
    }

    /**
     * Sets the header text font.
     *
     * @param font The header font.
     */
    public void setHeaderFont(Font font) {
        putClientProperty(ClientProperties.PANEL_HEADER_FONT, font);
    }

    /**
     * Gets the type of panel as set by {@link #setPanelType(Integer)}.
     *
     * @return the panel type or null
     */
    public Integer getPanelType() {
        // Null if setPanelType was never called.
        return ClientPropertyUtil.integerValue(this, "panelType");
    }

    /**
     * Checks that {@code type} is one of the allowed panel types.
     *
     * @param type    the panel type to check.
     * @param message chosen for mandatory {@link IllegalArgumentException}.
     * @return the type.
     */
    protected int checkType(int type, String message) {
        // Only these three values pass; anything else throws with the given message.
        if (type != ClientProperties.PANEL_USER_FOREGROUND && type != ClientProperties.PANEL_USER_BACKGROUND
                && type != ClientProperties.PANEL_BUTTONAREA_BACKGROUND) {
            throw new IllegalArgumentException(message);
        }

        return type;
    }

    /**
     * <p>
     * Overrides {@code getPreferredSize()} method of JComponent so that a {@link HeaderBorder}
     * is taken in consideration when the preferred size is calculated.
     * </p>
     *
     * @return The preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
        // Get preferred size as if no border
        Dimension result = super.getPreferredSize();

        if (getBorder() instanceof HeaderBorder) {
            // PREF W = MAX (component PREF W, HeaderBorder PREF W)
            int headerPreferredWidth = ((HeaderBorder) getBorder())
                    .getPreferredWidth(this);

            // Only the width is widened. For example, children wanting 120 and a header wanting
            // 200 give a width of 200; the height is left as computed.
            result.width = Math.max(headerPreferredWidth, result.width);
        }

        return result;
    }
}
