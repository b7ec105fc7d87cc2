/*
 * Lets the user pick a font family, size, bold and italic style and a text color in a modal
 * dialog, with the result shown live in a preview area. Family names are gathered by a background
 * thread that setVisible starts. Its done step then runs on the event dispatch thread, fills the
 * family list and only then enables OK. Text fields and lists mirror each other through document
 * and selection listeners, and predictableTextInputInProcess keeps a list selection from
 * overwriting a typed prefix. After the modal dialog closes, getSelectedFont and
 * getSelectedFontColor return null unless OK was pressed.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.NumberRangeValidator;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * Both full constructors build the same three regions in the same order: selection controls on
 * top, preview in the centre, OK and Cancel at the bottom. They then pack the dialog and cap it at
 * 600 by 600 pixels.
 */
public class FontChooser extends JDialog
{
	/**
	 * Width handed to the color box through setIconWidth.
	 */
	private static final int COLORBOXWIDTH = 60;

	/**
	 * Set by the family text listener just before it selects a list entry, so the selection event
	 * that follows keeps the user's typed prefix instead of replacing it with the full family
	 * name; the selection handler clears it again.
	 */
	private boolean predictableTextInputInProcess = false;
	private static final int DEFAULTFONTSIZE = 12;
	private boolean isOKclicked; // true, if ok button has been pressed
	// dialog & userinput related members
	private PTextField myFamilyField;
	private JList myFamilyList;
	private PTextField mySizeField;
	private JList mySizeList;
	/**
	 * Kept alongside the range validator so setMinFontSize and setMaxFontSize can change both
	 * bounds after construction.
	 */
	private IntegerDocument mySizeFieldDocument;
	private NumberRangeValidator mySizeFieldRangeValidator;
	private JButton myOkButton;
	private JButton myCancelButton;
	private PLabel myTextColorLabel;
	private ColorBox myTextColorBox;
	private Color myDefaultColor;

	private JTextArea myPreviewArea;
	/**
	 * Three localized lines joined with the platform line separator; setPreviewText can replace
	 * them later.
	 */
	private String previewText = WidgetResources.getString("FontChooser.PreviewLine1_text") + System.getProperty( "line.separator") + WidgetResources.getString("FontChooser.PreviewLine2_text") + System.getProperty( "line.separator") + WidgetResources.getString("FontChooser.PreviewLine3_text");
	private JCheckBox myIsBold = null;
	private JCheckBox myIsItalic = null;
	/**
	 * Bounds shared by the size document, the range validator and the size list; only
	 * setMinFontSize and setMaxFontSize change them.
	 */
	private int myMaxFontSize = 100;
	private int myMinFontSize = 8;

	/**
	 * Starts true, so while the constructors build the selection panel the default family is not
	 * preselected; done() clears it once the real family list has arrived.
	 */
	private boolean isFontListPopulatingInProcess = true;
	/**
	 * Most recent filler thread, kept so ok() and cancel() can interrupt it while it is still
	 * running.
	 */
	private Thread myFontListThread;
	/**
	 * Source of the initial family, size and style; done() reads it again, so a later
	 * setSelectedFont changes what the fields show once the list is filled.
	 */
	private Font myDefaultFont;


	/** Creates new FontChooser without a parent window,
	 * so Font.DIALOG 12 will be used.
	 */
	public FontChooser()
	{
		// The cast picks the Window constructor, so the fallback text color comes from the look
		// and feel rather than black.
		this( (Window)null, null, null );
	}


	public FontChooser(Window parent )
	{
		this(parent, null, null);
	}


	public FontChooser(Window parent, Font font )
	{
		this(parent, font, null);
	}


	public FontChooser(Window parent, Font font, Color color )
	{

		super(parent);
		// The Window super constructor leaves the dialog modeless, so modality is set here
		// explicitly.
		setModal( true );
		setTitle(WidgetResources.getString("FontChooser.Title_text"));
		getContentPane().setLayout(new BorderLayout());

		// Some null cases
		if (font == null && parent != null)
		{
			// With no font given, the parent's font is used; with neither, a plain 12 point Dialog
			// font.
			font = parent.getFont();
		}
		if (font == null)
		{
			font = new Font("Dialog", Font.PLAIN, DEFAULTFONTSIZE);
		}
		myDefaultFont = font;
		if (color == null)
		{
			// The Window variant takes its fallback text color from the look and feel; the Frame
			// variant uses black.
			myDefaultColor = NetLookAndFeel.getControlInfo();
		}
		else
		{
			myDefaultColor = color;
		}
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(new EmptyBorder(22, 22, 20, 22));
		// Listboxes & labels etc
		JPanel selectionPanel = getSelectionPanel();
		content.add(selectionPanel, BorderLayout.NORTH);
		// The selection panel must be built first: updatePreview, called while building the
		// preview, reads the size field and style check boxes created there.
		JPanel previewPanel = buildPreviewPanel();
		content.add(previewPanel, BorderLayout.CENTER);

		getContentPane().add(content, BorderLayout.CENTER);
		JPanel buttonPanel = buildButtonPanel();

		getContentPane().add(BorderLayout.SOUTH, buttonPanel);
		// Registered for the whole focused window, so Escape cancels no matter which control has
		// focus.
		previewPanel.registerKeyboardAction(new FontChooser.ClosingListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		pack();
        Dimension dim = getSize();
        // pack sizes the dialog to its preferred size, and each side above 600 is cut to 600, so
        // 750 by 480 becomes 600 by 480. A dialog within bounds keeps its packed size.
        if (dim.width>600 || dim.height>600)
        {
            if (dim.width>600)
            {
                dim.width = 600;
            }
            if (dim.height>600)
            {
                dim.height = 600;
            }
            setSize(dim);
        }
		setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));
	}

	/**
	 * Same layout as the Window constructor, but made modal through the Frame super constructor,
	 * with black as fallback color and wider side margins.
	 */
	public FontChooser(Frame parent, Font font, Color color )
	{

		super(parent, true);
		setTitle(WidgetResources.getString("FontChooser.Title_text"));
		getContentPane().setLayout(new BorderLayout());

		// Some null cases
		if (font == null && parent != null)
		{
			font = parent.getFont();
		}
		if (font == null)
		{
			font = new Font("Dialog", Font.PLAIN, DEFAULTFONTSIZE);
		}
		myDefaultFont = font;
		if (color == null)
		{
			myDefaultColor = Color.black;
		}
		else
		{
			myDefaultColor = color;
		}
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(new EmptyBorder(20, 26, 20, 26));
		// Listboxes & labels etc
		JPanel selectionPanel = getSelectionPanel();
		content.add(selectionPanel, BorderLayout.NORTH);
		JPanel previewPanel = buildPreviewPanel();
		content.add(previewPanel, BorderLayout.CENTER);

		getContentPane().add(content, BorderLayout.CENTER);
		JPanel buttonPanel = buildButtonPanel();

		getContentPane().add(BorderLayout.SOUTH, buttonPanel);
		previewPanel.registerKeyboardAction(new FontChooser.ClosingListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		pack();
        Dimension dim = getSize();
        if (dim.width>600 || dim.height>600)
        {
            if (dim.width>600)
            {
                dim.width = 600;
            }
            if (dim.height>600)
            {
                dim.height = 600;
            }
            setSize(dim);
        }

		setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));

	}

	//---------------------------------------

	private JPanel getSelectionPanel()
	{

		JPanel listPanel = new JPanel(new GridBagLayout());
		myFamilyField = new PTextField();
		myFamilyField.addFocusListener(new MyFocusListener());
		myFamilyField.setValidateOnFocusLost(true);
		myFamilyField.addDocumentListener(new MyFontDocumentListener());
		// Holds only a placeholder entry until the filler thread's done step replaces the data
		// with the real family names.
		myFamilyList = new JList(new Object[]
		{
			WidgetResources.getString("FontChooser.Populating_text")
		});
		myFamilyList.setVisibleRowCount(8);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0D;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 0, 6, 12);
		PLabel fontLabel = PLabel.createTitle(WidgetResources.getString("FontChooser.Font_text"));
		listPanel.add(fontLabel, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 0, 6, 12);
		listPanel.add(myFamilyField, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1D;
		constraints.weighty = 1D;
		constraints.insets = new Insets(0, 0, 12, 12);

		JScrollPane fontScroller = new JScrollPane(myFamilyList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		listPanel.add(fontScroller, constraints);
		// Select default font, if the font list is already populated
		if (!isFontListPopulatingInProcess)
		{
			// Only reached when the flag is false; when called from the constructors it still
			// holds its initial true, so the family is set later by done().
			myFamilyList.setSelectedValue(myDefaultFont.getFamily(), true);
			myFamilyField.setText(myDefaultFont.getFamily());
		}


		// Size
		mySizeField = TextFieldFactory.createIntegerTextField(myMinFontSize, myMaxFontSize);
		// The factory's field gets its document and range validator replaced with instances kept
		// in fields, so the bounds can change later.
		mySizeFieldDocument = new IntegerDocument(myMinFontSize, myMaxFontSize);
		mySizeField.setDocument(mySizeFieldDocument);
		mySizeFieldRangeValidator = new NumberRangeValidator(myMinFontSize, myMaxFontSize);
		mySizeField.addValidationListener(mySizeFieldRangeValidator);
		mySizeField.setValidateOnFocusLost(true);
		mySizeField.addDocumentListener(new MySizeDocumentListener());

		mySizeList = new JList();
		// The prototype fixes the cell width, so the column width does not depend on the generated
		// values.
		mySizeList.setPrototypeCellValue("199");
		mySizeList.setVisibleRowCount(8);
		populateFontSizeList();
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 0D;
		constraints.weighty = 0D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 0, 6, 12);
		PLabel sizeLabel = PLabel.createTitle(WidgetResources.getString("FontChooser.Size_text"));
		listPanel.add(sizeLabel, constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weightx = 0.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets(0, 0, 6, 12);
		listPanel.add(mySizeField, constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.weightx = 0D;
		constraints.weighty = 0.0D;
		constraints.insets = new Insets(0, 0, 12, 12);
		JScrollPane sizeScroller = new JScrollPane(mySizeList);
		sizeScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sizeScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		listPanel.add(sizeScroller, constraints);

		// The list holds strings, so the size is turned into text to match an entry; a size
		// outside the generated sequence, such as 13, matches no entry while the field still shows
		// it.
		mySizeList.setSelectedValue(String.valueOf(myDefaultFont.getSize()), true);
		mySizeField.setText(String.valueOf(myDefaultFont.getSize()));

		// Register selection listeners to the lists
		FontChooser.ListHandler listHandler = new FontChooser.ListHandler();

		// One handler serves both lists and tells them apart by event source.
		myFamilyList.addListSelectionListener(listHandler);
		mySizeList.addListSelectionListener(listHandler);


		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.weightx = 0D;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 0, 6, 0);
		PLabel titleLabel = PLabel.createTitle(WidgetResources.getString("FontChooser.Style_text"));

		listPanel.add(titleLabel, constraints);
		JPanel stylesPanel = new JPanel(new PVerticalLayout(0, 0, 0, 0));
		myIsBold = new JCheckBox(WidgetResources.getString("FontChooser.Bold_text"));
		myIsBold.setMnemonic(WidgetResources.getMnemonic("FontChooser.Bold_Mnemonic"));
		myIsBold.addActionListener(new FontChooser.CheckActionHandler());
		// The style check boxes are set only here, from the constructor's font.
		if (myDefaultFont.isBold())
		{
			myIsBold.setSelected(true);
		}
		stylesPanel.add(myIsBold);
		myIsItalic = new JCheckBox(WidgetResources.getString("FontChooser.Italic_text"));
		myIsItalic.setMnemonic(WidgetResources.getMnemonic("FontChooser.Italic_Mnemonic"));
		myIsItalic.addActionListener(new FontChooser.CheckActionHandler());
		if (myDefaultFont.isItalic())
		{
			myIsItalic.setSelected(true);
		}
		stylesPanel.add(myIsItalic);

		myTextColorLabel = PLabel.createSystemText(WidgetResources.getString("FontChooser.Color_text"));
		myTextColorBox = new ColorBox(myDefaultColor);
		myTextColorBox.setIconWidth(COLORBOXWIDTH);
		// The preview area is created later in buildPreviewPanel, but this listener only runs on a
		// user action after construction.
		myTextColorBox.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					myPreviewArea.setForeground(myTextColorBox.getColor());
					myPreviewArea.repaint();
				}
			}
		);
		stylesPanel.add(Box.createVerticalStrut(6));
		stylesPanel.add(myTextColorLabel);
		stylesPanel.add(myTextColorBox);

		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.weightx = 0D;
		constraints.weighty = 0.0D;

		// Spans the style column from the size field row down to the bottom, so the check boxes
		// and color controls stack beside both lists.
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridx = 2;
		constraints.insets = new Insets(0, 0, 12, 0);
		listPanel.add(stylesPanel, constraints);


		return listPanel;
	}

	private JPanel buildButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new PButtonRowLayout());
		buttonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
		buttonPanel.setBorder(PBorderFactory.getButtonBarBorder());
		myOkButton = new JButton(WidgetResources.getString("OkAction_Text"));
		myOkButton.addActionListener(new FontChooser.ActionHandler());
		// Stays disabled until done() has loaded the family names, so OK can't return a font from
		// the placeholder list; as default button it then also answers Enter.
		myOkButton.setEnabled(false);
		getRootPane().setDefaultButton(myOkButton);
		buttonPanel.add(myOkButton);
		myCancelButton = new JButton(WidgetResources.getString("CancelAction_Text"));
		myCancelButton.setMnemonic(WidgetResources.getMnemonic("CancelAction_Mnemonic"));
		myCancelButton.addActionListener(new FontChooser.ActionHandler());
		buttonPanel.add(myCancelButton);
		return buttonPanel;
	}

	private JPanel buildPreviewPanel()
	{
		JPanel previewPanel = new JPanel();
		previewPanel.setLayout(new BorderLayout(6, 6));

		myPreviewArea = new JTextArea(previewText);
		myPreviewArea.setForeground(myDefaultColor);
		myPreviewArea.setOpaque(true);
		// Fonts under 30 points get a fixed four rows; larger ones leave rows unset, so the area's
		// preferred height follows the text.
		if (myDefaultFont.getSize() < 30)
		{
			myPreviewArea.setRows(4);
		}
		myPreviewArea.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        myPreviewArea.setBackground(Color.white);

		JScrollPane pane = new JScrollPane(myPreviewArea);
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		JPanel previewTextPanel = new JPanel(new BorderLayout());
		previewTextPanel.add(pane);
		PLabel previewTitle = null;
        previewTitle = PLabel.createTitle(WidgetResources.getString("FontChooser.Preview_text"));

		previewPanel.add(previewTitle, BorderLayout.NORTH);
		// No family is selected yet at this point, so the first preview is built with a null
		// family name and the size text set earlier.
		updatePreview();
		previewPanel.add(BorderLayout.CENTER, previewTextPanel);
		return previewPanel;
	}

	@Override
	public void setVisible(boolean b)
		{
		// Each call starts a fresh filler thread before showing. Because the dialog is modal,
		// super.setVisible(true) blocks until dispose, so the thread must start first to fill the
		// list while the dialog is up.
		myFontListThread = new MyFontListFillerThread();
		myFontListThread.start();
		super.setVisible(b);

	}

	/**
	 * Replaces the sample text only; the preview's font and color stay as they are.
	 */
	public void setPreviewText(String text)
	{
		myPreviewArea.setText(text);
	}


	/**
	 * Hides or shows only the color label and box; getSelectedFontColor still returns the box's
	 * color.
	 */
	public void setFontColorSelectionVisible(boolean aFlag)
	{
		myTextColorLabel.setVisible(aFlag);
		myTextColorBox.setVisible(aFlag);
	}

	/**
	 * Sizes run from min to max with a step that grows at exact values: 8, 9, 10, then 12 to 20 by
	 * 2, 24 to 48 by 4, 54 to 72 by 6, 80 to 96 by 8, then 108, past the default max of 100. A
	 * step changes only when i lands exactly on 10, 20, 48, 72 or 96, so a min of 21 keeps step 1
	 * up to 48.
	 */
	protected void populateFontSizeList()
	{
		final Vector<String> fontSizes = new Vector<String>();
		int adder = 1;

		for (int i = myMinFontSize; i <= myMaxFontSize; i = i + adder)
		{
			fontSizes.add(Integer.toString(i));
			if (i == 10)
			{
				adder = 2;
			}
			else if (i == 20)
			{
				adder = 4;
			}
			else if (i == 48)
			{
				adder = 6;
			}
			else if (i == 72)
			{
				adder = 8;
			}
			else if (i == 96)
			{
				adder = 12;
			}
		}

		// Read-only model over the local vector; the list gets a new model each time the bounds
		// change.
		AbstractListModel model = new AbstractListModel()
		{
			public int getSize()
			{
				return fontSizes.size();
			}

			public Object getElementAt(int i)
			{
				return fontSizes.elementAt(i);
			}
		};
		mySizeList.setModel(model);
	}

	public void setMaxFontSize(int maxValue)
	{
		// Ignored unless above the current minimum and positive, so with min 8 a call with 8 does
		// nothing, while 72 makes the list end at 72.
		if (maxValue > myMinFontSize && maxValue > 0)
		{
			myMaxFontSize = maxValue;
			mySizeFieldRangeValidator.setMaxValue(maxValue);
			mySizeFieldDocument.setMaxValue(maxValue);
			populateFontSizeList();
		}
	}

	public void setMinFontSize(int minValue)
	{
		// Ignored unless below the current maximum and positive, so the range never collapses to
		// one value or reaches zero.
		if (minValue < myMaxFontSize && minValue > 0)
		{
			myMinFontSize = minValue;
			mySizeFieldRangeValidator.setMinValue(myMinFontSize);
			mySizeFieldDocument.setMinValue(myMinFontSize);
			populateFontSizeList();
		}
	}

		//---------------------------------------

	public void ok()
	{
		// Must be set before dispose, since getSelectedFont and getSelectedFontColor return null
		// without it.
		isOKclicked = true;
		// A still running filler thread is interrupted before the dialog is disposed.
		if (myFontListThread !=null && myFontListThread.isAlive())
		{
			myFontListThread.interrupt();
		}
		dispose();
	}

	/**
	 * Used by the Cancel button and the Escape key; it does not set isOKclicked.
	 */
	public void cancel()
	{
		if (myFontListThread !=null && myFontListThread.isAlive())
		{
			myFontListThread.interrupt();
		}
		dispose();
	}

	public void setSelectedFont(Font font)
	{
		// Only stored; the family and size fields pick it up in done(), after setVisible.
		myDefaultFont = font;
	}

	public Font getSelectedFont()
	{
		// Before OK is pressed there is no result.
		if (!isOKclicked)
		{
			return null;
		}
		int size;
		try
		{
			// The size comes from the field text, not the list, so a typed size missing from the
			// list is kept; unparsable text falls back to 12.
			size = Integer.parseInt(mySizeField.getText());
		}
		catch (Exception e)
		{
			// NumberFormatException, but in any error, use the default value...
			size = DEFAULTFONTSIZE;
		}

		// Bold adds 1 and italic 2, the values of Font.BOLD and Font.ITALIC, so both checked gives
		// 3, bold plus italic.
		int style = 0;
		if (myIsBold.isSelected())
		{
			style++;
		}
		if (myIsItalic.isSelected())
		{
			style = style +2;
		}

		// The family comes from the list selection, not the field, so a typed prefix yields the
		// full matched family name.
		return new Font((String)myFamilyList.getSelectedValue(), style, size);
	}

	public Color getSelectedFontColor()
	{
		if (!isOKclicked)
		{
			return null;
		}
		return myTextColorBox.getColor();

	}

	public void setSelectedFontColor(Color color)
	{
		// Sets both the box, which getSelectedFontColor reads, and the preview, which otherwise
		// changes color only through the box's action listener.
		myTextColorBox.setColor(color);
        myPreviewArea.setForeground( color );
	}



	/**
	 * Rebuilds the preview font from the list's family, the field's size and the style boxes;
	 * called after every list, check box or text change.
	 */
	protected void updatePreview()
	{
		String family = (String)myFamilyList.getSelectedValue();
		int size;
		try
		{
			// Unparsable text falls back to 12, as in getSelectedFont.
			size = Integer.parseInt(mySizeField.getText());
		}
		catch (Exception e)
		{
			// NumberFormatException, but in any error, use the default value...
			size = 12;
		}
		int style = 0;
		if (myIsBold.isSelected())
		{
			style++;
		}

		if (myIsItalic.isSelected())
		{
			style = style +2;
		}
		Font font = new Font(family, style, size);
		myPreviewArea.setFont(font);
	}

	//---------------------------------------

	private  class  MyFocusListener implements FocusListener
	{
		public void focusGained(FocusEvent e)
		{
		}
		public void focusLost(FocusEvent e)
		{
			// Temporary losses, such as switching to another window, are ignored, so the typed
			// text stays.
			if (e.isTemporary())
			{
				return;
			}
            // On a permanent loss the field is replaced by the full name of the matched list
            // entry, so a typed prefix becomes the whole selected family name.
            if(myFamilyList != null && myFamilyField != null && myFamilyList.getSelectedValue()!= null)
            {
    			myFamilyField.setText(myFamilyList.getSelectedValue().toString());
            }
		}

	}


	private class ActionHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			// Both buttons share one handler and are told apart by event source.
			if (evt.getSource() == myOkButton)
			{
				ok();
			}
			else if (evt.getSource() == myCancelButton)
			{
				cancel();
			}

		}
	}

	private class ClosingListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			cancel();
		}
	}

	private class CheckActionHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			updatePreview();
		}
	}

	//============================================

	private class ListHandler implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent evt)
		{
			String newSelection;
			Object source = evt.getSource();
			if (source == myFamilyList)
			{
				newSelection = (String)myFamilyList.getSelectedValue();
				// When the typed-prefix flag is set, the field is left alone and the flag is
				// cleared for the next selection; a null selection takes the same branch and also
				// clears it.
				if (newSelection != null && !predictableTextInputInProcess)
				{
					myFamilyField.setText(newSelection);
				}
				else
				{
					predictableTextInputInProcess = false;
				}
			}
			else if (source == mySizeList)
			{
				newSelection = (String)mySizeList.getSelectedValue();
				// Null when the size text matches no entry.
				if (newSelection != null)
				{
					// Writing the field fires the size document listener, which reselects the
					// value already selected, so the round trip ends there.
					mySizeField.setText(newSelection);
				}
			}
			// Runs for either list, so any click on a family or size refreshes the preview at
			// once.
			updatePreview();
		}
	}




	//- MyFontListFillerThread ------------------------------------------------

	/** A background thread to populate the list of font families.
	 */
	private class MyFontListFillerThread extends Thread
	{
		/**
		 * Stays null if the font lookup fails; done() hands it to the list in either case.
		 */
		private Vector<String> nameVector;

		private MyFontListFillerThread()
		{
			// Set on creation, before start, so the flag is true for as long as a fill is pending.
			isFontListPopulatingInProcess = true;
		}

		//- run
		public void run()
		{
			try
			{
				// Do the equivalent of:
				// String[] nameList = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
				Class<?> geClass = Class.forName("java.awt.GraphicsEnvironment");
				// Fetches the local environment and then its family names, both through
				// reflection.
				Method geMethod = geClass.getMethod("getLocalGraphicsEnvironment", new Class[] {} );
				Object geInstance = geMethod.invoke(null, new Object[] {} );

				Method namesMethod = geClass.getMethod("getAvailableFontFamilyNames", new Class[] {} );
				String[] nameArray = (String[])namesMethod.invoke(geInstance, new Object[] {});

				nameVector = new Vector<String>(nameArray.length);
				for (int i = 0; i < nameArray.length; i++)
				{
					nameVector.addElement(nameArray[i]);
					// Yields after each name so the event thread gets time during a long list.
					Thread.yield(); // Help the UI stay responsive
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			// List and button changes belong on the event dispatch thread, so done() is queued
			// there; it runs even when the lookup threw.
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					done();
				}
			} );
		}

		//- done
		protected void done()
		{
			// Make the result available
			myFamilyList.setListData(nameVector);
			// Now enable the dialog
			myOkButton.setEnabled(true);
			// Writing the family and size fields fires their document listeners, which select the
			// matching list entries and refresh the preview; the family match sets the
			// typed-prefix flag, so the field keeps the default family text.
			myFamilyField.setText(myDefaultFont.getFamily());
			mySizeField.setText(String.valueOf(myDefaultFont.getSize()));
			isFontListPopulatingInProcess = false;
		}

	} // ...for MyFontListFillerThread

	private class MyFontDocumentListener implements DocumentListener
	{

		public void changedUpdate(DocumentEvent e)
		{
			// Deferred because the selection change can lead the list handler to write into this
			// same document, and Swing documents reject changes made during their own change
			// notification.
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					String str;
					try
					{
						// Case-insensitive prefix match: the first family in list order whose
						// lower-cased name starts with the lower-cased text is selected and
						// scrolled into view; with no match the selection is left as it was.
						str = e.getDocument().getText(0, e.getDocument().getLength());
						str = str.toLowerCase();
					}
					catch (BadLocationException e)
					{
						e.printStackTrace();
						return;
					}
					ListModel model = myFamilyList.getModel();
					int listSize = model.getSize();

					for (int counter=0; listSize>counter; counter++)
					{
						String s = (String)model.getElementAt(counter);
						s = s.toLowerCase();
						if (s.startsWith(str))
						{
							predictableTextInputInProcess = true;
							myFamilyList.setSelectedIndex(counter);
							myFamilyList.ensureIndexIsVisible(counter);
							updatePreview();
							break;
						}
					}
				}
			});
		}

		/**
		 * Insertions and removals are handled like attribute changes, so each keystroke reruns the
		 * prefix search.
		 */
		public void insertUpdate(DocumentEvent e)
		{
			changedUpdate(e);
		}

		public void removeUpdate(DocumentEvent e)
		{
			changedUpdate(e);
		}

	}

	private class MySizeDocumentListener implements DocumentListener
	{
		public void changedUpdate(final DocumentEvent e)
		{
			// Deferred for the same reason as in the family listener: selecting a size makes the
			// list handler write into the size field.
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					String str;
					try
					{
						str = e.getDocument().getText(0, e.getDocument().getLength());
						// Exact string match against the list entries.
						mySizeList.setSelectedValue(str, true);
						updatePreview();
					}
					catch (BadLocationException e)
					{
						e.printStackTrace();
					}
				}
			});
		}

		public void insertUpdate(DocumentEvent e)
		{
			changedUpdate(e);
		}

		/**
		 * Removals resync too, keeping the list selection matched to the remaining text.
		 */
		public void removeUpdate(DocumentEvent e)
		{
			changedUpdate(e);
		}

	}

}
