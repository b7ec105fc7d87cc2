package com.jalsalor.widgets.labels;

import com.jalsalor.laf.NetTextFieldUI;
import com.jalsalor.laf.text.NetFieldView;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextLayout;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.View;

/**
 * A component which displays an icon and a non editable text field.
 * To change the look and feel of the text field
 * use the associated field from {@link #getTextField()}.
 * 
 */
public class PStaticLabel extends JComponent {

	/**
	 * Documents marked with the "i18n" property get the default view; all others use NetFieldView.
	 */
	static class StaticFieldUI extends NetTextFieldUI {
		
		public View create(Element elem) {
			Object prop = elem.getDocument().getProperty("i18n");
			
			if (Boolean.TRUE.equals(prop)) {
				return super.create(elem);
			} else {
				return new NetFieldView(elem, 2);
			}
		}
	}
	
	/**
	 * Popup action implementation.
	 * 
	 */
	private static class ShowPopupAction extends AbstractAction {
		
		/**
		 * Constructor.
		 * @param staticLabel associated static label
		 */
		private ShowPopupAction(final PStaticLabel staticLabel) {
			myStaticLabel = staticLabel;
		}

		/** {@inheritDoc} */
		public void actionPerformed(final ActionEvent e) {
			// A null event makes showPopup place the menu at the caret.
			myStaticLabel.showPopup(null);
		}

		/** associated static label */
		private final PStaticLabel myStaticLabel;
	}
	
	/**
	 * Static text field specific document. The text field cannot be edited
	 * neither using the keyboard nor using drag n' drop.
	 *
	 */
	public static class StaticFieldDocument extends PlainDocument {
		
		/**
		 * Constructor.
		 * @param label associated static label 
		 */
		public StaticFieldDocument(final PStaticLabel label) {
			super();
			myStaticLabel = label;
			// Editing starts enabled so the initial text can be inserted; initialise disables it
			// afterwards.
			myIsEditingEnabled = true;
		}

		/**
		 * Sets whether this document can be edited.
		 * @param isEnabled <code>true</code> if editing is enabled,
		 *                  <code>false</code> otherwise.
		 */
		public void setEditingEnabled(final boolean isEnabled) {
			myIsEditingEnabled = isEnabled;
		}
		
		/** {@inheritDoc} */
		public void insertString(final int offset, final String str, final AttributeSet a) throws BadLocationException {
			// Inserts are dropped silently while editing is disabled, which blocks typing and
			// drops alike.
			if (myIsEditingEnabled) {
				super.insertString(offset, str, a);
			}
		}
		
		/** {@inheritDoc} */
		public void remove(final int offs, final int len) throws BadLocationException {
			if (myIsEditingEnabled) {
				super.remove(offs, len);
			}
		}
		
		/** associated static label */
		private final PStaticLabel myStaticLabel;
		
		/** Indicates whether editing on the document is allowed or not */
		private boolean myIsEditingEnabled;
	}

	/**
	 * Constructs a new label.
	 */
	public PStaticLabel() {
		this(null);
	}

	/**
	 * Constructs a new label with the indicated text.
	 * 
	 * @param text  The text to be displayed by the label or 
	 *              <code>null</code> for an empty string.
	 */
	public PStaticLabel(final String text) {
		this(text, 0);
	}

	/**
	 * Constructs a new label with the indicated number of text field columns.
	 * 
	 * @param align Number of columns of the text field.
	 */
	public PStaticLabel(final int align) {
		this(null, align);
	}

	/**
	 * Constructs a new label with the indicated text and number of text field columns.
	 * 
	 * @param text The text to be displayed by the label, or 
	 *             <code>null</code> for an empty string.
	 * @param align Number of columns of the text field.
	 */
	public PStaticLabel(final String text, final int align) {
		this(text, align, null);
	}

	/**
	 * Constructs a new label with the indicated text and image.
	 * 
	 * @param text  The text to be displayed by the label, or 
	 *              <code>null</code> for an empty string.
	 * @param image  The non interactive image to be displayed by the label.
	 */
	public PStaticLabel(final String text, final Icon image) {
		this(text, 0, image);
	}

	/**
	 * Creates a new PStaticLabel widget.
	 * 
	 * @param text  The text to be displayed by the label, or 
	 *              <code>null</code> for an empty string.
	 * @param align Number of columns of the text field.
	 * @param image  The non interactive image to be displayed by the label.
	 */
	public PStaticLabel(final String text, final int align, final Icon image) {
		super();
		initialise(text, align, image);
	}

	/** {@inheritDoc} */
	public void setText(final String text) {
		// The document refuses changes unless editing is briefly re-enabled around setText.
		myTextFieldDocument.setEditingEnabled(true);
		myTextField.setText(text);
		myTextFieldDocument.setEditingEnabled(false);
		// Caret reset to the start so long text shows its beginning.
		myTextField.setCaretPosition(0);
		revalidate();
	}

	/**
	 * Gets the text of this label.
	 * 
	 * @return the text of this label or an empty string if there is no text
	 */
	public String getText() {
		return myTextField.getText();
	}

	/**
	 * Defines the image to be displayed by this label.
	 * A <code>null</code> image hides the icon.
	 * 
	 * @param image A non interactive icon image.
	 */
	public void setIcon(final Icon image) {
		myIconLabel.setIcon(image);
		myIconLabel.setVisible(image != null);
	}

	/**
	 * Returns the non interactive image that this label displays.
	 * 
	 * @return the image displayed by this label or <code>null</code> 
	 *         if there is no image.
	 */
	public Icon getIcon() {
		return myIconLabel.getIcon();
	}

	/**
	 * Sets the alignment of the icon for this label.
	 * 
	 * @param icoAlign the alignment of the icon for this label.
	 */
	public void setIconHorizontalAlignment(final int icoAlign) {
		if (myIconAlignment != icoAlign) {
			myIconAlignment = icoAlign;
			layoutComponents();
		}
	}
	
	/**
	 * Gets the alignment of the icon for this label.
	 * 
	 * @return the alignment of the icon for this label.
	 */
	public int getIconHorizontalAlignment() {
		return myIconAlignment;
	}
	
	/**
	 * Returns the textfield in the static label component.
	 * 
	 * @return the textfield in the static label component.
	 */
	public JTextField getTextField() {
		return myTextField;
	}
	
	/**
	 * Returns the popup menu which pops up when a static label is right 
	 * clicked.
	 * 
	 * @return the popup menu which pops up when a static label is right 
	 *         clicked.
	 */
	public JPopupMenu getPopupMenu() {
		return myPopupMenu;
	}

	/**
	 * Sets the popup menu which pops up when a static label is right 
	 * clicked.
	 * 
	 * @param popupMenu the popup menu which pops up when a static label is right 
	 *        clicked.
	 */
	public void setPopupMenu(final JPopupMenu popupMenu) {
		myPopupMenu = popupMenu;
	}
	
	/**
	 * Enables the automatic showing and hiding of a tooltip for this label.
	 * If automatic tooltip support is enabled, a tooltip with the label text
	 * is shown when the text exceeds the screen area.
	 * @param enable   The flag to enable / disable the automatic tooltip
	 *                 support for this label.
	 */
	public void setAutoTooltipEnabled(final boolean enable) {
		// Only repaints on a real change; the tooltip is recomputed during painting.
		if (myEnableAutoTooltip != enable) {
			myEnableAutoTooltip = enable;
			repaint();
		}
	}
	
	/** 
	 * Set tooltip text. Auto tooltipping is disabled after calling this method
	 * @param text the tooltip text
	 */
	public void setToolTipText(final String text) {
		// Auto tooltips would overwrite this text on the next paint, so they are turned off first.
		myEnableAutoTooltip = false;
		myTextField.setToolTipText(text);
		repaint();
	}
	
	/**
	 * Gets the gap between icon and text.
	 * 
	 * @return the icon to text gap.
	 */
	public int getIconTextGap() {
		return myIconTextGap;
	}
	
	/**
	 * Sets the gap between icon and text.
	 * 
	 * @param iconTextGap icon to text gap.
	 */
	public void setIconTextGap(final int iconTextGap) {
		if (myIconTextGap != iconTextGap) {
			myIconTextGap = iconTextGap;
			layoutComponents();
		}
	}
	
	/**
	 * Setup the mouse listeners on the label components to launch the 
	 * popup menu.
	 */
	private void createMouseListener() {
		final MouseAdapter mouseAdapter = new MouseAdapter() {
			/** {@inheritDoc} */
			@Override
			public void mouseClicked(final MouseEvent e) {
				// Any button other than the primary one opens the menu, and only if a menu is set.
				if (e.getButton() != MouseEvent.BUTTON1 && myPopupMenu != null) {
					showPopup(e);
				}
			}
		};
		
		myTextField.addMouseListener(mouseAdapter);
		myIconLabel.addMouseListener(mouseAdapter);
	}
	
	/** {@inheritDoc} */
	public void paintComponent(final java.awt.Graphics g) {
		super.paintComponent(g);
		// Paint is used as the hook to recompute whether the text is clipped.
		updateAutomaticTooltipVisibility(g);
	}
	
	////////////////////////////////////////////////////////////////////////////
	//
	// Internal helpers
	//
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Builds the component.
	 * @param text the text to display
	 * @param align the number of columns of the text field
	 * @param image the non interactive image to display
	 */
	private void initialise(final String text, final int align, final Icon image) {
		myTextFieldDocument = new StaticFieldDocument(this);
		// Neither this component nor its text field takes part in keyboard focus traversal.
		this.putClientProperty("OrangeTouch.isKeyboardFocusTraversable", Boolean.FALSE);
		// updateUI is overridden so a look and feel change keeps StaticFieldUI instead of the
		// default field UI.
		myTextField = new JTextField(myTextFieldDocument, text, align) {
			//Overwrite updateUI to set the static text field pluggable ui
			@Override
			public void updateUI() {
				setUI(new StaticFieldUI());
				invalidate();
			}
		};
		myTextField.putClientProperty("OrangeTouch.isKeyboardFocusTraversable", Boolean.FALSE);
		myTextField.setUI(new StaticFieldUI());
		myTextField.setName("PStaticLabel.TextField");   
		// The field stays editable so selection and caret work; changes are blocked in the
		// document instead.
		myTextField.setEditable(true);
		myTextField.setBorder(BorderFactory.createEmptyBorder());
		myTextField.setOpaque(false);
        myTextField.setCaretPosition(0);

		myIconLabel = new JLabel(image);
		myIconLabel.setVisible(image != null);
		myIconLabel.setHorizontalAlignment(SwingConstants.LEFT);
		
		createMouseListener();
		
		myPopupMenu = new JPopupMenu();
		JMenuItem copyItem = new JMenuItem();
		copyItem.setText(WidgetResources.getString("CopyAction_Text"));
		copyItem.setIcon(WidgetResources.getImageIcon("CopyAction_Icon"));
		copyItem.addActionListener(new ActionListener() {
			/** {@inheritDoc} */
			public void actionPerformed(final ActionEvent e) {
				copyToClipboard();
			}
		});
		myPopupMenu.add(copyItem);
		
		layoutComponents();
		// Editing is disabled only after the initial text was inserted by the constructor.
		myTextFieldDocument.setEditingEnabled(false);
		
		//register the popup menu key on the component and its children
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("shift F10"), "showPopup");
		// The popup action is registered even if the menu is later replaced by setPopupMenu.
		getActionMap().put("showPopup", new ShowPopupAction(this));
	}
	
	/**
	 * Layout the text field and the icon label with a border layout.
	 */
	private void layoutComponents() {
		// Both children are removed first so re-adding cannot duplicate them when alignment or gap
		// changes.
		remove(myTextField);
		remove(myIconLabel);
		
		setLayout(new BorderLayout(myIconTextGap, 0));
		
		if (myIconAlignment == SwingConstants.LEFT) {
			add(myIconLabel, BorderLayout.WEST);
			add(myTextField, BorderLayout.CENTER);
		} else {
			// Any alignment other than LEFT puts the icon after the text.
			add(myTextField, BorderLayout.WEST);
			add(myIconLabel, BorderLayout.CENTER);
		}
		
		validate();
	}
	
	/**
	 * Updates visibility of the automatic tooltip.
	 * @param g graphics to draw with
	 */
	private void updateAutomaticTooltipVisibility(final java.awt.Graphics g) {
		if (!myEnableAutoTooltip || !(g instanceof Graphics2D)) {
			return;
		}
		final Graphics2D g2 = (Graphics2D) g;
		String tooltip = null;
		// only if the text field actually contains any text
		final String text = myTextField.getText();
		if (text != null && text.length() > 0) {
			// get its layout
			final Font font = myTextField.getFont();
			final TextLayout layout = new TextLayout(text, font, g2.getFontRenderContext());
			// compute whether the text does fit into the correct area
			final Rectangle textSize = layout.getBounds().getBounds();
			final Rectangle availableArea = myTextField.getVisibleRect();
			// The part of the field height beyond the font size is treated as padding and
			// subtracted from the available height.
			final int heightOffset = myTextField.getHeight() - font.getSize();
			if (textSize.width > availableArea.width 
					|| textSize.height > availableArea.height - heightOffset) {
				// auto tooltip used when not enough space to display
				tooltip = text;
			}
		}
		// Null clears any previous auto tooltip when the text fits.
		myTextField.setToolTipText(tooltip);
	}
	
	/** copy either the current selection or the  currently 
	 * displayed text to the clipboard */
	private void copyToClipboard() {
		
		String toCopy = myTextField.getSelectedText();
		
		// Without a selection the whole text is copied.
		if (toCopy == null) {
			toCopy = myTextField.getText();
		}
		
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection data = new StringSelection(toCopy);
		
		cb.setContents(data, null);
		
	}
	
	/**
	 * Shows the popup at the position indicated by the mouse event.
	 * @param e originating mouse event, may be <code>null</code>
	 */
	final void showPopup(final MouseEvent e) {
		final String text = getText();
		// No popup is shown for empty text.
		if (text == null || text.length() == 0)  {
			return;
		}
		
		if (e == null) {
			// mouse event is null in case the popup is shown with a key 
			// (e.g. context menu key)
			final int pos = myTextField.getCaretPosition();
			final FontMetrics fontMetrics = myTextField.getFontMetrics(myTextField.getFont());
			// The width of the text before the caret gives the horizontal popup offset, shown at
			// half the component height.
			final String leadingText = text.substring(0, pos);
			final int width = SwingUtilities.computeStringWidth(fontMetrics, leadingText);
			// in case the popup is shown with a key (e.g. context menu key), 
			// the popup is shown at the caret position
			myPopupMenu.show(this, myTextField.getX() + myTextField.getInsets().left + width, this.getHeight() / 2);
		} else {
			final Component src;
			// Coordinates are relative to the event source, so the menu is shown on that
			// component.
			if (e.getSource() instanceof Component) {
				src = (Component) e.getSource();
			} else {
				src = this;
			}
			myPopupMenu.show(src, e.getX(), e.getY());
		}
	}
	
	/** Text field of the component */
	private JTextField myTextField;  
	
	/** Label containing the icon */
	private JLabel myIconLabel;
	
	/** position of the icon, either Right or Left. Defaults to Left */
	private int myIconAlignment = SwingConstants.LEFT;
	
	/** 
	 * The menu to pop up when static label was right clicked.
	 */
	JPopupMenu myPopupMenu;

	/** Flag to enable / disable the automatic tooltip support */
	private boolean myEnableAutoTooltip = true;
	
	/** the document for the static field */
	private StaticFieldDocument myTextFieldDocument;
	
	/** gap between icon and text */
	private int myIconTextGap = 4;
}
