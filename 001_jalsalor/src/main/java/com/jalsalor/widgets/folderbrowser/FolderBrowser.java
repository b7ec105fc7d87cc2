/*
 * Runs a modal dialog in which the user picks a directory from a FolderBrowserTree. When extended
 * actions are on, the user can also create, delete, rename and refresh directories through toolbar
 * buttons, keyboard shortcuts and a right-click menu, and all three share the same four Action
 * objects. Listeners on the tree's selection, expansion and cell editor work out from the selected
 * directory, through the two setUIEnabled overloads, which of those actions and OK are enabled. OK
 * sets isOkClicked and hides the dialog, after an optional write probe on the folder; Cancel and
 * Escape only hide it. Callers show the dialog and then read isOKClicked() and
 * getSelectedDirectory().
 */
package com.jalsalor.widgets.folderbrowser;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

public class FolderBrowser extends JDialog {

    /**
     * Created in buildUI, which the constructor runs first; every other member dereferences it
     * without a null check.
     */
    private FolderBrowserTree myTree = null;

    /**
     * The four tool buttons start hidden; only setVisibleExtendedActions changes their visibility
     * afterwards.
     */
    private PToolButton myNewDirButton = null;

    private PToolButton myDeleteButton = null;

    private PToolButton myRenameButton = null;

    private PToolButton myRefreshButton = null;

    /**
     * The actions are built at field initialization, before buildUI runs. Buttons, popup items and
     * key bindings all share these instances, so one setEnabled call greys out every control bound
     * to that action.
     */
    private Action myNewDirAction = new NewDirectoryAction();

    private Action myDeleteAction = new DeleteAction();

    private Action myRenameAction = new RenameAction();

    private Action myRefreshAction = new RefreshAction();

    private Action myOkAction = new OKAction();

    private JButton myOkButton = null;

    private JButton myCancelButton = null;

    private PHelpButton myHelpButton = null;
    
    /**
     * Only OKAction sets this to true, and nothing in the dialog sets it back to false.
     */
    private boolean isOkClicked = false;
       
    /**
     * Null whenever extended actions are off; the null check when they are switched on keeps a
     * second mouse listener from being attached.
     */
    private MyPopupMenu myPopupMenu = null;

    public FolderBrowser(Component parent) {
        // Uses the localized default title.
        this( parent, WidgetResources.getString("FolderBrowser.Title"));
    }

    public FolderBrowser(Component parent, String title) {
        // The owner is the frame that contains parent, and the dialog is modal, so
        // setVisible(true) blocks the caller until the dialog is hidden.
        super( JOptionPane.getFrameForComponent(parent), title, true);

        setLocationRelativeTo( JOptionPane.getFrameForComponent(parent));
        buildUI();
        // Extended actions are on by default, so the buttons, shortcuts and popup menu are
        // installed at construction; callers pass false to remove them.
        setVisibleExtendedActions(true);
    }

    /**
     * Lays out a single GridBag column: row 0 holds the tool buttons above the scrolling tree and
     * stretches both ways, and row 1 holds the OK, Cancel and Help bar, which stretches only
     * horizontally.
     */
    private void buildUI() {
        JPanel mainPanel = new JPanel( new GridBagLayout());
        GridBagConstraints constraints  = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets( 26, 26, 20, 26);
        constraints.fill = GridBagConstraints.BOTH;

        // Zero horizontal and vertical gaps make the tool buttons sit directly next to one
        // another.
        FlowLayout flowLayout = new FlowLayout( FlowLayout.LEFT, 0, 0);
        JPanel extendedButtonsPanel = new JPanel( flowLayout);

        myNewDirButton = new PToolButton();
        myNewDirButton.setAction( myNewDirAction);
        myNewDirButton.setVisible( false);
        extendedButtonsPanel.add( myNewDirButton);

        myDeleteButton = new PToolButton();
        myDeleteButton.setAction( myDeleteAction);
        myDeleteButton.setVisible( false);
        extendedButtonsPanel.add( myDeleteButton);

        myRenameButton = new PToolButton();
        myRenameButton.setAction( myRenameAction);
        myRenameButton.setVisible( false);
        extendedButtonsPanel.add( myRenameButton);

        myRefreshButton = new PToolButton();
        myRefreshButton.setAction( myRefreshAction);
        myRefreshButton.setVisible( false);
        extendedButtonsPanel.add( myRefreshButton);

        Icon newFolderDefault = WidgetResources.getImageIcon(
                                      "FolderBrowser.Create.Icon.Normal");
        // The icon and tooltip are set after setAction, so these explicit values are the ones the
        // button keeps.
        myNewDirButton.setIcon( newFolderDefault);
        myNewDirButton.setToolTipText( WidgetResources.getString(
                                           "FolderBrowser.Create.Tooltip"));

        Icon removeDefault = CommonIcons.getDeleteIcon();
        myDeleteButton.setIcon( removeDefault);
        myDeleteButton.setToolTipText( WidgetResources.getString(
                                           "FolderBrowser.Delete.Tooltip"));

        Icon renameDefault = WidgetResources.getImageIcon(
                                 "FolderBrowser.Rename.Icon.Normal");
        myRenameButton.setIcon( renameDefault);
        myRenameButton.setToolTipText( WidgetResources.getString(
                                           "FolderBrowser.Rename.Tooltip"));

        myRefreshButton.setIcon( CommonIcons.getRefreshIcon());
        myRefreshButton.setToolTipText( WidgetResources.getString(
                                            "FolderBrowser.Refresh.Tooltip"));

        JPanel browserPanel = new JPanel( new BorderLayout());
        browserPanel.add( extendedButtonsPanel, BorderLayout.NORTH);

        myTree = new FolderBrowserTree();

        // When an inline rename or new-folder edit ends, this listener re-enables the actions.
        myTree.getCellEditor().addCellEditorListener( new MyCellEditorListener());

        myTree.addTreeSelectionListener( new MyTreeSelectionListener());
        myTree.addTreeWillExpandListener( new MyTreeWillExpandListener());
        myTree.addTreeExpansionListener( new MyTreeExpansionListener());
                                               
        JScrollPane treeView = new JScrollPane( myTree);
        treeView.putClientProperty( "OrangeTouch.curvedSheet", true);

        // Escape anywhere in the window hides the dialog without setting isOkClicked, which gives
        // the same result as Cancel.
        myTree.registerKeyboardAction( new ClosingListener(), 
                 KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
                                               
        browserPanel.add( treeView, BorderLayout.CENTER);

        mainPanel.add( browserPanel, constraints);

        myOkButton = new javax.swing.JButton();
        // This sets the component name, not the label; the visible text comes from OKAction's NAME
        // once setAction runs.
        myOkButton.setName( WidgetResources.getString( "OkAction_Text"));
        myOkButton.setAction( myOkAction);
        // Enter in the dialog fires OK through the default button.
        getRootPane().setDefaultButton( myOkButton);

        myCancelButton = new javax.swing.JButton();
        myCancelButton.setText( WidgetResources.getString( "CancelAction_Text"));
        myCancelButton.setMnemonic( WidgetResources.getMnemonic(
                                        "CancelAction_Mnemonic"));
        // After this call, the button text comes from CancelAction's NAME.
        myCancelButton.setAction( new CancelAction());

        myHelpButton = new PHelpButton();
        // Hidden by default; callers reach it through getHelpButton to configure and show it.
        myHelpButton.setVisible( false);

        JPanel buttonPanel = new JPanel( new PButtonRowLayout());
        buttonPanel.add( myOkButton);
        buttonPanel.add( myCancelButton);
        buttonPanel.add( myHelpButton, BorderLayout.EAST);
        buttonPanel.putClientProperty( "panelType", 
                                       ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        buttonPanel.setBorder( PBorderFactory.getButtonBarBorder());

        // Reuses the same constraints object for row 1 and resets each field row 0 changed, so
        // nothing carries over.
        constraints.anchor = GridBagConstraints.SOUTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.gridy = 1;
        constraints.insets = new Insets( 0, 0, 0, 0);

        mainPanel.add( buttonPanel, constraints);

        getContentPane().add( mainPanel);

        // The fixed 650 by 650 size is set here instead of through pack().
        setSize( new Dimension( 650, 650));
        setModal( true);
    }

    public PHelpButton getHelpButton() {
        return myHelpButton;
    }

    public FolderBrowserTree getFolderBrowserTree() {
        return myTree;
    }

    public void setSelectedDirectory( File dir) {
        myTree.setSelectedDirectory( dir);
    }

    /**
     * Shows or hides the four tool buttons and keeps the shortcuts in step with them: F3 renames,
     * Delete deletes, Ctrl+N creates a folder and F5 refreshes. The bindings are registered on the
     * tree's WHEN_IN_FOCUSED_WINDOW map, so they fire from anywhere in the dialog.
     */
    public void setVisibleExtendedActions( boolean aFlag) {
        myNewDirButton.setVisible( aFlag);
        myDeleteButton.setVisible( aFlag);
        myRenameButton.setVisible( aFlag);
        myRefreshButton.setVisible( aFlag);

        InputMap inputMap = myTree.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = myTree.getActionMap();

        if( aFlag) {
            inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_F3, 0), "rename");
            actionMap.put( "rename", myRenameAction);
            inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0), "delete");
            actionMap.put( "delete", myDeleteAction);
            inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK), "newfolder");
            actionMap.put( "newfolder", myNewDirAction);
            inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0), "refreshtree");
            actionMap.put( "refreshtree", myRefreshAction);

			if (myPopupMenu == null) {
				myPopupMenu = new MyPopupMenu();
				myTree.addMouseListener( myPopupMenu);
			}
        }
        else {
            // Each binding is removed from both maps, by keystroke and by name, so no stale key
            // still points to an action.
            inputMap.remove( KeyStroke.getKeyStroke( KeyEvent.VK_F3, 0));
            inputMap.remove( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0));
            inputMap.remove( KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0));
            inputMap.remove( KeyStroke.getKeyStroke( KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK));
            actionMap.remove( "rename");
            actionMap.remove( "delete");
            actionMap.remove( "newfolder");
            actionMap.remove( "refreshtree");		

            // Removing a null listener does nothing in AWT, so calling with false twice does no
            // harm. The next call with true builds a fresh menu.
            myTree.removeMouseListener( myPopupMenu);
            myPopupMenu = null;
        }
    }

    public File getSelectedDirectory() {
        return myTree.getSelectedDirectory();
    }

	/**
	 * True only after OK accepted a folder; Cancel, Escape and closing the window leave it false.
	 */
	public boolean isOKClicked() {
		return isOkClicked;
	}

    //******************************************************************************
    // private classes

    /**
     * Listen to tree selection changes.
     * <P>Depending on what is selected configure the tree's action enabling
     */
    private class MyTreeSelectionListener implements TreeSelectionListener {
        /**
         * Reads the lead path of the new selection. A null path disables everything, and a DirNode
         * sets the actions for its directory. Any other node type leaves the current enabling
         * unchanged.
         */
        public void valueChanged( TreeSelectionEvent ev) {
            TreePath selectedPath = ev.getNewLeadSelectionPath();
            if( selectedPath == null) {
                setUIEnabled( false);
            }
            if( (selectedPath != null) && (selectedPath.getLastPathComponent() instanceof FolderBrowserTree.DirNode)) {
                FolderBrowserTree.DirNode node = ( FolderBrowserTree.DirNode)selectedPath.getLastPathComponent();
                File dir = node.getDir();
                setUIEnabled( dir);
            }
        }
    }

    /**
     * Listen to tree "will" expand events.
     * <P>Disables the tree's actions while a node is about to expand
     */
    private class MyTreeWillExpandListener implements TreeWillExpandListener {

        public void treeWillCollapse( TreeExpansionEvent ev)
                              throws ExpandVetoException {
        }

        /**
         * Disables new, delete, rename and OK while a node loads its children; refresh stays
         * enabled. treeExpanded turns them back on afterwards.
         */
        public void treeWillExpand( TreeExpansionEvent ev)
                              throws ExpandVetoException {
            myNewDirAction.setEnabled( false);
            myDeleteAction.setEnabled( false);
            myRenameAction.setEnabled( false);
            myOkAction.setEnabled( false);
        }
    }

    /**
     * Listen to tree expansion on <CODE>treeExpanded()</CODE> events.
     * <P>Depending on what is selected configure the tree's action enabling
     */
    private class MyTreeExpansionListener implements TreeExpansionListener {
        public void treeCollapsed( TreeExpansionEvent ev) {
        }

        /**
         * Restores enabling from the current selection. If the selection is not a DirNode, the
         * actions stay disabled from treeWillExpand.
         */
        public void treeExpanded( TreeExpansionEvent ev) {
            if( myTree.getLastSelectedPathComponent() instanceof FolderBrowserTree.DirNode) {
                File dir = (( FolderBrowserTree.DirNode)myTree.getLastSelectedPathComponent()).getDir();
                setUIEnabled( dir);
            }
        }
    }

    /**
     * Shows a context menu with the same four shared actions, so the menu items grey out together
     * with the toolbar.
     */
    private class MyPopupMenu extends MouseAdapter {
        private JPopupMenu popupMenu = new JPopupMenu();
        public MyPopupMenu() {
            JMenuItem newDirItem  = new JMenuItem( myNewDirAction);
            Icon newFolderDefault = WidgetResources.getImageIcon(
                                      "FolderBrowser.Create.Icon.Normal");
            newDirItem.setIcon( newFolderDefault);
            newDirItem.setText( WidgetResources.getString( "FolderBrowser.Create.Action"));
            newDirItem.setToolTipText( WidgetResources.getString( "FolderBrowser.Create.Tooltip"));
            popupMenu.add( newDirItem);
            JMenuItem deleteItem = new JMenuItem( myDeleteAction);
            Icon removeDefault = CommonIcons.getDeleteIcon();
            deleteItem.setIcon( removeDefault);
            deleteItem.setText( WidgetResources.getString( "FolderBrowser.Delete.Action"));
            deleteItem.setToolTipText( WidgetResources.getString( "FolderBrowser.Delete.Tooltip"));
            popupMenu.add( deleteItem);
            JMenuItem renameItem = new JMenuItem( myRenameAction);
            Icon renameDefault = WidgetResources.getImageIcon(
                                     "FolderBrowser.Rename.Icon.Normal");
            renameItem.setIcon( renameDefault);
            renameItem.setText( WidgetResources.getString("FolderBrowser.Rename.Action"));
            renameItem.setToolTipText( WidgetResources.getString("FolderBrowser.Rename.Tooltip"));
            popupMenu.add( renameItem);
            JMenuItem refreshItem = new JMenuItem( myRefreshAction);
            Icon refreshDefault = WidgetResources.getImageIcon("FolderBrowser.Refresh.Icon.Normal");
            refreshItem.setIcon( refreshDefault);
            refreshItem.setText( WidgetResources.getString("FolderBrowser.Refresh.Action"));
            refreshItem.setToolTipText( WidgetResources.getString("FolderBrowser.Refresh.Tooltip"));
            popupMenu.add( refreshItem);
        }

        /**
         * Every press and release comes through here, because platforms differ in which of the two
         * is the popup trigger. Events that are not the trigger return at once.
         */
        public void mouseReleased( MouseEvent e) {
            Point pt = e.getPoint();
            Object object = myTree.getComponentAt( pt);
            if( (object == null) || (!e.isPopupTrigger())) {
                return;
            }
            // A right-click on empty tree space, with no row under the point, shows no menu.
            TreePath path = myTree.getPathForLocation( pt.x, pt.y);
            if( path != null) {
                // keep the selection unchanged while the tree is busy
                if ( (!myTree.createNewDirInProcess) && (!myTree.nodeExpansionInProcess) 
                                                     && (!myTree.renameDirInProcess) ) {
                    myTree.setSelectionPath( path);
                }
                // Coordinates are relative to the source component, so the menu opens at the
                // cursor.
                popupMenu.show( e.getComponent(), e.getX(), e.getY());
            }
        }

        public void mousePressed( MouseEvent e) {
            mouseReleased( e);
        }
    }

    /**
     * Listen to editing events on the <CODE>myTree</CODE> object.
     */
    private class MyCellEditorListener implements CellEditorListener {
        /**
         * Whether an edit is cancelled or committed, all four actions are enabled again whatever
         * type the selected directory is.
         */
        public void editingCanceled( ChangeEvent e) {
            setUIEnabled( true);
        }

        public void editingStopped( ChangeEvent e) {
            setUIEnabled(true);
        }
    }

    private class NewDirectoryAction extends AbstractAction {
        public void actionPerformed( ActionEvent event) {
            // Returns early while disabled, so direct calls do nothing while the tree is busy.
            if( !isEnabled()) {
                return;
            }
            // The disabling is queued on the event thread, so it runs only after this handler and
            // createNewDirectory have returned; the cell editor listener re-enables the actions
            // when the edit ends.
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    setUIEnabled( false);
                }
            });

            myTree.createNewDirectory( null);
        }
    }

    /**
     * Delete action.
     * <P>This action deletes the selected directory after confirmation
     */
    private class DeleteAction extends AbstractAction {

        /**
         * Deletes the directory selected in the tree; when the tree reports failure, a
         * general-fault error is shown over the dialog.
         */
        private class DeleteButtonAction extends AbstractAction {
            private DeleteButtonAction() {
                putValue( Action.NAME, WidgetResources.getString(
                              "FolderBrowser.Delete.Action"));
                int mnemonic = WidgetResources.getMnemonic(
                                   "FolderBrowser.Delete.Mnemonic");
                putValue( Action.MNEMONIC_KEY, mnemonic);
            }

            public void actionPerformed( ActionEvent event) {
                boolean deleted = myTree.deleteSelectedDirectory();
                if( !deleted) {
                    ErrorFactory.showDeleteErrorGeneralFault( FolderBrowser.this);
                }
            }
        }

        /**
         * Does nothing; closing the confirmation pane is all Cancel needs to do.
         */
        private class CancelButtonAction extends AbstractAction {
            private CancelButtonAction() {
                putValue( Action.NAME, WidgetResources.getString(
                              "CancelAction_Text"));
            }

            public void actionPerformed( ActionEvent event) {
            }
        }

        public void actionPerformed( ActionEvent event) {
            if( !isEnabled()) {
                return;
            }

            Action cancelAction = new CancelButtonAction();
            Action deleteButtonAction = new DeleteButtonAction();
            // Asks for confirmation in a warning pane whose message stacks the title string above
            // the text string. The initial value is cancelAction, so the cancel option starts as
            // the default choice.
            JOptionPane.showOptionDialog( myTree, new String[]{
                WidgetResources.getString("FolderBrowser.Delete.Confirmation_title"),
                WidgetResources.getString("FolderBrowser.Delete.Confirmation_text")},
                                          WidgetResources.getString(
                                             "FolderBrowser.Delete.Action"),
                                          JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.WARNING_MESSAGE, null,
                                          new Object[]{ deleteButtonAction,
                                          cancelAction}, cancelAction);
        }
    }   // DeleteAction

    /**
     * Rename action.
     * <P>This action let you to rename a directory
     */
    private class RenameAction extends AbstractAction {
        public void actionPerformed( ActionEvent event) {
            if( !isEnabled()) {
                return;
            }
            // A null directory takes the first branch of setUIEnabled(File) and disables all four
            // actions during the inline rename; the cell editor listener re-enables them.
            setUIEnabled( null);
            myTree.renameDirectory( null);
        }
    }

    /**
     * Refresh action.
     * <P>This action let you to refresh directories hierarchy
     */
    private class RefreshAction extends AbstractAction {
        public void actionPerformed( ActionEvent event) {
            if( !isEnabled()) {
                return;
            }

            // Leaves the enabling as it is; refresh is not one of the actions setUIEnabled
            // controls.
            myTree.refresh();
        }
    }

    /**
     * OK action. Marks the dialog as confirmed and closes it
     */
    private class OKAction extends AbstractAction {
        /**
         * True by default, which accepts read-only folders until setCanOpenReadOnlyFolder(false)
         * turns on the write probe.
         */
        private boolean myCanOpenReadOnlyFolder = true;

        private OKAction() {
            putValue( Action.NAME, WidgetResources.getString("FolderBrowser.Select.Action"));
        }

        public void setCanOpenReadOnlyFolder( boolean canOpenReadOnlyFolder) {
            myCanOpenReadOnlyFolder = canOpenReadOnlyFolder;
        }

        /**
         * With the probe on and a non-null folder, a failed write test keeps the dialog open; the
         * probe has already shown the error. A null selection skips the probe and confirms.
         */
        public void actionPerformed( ActionEvent event) {
            File folder = getSelectedDirectory();

            if(   ( !myCanOpenReadOnlyFolder)
               && ( folder != null)
               && ( !isFolderCanWrite( FolderBrowser.this, folder, "tempFile"))
              ) {
                return;
            }

            isOkClicked = true;
            FolderBrowser.this.setVisible( false);
        }

        /**
         * Tests whether the folder is writable by creating a new empty file in it. If the name is
         * taken, it recurses with "1" appended, for example "tempFile", then "tempFile1", then
         * "tempFile11", until it finds an unused name.
         */
        private boolean isFolderCanWrite( Component parent, File folder, String fileName) {
            File tempFile = new File( folder, fileName);
            if( !tempFile.exists()) {
                boolean createNewFile;
                try {
                    // createNewFile also returns false if the file appears between the exists
                    // check and this call, and that case is reported the same way as a write
                    // failure.
                    createNewFile = tempFile.createNewFile();
                }
                catch( IOException ex) {
                    createNewFile = false;
                }
                if( !createNewFile) {
                    // Shows the read-only error with the folder's name before returning false.
                    ErrorFactory.showSelectErrorReadOnly(  parent, folder.getName());
                    return createNewFile;
                }
                if( !tempFile.delete()) {
                    // If the probe file cannot be deleted now, it is scheduled for deletion when
                    // the JVM exits.
                    tempFile.deleteOnExit();
                }

                return createNewFile;
            }
            else {
                // name already taken, probe with another one
                return isFolderCanWrite( parent, folder, fileName + "1");
            }
        }
    }

    /**
     * Cancel action. Performs closing the dialog
     */
    private class CancelAction extends AbstractAction {
        private CancelAction() {
            putValue( Action.NAME, WidgetResources.getString("CancelAction_Text"));
        }

        public void actionPerformed( ActionEvent event) {
            // Only hides the dialog; isOkClicked keeps its current value.
            FolderBrowser.this.setVisible( false);
        }
    }  // CancelAction


     /**
     * Close dialog.
     * <P>To perform closing the dialog
     */
    private class ClosingListener implements ActionListener
    {                                            
        public void actionPerformed(ActionEvent e)
        {                                        
            // Escape handler; like Cancel, it only hides the dialog.
            FolderBrowser.this.setVisible(false);            
        }                                        
    }                                
        
    //******************************************************************************
    // private methods
    private void setUIEnabled( boolean enabled) {
        // Sets new, delete, rename and OK to one flag; refresh is never changed here.
        myNewDirAction.setEnabled( enabled);
        myDeleteAction.setEnabled( enabled);
        myRenameAction.setEnabled( enabled);
        myOkAction.setEnabled( enabled);
    }

    /**
     * configure the tree's action enabling
     * @param dir - the selected directory
     */
    private void setUIEnabled( File dir) {
        // The order of the checks matters. A root allows new folder and OK even if it is not a
        // file-system object, because it is tested before isFileSystem. A drive reaches its branch
        // only if it is a file-system object. An ordinary folder on disk falls through to the last
        // branch and enables all four actions.
        if( dir == null) {
            setUIEnabled( false);
        }
        else if( FolderBrowserTree.fileSystemView.isRoot( dir)) {
            // Roots and drives can hold a new folder and be chosen, but cannot be deleted or
            // renamed.
            myNewDirAction.setEnabled( true);
            myDeleteAction.setEnabled( false);
            myRenameAction.setEnabled( false);
            myOkAction.setEnabled( true);
        }
        else if( !FolderBrowserTree.fileSystemView.isFileSystem( dir)) {
            // Virtual shell objects that are not file-system paths cannot be changed or chosen.
            setUIEnabled(false);
        }
        else if( FolderBrowserTree.fileSystemView.isDrive( dir)) {
            myNewDirAction.setEnabled( true);
            myDeleteAction.setEnabled( false);
            myRenameAction.setEnabled( false);
            myOkAction.setEnabled( true);
        }
        else {
            setUIEnabled( true);
        }
    }

    /**
     * myOkAction always holds the OKAction created at field initialization and is never
     * reassigned, so the cast holds.
     */
    public void setCanOpenReadOnlyFolder( boolean canOpenReadOnlyFolde) {
        ( ( OKAction)myOkAction).setCanOpenReadOnlyFolder( canOpenReadOnlyFolde);
    }
}  // FolderBrowser
