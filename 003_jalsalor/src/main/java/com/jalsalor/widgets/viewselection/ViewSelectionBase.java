package com.jalsalor.widgets.viewselection;

import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Selection base for views with selections.
 */

public abstract class ViewSelectionBase extends JPanel
{
    /**
     * Property name used with firePropertyChange when the selection changes.
     */
    public static final String SELECTION_CHANGED = "ViewSelectionList.selectionChanged";

    /** Item List. */
    protected JScrollPane myItemListScroll;

    /** Current selected item. */
    protected Object          myCurrentSelection = null;
    protected JComponent      myViewSelectionComponent;

    private JComponent myButtonPanel;
    private JLabel     myListTitle;
    /**
     * Holder for the current view component. buildUI() reuses it, so the shown view survives
     * rebuilds.
     */
    private JPanel     myViewPanel = new JPanel(new BorderLayout());
    private JComponent myViewTitle;


    /**
     * Constructor methode.
     */
    public ViewSelectionBase()
    {
        // Delegates so that every constructor creates the list and the titles.
        this("", "");
    }

    /**
     * Constructor methode.
     * @param listTitle  Title for view selection list.
     * @param viewTitle Title for view.
     */
    public ViewSelectionBase(final String listTitle, final String viewTitle)
    {
        // This layout is replaced by the BorderLayout in buildUI(), which runs at the end of the
        // constructor.
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        setLayout(new GridBagLayout());

        myListTitle         = PLabel.createTitle(listTitle);
        // These overridable factory methods run inside the super constructor, before subclass
        // field initialisers. A subclass must not rely on its own fields there. Fields assigned
        // there must have no initialiser, or the value set here is lost.
        myViewTitle         = createViewTitle();
        // Must follow createViewTitle(). Does nothing if an override returns something other than
        // a JLabel.
        setViewTitle(viewTitle);
        myViewSelectionComponent     = createSelectionList();
        myItemListScroll    = new JScrollPane(myViewSelectionComponent);
        // Must come last, after every component it arranges has been created.
        buildUI();
    }

    /**
     * Show/Hide View-Title.
     * @param visible Is it visible?
     */
    public void setViewTitleVisible(boolean visible)
    {
        boolean oldValue = getViewTitle().isVisible();
        getViewTitle().setVisible(visible);
        // Relayout only when visibility actually changes.
        if (oldValue != visible)
        {
            revalidate();
            repaint();
        }
    }

    /**
     * Getter for list title label.
     * @return List title.
     */
    public JLabel getListTitle()
    {
        return myListTitle;
    }

    /**
     * Getter for view title label.
     * @return View title.
     */
    public JComponent getViewTitle()
    {
        return myViewTitle;
    }

    /**
     * Getter for the scroll pane of the item list.
     * @return Item list scroll pane.
     */
    public JScrollPane getScrollPane()
    {
        return myItemListScroll;
    }

    /**
     * Setter for button panel.
     * @param buttonPanel button panel for view selection list.
     */
    public void setButtonPanel(final JComponent buttonPanel)
    {
        myButtonPanel = buttonPanel;
        buildUI();
    }

    /**
     * Set list title.
     * @param listTitle Title to be displayed by list.
     */
    public void setListTitle(final String listTitle)
    {
        myListTitle.setText(listTitle);
    }

    /**
     * Set the displayed mnemonic for the list title.
     * @param mnemonic mnemonic;
     */
    public void setListTitleDisplayedMnemonic(final int mnemonic)
    {
        // Links the label to the list so the mnemonic moves focus to the list.
        myListTitle.setDisplayedMnemonic(mnemonic);
        myListTitle.setLabelFor(myViewSelectionComponent);
    }

    /**
     * Set the displayed mnemonic index for the list title.
     * @param index mnemonic index;
     */
    public void setListTitleDisplayedMnemonicIndex(final int index)
    {
        myListTitle.setDisplayedMnemonicIndex(index);
        myListTitle.setLabelFor(myViewSelectionComponent);
    }

    /**
     * Show list title.
     * @param visible Do you want to see the list title?
     */
    public void setListTitleVisible(final boolean visible)
    {
        // Skips a full rebuild when nothing changes.
        if (myListTitle.isVisible() == visible)
        {
            return;
        }

        myListTitle.setVisible(visible);
        buildUI();
    }

    /**
     * Setter for view component.
     * @param component Component to display.
     */
    public void setViewComponent(final Component component)
    {
        // Setting the same component again does not remove it and add it back.
        if ((myViewPanel.getComponentCount() > 0) &&
            (myViewPanel.getComponent(0) == component))
        {
            return;
        }

        myViewPanel.removeAll();
        myViewPanel.add(component);

        revalidate();
        repaint();
    }

    /**
     * Setter for viewTitle.
     * @param viewTitle Text to display on view title label.
     */
    public void setViewTitle(final String viewTitle)
    {
        if (myViewTitle instanceof JLabel)
        {
            ((JLabel) myViewTitle).setText(viewTitle);
        }
    }

     /**
     * Arrange UI for view.
     */
    protected void buildUI()
    {
        // Rebuilds from scratch, so it can be called repeatedly without adding components twice.
        removeAll();

        boolean listTitleVisible = myListTitle.isVisible();

        // When the list title is hidden, a 3 pixel top inset is added above the view title.
        myViewTitle.setBorder(listTitleVisible? BorderFactory.createEmptyBorder():
                                                BorderFactory.createEmptyBorder(3, 0, 0, 0));

        setLayout(new BorderLayout());

        JPanel leftPanel = new JPanel(new PVerticalLayout(0));
        if (listTitleVisible)
        {
            leftPanel.add(myListTitle);
        }
        leftPanel.add(myItemListScroll);
        // The button panel is optional and appears below the list.
        if (myButtonPanel != null)
        {
            leftPanel.add(myButtonPanel);
        }
        add(leftPanel, BorderLayout.WEST);

        JPanel viewPanel = new JPanel(new PVerticalLayout(0));
        viewPanel.add(myViewTitle);
        viewPanel.add(myViewPanel);
        // Added to the centre region, so the view takes the space left over by the list column.
        add(viewPanel);

        revalidate();
        repaint();
    }

    /**
     * Create the view title component.
     * Default is to create a standard view label, but this methode can be overwritten.
     * @return View title component.
     */
    protected JComponent createViewTitle()
    {
        return PLabel.createTitle();
    }

    /**
     * Create the list component.
     * @return List component.
     */
    protected abstract JComponent createSelectionList();

    /**
     * React on selection changes.
     * Overwrite this methode if you have to react on selection changes.
     * @param oldSelectedListItem Previous selection.
     * @param newSelectedListItem New current selection.
     */
    protected abstract void selectionChanged(Object oldSelectedListItem, Object newSelectedListItem);
}
