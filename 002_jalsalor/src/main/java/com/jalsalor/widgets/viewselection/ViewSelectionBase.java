/*
 * Abstract panel that lays out a titled, scrollable selection list together with a view title and
 * a holder for the component chosen from that list. The constructor builds the list title, obtains
 * the view title from createViewTitle and the selection component from the subclass's
 * createSelectionList, wraps the latter in a scroll pane and calls buildUI. setButtonPanel and
 * setListTitleVisible rebuild the whole layout through buildUI. Subclasses report selections to
 * selectionChanged, where ViewSelectionList calls setViewComponent and setViewTitle. The static
 * strictLayout switch, shared by all instances, makes most layout and update steps skip their
 * work.
 */
package com.jalsalor.widgets.viewselection;

import com.jalsalor.laf.util.NetUtils;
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
import javax.swing.border.Border;

public abstract class ViewSelectionBase extends JPanel
{
	/**
	 * When true, buildUI adds only the scroll pane, setViewComponent just revalidates and
	 * repaints, and the list subclass skips installing its model.
	 */
	public static boolean strictLayout = false;
	
	public static final String SELECTION_CHANGED;

	/**
	 * Last selected value, kept by subclasses so change notifications can pass the previous
	 * selection.
	 */
	protected Object myCurrentSelection = null;
	
    private JLabel listTitleLabel;
	/**
	 * Outside strict mode it holds at most one component, because setViewComponent empties it
	 * before adding.
	 */
	private JPanel viewComponentHolder = new JPanel(new BorderLayout());
    
	protected JScrollPane myItemListScroll;
	protected JComponent myViewSelectionComponent;
	private JComponent viewTitleComponent;
	
	private JComponent buttonPanel;
	
	static
	{
		// XOR-decodes the string constant with a repeating five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 76;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 57;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		SELECTION_CHANGED = new String(chars).intern();
	}
	
	public ViewSelectionBase() {
		this("", "");
	}
	
	public ViewSelectionBase(String titleForList, String titleForView)
	{
        super();
        // Value at entry; if NetUtils.stateFlag is set when construction ends, the shared flag is
        // set to the opposite of this, affecting every instance built afterwards.
        boolean strict = strictLayout;
		setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 13));
		setLayout(new GridBagLayout());

        // create list title:
		listTitleLabel = PLabel.createTitle(titleForList);

		// create view title:
        viewTitleComponent = createViewTitle();
        // Must follow createViewTitle; outside strict mode the text is applied only when the title
        // component is a JLabel.
        setViewTitle(titleForView);
		
		// create list of view component types:        
		myViewSelectionComponent = createSelectionList();
			        
		myItemListScroll = new JScrollPane(myViewSelectionComponent);
		
		ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();
		// Runs only after every component exists, since buildUI reads the list title and adds the
		// scroll pane and view title.
		buildUI(gbc);
		
		if (NetUtils.stateFlag)
		{
			strictLayout = !strict;
		}
	}
    
    /**
     * @return the label showing the list title
     */
    public JLabel getListTitle()
    {
        return listTitleLabel;
    }
    
    public JScrollPane getScrollPane()
    {
        return myItemListScroll;
    }

	/**
	 * @param buttons additional control buttons
	 */
	public void setButtonPanel(JComponent buttons)
	{
	    this.buttonPanel = buttons;
		// A null argument drops the button panel; in both cases the whole panel is rebuilt from a
		// new constraints object.
		buildUI(new ExtendedGridBagConstraints());
	}
	
    public void setListTitle(String titleForList)
    {
        listTitleLabel.setText(titleForList);
    }

	public void setListTitleDisplayedMnemonic(int mnemonic)
	{
	    listTitleLabel.setDisplayedMnemonic(mnemonic);
	    // Ties the mnemonic to the selection component so the key focuses the list rather than the
	    // label.
	    listTitleLabel.setLabelFor(myViewSelectionComponent);
	}

	public void setListTitleDisplayedMnemonicIndex(int index)
	{
	    listTitleLabel.setDisplayedMnemonicIndex(index);
	    listTitleLabel.setLabelFor(myViewSelectionComponent);
	}

	public void setListTitleVisible(boolean visible)
	{
	    // Outside strict mode an unchanged visibility returns without rebuilding; in strict mode
	    // every call rebuilds.
	    if (!strictLayout && listTitleLabel.isVisible() == visible)
	    {
	        return;
	    }
	    
	    listTitleLabel.setVisible(visible);
	    
	    buildUI(new ExtendedGridBagConstraints());
	}
	
    public void setViewComponent(Component newview)
    {
        // The same component is not re-added; a different one replaces the current content, so the
        // holder never shows two views.
        if (!strictLayout)
        {
            if (viewComponentHolder.getComponentCount() > 0)
            {
            	Component current = viewComponentHolder.getComponent(0);
            	if (current == newview)
                {
            		return;
                }
            	
            	viewComponentHolder.removeAll();
            }
            
            viewComponentHolder.add(newview);
        }
		revalidate();
		repaint();
    }
    
    public void setViewTitle(String newTitle)
    {
        if (strictLayout || viewTitleComponent instanceof JLabel)
        {
            ((JLabel)viewTitleComponent).setText(newTitle);
        }
    }

	protected void buildUI(ExtendedGridBagConstraints gbc)
	{
		// Read once so the whole build uses a single mode even if the shared flag changes.
		boolean strict = strictLayout;
		// Clearing all children first lets this run repeatedly without adding components twice.
		removeAll();		

        boolean listTitleVisible = listTitleLabel.isVisible();
        Border border;

        if (strict)
        {
            border = BorderFactory.createEmptyBorder(listTitleVisible ? 1 : 0, 0, 0, 0);
        }
        else if (listTitleVisible)
        {
            border = BorderFactory.createEmptyBorder();
        }
        else
        {
	        border = BorderFactory.createEmptyBorder(3, 0, 0, 0);        	
        }
        
  		viewTitleComponent.setBorder(border);
		gbc.setAnchor(GridBagConstraints.NORTHWEST);
		
		if (strict)
		{
		    gbc.setColumnHeight(2);
		}
		else
		{
		    gbc.fillBoth();
		    
            // With the list title hidden the scroll pane is given a column height of 2 instead of
            // the title taking the first position.
            if (listTitleVisible)
            {
		        add(listTitleLabel, gbc);
		        gbc.nextRowSameColumn();        
                if (strict)
                {
                    NetUtils.stateFlag = !NetUtils.stateFlag;
                    gbc.setColumnHeight(2);
                }
            }
		    else
		    {
		        gbc.setColumnHeight(2);
		    }
		}
		
		add(myItemListScroll, gbc);
		
		// Reset so the components placed after the scroll pane do not inherit its height.
		gbc.setColumnHeight(1);        
		// Button panel, view title and view holder are placed only outside strict mode, with the
		// holder directly after the title in the same column.
		if (!strict)
		{
		    if (buttonPanel != null)
		    {
	            gbc.jumpTo(10, 0);
			    add(buttonPanel, gbc);
		    }
        
            gbc.jumpTo(0, 10);
            add(viewTitleComponent, gbc);
        
            gbc.nextRowSameColumn();
            add(viewComponentHolder, gbc);   
            gbc.nextRowSameColumn();

            revalidate();
		}
        repaint();
	}
	
    /**
     * Subclasses may override this; setViewTitle changes text only when the returned component is
     * a JLabel.
     */
    protected JComponent createViewTitle()
    {
        return PLabel.createTitle();
    }
	
	
	/**
	 * Called with the previous and new selected values once a selection settles.
	 */
	protected abstract void selectionChanged(Object oldSelection, Object newSelection);
	
	/**
	 * Called from the base constructor before any subclass field initialisers or constructor body
	 * run, so implementations cannot rely on subclass state set there.
	 */
	protected abstract JComponent createSelectionList();
	

}
