/*
 * Builds a panel with a titled selection list and a titled view area. Subclasses supply the list
 * through createSelectionList and react to selection through selectionChanged. The constructor
 * creates the list title, view title, list and scroll pane, then lays them out with buildUI.
 * buildUI runs again whenever the button panel or the list title's visibility changes, replacing
 * the whole layout.
 */
package com.jalsalor.widgets.viewselection;

import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class ViewSelectionBase extends JPanel
{
	/**
	 * Property name that subclasses fire when the selected entry changes, with the old and new
	 * selection as values.
	 */
	public final static String SELECTION_CHANGED = "ViewSelectionList.selectionChanged";

	protected JComponent myViewSelectionComponent;
	protected JScrollPane myItemListScroll;
	protected Object myCurrentSelection = null;

	private JComponent myButtonPanel;
	private JLabel myListTitle;
	private JPanel myViewPanel = new JPanel(new BorderLayout());

	private JComponent myViewTitle;

	public ViewSelectionBase()
	{
		this("", "");
	}

	public ViewSelectionBase(String listTitle, String viewTitle)
	{
		super();

		setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 13));

		setLayout(new GridBagLayout());

		myListTitle = PLabel.createTitle(listTitle);

		myViewTitle = createViewTitle();
		// setViewTitle only sets text on a JLabel, so it must run after createViewTitle.
		setViewTitle(viewTitle);

		// createSelectionList is called from this constructor before any subclass field
		// initializers run. A subclass field set there must have no initializer, or the
		// initializer would reset it.
		myViewSelectionComponent = createSelectionList();
		myItemListScroll = new JScrollPane(myViewSelectionComponent);

		buildUI(new ExtendedGridBagConstraints());
	}

	public JLabel getListTitle()
	{
		return myListTitle;
	}

	public JScrollPane getScrollPane()
	{
		return myItemListScroll;
	}

	public void setButtonPanel(JComponent buttonPanel)
	{
		myButtonPanel = buttonPanel;
		// Rebuilds the layout so the new panel, or its removal when null, takes effect.
		buildUI(new ExtendedGridBagConstraints());
	}

	/**
	 * Sets the text of the list title.
	 * 
	 * @param title
	 *            the new list title
	 */
	public void setListTitle(String title)
	{
		myListTitle.setText(title);
	}

	public void setListTitleDisplayedMnemonic(int keyEvent)
	{
		myListTitle.setDisplayedMnemonic(keyEvent);

		// set the labelFor property of myListTitle to a labelable component
		myListTitle.setLabelFor(myViewSelectionComponent);
	}

	public void setListTitleDisplayedMnemonicIndex(int index)
	{
		myListTitle.setDisplayedMnemonicIndex(index);

		// set the labelFor property of myListTitle to a labelable component
		myListTitle.setLabelFor(myViewSelectionComponent);
	}

	public void setListTitleVisible(boolean visible)
	{
		// Returning early avoids rebuilding the whole layout when nothing changes.
		if (myListTitle.isVisible() == visible)
		{
			return;
		}

		myListTitle.setVisible(visible);
		buildUI(new ExtendedGridBagConstraints());
	}

	public void setViewComponent(Component view)
	{
		// The view panel holds at most one view, so showing the same component again is skipped
		// rather than removed and re-added.
		if (myViewPanel.getComponentCount() > 0
				&& myViewPanel.getComponent(0) == view)
		{
			return;
		}

		myViewPanel.removeAll();
		myViewPanel.add(view);
		// Changing the children requires revalidate so the layout accounts for the new view.
		revalidate();
		repaint();
	}

	public void setViewTitle(String title)
	{
		// A subclass whose createViewTitle returns another kind of component gets no text here.
		if (myViewTitle instanceof JLabel)
		{
			JLabel label = (JLabel) myViewTitle;
			label.setText(title);
		}
	}

	/**
	 * Rebuilds the layout of the panel, depending on the visibility of the list title.
	 * 
	 * @param c
	 *            the GridBagConstraint to use.
	 */
	protected void buildUI(ExtendedGridBagConstraints c)
	{
		// Removing all children first means each rebuild starts from an empty panel and nothing is
		// added twice.
		removeAll();

		boolean isTitleVisible = myListTitle.isVisible();

		// add padding at the top if list title is not visible
		if (isTitleVisible)
		{
			// Padding the view title only when the list title is hidden keeps both sides' tops
			// aligned.
			myViewTitle.setBorder(BorderFactory.createEmptyBorder());
		}
		else
		{
			myViewTitle.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
		}

		c.setAnchor(GridBagConstraints.NORTHWEST);
		c.fillBoth();

		if (isTitleVisible)
		{
			add(myListTitle, c);
			c.nextRowSameColumn();
		}
		else
		{
			// With the title hidden, the list takes a column height of 2 to cover the title's row.
			// The height is reset to 1 below so later components get a single row.
			c.setColumnHeight(2);
		}

		add(myItemListScroll, c);
		
		c.setColumnHeight(1);

		if (myButtonPanel != null)
		{
			c.jumpTo(10, 0);
			add(myButtonPanel, c);
		}

		c.jumpTo(0, 10);
		add(myViewTitle, c);
		c.nextRowSameColumn();
		add(myViewPanel, c);
		c.nextRowSameColumn();

		revalidate();
		repaint();
	}

	protected JComponent createViewTitle()
	{
		return PLabel.createTitle();
	}

	protected abstract void selectionChanged(Object oldSelection,
			Object newSelection);

	abstract protected JComponent createSelectionList();
}
