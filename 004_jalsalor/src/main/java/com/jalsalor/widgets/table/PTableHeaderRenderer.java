/*
 * Renders a table header cell as a toggle button, so one shared component paints every column's
 * title, sort arrow and rollover state. getTableCellRendererComponent fills it from the cell
 * value, the table and its header, and keeps the header in myTableHeader. The nested UI delegate
 * reads that header while painting to pick the text color for a disabled button, to set the full
 * title as a tooltip when the text is clipped, and to move the icon to the right edge. Painting
 * therefore relies on a configure call having run first for the same column.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.NetToggleButtonUI;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class PTableHeaderRenderer extends JToggleButton implements TableCellRenderer {

	private static class HeaderToggleButtonUI extends NetToggleButtonUI {

		private final PTableHeaderRenderer renderer;

		private HeaderToggleButtonUI(PTableHeaderRenderer renderer) {
			this.renderer = renderer;
		}
		
		@Override
		protected Color getDisabledTextColor() {
			// When the table is enabled, a button disabled only because its column is not sortable
			// still paints in the header's normal foreground; otherwise the delegate's default
			// disabled color applies.
			if(renderer.myTableHeader != null && renderer.myTableHeader.getTable() != null && renderer.myTableHeader.getTable().isEnabled()) return renderer.myTableHeader.getForeground();
			else return super.getDisabledTextColor();
		}

		@Override
		protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
			super.paintText(g, b, textRect, text);
			// show the full title as tooltip when the painted text was clipped
			if (renderer.myTableHeader != null && renderer.myTableHeader.getToolTipText() == null) {
				// The button's own property is rewritten on each configure call to the column's
				// rollover state, so the tooltip is only updated while the column is under the
				// mouse.
				Object toolTip = b.getClientProperty("OrangeTouch.automaticTooltipEnabled");
				if (Boolean.TRUE.equals(toolTip)) {
					if (renderer.getText() != null) {
						// The text argument is the laid-out, possibly clipped text. For example,
						// full title "Customer name" painted as "Custo..." ends with "...", so the
						// tooltip becomes "Customer name"; an unclipped title clears it.
						if (text == null || renderer.getText().equals(text) || (!text.endsWith("...") && !text.startsWith("..."))) {
							renderer.setToolTipText(null);
						} else {
							renderer.setToolTipText(renderer.getText());
						}
					}
				}
			}
		}

		@Override
		protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {
			int w = b.getIcon().getIconWidth();
			Insets i = b.getInsets();
			// The icon is always placed against the right inset, whatever the alignment: width
			// 100, right inset 3 and icon width 8 give x = 89.
			iconRect.x = b.getWidth() - i.right - w;
			super.paintIcon(g, b, iconRect);
		}

	}

	/**
	 * Header from the latest configure call that had one; null before that, and read by the UI
	 * delegate during painting.
	 */
	private JTableHeader myTableHeader;

	protected static final Icon ARROW_UP = new IconUIResource(WidgetResources.getImageIcon("Sorting.Arrow.Up"));

	protected static final Icon ARROW_DOWN = new IconUIResource(WidgetResources.getImageIcon("Sorting.Arrow.Down"));

	/**
	 * Set by the overridden setHorizontalAlignment; the automatic alignment calls below reset it
	 * to false so only callers from outside count as explicit.
	 */
	protected boolean myHorizontalAlignmenExplicitlySet = false;

	// True while the current icon was taken from an icon header value.
	private boolean myIconFromValue = false;

	protected static final Insets DEFAULT_MARGIN = new Insets(0, 3, 0, 3);

	/**
	 * Used while a sort arrow is shown, so the arrow sits flush with the right edge.
	 */
	protected static final Insets ZERO_MARGIN = new Insets(0, 3, 0, 0);

	public PTableHeaderRenderer() {
		super();
		HeaderToggleButtonUI ui = new HeaderToggleButtonUI(this);
		setUI(ui);
		// HeaderToggleButtonUI.paintText() sets or clears the tooltip
		// depending on this client property
		putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.TRUE);
	}

	@Override
	public void updateUI() {
		// Each look-and-feel change gets a fresh delegate bound to this renderer instead of the
		// default toggle button UI.
		setUI(new HeaderToggleButtonUI(this));
	}

	@Override
	public void setHorizontalAlignment(int horizontalAlignment) {
		super.setHorizontalAlignment(horizontalAlignment);
		myHorizontalAlignmenExplicitlySet = true;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		if (value instanceof Icon) {
			setIcon((Icon) value);
			setText(null);
			myIconFromValue = true;
			// only center if the alignment was not explicitly set
			if (!myHorizontalAlignmenExplicitlySet) {
				setHorizontalAlignment(CENTER);
				// The call just above passed through the override and set the flag, so it is
				// cleared again to keep centering automatic.
				myHorizontalAlignmenExplicitlySet = false;
			}
		} else {
			// An icon taken from a previous icon header value is dropped.
			if (myIconFromValue) {
				setIcon(null);
				myIconFromValue = false;
			}
			// A null value shows an empty text.
			setText(value == null ? "" : value.toString());
		}

		// The component is shared by all columns, so the margin left from a sorted column's arrow
		// is reset first.
		setMargin(DEFAULT_MARGIN);
		if (table != null && table.getTableHeader() != null) {
			JTableHeader header = table.getTableHeader();
			// tooltip if the column is only partially shown
			Object toolTip = table.getClientProperty("OrangeTouch.automaticTooltipEnabled");
			boolean isColRollovered = ComponentUtils.isRolloveredColumn(header, column);
			// An absent or TRUE table property enables the automatic tooltip for the rolled-over
			// column; any other value leaves the button's property unchanged.
			if (toolTip == null || Boolean.TRUE.equals(toolTip)) {
				putClientProperty("OrangeTouch.automaticTooltipEnabled", isColRollovered);
			}

			setIconTextGap(4);
			setHorizontalTextPosition(LEADING);

			setRolloverEnabled(true);
			myTableHeader = header;
			Color fg = header.getForeground();
			getModel().setRollover(isColRollovered);
			setForeground(table.isEnabled() ? fg : UIManager.getColor("Label.disabledForeground"));
			setBackground(header.getBackground());
			setFont(header.getFont());

			// align by column class unless the alignment was explicitly set
			if (!myHorizontalAlignmenExplicitlySet) {
				// Example: an Integer column is a Number, so its title is right-aligned; a Boolean
				// column is centered and all others lead.
				Class cls = table.getColumnClass(column);
				if (Number.class.isAssignableFrom(cls)) {
					setHorizontalAlignment(RIGHT);
				} else if (Boolean.class.isAssignableFrom(cls)) {
					setHorizontalAlignment(CENTER);
				} else {
					setHorizontalAlignment(LEADING);
				}
				myHorizontalAlignmenExplicitlySet = false;
			}

			boolean sortable = table.getModel() != null && table.getModel() instanceof PSortableTableModel;
			// Only sortable headers are enabled and clickable-looking; the rest are disabled but
			// keep their normal color through getDisabledTextColor.
			if (ClientPropertyUtil.booleanValue(table, "OrangeTouch.tableSortableLook") || sortable) {
				setEnabled(header.isEnabled() && table.isEnabled());
			} else {
				setEnabled(false);
			}

			TableColumnModel columnModel = header.getColumnModel();
			// the column may not exist in the column model
			if (column >= columnModel.getColumnCount()) {
				return this;
			}
			// The sort model tracks model columns, so the view column is converted before looking
			// up sort state.
			int index = columnModel.getColumn(column).getModelIndex();

			if (sortable) {
				PSortableTableModel sortedTableModel = (PSortableTableModel) table.getModel();
				if (sortedTableModel.getSortedColumnIndex() == index) {
					// sort direction 1 is ascending
					boolean isAscendent = sortedTableModel.getSortDirection(index) == 1;
					Icon icon = getIcon();
					// An icon from a non-UIResource header value is kept; null or an earlier arrow
					// is replaced by the arrow for the current direction.
					if (icon == null || icon instanceof UIResource) {
						setIcon(isAscendent ? ARROW_UP : ARROW_DOWN);
						setMargin(ZERO_MARGIN);
						setIconTextGap(0);
					}
				} else {
					// Clears an arrow left on the shared component by the sorted column.
					setIcon(null);
					setIconTextGap(4);
					setMargin(DEFAULT_MARGIN);
				}

				setMnemonic(sortedTableModel.getSortMnemonicAt(index));
				int sortDisplayedMnemonicIndex = sortedTableModel.getDisplayedSortMnemonicIndexAt(column);
				// A displayed index of 0 or the -1 default leaves the button's previous displayed
				// mnemonic index in place.
				if (sortDisplayedMnemonicIndex > 0) {
					setDisplayedMnemonicIndex(sortDisplayedMnemonicIndex);
				}
			} else {
				setBackground(header.getBackground());
			}

		}

		return this;
	}
}
