package com.jalsalor.laf.combobox;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.JTableHeader;

/**
 * Custom combo box button class - based on Sun's implementation.
 */
public class NetComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener {

	/** Status area width */
	private static final int STATUS_AREA_WIDTH = 52;

	/** Error flash icon */
	private static Icon FLASH_ICON = NetUtils.loadIcon("error_flash.png");

	/**
	 * True only while paintComponentImpl copies the renderer's tooltip onto the combo.
	 */
	private boolean myUISettingTooltip = false;

	/**
	 * Constructs a new button instance
	 * @param comboBox combo box the button belongs to
	 * @param icon icon for the button
	 * @param onlyIcon true if the button has icon only
	 * @param cellrendererpane renderer pane
	 * @param list list used in rendering
	 * @param isTableCellEditor true if the combo box is used as a table cell editor
	 */
	public NetComboBoxButton(final JComboBox comboBox, Icon icon, boolean onlyIcon, CellRendererPane cellrendererpane, JList list, boolean isTableCellEditor) {
		super(comboBox, icon, onlyIcon, cellrendererpane, list);

        // Hovering changes how the separator line and the border are drawn, so the whole combo is
        // repainted, not only the button.
        addMouseListener(new MouseAdapter() {

            @Override
			public void mouseEntered(MouseEvent e) {
				comboBox.repaint();
			}

            @Override
			public void mouseExited(MouseEvent e) {
				comboBox.repaint();
			}
        });

		// Sets the initial iconOnly from the combo's current enabled, read-only and editable
		// state.
		changeIconOnly();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			/* We need to reset button background here. Otherwise when the combo is in a popupmenu, it keeps the gray color from the menu button.
			 * MetalLAF does the same thing in a slightly different way. */
			setBackground(UIManager.getColor("ComboBox.buttonBackground"));
		}
	}


	/**
	 * Custom paint implementation. Paints the merged widget with text field and drop down menu button.
	 * @param g the Graphics context in which to paint
	 */
	public void paintComponentImpl(Graphics g) {
		boolean leftToRight = ComponentUtils.isLeftToRight(comboBox);

		if (ui != null) {
			// ui.update works on its own copy, so color or font changes it makes do not leak into
			// the painting below. The copy is disposed even if update throws.
			Graphics scratchGraphics = g == null ? null : g.create();
			try {
				ui.update(scratchGraphics, this);
			} finally {
				if (scratchGraphics != null) {
					scratchGraphics.dispose();
				}
			}
		}

		Insets insets = getInsets();
		int width = getWidth() - (insets.left + insets.right);
		int height = getHeight() - (insets.top + insets.bottom);
		// Nothing fits inside the insets. When the insets exceed the width, only the arrow is
		// painted, at x 0 and vertically centred.
		if (height <= 0 || width <= 0) {
			if (width < 0) {
				comboIcon.paintIcon(this, g, 0, (getHeight() / 2) - (comboIcon.getIconHeight() / 2));
			}
			return;
		}

		int left = insets.left;
		int top  = insets.top;
		int right = left + (width - 1);
		int bottom = top  + (height - 1);
		int iconWidth = 0;
		int iconLeft = (leftToRight) ? right : left;
		boolean small = ComponentUtils.isSmall(comboBox);

		// Paint the icon
		if (comboIcon != null) {
			iconWidth = comboIcon.getIconWidth();
			int iconHeight = comboIcon.getIconHeight();
			int iconTop = 0;

			if (iconOnly) {
				// Example: with a button width of 30 and an 8-pixel icon, iconLeft is 15 - 4 - 2 =
				// 9.
				iconLeft = (getWidth() / 2) - (iconWidth / 2) - 2;
				iconTop = (getHeight() / 2) - (iconHeight / 2) + 1;
			}
			else {
				iconTop = top + ((bottom - top) / 2) - (iconHeight / 2);


				if (leftToRight) {
					// Example: with left 2, width 20 and height 24, iconLeft is 2 + 19 - 6 + 1 =
					// 16.
					iconLeft = left + (width-1) - (getHeight() / 4) + 1;
					if (small) {
						iconLeft += 2;
						// Small combos shift 2 pixels right, but the icon never starts left of x
						// 2.
						iconLeft = Math.max(2, iconLeft);
					}
				}
				else {
					iconLeft = left;
				}
			}

			comboIcon.paintIcon(this, g, iconLeft, iconTop);
		}

		// The highlight shows only in the idle state: not focused, enabled, not read-only, and
		// popup closed.
		if (!NetUtils.isFocused(comboBox) && comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox) && !comboBox.isPopupVisible()) {
			paintTopHighlight(g);
		}

		paintVerticalLine(g, small, width, height);

		if (!comboBox.isEditable()) {
			paintStatusArea((Graphics2D) g, this, comboBox.getSelectedItem());
		}

		if (!iconOnly && comboBox != null) {
			ListCellRenderer renderer = comboBox.getRenderer();
			boolean selected = getModel().isPressed() || NetUtils.isFocused(comboBox);
			// Index -1 asks the renderer for the displayed value rather than a list row.
			Component component = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, selected, false);
			if (component instanceof JComponent) {
				((JComponent) component).setOpaque(false);
			}

			component.setFont(rendererPane.getFont());

			if (model.isArmed() && model.isPressed()) {
				if (isOpaque()) {
					component.setBackground(UIManager.getColor("Button.select"));
				}
			}
			else if (!comboBox.isEnabled()) {
				if (isOpaque()) {
					component.setBackground(UIManager.getColor("ComboBox.disabledBackground"));
				}
				component.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
			}
			else {
				component.setBackground(comboBox.getBackground());
			}
			if (getModel().isRollover()) {
				component.setForeground(NetUtils.isFocused(comboBox) ? NetLookAndFeel.getWhite() : NetTheme.getTextHoverColor());
			}
			// This must follow the rollover branch; a selected combo always gets a white
			// foreground.
			if (selected) {
				component.setForeground(NetLookAndFeel.getWhite());
			}

			int cWidth = width - iconWidth;
			boolean shouldValidate = false;
			boolean oldEnabled = component.isEnabled();
			if (component instanceof JPanel) {
				// JPanel renderers are validated during painting so their children are laid out.
				shouldValidate = true;
			}
			else if (component instanceof JLabel) {
				((JLabel) component).putClientProperty("Label.isDark", NetUtils.isFocused(comboBox));
				// For this paint the label's enabled state follows the combo; it is restored after
				// painting.
				component.setEnabled(comboBox.isEnabled());
				if (comboBox.isEnabled()) {
					((JLabel) component).putClientProperty("OrangeTouch.labelOffsetColor", NetUtils.isFocused(comboBox) ? Color.BLACK : NetTheme.getTextShadowColor());
				}
			}
			if (leftToRight) {
				rendererPane.paintComponent(g, component, this, left, top, cWidth, height, shouldValidate);
			}
			else {
				rendererPane.paintComponent(g, component, this, left + iconWidth, top, cWidth, height, shouldValidate);
			}

			component.setEnabled(oldEnabled);
			// The renderer is reused, so properties set for this paint are reset here. Opaque is
			// forced to true whatever it was before.
			if (component instanceof JComponent) {
				JComponent jComp = (JComponent)component;
				jComp.setOpaque(true);
				jComp.putClientProperty("List.isSelected", false);
				((JComponent)component).putClientProperty("OrangeTouch.labelOffsetColor", null);
				// Copies the tooltip only while no client value is recorded. If the client sets
				// the tooltip to null, the property is removed and copying resumes.
				if (comboBox.getClientProperty("OrangeTouch.tooltipSetByClient") == null) {
					// Copy the renderer's tooltip; the flag keeps propertyChange from treating it as set by the client.
					myUISettingTooltip = true;
					comboBox.setToolTipText(jComp.getToolTipText());
					myUISettingTooltip = false;
				}
				jComp.putClientProperty("Label.isRollover", null);
				jComp.putClientProperty("Label.isDark", null);
			}

		}
	}

	/**
	 * Paints the top highlight line.
	 * @param g graphics used for painting
	 */
	private void paintTopHighlight(Graphics g) {
		int rounding = NetTheme.getComponentOutlineRounding(comboBox);
		g.setColor(NetLookAndFeel.getWhite());
		if (comboBox.isEditable()) {
			// An editable combo's line starts at x 0 and stops 2 pixels further from the right
			// edge.
			g.drawLine(0, 1, getWidth() - (rounding / 2) - 3, 1);
		}
		else {
			g.drawLine((rounding / 2) + 1, 1, getWidth() - (rounding / 2) - 1, 1);
		}
	}

	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
		if (comboBox.isEditable() && comboBox.isEnabled() && (getModel().isRollover() || isEditorHovered()) && !comboBox.getUI().isPopupVisible(comboBox)) {
			Color oldColor = g.getColor();
			g.setColor(NetTheme.getHoverColor());
			// Only two single pixels change: the top-left and bottom-left corners.
			g.drawLine(0, 0, 0, 0);
			g.drawLine(0, getHeight() -1, 0, getHeight() - 1);
			g.setColor(oldColor);
		}
	}

	/**
	 * Draws a status area in the combobox if necessary, i.e. status is mandatory or invalid.
	 * @param g2d graphics used for painting
	 */
	public void paintStatusArea(Graphics2D g2d, JComponent component, Object value) {
		boolean showErrorIcon = ClientPropertyUtil.booleanValue(component, "OrangeTouch.displayErrorIcon", true);
		// The offset moves icons left from the right edge. Example: height 30 gives -16; height 20
		// gives -13.
		int offset = -(Math.min(23, getHeight()) - 7);

		if (ComponentUtils.isRequiredButMissing(comboBox)) {
			// No mandatory asterisk when the combobox sits directly inside a table.
			if (!(comboBox.getParent() instanceof JTable)) {
				NetUtils.paintMandatoryAsterisk(g2d, component, offset, 1);
			}
		}
		else if (ComponentUtils.isInvalid(comboBox) && showErrorIcon) {
			Shape outline = NetUtils.getOutline(component, 1, 0);
			Shape storedClip = g2d.getClip();
			// The clip reaches past the right edge, so the stripe is cut only on its left and
			// covers the last 52 pixels.
			g2d.clipRect(component.getWidth() - STATUS_AREA_WIDTH, 0, STATUS_AREA_WIDTH + 100, component.getHeight());
			if (component.isEnabled()) {
				GradientUtils.drawVerticalGradient(component, g2d, "TextField.invalidStripe", outline);
			}
			else {
				g2d.setColor(UIManager.getColor("TextField.invalidStripeDisabled"));
				g2d.fill(outline);
			}
			g2d.setClip(storedClip);
			paintIconToStatusArea(g2d, component, FLASH_ICON, offset, 0);
		}
		else {
			boolean modified = Boolean.TRUE.equals(comboBox.getClientProperty("BlueTouch.isModified"));
			if (modified && !comboBox.isEditable()){
				ImageIcon icon = CommonIcons.getIcon(component, CommonIcons.getEditIcon());
				if (comboBox.isFocusOwner() && !SystemUtils.isOrangeTouch()) {
					icon = ImageUtils.createSolidColorIcon(component, icon, Color.decode("#6DBFF5"));
				}
				paintIconToStatusArea(g2d, component, icon, offset, 0);
			}
		}
	}

	private static void paintIconToStatusArea(Graphics2D g2d, JComponent comp, Icon icon, int xOffset, int yOffset) {
		// Example: with width 40 and offset -16, x is 40 - 21 - 16 + 2 = 5.
		icon.paintIcon(comp, g2d, comp.getWidth() - 21 + xOffset + 2, (comp.getHeight() / 2) - (icon.getIconHeight() / 2) + yOffset);
	}

	/**
	 * Draws a vertical line between the text field and the button.
	 * @param g graphics used for painting
	 */
	private void paintVerticalLine(Graphics g, boolean small, int width, int height) {
		Color verticalLineColor = UIManager.getColor("ComboBox.separatorColor");
		// Precedence: disabled or read-only first, then hover, then focus.
		if (!comboBox.isEnabled() || ComponentUtils.isReadOnly(comboBox)) {
			verticalLineColor = NetTheme.getDisabledComponentOutlineColor();
		}
		else if (getModel().isRollover() || isEditorHovered()) {
			// While hovered, an open popup or a table cell editor outside a header keeps the
			// default color unless the combo is focused.
			if (comboBox.getUI().isPopupVisible(comboBox) || (NetUtils.isTableCellEditor(comboBox) && !(comboBox.getParent() instanceof JTableHeader))) {
				if (comboBox.isFocusOwner()) {
					verticalLineColor = UIManager.getColor("ComboBox.separatorColor2");
				}
			}
			else {
				verticalLineColor = NetTheme.getHoverColor();
			}
		}
		else if (comboBox.isFocusOwner()) {
			verticalLineColor = UIManager.getColor("ComboBox.separatorColor2");
		}

		g.setColor(verticalLineColor);
		int xPos = getVerticalLineLocation();
		g.drawLine(xPos, 0, xPos, height);
		// The second line sits one pixel left of the first. It is drawn only for enabled,
		// non-read-only combos, so the color chosen for a disabled focused combo is never used.
		if (comboBox.isFocusOwner()) {
			g.setColor(NetLookAndFeel.getCurrentTheme().getFocusColor());
		}
		else if (comboBox.isEnabled()) {
			g.setColor(NetLookAndFeel.getWhite());
		}
		if (comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox)) {
			g.drawLine(xPos - 1, 0, xPos - 1, height);
		}
	}

	/**
	 * Returns the location of the button's vertical line.
	 */
	private int getVerticalLineLocation() {
		if (NetUtils.isTableCellEditor(comboBox) && !comboBox.isEditable()) {
			// Table cell editors that are not editable use a fixed line 14 pixels from the right.
			return getWidth() - 14;
		}
		if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox)) {
			// Active editable combos draw the line at the button's left edge.
			return 0;
		}
		// Example: height 30 gives getWidth() - 22; height 20 gives getWidth() - 19.
		return getWidth() - Math.min(getHeight(), 23) + 1;
	}

	/**
	 * Returns if the component's editor is hovered over the mouse
	 * @return true if rolled over, false if not.
	 */
	private boolean isEditorHovered() {
		Component editor = comboBox.getEditor().getEditorComponent();
		// Hovering the clear icon does not count as hovering the editor.
		return comboBox.isEditable() && editor instanceof JComponent && ComponentUtils.isRollovered((JComponent) editor) && !ClientPropertyUtil.booleanValue((JComponent) editor, "OrangeTouch.clearIconHovered");
	}

	@Override
	public void paintComponent(Graphics g) {
		paintComponentImpl(g);
	}

	/**
	 * Monitors  property-changes and sets the icon for the button.
	 *
	 * @param evt property-change event.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// These three properties are the ones that changeIconOnly reads.
		if (evt.getPropertyName().equals("enabled") || "OrangeTouch.readOnly".equals(evt.getPropertyName()) || "editable".equals(evt.getPropertyName())) {
			changeIconOnly();


		}
		else if (evt.getPropertyName().equals("ToolTipText")) {
			if (!myUISettingTooltip) {
				// Records the client's value; a null value removes the record.
				comboBox.putClientProperty("OrangeTouch.tooltipSetByClient", evt.getNewValue());
			}
		}
	}

	@Override
	public String getUIClassID() {
		return "ComboBox.ButtonUI";
	}

	private void changeIconOnly() {
		// Editable, enabled and not read-only gives icon-only. Editable but disabled or read-only
		// gives false. Non-editable combos keep their current setting.
		if ((comboBox.isEnabled() && !ComponentUtils.isReadOnly(comboBox)) || !comboBox.isEditable()) {
			if (comboBox.isEditable()) {
				setIconOnly(!ComponentUtils.isReadOnly(comboBox));
			}
		}
		else {
			setIconOnly(false);
		}
		// Revalidates on every call, even when iconOnly did not change.
		comboBox.revalidate();
	}
}
