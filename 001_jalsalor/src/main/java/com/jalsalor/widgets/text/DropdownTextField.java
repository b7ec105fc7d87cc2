package com.jalsalor.widgets.text;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.TextFieldHandler;
import com.jalsalor.widgets.icons.PArrowIcon;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.text.Document;

/**
 * A subclass of <code>PTextField</code> that shows a dropdown list
 * of values taken from a given list. The dropdown arrow is only painted
 * when the list has entries; clicking on it shows the list.
 * <P>
 * A sample usage of this class. In this sample, the list ("valueList") will be used
 * for the corresponding text field ("typeDropdown").
 * 
 * <pre>
 *   JList valueList = new JList(aListModel);
 *   DropdownTextField typeDropdown = new DropdownTextField();
 *   typeDropdown.setList(valueList);
 * </pre>
 *
 */
public class DropdownTextField extends PTextField
{
	/**
	 * Null until setList finds a non-empty list; removing a null listener from a component does
	 * nothing, so the first setList call is harmless.
	 */
	private DropdownTextFieldHandler myDropdownHandler = null;
	private JList myList = null;
	private static final PArrowIcon ARROW_ICON = new PArrowIcon(4, 4,
			NetTheme.getComponentOutlineColor());
	private DropdownCursorHandler myDropdownCursorHandler;

	/** Popup menu whose width is always the same with the TextField */
	protected final JPopupMenu myPopup = new JPopupMenu()
	{
		// The popup always takes the field's current width, so it lines up under the field
		// whatever the list contents measure.
		public Dimension getPreferredSize()
		{
			Dimension dimension = super.getPreferredSize();
			dimension.width = DropdownTextField.this.getWidth();
			return dimension;
		}
	};

	/**
	 * Standard Constructor
	 */
	public DropdownTextField()
	{
		super();
	}

	/**
	 * Constructs with a specified column number.
	 * @param columns The column number
	 */
	public DropdownTextField(int columns)
	{
		super(columns);
	}

	/**
	 * Constructs with an initial text.
	 * @param text The text to be shown initially.
	 */
	public DropdownTextField(String text)
	{
		super(text);
	}

	/**
	 * Constructs with an initial text and column number.
	 * @param text The text to be shown initially.
	 * @param columns The column number
	 */
	public DropdownTextField(String text, int columns)
	{
		super(text, columns);
	}

	/**
	 * Constructor. Set the {@link Document}, the string and the columns.
	 * @param doc The document to be set.
	 * @param text The text to be shown initially.
	 * @param columns The column number
	 */
	public DropdownTextField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
	}

	/**
	 * Set the list that has the values, which will be shown as a suggestion.
	 * @param list The list that has the values
	 */
	public void setList(JList list)
	{
		// The list is stored before the isDropdownEnabled check below, which reads myList.
		myList = list;
		// The old handlers are removed first so repeated calls do not stack listeners.
		removeMouseListener(myDropdownCursorHandler);
		removeMouseMotionListener(myDropdownCursorHandler);

		if (myDropdownHandler != null)
		{
			myDropdownHandler.uninstallListeners();
			myDropdownHandler = null;
		}

		// The handlers are installed only if the list has entries at this moment. A list that is
		// filled later needs another setList call before the arrow reacts.
		if (isDropdownEnabled())
		{
			myDropdownCursorHandler = new DropdownCursorHandler();
			initDropdown(list);
			addMouseListener(myDropdownCursorHandler);
			addMouseMotionListener(myDropdownCursorHandler);
			
			myDropdownHandler = new DropdownTextFieldHandler(this, myList, myPopup);
			myDropdownHandler.installListeners();
		}

		revalidate();
		repaint();
	}

	/**
	 * Gets the list that has the suggested values.
	 * @return The list of suggestions.
	 */
	public JList getList()
	{
		return myList;
	}

	/**
	 * @return The value selected by the cursor, whether it be the mouse or the keyboard.
	 */
	public Object getSelectedValue()
	{
		// Requires setList to have been called; myList is null before that.
		return myList.getSelectedValue();
	}

	/**
	 * Initialize dropdown pop up list.
	 */
	private void initDropdown(JList list)
	{
		putClientProperty("OceanTouch.searchDropdown", true);

		JScrollPane scrollPane = new JScrollPane(myList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(null);

		// Neither the list nor the popup takes focus, so keystrokes keep going to the text field
		// while the popup is open.
		list.setFocusable(false);
		myPopup.removeAll();
		myPopup.add(scrollPane);
		myPopup.setFocusable(false);
		myPopup.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * @return <code>true</code>, if a list is set and it has at least one entry.
	 */
	public boolean isDropdownEnabled()
	{
		if (myList == null)
		{
			return false;
		}

		// A list with an empty model counts as disabled, so no arrow is painted and clicks are
		// ignored.
		return myList.getModel().getSize() > 0;
	}

	/**
	 * Shows the dropdown popup menu.
	 */
	private void showDropdownTextFieldList()
	{
		final ListModel model = myList.getModel();
		final int size = model.getSize();

		if (size == 0)
		{
			myPopup.setVisible(false);
		}
		else
		{
			//set the visible row count to the appropriate size
			final int newVisibleRowCount = size < 8 ? size : 8;
			myList.setVisibleRowCount(newVisibleRowCount);
			// pack() re-sizes the popup to the new row count even when it is already open.
			myPopup.pack();
			if (!myPopup.isShowing())
			{
				// The popup is placed directly below the field, at its left edge.
				myPopup.show(this, 0, getHeight());
			}
		}
	}

	/**
	 * This method paints the dropdown arrow icon, if the dropdown is enabled.
	 *
	 * @param g the <code>Graphics</code> context for painting
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (isDropdownEnabled())
		{
			paintIcon(g, getArrowIcon(), getArrowIconPosition(ARROW_ICON));
		}
	}

	/**
	 * Check if the specified point is on the button icon.
	 *
	 * @param point The point
	 * @return TRUE if the point is on the main button icon.
	 */
	protected boolean isOnDropdownArrow(Point point)
	{
		// Only the x coordinate is tested: any click between x 21 and 29 (exclusive), at any
		// height, counts as the arrow.
		if (isDropdownEnabled() && isEnabled() && isEditable() && !isReadOnly())
		{
			return point.x > getArrowIconPosition(ARROW_ICON).x - 4
					&& point.x < getArrowIconPosition(ARROW_ICON).x + 4;
		}
		return false;
	}

	/**
	 * Return the position of the icon depending on the icon currently shown.
	 * @param arrowIcon
	 *
	 * @return The position of the icon
	 */
	private Point getArrowIconPosition(Icon arrowIcon)
	{
		final Dimension size = getSize();
		// The arrow sits at a fixed x of 25, not relative to the field's width. It is vertically
		// centred: a height of 24 with an icon height of 4 gives y 10.
		final int xLocation = 25;
		final int yLocation = (int) size.getHeight() / 2 - arrowIcon.getIconHeight() / 2;
		return new Point(xLocation, yLocation);
	}

	/**
	 * @return The dropdown arrow icon.
	 */
	private Icon getArrowIcon()
	{
		return ARROW_ICON;
	}

	/**
	 * A cursor handler for the dropdown application.
	 *
	 */
	private class DropdownCursorHandler extends PTextField.CursorHandler
	{
		/**
		 * Handle Pointer Button Release
		 *
		 * @param e MouseEvent
		 */
		public void mouseReleased(MouseEvent e)
		{
			final Point point = e.getPoint();
			if (isOnDropdownArrow(point))
			{
				showDropdownTextFieldList();
			}
		}

		/**
		 * Handle mouse move
		 *
		 * @param e MouseEvent
		 */
		public void mouseMoved(MouseEvent e)
		{
			final Point point = e.getPoint();
			if (isOnDropdownArrow(point))
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				repaint();
			}
		}
	}
	
	/**
	 * Registered listeners for the dropdown list.
	 * 
	 */
	private class DropdownTextFieldHandler extends TextFieldHandler
	{
		public DropdownTextFieldHandler(PTextField component, JList list, JPopupMenu popup)
		{
			super(component, list, popup);
		}
		
		protected KeyAdapter createKeyAdapter()
		{
			// The adapter is also stored in the handler's field, not only returned.
			myDropdownKeyAdapter = new DropdownListKeyAdapter();
			return myDropdownKeyAdapter;
		}
		
		/**
		 * Allows input from a sub class of {@link TextFieldHandler.DropdownKeyAdapter}
		 */
		protected class DropdownListKeyAdapter extends TextFieldHandler.DropdownKeyAdapter
		{
			/**
			 * Opening from the keyboard uses the same method as a click on the arrow.
			 */
			protected void showDropdownList()
			{
				showDropdownTextFieldList();
			}
		}
	
	}	
	
}
