/*
 * Shows the folder hierarchy below the first root of FileSystemView as a Swing tree and lets the
 * user create, rename and delete folders by editing nodes in place. Each folder's subfolders are
 * read from disk only the first time its node is asked for children. Expanding an unloaded node is
 * vetoed, the read is queued on the event thread, and the expansion is then requested again; a
 * timer suspends selection while the read is pending. A committed edit reaches the disk through
 * the model listener, which calls doFileSystem. doFileSystem reads the shared
 * createNewDirInProcess and renameDirInProcess flags and oldFolder to choose between mkdir and
 * renameTo, and when the operation fails it restores the node and restarts editing.
 */
package com.jalsalor.widgets.folderbrowser;

import com.jalsalor.widgets.tree.PDefaultTreeCellRenderer;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
* This implementation of jTree has support for:
* a) Loading folders on the fly (no preparsing of the file system)
* b) Creating, renaming and deleting folders
* 
*/
public class FolderBrowserTree extends JTree {

    /**
     * Static so that the static DirNode class and the debug printer can share it with the tree.
     */
    static FileSystemView fileSystemView = FileSystemView.getFileSystemView();
    /**
     * Selection model that the timer takes off the tree while a child load is pending; null means
     * selection is active.
     */
    private TreeSelectionModel treeSelectionModel = null;
    private Timer disableTreeSelectionTimer = null;
    /**
     * True from the moment a child load is queued until it runs; while true, expand and collapse
     * are vetoed and the timer keeps selection disabled.
     */
    public boolean nodeExpansionInProcess = false;
    /**
     * Tells doFileSystem that the next committed edit names a new folder; it is checked before
     * renameDirInProcess.
     */
    public boolean createNewDirInProcess = false;
    public boolean renameDirInProcess = false;
    /**
     * The File a node held before editing started: the source of renameTo, and the value put back
     * into the node when a commit fails.
     */
    private File oldFolder;

    /**
     * Creates a new FolderBrowserTree instance.
     */
    public FolderBrowserTree( ) {
        // The JTree constructor wraps this root in a DefaultTreeModel, which the casts to
        // DefaultTreeModel below rely on.
        super(new DirNode(fileSystemView.getRoots()[0]));

        addTreeWillExpandListener(new MyTreeWillExpandListener());

        // Single selection keeps getLastSelectedPathComponent equal to the node that create,
        // rename and delete act on.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        putClientProperty("JTree.lineStyle", "Vertical");

        ((DefaultTreeModel) treeModel).addTreeModelListener(myTreeModelListener);

        setCellRenderer(new MyDefaultTreeCellRenderer());

        // Editing is switched on only long enough for a cell editor to exist so the listener can
        // be attached; the tree stays read-only until a create or rename enables editing again.
        setEditable(true);

        getCellEditor().addCellEditorListener(new MyCellEditorListener());       

        setEditable(false);

        setDragEnabled(false);

        // A null argument selects FileSystemView's default directory; if mkPath cannot reach that
        // directory from the root, nothing is selected.
        setSelectedDirectory(null);
    }

    /**
    * Restore the tree from the system defaults etc.
    */
    public void refresh(){
        // A pending edit is committed first; stopEditing returns false when nothing was editing or
        // the editor refused, and cancelling then covers the second case.
        if ( !stopEditing() ) { //editing not stopped, cancel it instead
            cancelEditing();
        }

        createNewDirInProcess = false;

        //remove the treeModelListener otherwise doFileSystem will collect
        //extra changes from DirNodes..
        if (treeModel != null) treeModel.removeTreeModelListener(myTreeModelListener);

        // A fresh root discards every loaded child, so folders are read from disk again lazily.
        setModel(new DefaultTreeModel(new DirNode(fileSystemView.getRoots()[0]),false));

        //add the treeModelListener again 
        treeModel.addTreeModelListener(myTreeModelListener);

        // The root row is selected; the previous selection is not restored.
        setSelectionRow(0);
        scrollRowToVisible(0);
    }

    /**
    * Returns the currently selected folder.
    *
    * @return Returns the currently selected folder.
    */
    public File getSelectedDirectory( ) {
        DirNode node = (DirNode) getLastSelectedPathComponent();
        if (node!=null) {
            // Only folders on the real file system are returned; virtual entries such as a
            // computer node yield null.
            File dir = node.getDir();
            // FIXME: check if dir.exists() and drop node if needed for consistency?
            if (fileSystemView.isFileSystem(dir)) {
                return dir;
            }
        }
        return null;
    }

    /**
    * Sets the selected folder.
    *
    * @param dir Folder to be selected.
    */
    public void setSelectedDirectory( File dir ) {
        if (dir == null) {
            dir = fileSystemView.getDefaultDirectory();
        }

        // A null path clears the selection, and scrollPathToVisible ignores it.
        TreePath path = mkPath(dir);
        setSelectionPath(path);
        scrollPathToVisible(path);
    }

    /**
     * Builds the path by recursing up through getParentDirectory until the root's File matches,
     * then walks back down matching each child's File with equals. For root R and dir R/a/b:
     * mkPath(R) gives [R], then child a gives [R,a], then child b gives [R,a,b]. The result is
     * null when the chain never meets the root or a level has no matching child.
     */
    private TreePath mkPath( File dir ) {
        // getParentDirectory returns null above a top root, and this ends the recursion.
        if (dir == null) {
            return null;
        }
        DirNode root = (DirNode) getModel().getRoot();
        // Check for root case: compare the DirNode root dir with the file
        if ( root.getDir().equals(dir) ) { // root/this node
            return new TreePath(root);
        }
        // root not reached so continue deeper
        TreePath parentPath = mkPath(fileSystemView.getParentDirectory(dir));
        if (parentPath != null) {
            DirNode parentNode = (DirNode) parentPath.getLastPathComponent();
            // children() loads the parent's subfolders from disk if needed, so resolving a deep
            // folder reads every ancestor.
            Enumeration enumeration = parentNode.children();
            while (enumeration.hasMoreElements()) {
                DirNode child = (DirNode) enumeration.nextElement();
                if ( child.getDir().equals(dir) ) {
                    return parentPath.pathByAddingChild(child);
                }
            }
        }
        return null;
    }


    /**
     * Removes the selected folder with File.delete, which fails for a directory that is not empty.
     * On success the node is removed, the model reloaded, and the parent expanded and selected. On
     * failure the tree is left as it was and false is returned.
     */
    public boolean deleteSelectedDirectory(){
         File file =  getSelectedDirectory();
         DefaultMutableTreeNode selectedNode = null;

         
         boolean b = file.delete();
         if (b) {

             //delete the dir node from the tree

             // Get the selected node
             TreePath selectionPath = getSelectionPath();
             // The path is captured before removal so its parent path is still available after
             // reload() rebuilds the view.
             selectedNode =  (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
             // Remove the node from its parent
             ((DefaultTreeModel) treeModel).removeNodeFromParent( selectedNode );
             //update tree model 
             ((DefaultTreeModel) treeModel).reload( );

             // Make parent expand
             expandPath(selectionPath.getParentPath());
             // Make parent node selected
             setSelectionPath(selectionPath.getParentPath());

         }

         return b;
    }

    // -------------------------------------------------------------------------

    public void renameDirectory(DirNode node) {
        // A null argument means the currently selected node.
        if (node == null)
            node = (DirNode)getLastSelectedPathComponent();

        if (node != null) {
            if (!isEditable()) setEditable(true);

            if(node.getDir()!=null){
                // Kept as the rename source; doFileSystem calls renameTo on it and restores it
                // into the node if the commit fails.
                oldFolder = node.getDir();
            }

            renameDirInProcess = true;
            // The edited text comes back through the model listener, which calls doFileSystem.
            startEditingAtPath(new TreePath(node.getPath()));
        }
    }

    /**
    * Returns the first default folder name that does not yet exist
    * in the folder of <i>parentNode</i>.
    */
    private String findFirstUniqueDirName(DirNode parentNode) {
        
        String defaultFolderName = WidgetResources.getString("FolderBrowser.DefaultFolderName");
        String newFolderName = defaultFolderName;
        boolean newFolderExists = false;
        
        // The first alternative name is built with 2; if the base name and the "2" variant both
        // exist, the loop tries 3, and so on until a name is free.
        int counter = 2;
        
        do {
            File newDir = new File(parentNode.getDir(), newFolderName);
            newFolderExists = newDir.exists();
            
            if (newFolderExists == true) {
                StringBuffer buffer = new StringBuffer();
                // Passing the counter as a String keeps MessageFormat from applying locale number
                // formatting, such as grouping separators.
                Object[] arguments = { String.valueOf(counter++) };
                buffer.append( MessageFormat.format( 
                    WidgetResources.getString("FolderBrowser.DefaultFolderNameIfExists"), 
                    arguments));
                newFolderName = buffer.toString();                
            }
        } while (newFolderExists == true);
        
        return newFolderName;
    }
    
    /**
     * With no create in progress, inserts a placeholder child under the selection, holding a File
     * that does not yet exist on disk, and starts editing it. When called again from doFileSystem
     * after a failed mkdir, the flag is already set, so the given node is edited again and nothing
     * is inserted.
     */
    public void createNewDirectory(DirNode childNode) {

        if (!isEditable()) setEditable(true);
        
        DirNode parentNode = null;
        TreePath parentPath = getSelectionPath();

        // With nothing selected it returns, but editing has already been enabled above.
        if(parentPath == null){
            return;
        }
        
        if (createNewDirInProcess == false) {
            
            createNewDirInProcess = true;

            parentNode = (DirNode)parentPath.getLastPathComponent();
            
            String newName = findFirstUniqueDirName(parentNode);
            
            // The node starts with a String and then gets the File, so getDir works and oldFolder
            // holds the planned path for restoring after a failed commit.
            childNode = new DirNode(newName);
            File newFile = new File(parentNode.getDir(), newName);
            
            childNode.setUserObject(newFile);
            oldFolder = childNode.getDir();
            
            ((DefaultTreeModel) treeModel).insertNodeInto(childNode, parentNode, parentNode.getChildCount());
        }
        
        // A retry with a null node stops here without editing.
        if (childNode == null) {
            return;
        }

        startEditingAtPath(new TreePath(childNode.getPath()));
    }

    
    /**
     * Used only to choose which error to show after mkdir or renameTo fails. The character class
     * depends on a substring of os.name, and any other system falls back to the default class. For
     * example, "a:b" is invalid on Windows and mac and valid on Linux. Null or empty names are
     * invalid.
     */
    private boolean isValidDirectoryName(String name) {

        String os = System.getProperty("os.name").toLowerCase();
        String pattern = ".*[\\/:*?|<>\"].*";
        if ( os.indexOf("windows") != -1 ) {
            pattern = ".*[\\/:*?|<>\"].*"; // based on the character set: < > : " / \ | ? *
        } else if ( os.indexOf("linux") != -1 ) { // unix style
            pattern = ".*[/].*"; // slash seems to be the only prohibited char
        } else if ( os.indexOf("mac") != -1 ) { // unix style
            pattern = ".*[:/].*"; // slash and colon seem to be the only prohibited chars
        }
        
        return name != null && name.length() != 0 && !name.matches(pattern);
    }

    
    /**
    * Update the file path of each child of <i>parentNode</i> to ensure
    * the tree matches the FS.
    */
    private void updateFilePathToAllChildren(DirNode parentNode) {
        
        // areChildrenLoaded is tested first because getChildCount on an unloaded node would read
        // the disk; unloaded children are read later from the already renamed folder.
        if (parentNode.areChildrenLoaded() == false || parentNode.getChildCount() == 0) {
            return;
        }
        
        Enumeration enumeration = parentNode.children();
        
        while (enumeration.hasMoreElements()) {
            DirNode childNode = (DirNode) enumeration.nextElement();
            
            // Each child's File is rebuilt from the parent's new File plus the child's old name;
            // after renaming /x/a to /x/b, child /x/a/c becomes /x/b/c.
            File newDir = new File(parentNode.getDir(), ((File)childNode.getUserObject()).getName());
            
            childNode.setUserObject(newDir);
            
            // recursive until no more children
            if (childNode.areChildrenLoaded() == true && childNode.getChildCount() > 0) {
                updateFilePathToAllChildren(childNode);
            }
        }
    }
    
    
    /**
     * Applies a committed or cancelled edit to disk. After the default editor commits, the node
     * holds the typed String, so getDir is null and the text is used. On failure the node gets
     * oldFolder back and editing restarts, with the flag still set so the retry stays in the same
     * mode.
     */
    private void doFileSystem(DirNode node) {
        
        String newDirName;
        
        // If the node holds a File its name is used; otherwise the edited
        // text is trimmed and any ending '.' characters are removed.
        if (node.getDir() != null) {
            newDirName = node.getDir().getName();
        } else {
            newDirName = node.getUserObject().toString();
            newDirName = newDirName.trim();
            // Dots and spaces are stripped repeatedly: "a . " trims to "a .", loses the dot to
            // give "a ", and trims to "a".
            while (newDirName.endsWith(".")) {
                newDirName = newDirName.substring(0, newDirName.length() - 1);
                newDirName = newDirName.trim();
            }
        }
        
        // Create directory (user is typing)
        if (createNewDirInProcess) {
            
            // The parent is the node under which createNewDirectory inserted the placeholder.
            DirNode parentNode = (DirNode)node.getParent();
            
            File newDir = new File(parentNode.getDir(), newDirName);
            
            boolean b = false;
            
            // check that the first char is not '.'
            if (newDir.getName().startsWith(".")) {
                // A leading dot is rejected before the disk is touched. This goes through
                // renameDirectory, but createNewDirInProcess stays true and is checked first, so
                // the next commit is again treated as a create.
                ErrorFactory.showCreateErrorDotFirstChar(this);
                node.setUserObject(oldFolder);
                renameDirectory(node);
                return;
            }
            
            // mkdir returns false if the folder exists, its parent is missing, or the name is
            // refused by the system.
            b = newDir.mkdir();
            
            if (b) { // Directory created without a problem
                node.setUserObject(newDir);
                createNewDirInProcess = false;
                oldFolder = null;
                setEditable(false);
            } else { // Directory could not be created
                              
                // The message is chosen in this order: empty name, forbidden characters, already
                // exists, anything else.
                if (newDirName.length() == 0) {
                    ErrorFactory.showCreateErrorNoName(this);
                } else if (isValidDirectoryName(newDir.getName()) == false) {
                   ErrorFactory.showCreateErrorInvalidName(this);
                } else if (newDir.exists()) {
                    ErrorFactory.showCreateErrorNameExists(this);
                } else {
                    ErrorFactory.showCreateErrorGeneralFault(this);
                }
                
                node.setUserObject(oldFolder);
                // With the flag still set, createNewDirectory skips insertion and re-edits this
                // node.
                createNewDirectory(node);
            }
        }
        
        // Rename directory (user is typing)
        else if (renameDirInProcess) {
            
            DirNode parentNode = (DirNode)node.getParent();
            // The new name is resolved in the same parent folder, so a rename never moves a folder
            // elsewhere.
            File newDir = new File(parentNode.getDir(), newDirName);
           
            boolean b = false;
            
            // check that the first char is not '.'
            if (newDir.getName().startsWith(".")) {
                ErrorFactory.showRenameErrorDotFirstChar(this);
                node.setUserObject(oldFolder);
                renameDirectory(node);
                return;
            }
            
            // oldFolder is the File captured by renameDirectory before editing began.
            b = oldFolder.renameTo(newDir);
            
            if (b) { // Directory renamed without a problem
                node.setUserObject(newDir);
                
                //need to update all children of 'node' if it is a folder..
                updateFilePathToAllChildren(node);
                
                // State is cleared only after success, so a failed attempt re-enters this branch.
                renameDirInProcess = false;
                setEditable(false);
                oldFolder = null;
            } else { // Directory could not be renamed
               
                // Show the error
                if (newDirName.length() == 0) {
                   ErrorFactory.showRenameErrorNoName(this);
                } else if (isValidDirectoryName(newDir.getName()) == false) {
                   ErrorFactory.showRenameErrorInvalidName(this);
                } else if (newDir.exists()) {
                   ErrorFactory.showRenameErrorNameExists(this);
                } else {
                   ErrorFactory.showRenameErrorGeneralFault(this);
                }
                
                // try again
                node.setUserObject(oldFolder);
                renameDirectory(node);
            }
        }
    }

    
    /**
     * Puts back the model saved by the timer; does nothing when none was saved.
     */
    private void enableTreeSelection() {
        //reenable selection
        if (treeSelectionModel != null) {
            setSelectionModel(treeSelectionModel);
            treeSelectionModel = null;
        }
    }

    /**
     * Every 100 ms while a load is pending, the selection model is swapped for null, and JTree
     * installs an empty model so clicks cannot change the selection. The first tick after loading
     * ends stops the timer. Each call creates a new Timer, and only the latest one is kept in the
     * field.
     */
    private void disableTreeSelection() {
        //disable tree selection
        disableTreeSelectionTimer = new Timer(100, new ActionListener(){
            @Override
            public void actionPerformed( ActionEvent evt ) {
                // The null check keeps the original model from being overwritten by the empty one
                // on later ticks.
                if(nodeExpansionInProcess && treeSelectionModel==null){
                    treeSelectionModel = getSelectionModel();
                    setSelectionModel(null);
                }else{
                    stopTimer();
                }
            }
        });
        disableTreeSelectionTimer.start();
    }

    private void stopTimer(){
        if(disableTreeSelectionTimer!=null){
            disableTreeSelectionTimer.stop();
        }
    }

    /**
     * Debug helper that prints what FileSystemView reports about a File to standard output.
     */
    public static void _printFileProperties (File file) {
        System.out.println("Absulute path: " + file.getAbsolutePath());

        System.out.println("display name: " + fileSystemView.getSystemDisplayName(file));

        System.out.println("can read: " + file.canRead());
        System.out.println("can write: " + file.canWrite());

        System.out.println("is coputer node: " + fileSystemView.isComputerNode(file));
        System.out.println("is drive: " + fileSystemView.isDrive(file));
        System.out.println("is root: " + fileSystemView.isFileSystemRoot(file));

        System.out.println("is floppy: " + fileSystemView.isFloppyDrive(file));
        System.out.println("is traversable: " + fileSystemView.isTraversable(file));
        System.out.println("is file system: " + fileSystemView.isFileSystem(file));

    }

    // All event listeners are below this point

    private MyTreeModelListener myTreeModelListener = new MyTreeModelListener();
    /**
     * Runs after the editor commits, because valueForPathChanged fires a node-changed event;
     * refresh detaches it so that programmatic changes are not treated as edits.
     */
    private class MyTreeModelListener implements TreeModelListener{
        public void treeNodesChanged( TreeModelEvent e ) {
            
            DirNode node = (DirNode) e.getTreePath().getLastPathComponent();

            // use the changed child if the event names one
            try {
                // For a changed root, the event has no child indices, and the NullPointerException
                // leaves node as the path's last component.
                int index = e.getChildIndices()[0];
                node = (DirNode) (node.getChildAt(index));
            } catch (NullPointerException exc) {}

            doFileSystem(node);
        }
        public void treeNodesInserted( TreeModelEvent e ) {
        }
        public void treeNodesRemoved( TreeModelEvent e ) {
        }
        public void treeStructureChanged( TreeModelEvent e ) {
        }

    }

    private class MyCellEditorListener implements CellEditorListener {
        @Override
        public void editingCanceled(ChangeEvent e) {
            // The edited node is expected to be the selected one.
            DirNode node = (DirNode)getLastSelectedPathComponent();
            
            if (node == null) {
                return;
            }
            
            // Runs when a create is pending, or when a rename left the node with a File different
            // from oldFolder; doFileSystem then tries to apply the current name.
            if ((
                createNewDirInProcess == true) || 
               (oldFolder != null && !(oldFolder.getAbsoluteFile().equals(node.getDir().getAbsoluteFile())))) {
                
                /*
                 * When this block is reached it means editing was cancelled
                 * while a directory was being created, or while a directory
                 * was being renamed to a different name.
                 */
                
                doFileSystem(node);
                
                // If the folder still does not exist, for example a placeholder that was never
                // created, the node is dropped.
                if (node.getDir().exists() == false) {
                
                    // Removes a node from the tree whose directory does not exist.
                    
                    final TreePath selectionPath = getSelectionPath();
                    
                    // Removal is deferred until the current editor event has finished.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ((DefaultTreeModel)treeModel).removeNodeFromParent(node);
                            ((DefaultTreeModel)treeModel).reload();
                            expandPath(selectionPath.getParentPath());
                            setSelectionPath(selectionPath.getParentPath());
                        }
                    });
                }
            }

            // Flags and editing are reset whether or not the block above ran.
            createNewDirInProcess = false;
            renameDirInProcess = false;
            setEditable(false);
        }

        /**
         * Empty because commits are handled through treeNodesChanged.
         */
        public void editingStopped(ChangeEvent e) {
           
        }   
    }

    private static class MyDefaultTreeCellRenderer extends PDefaultTreeCellRenderer {

        private Icon desktopIcon = null;
        private Icon specialIcon = null;
        private Icon driveIcon = null;

        public MyDefaultTreeCellRenderer(){
            // UIManager.getIcon returns null when the look and feel defines no icon for a key.
            desktopIcon = UIManager.getIcon("FileChooser.homeFolderIcon");
            specialIcon = UIManager.getIcon("FileView.computerIcon");
            driveIcon = UIManager.getIcon("FileView.hardDriveIcon");
        }

        @Override
        public Component getTreeCellRendererComponent( JTree tree, 
                                                       Object value, 
                                                       boolean sel, 
                                                       boolean expanded, 
                                                       boolean leaf, 
                                                       int row, 
                                                       boolean hasFocus
                                                    ) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            // The root gets the home icon, drives get the drive icon, and other entries outside
            // the file system get the computer icon; ordinary folders keep the superclass icon.
            if (value instanceof DirNode) {
                File node = ((DirNode) value).getDir();
                // FIXME: check if dir.exists() and drop node if needed for consistency?
                if (fileSystemView.isRoot(node)) {
                    setIcon(desktopIcon);
                } else if (fileSystemView.isDrive(node)) {
                    setIcon(driveIcon);
                } else if (!fileSystemView.isFileSystem(node)) {
                    setIcon(specialIcon);
                }
            }
            return this;
        }
    }

    private class MyTreeWillExpandListener implements TreeWillExpandListener {

        /**
         * Works in two passes. The first request for an unloaded node is vetoed and the load is
         * queued. The queued run loads the children and calls expandPath, which re-enters here
         * with the children loaded, so it proceeds, re-enables selection and restores the cursor.
         */
        public void treeWillExpand( TreeExpansionEvent evt ) throws ExpandVetoException {
            if ( nodeExpansionInProcess ) { // Make sure that node expansion is done synchronously
                throw new ExpandVetoException(evt);
            }
            
            
            FolderBrowserTree tree = FolderBrowserTree.this;

            // The wait cursor stays until the second pass resets it.
            tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            final TreePath path = evt.getPath();
            final DirNode node = (DirNode)path.getLastPathComponent();

            // Already loaded nodes expand at once without touching the disk.
            if (!node.areChildrenLoaded()){

                nodeExpansionInProcess = true;
                
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                    //this is the only call that does disk IO here
                    node.getChildCount();
                    
                    // The flag is cleared before expandPath, or the repeated request would be
                    // vetoed by the check above.
                    nodeExpansionInProcess = false;
                    expandPath(path);
                    }
                });

                // Selection is suspended so the user cannot change it while the load is queued.
                tree.disableTreeSelection();

                throw new ExpandVetoException(evt);
            } else {
                tree.enableTreeSelection();
                
                tree.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
            }
        }

        /**
         * Collapses are blocked while a load is queued so the expansion that follows finds the
         * expected state.
         */
        public void treeWillCollapse( TreeExpansionEvent evt ) throws ExpandVetoException {
            if ( nodeExpansionInProcess ) { // Make sure that node collapse is done synchronously
                throw new ExpandVetoException(evt);
            }
        }

    }

    /**
    * A node class that loads it's children as late as possible.
    */

    static class DirNode extends DefaultMutableTreeNode {

        /**
         * Set once the folder has been read; getChildCount and children both check it.
         */
        private boolean childrenLoaded = false;

        /**
         * Used only for the placeholder before it is given a File; getDir returns null meanwhile.
         */
        DirNode(String fileName) {
            super(fileName);
        }

        DirNode(File dir) {
            super(dir);
        }

        public File getDir() {
            if (userObject instanceof File) {
                return (File) userObject;
            }
            return null;
        }

        public boolean areChildrenLoaded() {
            return (this.childrenLoaded);
        }

        /**
         * JTree asks for the child count when it expands or renders a node, so this is the usual
         * place where a folder gets read.
         */
        public int getChildCount() {
            if (!this.childrenLoaded) {
                populateChildren();
                this.childrenLoaded = true;
            }

            return super.getChildCount();
        }

        public Enumeration children() {

            if (!this.childrenLoaded) {
                populateChildren();
                this.childrenLoaded = true;
            }

            return super.children();
        }

        /**
         * Every folder shows an expand handle, even an empty one, because finding out would need a
         * disk read.
         */
        public boolean isLeaf() {
            return false;
        }

        /**
         * Clears the flag so the next access reads the folder again.
         */
        public void removeAllChildren() {
            super.removeAllChildren();
            this.childrenLoaded = false;
        }

        private void populateChildren() {
            // Existing children block a reload, so a placeholder inserted earlier is not
            // duplicated.
            if (children == null || children.size() == 0) {
                File[] files;

                // The true argument hides files the system marks as hidden.
                files = fileSystemView.getFiles(getDir(), true);

                // File's natural order compares paths, and its case sensitivity depends on the
                // platform.
                Arrays.sort(files);

                for (int i = 0; i < files.length; i++) {
                    File f = files[i];

                    if (f.isDirectory()) {
                        // Appending at children.size() keeps the sorted order; children is null
                        // until the first insert.
                        insert(new DirNode(f), children == null ? 0 : children.size());
                    }
                }
            }
        }

        /**
         * The renderer and the editor's initial text use this display name, not the raw path.
         */
        public String toString() {
            return fileSystemView.getSystemDisplayName(getDir());
        }

        /**
         * Equality is node identity, so the hash stays the same while the user object changes.
         */
        public boolean equals( Object o ) {
            return this == o;
        }

        public int hashCode() {
           return System.identityHashCode(this);
        }
    }

}
