package com.jalsalor.laf;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * File system view that treats every file as a plain file of the local file system.
 * @see javax.swing.filechooser.FileSystemView
 */
public class BackupFileSystemView extends FileSystemView {
  /**
   * Both names are read from the UIManager once, when the class loads, so later changes to these
   * defaults are not picked up.
   */
  private static final String NEW_FOLDER_NAME = UIManager.getString("FileChooser.other.newFolder");
  private static final String NEW_FOLDER_NEXT_NAME = UIManager.getString("FileChooser.other.newFolder.subsequent");

  /**
   * Returns a File object constructed in dir from the given filename.
   */
  public File getChild(File parent, String childName) {
    return createFileObject(parent, childName);
  }

  /**
   * Returns true if file's parent is equal to dir.
   */
  public boolean isParent(File parent, File child) {
    return (parent != null && child != null) && parent.equals(child.getParentFile());
  }

  /**
   * Returns the name of the file to be displayed.  If the given file is not a root of the file system
   * this is the name of the file, otherwise it is the path.
   */
  public String getSystemDisplayName(File file) {
    String name = null;
    if (file != null) {
      if (isRoot(file)) {
        name = file.getAbsolutePath();
      } else {
        name = file.getName();
      }
    }
    return name;
  }

  /**
   * Returns the icon that represents the given file from the UIManager defaults.
   */
  public Icon getSystemIcon(File file) {
    Icon icon = null;
    if (file != null) {
      icon = UIManager.getIcon(file.isDirectory() ? "FileView.directoryIcon" : "FileView.fileIcon");
    }
    return icon;
  }

  /**
   * Creates a new directory in dir named NEW_FOLDER_NAME, or a numbered NEW_FOLDER_NEXT_NAME if that already exists.
   */
  public File createNewFolder(File containingDir) throws IOException {
    if (containingDir == null)
      throw new IOException("Containing directory is null:");
    File newFolder = null;
    // Numbered names start at 2 and stop after 99, so at most 98 numbered names are tried before
    // giving up.
    int index = 2;
    newFolder = createFileObject(containingDir, NEW_FOLDER_NAME);
    while (newFolder.exists() && index < 100)
      newFolder = createFileObject(containingDir, MessageFormat.format(NEW_FOLDER_NEXT_NAME, new Integer(index++)));
    // Reached when the plain name and every numbered name from 2 to 99 already exist.
    if (newFolder.exists())
      throw new IOException("Directory already exists:" + newFolder.getAbsolutePath());
    else if (!newFolder.mkdirs())
      throw new IOException("Could not create directory:" + newFolder.getAbsolutePath());
    return newFolder;
  }

  /**
   * Returns a list of roots from File.
   */
  public File[] getRoots() {
    return File.listRoots();
  }

  /** Returns the files contained in the given directory, without hidden files if file hiding is used. */
  public File[] getFiles(File dir, boolean useFileHiding) {
    Vector v = new Vector();
    // dir must not be null; listFiles gives null for a non-directory or an I/O error, which is
    // treated as an empty listing.
    File[] files = dir.listFiles();
    // An interrupted thread stops the scan early and gets back only the files collected so far.
    for (int i = 0, count = files == null ? 0 : files.length; i < count && !Thread.currentThread().isInterrupted(); i++) {
      File f = files[i];
      if (!useFileHiding || !isHiddenFile(f))
        v.addElement(f);
    }
    return (File[])v.toArray(new File[v.size()]);
  }

  /**
   * Returns the parent directory of the given file, or null if the file does not exist or has no parent.
   */
  public File getParentDirectory(File file) {
    if (file == null || !file.exists())
      return null;
    File parent = file.getParentFile();
    if (parent == null)
      return null;
    if (isFileSystem(parent)) {
      File dir = parent;
      // The parent can be missing even though the file exists; such a parent is wrapped as a root
      // only when it has no usable parent of its own.
      if (dir != null && !dir.exists()) {
        File parentDir = parent.getParentFile();
        if (parentDir == null || !isFileSystem(parentDir))
          dir = createFileSystemRoot(dir);
      }
      return dir;
    } else {
      return parent;
    }
  }

  /**
   * The default directory is always the home directory.
   */
  public File getDefaultDirectory() {
    return getHomeDirectory();
  }

   /**
    * Returns false to force the display of all files.
    */
  public boolean isComputerNode(File dir) {
    return false;
  }

  /**
   * Returns true to force the display of real files only.
   */
  public boolean isFileSystem(File file) {
    return true;
  }

  /**
   * Returns false to force the display of all files.
   */
  public boolean isFileSystemRoot(File file) {
    return false;
  }
}
