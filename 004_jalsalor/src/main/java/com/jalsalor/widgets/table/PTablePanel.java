/*
 * Places a table's scroll pane beside a narrow toggle button that lines up with the table header.
 * The button turns the table's "infoRowVisible" client property on and off, and the row contents
 * are kept in the table's "infoRow" client property; the panel only stores these values, and
 * painting the row is left to whatever reads them. InfoRowLayout puts the button on the left in
 * left-to-right orientation and on the right otherwise, with the header's height, and gives the
 * scroll pane the rest of the width.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

public class PTablePanel extends PPanel implements ItemListener {

	private static class PInfoButton extends JToggleButton {

		private final PTablePanel panel;

		public PInfoButton(PTablePanel panel) {
			super();

			this.panel = panel;

			setIcon(WidgetResources.getImageIcon("InfoRow.Icon.Hidden"));
			setSelectedIcon(WidgetResources.getImageIcon("InfoRow.Icon.Normal"));
			addItemListener(panel);
			setMargin(new Insets(0, 0, 0, 0));
			setFocusable(false);
		}

		protected void paintBorder(Graphics g) {
			super.paintBorder(g);
			g.setColor(UIManager.getColor("ProgressBar.foreground"));
			// Draws a one-pixel vertical line at getX() + getWidth() - 1 in the progress bar
			// foreground color, on top of the normal border.
			g.drawLine(getX() + getWidth() - 1, getY(), getX() + getWidth() - 1, getY() + getHeight() - 1);
		}

	}

	private class InfoRowLayout implements LayoutManager {

		/*
		 * (Kein Javadoc)
		 * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
		 */
		public void removeLayoutComponent(Component comp) {
			// nothing
		}

		/*
		 * (Kein Javadoc)
		 * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
		 */
		public void addLayoutComponent(String name, Component comp) {
			// nothing
		}

		/*
		 * (Kein Javadoc)
		 * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
		 */
		public Dimension minimumLayoutSize(Container parent) {
			return preferredLayoutSize(parent);
		}

		/*
		 * (Kein Javadoc)
		 * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
		 */
		public Dimension preferredLayoutSize(Container parent) {
			return new Dimension(myScrollPane.getPreferredSize().width + myInfoButton.getPreferredSize().width,
					myScrollPane.getPreferredSize().height);
		}

		/*
		 * (Kein Javadoc)
		 * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
		 */
		public void layoutContainer(Container parent) {
			Insets insets = parent.getInsets();
			Dimension size = parent.getSize();
			// The button height is taken from the header once the header is taller than one pixel,
			// and is kept after that.
			if (myInfoRowHeight <= 1) {
				myInfoRowHeight = myTable.getTableHeader().getHeight();
			}

			if (getComponentOrientation().isLeftToRight()) {
				// The button is aligned with the header's y position.
				int ascent = myTable.getTableHeader().getY();
				myInfoButton.setLocation(insets.left, ascent);
				myInfoButton.setSize(myInfoButton.getPreferredSize().width, myInfoRowHeight);

				myScrollPane.setLocation(myInfoButton.getX() + myInfoButton.getWidth(), insets.top);

				// Example: panel width 400 and button width 16 give a scroll pane 384 wide
				// starting at x = 16 when the left inset is 0.
				myScrollPane.setSize(size.width - myInfoButton.getWidth(), size.height);

			} else {
				int ascent = myTable.getTableHeader().getY();
				// In right-to-left orientation the button sits against the right inset, and the
				// scroll pane starts at the left inset.
				myInfoButton.setLocation(size.width - insets.right - myInfoButton.getPreferredSize().width, ascent);
				myInfoButton.setSize(myInfoButton.getPreferredSize().width, myInfoRowHeight);
				myScrollPane.setLocation(insets.left, insets.top);
				myScrollPane.setSize(size.width - myInfoButton.getWidth(), size.height);
			}
		}

	}

	private JTable myTable;
	private JScrollPane myScrollPane;

	private JToggleButton myInfoButton;
	private int myInfoRowHeight = -1;

	public PTablePanel(JScrollPane scrollPane, Object[] infoRow) {
		super();
		setLayout(new InfoRowLayout());
		// The scroll pane's view must be a JTable, and it has to be stored before setInfoRow,
		// which writes to it.
		myTable = (JTable) scrollPane.getViewport().getView();
		setInfoRow(infoRow);
		myScrollPane = (JScrollPane) add(scrollPane);
		myInfoButton = (JToggleButton) this.add(new PInfoButton(this));
		myInfoButton.setName("PTablePanel.InfoButton");
	}

	public Object[] getInfoRow() {
		return (Object[]) myTable.getClientProperty("infoRow");
	}

	public void setInfoRow(Object[] infoRow) {
		myTable.putClientProperty("infoRow", infoRow);
	}

	/*
	 * (Kein Javadoc)
	 * 
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
		// SELECTED stores TRUE and DESELECTED stores FALSE on the table.
		myTable.putClientProperty("infoRowVisible", e.getStateChange() == ItemEvent.SELECTED ? Boolean.TRUE : Boolean.FALSE);
	}

}
