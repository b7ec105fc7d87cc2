/*
 * Gives Swing text components their insets and paints a layered border around them. Insets depend
 * on the kind of component, checked in this order: table editor, search field (with or without
 * dropdown), small component, then the default. paintBorder draws its layers in order: a search
 * icon for search fields, then top and bottom highlights for enabled writable fields, then the
 * main outline with a hover or focus colour, then a right-hand status area. The status area can
 * show progress, a mandatory asterisk, an error stripe, a pen, or an OK icon. Boolean client
 * properties and UIManager colours drive most choices, and myPaintBottomHighlight is shared by the
 * inset, highlight and outline code.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetBorderFactory;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.icons.ScaledIcon;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * This class will draw a text component's border.
 * 
 * 
 */
public class NetTextFieldBorder extends BaseBorder {
    /**
     * Error icon for the status area of invalid fields; the small variant is the same image scaled
     * to 13 through ScaledIcon.
     */
    private static Icon FLASH_ICON = NetUtils.loadIcon("error_flash.png");
    private static Icon SMALL_FLASH_ICON = ScaledIcon.create(NetUtils.loadIcon("error_flash.png"), 13);
    /**
     * Status area width for normal-size components; getStatusAreaWidth uses 21 for small ones.
     */
    private static final int STATUS_AREA_WIDTH = 31;

    /**
     * The left inset leaves room for the search icon from paintLeadingIcon; dropdown variants add
     * 10 on the left, and small variants are 8 narrower on the left and 1 shorter at the bottom.
     */
    private static Insets SEARCH_FIELD_INSETS = new Insets(2, 28, 2, 20);
    private static Insets SEARCH_FIELD_SMALL_INSETS = new Insets(2, 20, 1, 20);
    private static Insets SEARCH_FIELD_DROPDOWN_INSETS = new Insets(2, 38, 2, 20);
    private static Insets SEARCH_FIELD_DROPDOWN_SMALL_INSETS = new Insets(2, 30, 1, 20);
    /**
     * Table editor fields get no horizontal inset.
     */
    private static Insets TABLE_INSETS = new Insets(2, 0, 2, 0);
    /**
     * When cleared, no bottom highlight is painted and drawMainOutline draws the gradient outline
     * one pixel taller.
     */
    protected boolean myPaintBottomHighlight = true;

    /**
     * Constructor.
     */
    public NetTextFieldBorder() {
        // Default insets; getBorderInsets uses them only for normal-size fields that are neither
        // table editors nor search fields.
        super(new Insets(2, 2, 2, 20));
    }

    @Override
    public Insets getBorderInsets(Component comp) {
        // For table editors and search fields the result is a shared static Insets, so changing it
        // would change every such field.
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component comp, Insets newInsets) {
        // Order matters: a search field used as a table editor still gets TABLE_INSETS.
        if (NetUtils.isTableEditorTextField(comp)) {
            return TABLE_INSETS;
        } else if (isSearchField(comp)) {
            if (isDropdownEnabled(comp)) {
                return ComponentUtils.isSmall(comp) ? SEARCH_FIELD_DROPDOWN_SMALL_INSETS : SEARCH_FIELD_DROPDOWN_INSETS;
            } else {
                return ComponentUtils.isSmall(comp) ? SEARCH_FIELD_SMALL_INSETS : SEARCH_FIELD_INSETS;
            }
        } else if (ComponentUtils.isSmall(comp)) {
            // A new Insets is built on each call; this branch only runs for small components, so
            // the bottom value comes out as 1.
            return new Insets(2, 0, myPaintBottomHighlight && !ComponentUtils.isSmall(comp) ? 2 : 1, 10);
        } else {
            return super.getBorderInsets(comp, newInsets);
        }
    }

    private boolean isSearchField(Component comp) {
        // The cast throws ClassCastException for a component that is not a JComponent.
        return ClientPropertyUtil.booleanValue((JComponent)comp, "OrangeTouch.searchField");
    }

    /**
     * Constructor.
     * 
     * @param top the top inset
     * @param left the left inset
     * @param bottom the bottom inset
     * @param right the right inset
     */
    public NetTextFieldBorder(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }


    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        // Keeps the previous antialiasing hint so it can be put back at the end.
        Object oldAa = NetUtils.antiAliasingOn(g2d);
        JComponent component = (JComponent) c;
        boolean textComponent = component instanceof JTextComponent;

        // Only editable text components get a painted border.
        if (!textComponent) {
            return;
        }

        // paint nothing if the editor is non-editable
        if (textComponent && !((JTextComponent) component).isEditable()) {
            return;
        }

        // Editors placed directly in a JTable get a plain focus-coloured border, inset by 1 on
        // every side, and none of the layers below.
        if (c.getParent() instanceof JTable) {
            NetBorderFactory.getBasicNetBorder(NetLookAndFeel.getFocusColor()).paintBorder(component, g2d, 1, 1, width - 2,
                    height - 2);
            return;
        }

        // Later layers paint over earlier ones, so the outline covers the highlight edges.
        paintLeadingIcon(g, component);

        int rounding = NetTheme.getComponentOutlineRounding(component);

        // An open right edge pushes shapes far past the right side, so no right corners show and
        // the field can butt against a neighbour.
        boolean openRightEdge = ClientPropertyUtil.booleanValue(component, "OrangeTouch.openRightEdge");

        if (component.isEnabled() && !ComponentUtils.isReadOnly(component)) {
            drawTopHighlight(g, component, x, y, width, height, rounding, openRightEdge);
            drawBottomHighlight(g, component, x, y, width, height, rounding);
        }

        drawMainOutline(g2d, component, x, y, width, height, rounding, openRightEdge);

        if (!(component.getParent() instanceof JTable) && !NetUtils.isTableCellEditor(component)) {
            paintStatusArea(g2d, component);
        }

        NetUtils.setAntialiasing(g2d, oldAa);
    }

    protected void paintLeadingIcon(Graphics g, JComponent component) {
        if (!isSearchField(component)) {
            return;
        }
        Icon searchIcon = CommonIcons.getSearchIcon();
        if (!component.isEnabled()) {
            searchIcon = UIManager.getLookAndFeel().getDisabledIcon(component, searchIcon);
        }
        // Icon x is 5 for small fields and 10 otherwise, centred vertically; height 24 with a
        // 16-pixel icon gives y = 12 - 8 = 4.
        searchIcon.paintIcon(component, g, ComponentUtils.isSmall(component) ? 5 : 10, component.getHeight() / 2
                - searchIcon.getIconHeight() / 2);

    }

    protected void drawTopHighlight(Graphics g, JComponent comp, int x, int y, int width, int height, int rounding,
            boolean openRightEdge) {
        Color topHighlight = UIManager.getColor("TextField.topHighlight");
        g.setColor(topHighlight);
        Shape oldClip = g.getClip();
        // The clip covers the full width when the right edge is open, and stops one pixel short
        // otherwise.
        int topWidth = openRightEdge ? width : width - 1;
        Shape shape = null;
        if (openRightEdge) {
            // The path is widened by 1000 so its right end falls outside the clip and only the top
            // and left curve is seen.
            shape = NetUtils.getRoundedPath(null, x + 1, y + 1, width + 1000, height - rounding / 2, rounding - 1, 5, true);
            g.clipRect(x, y, topWidth, height);
        } else if (isSearchField(comp)) {
            // Search fields use a corner radius of height - 2 for pill-shaped ends, and the clip
            // keeps only the top half.
            shape = NetUtils.getRoundedPath(null, x, y + 1, width, height - rounding / 2, height -2, 5, true);
            g.clipRect(x, y, topWidth, height / 2);
        } else {
            shape = NetUtils.getRoundedPath(comp, x + 1, y + 1, width - 1, height - rounding / 2, rounding - 2, 5, true);            
            // Clipping 4 pixels above the bottom keeps the highlight off the lower corners.
            g.clipRect(x, y, topWidth, height - 4);
        }
        ((Graphics2D) g).draw(shape);
        g.setClip(oldClip);
    }

    protected void drawBottomHighlight(Graphics g, JComponent comp, int x, int y, int width, int height, int rounding) {
        if (ClientPropertyUtil.booleanValue(comp, "JComboBox.isTableCellEditor")) {
            return;
        }
        if (!myPaintBottomHighlight) {
            return;
        }
        
        boolean rollovered = ComponentUtils.isRollovered(comp);
        Color bottomHighlight = UIManager.getColor("TextField.bottomHighlight");
        g.setColor(bottomHighlight);
        if (isSearchField(comp)) {
            x += 4;
            width -= 8;
        }
        Shape oldClip = g.getClip();
        // Only the bottom 5 pixels are drawn, so the lower arc of the round rectangle shows; for
        // height 24 the clip starts at y + 19.
        g.clipRect(x, y + height - 5, width, height);
        Object oldAa = NetUtils.antiAliasingOn(g);

        boolean openRightEdge = ClientPropertyUtil.booleanValue(comp, "OrangeTouch.openRightEdge");
        if (openRightEdge) {
            // The extra 12 pixels move the right corner outside the clip, which is still only
            // width wide.
            g.drawRoundRect(x, y, width + 12, y + height - 1, rounding + 2, rounding + 2);
        } else {
            g.drawRoundRect(x, y, width - 1, y + height - 1, rounding + 2, rounding + 2);
        }
        // On hover, the first Button.hoverShadow colour redraws the same lower arc over the
        // highlight.
        if (rollovered) {
            Color hover = ((Color[]) UIManager.get("Button.hoverShadow"))[0];
            g.setColor(hover);
            g.drawRoundRect(x, y, width - 1, y + height - 1, rounding + 2, rounding + 2);
        }
        NetUtils.setAntialiasing(g, oldAa);
        g.setClip(oldClip);
    }

    private void drawMainOutline(Graphics2D g2d, JComponent component, int x, int y, int width, int height, int rounding,
            boolean openRightEdge) {
        boolean openBottomEdge = ClientPropertyUtil.booleanValue(component, "OrangeTouch.openBottomEdge");
        boolean isSearchField = ClientPropertyUtil.booleanValue(component, "OrangeTouch.searchField");
        boolean isClearIconHovered = ClientPropertyUtil.booleanValue(component, "OrangeTouch.clearIconHovered");
        if (openRightEdge) {
            // Padding of 1000 moves the open edges out of view.
            width += 1000;
        }
        if (openBottomEdge) {
            height += 1000;
        }

        boolean isTableEditor = NetUtils.isTableEditorTextField(component);
        // A bottom-highlight field that is not a table editor always gets -1 here, even when its
        // bottom edge is open.
        int heightOffset = openBottomEdge ? 1000 : 0;
        if (myPaintBottomHighlight && !isTableEditor) {
            heightOffset = -1;
        }
        Shape borderShape = NetUtils.getOutline(component, openRightEdge ? 1000 : 0, heightOffset);
        boolean readonly = ComponentUtils.isReadOnly(component);
        if (component.isEnabled() && !readonly) {
            // The gradient outline is drawn only when the field is neither focused nor hovered;
            // hovering the clear icon does not count as hover. Focused and hovered fields get the
            // special outline below instead.
            if (!component.isFocusOwner() && !(!isClearIconHovered && ComponentUtils.isRollovered(component))) {
                Color[] top = (Color[]) UIManager.get("TextField.topOutline");
                Color[] bottom = (Color[]) UIManager.get("TextField.bottomOutline");
                // Search fields use radius component height - 1 for fully rounded ends; the height
                // shrinks by 2 when a bottom highlight sits below.
                NetUtils.drawRoundedRect(g2d, top, bottom, x, y, width - 1, height - (myPaintBottomHighlight ? 2 : 1),
                        isSearchField ? component.getHeight() - 1 : rounding);
            }
        } else {
            g2d.setColor(NetTheme.getDisabledComponentOutlineColor());
            g2d.draw(borderShape);
        }

        boolean showErrorIcon = ClientPropertyUtil.booleanValue(component, "OrangeTouch.displayErrorIcon", true);
        Shape oldClip = null;
        if (ComponentUtils.isInvalid(component) && showErrorIcon && !isTableEditor) {
            oldClip = g2d.getClip();
            // With an error stripe shown, the special outline stops halfway into the status area;
            // at width 200 the clip width is 200 - 31 / 2 = 185.
            g2d.clipRect(0, 0, component.getWidth() - getStatusAreaWidth(component) / 2, component.getHeight());
        }

        Color specialOutline = getSpecialOutline(component, isClearIconHovered, isTableEditor);
        if (specialOutline != null && !readonly) {
            g2d.setColor(specialOutline);
            g2d.draw(borderShape);
        }
        if (oldClip != null) {
            g2d.setClip(oldClip);
        }
    }

    private Color getSpecialOutline(JComponent component, boolean isClearIconHovered, boolean isTableEditor) {
        // Hover wins over focus, except over the clear icon or on table editors; returning null
        // means no special outline.
        if (ComponentUtils.isRollovered(component) && !isClearIconHovered && !isTableEditor) {
            return NetTheme.getHoverColor();
        } else if (component.isFocusOwner() && component.isEnabled()) {
            return NetLookAndFeel.getCurrentTheme().getFocusColor();
        }
        return null;
    }

    public void paintStatusArea(Graphics2D g2d, JComponent component) {
        // Indicators are exclusive, in priority order: progress, missing required value, invalid,
        // modified, then valid.
        boolean progressOngoing = ClientPropertyUtil.booleanValue(component, "OrangeTouch.progressOngoing", false); //$NON-NLS-1$
        if (progressOngoing) {
            paintIconToStatusArea(g2d, component, CommonIcons.getProgressOngoingIcon(), ComponentUtils.isSmall(component) ? -5 : 0, 0);
        } else {
            boolean showErrorIcon = ClientPropertyUtil.booleanValue(component, "OrangeTouch.displayErrorIcon", true); //$NON-NLS-1$
            Insets insets = component.getInsets();
            // Insets top 2 and bottom 1 give yOffset 0; it is applied to the asterisk only for
            // small fields.
            int yOffset = (insets.top - insets.bottom - 1);
            if (ComponentUtils.isRequiredButMissing(component)) {
                NetUtils.paintMandatoryAsterisk(g2d, component, ComponentUtils.isSmall(component) ? 3 : 0, ComponentUtils.isSmall(component) ? yOffset : 0);
            } else if (ComponentUtils.isInvalid(component) && showErrorIcon) {
                paintInvalidIndication(g2d, component);
            } else if (isPenIconShown(component)) {
                Icon editIcon = CommonIcons.getIcon(component, CommonIcons.getEditIcon());
                paintIconToStatusArea(g2d, component, editIcon, ComponentUtils.isSmall(component) ? -4 : 4, yOffset);
            } else if (ClientPropertyUtil.booleanValue(component, "OrangeTouch.displayValidValue")) { //$NON-NLS-1$
                if (ComponentUtils.isSmall(component)) {
                    paintIconToStatusArea(g2d, component, ScaledIcon.create(CommonIcons.getOkIcon(), 14), -4, 0);
                } else {
                    paintIconToStatusArea(g2d, component, CommonIcons.getOkIcon(), 4, 0);
                }
            }
        }
    }

    private void paintInvalidIndication(Graphics2D g, JComponent component) {
        boolean openRightEdge = ClientPropertyUtil.booleanValue(component, "OrangeTouch.openRightEdge");
        // With an open right edge a plain rectangle from x 1 to beyond the width is filled;
        // otherwise the outline is taken with a horizontal offset of 1.
        Shape outline = openRightEdge ? new Rectangle(1, 0, component.getWidth() + 1, component.getHeight()) : NetUtils.getOutline(
                component, 1, 0);
        Shape oldClip = g.getClip();
        int statusAreaWidth = getStatusAreaWidth(component);
        // The clip starts 2 pixels inside the status area and runs past the right edge; at width
        // 200 it begins at x 171.
        g.clipRect(component.getWidth() - statusAreaWidth + 2, 0, statusAreaWidth + 100, component.getHeight());

        // Enabled fields get the gradient stripe, disabled ones a flat colour.
        if (component.isEnabled()) {
            GradientUtils.drawVerticalGradient(component, g, "TextField.invalidStripe", outline); //$NON-NLS-1$
        } else {
            g.setColor(UIManager.getColor("TextField.invalidStripeDisabled")); //$NON-NLS-1$
            g.fill(outline);
        }
        g.setClip(oldClip);

        if (ComponentUtils.isSmall(component)) {
            paintIconToStatusArea(g, component, SMALL_FLASH_ICON, -1, -1);
        } else {
            paintIconToStatusArea(g, component, FLASH_ICON, 0, 0);
        }
    }

    private boolean isPenIconShown(JComponent component) {
        JComponent componentToCheck = component;
        // Spinner editors and editable combo box editors take the modified flag from their parent,
        // not from themselves.
        if (isEditorInCompositeComponent(component)) {
            componentToCheck = (JComponent) component.getParent();
        }

        return Boolean.TRUE.equals(componentToCheck.getClientProperty("BlueTouch.isModified")); //$NON-NLS-1$
    }

    private boolean isEditorInCompositeComponent(JComponent component) {
        return component.getParent() instanceof JSpinner
                || (component.getParent() instanceof JComboBox && ((JComboBox) component.getParent()).isEditable());
    }

    /**
     * Paints an icon to the status area.
     * 
     * @param g2d graphics object
     * @param component component
     * @param icon icon to paint
     * @param xOffset horizontal offset
     * @param yOffset vertical offset
     */
    private void paintIconToStatusArea(Graphics2D g2d, JComponent component, Icon icon, int xOffset, int yOffset) {
        // x = width - status area width + half the icon width + xOffset; at width 200 with a
        // 16-pixel icon and no offset, x is 177.
        icon.paintIcon(component, g2d, component.getWidth() - getStatusAreaWidth(component) + icon.getIconWidth() / 2 + xOffset,
                component.getHeight() / 2 - icon.getIconHeight() / 2 + yOffset);
    }

    private static int getStatusAreaWidth(JComponent comp) {
        return ComponentUtils.isSmall(comp) ? 21 : STATUS_AREA_WIDTH;
    }

    private boolean isDropdownEnabled(Component comp) {
        return ClientPropertyUtil.booleanValue((JComponent)comp, "OceanTouch.searchDropdown");
    }
}
