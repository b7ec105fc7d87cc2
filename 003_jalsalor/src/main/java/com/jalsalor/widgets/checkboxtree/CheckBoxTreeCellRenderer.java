package com.jalsalor.widgets.checkboxtree;

import com.jalsalor.widgets.tristatecheckbox.TristateCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Lays out a tristate check box beside the component of a wrapped TreeCellRenderer, so the tree
 * keeps its own icons and text.
 */
public class CheckBoxTreeCellRenderer extends JPanel implements TreeCellRenderer, Serializable {
  /**
   * checkbox.
   */
  protected TristateCheckBox myCheckBox = null;

  /**
   * emptyBox.
   */
  protected JComponent myEmptyBox = null;

  /**
   * myDefaultTreeRenderer.
   */
  protected TreeCellRenderer myDefaultTreeRenderer;

  /**
   * Constructor used when no wrapper TreeCellRenderer is supplied; a DefaultTreeCellRenderer is wrapped.
   */
  public CheckBoxTreeCellRenderer() {
    this(new DefaultTreeCellRenderer());
  }

  /**
   * Initializes the check box and the layout for the render panel.
   * @param cellRenderer Wrapped TreeCellRenderer class.
   */
  public CheckBoxTreeCellRenderer(final TreeCellRenderer cellRenderer) {
    // Call our parent constructor
    super();

    myCheckBox = new TristateCheckBox();
    // The strut is as wide as the check box, so rows without a check box keep their labels aligned
    // with rows that have one.
    myEmptyBox = (JComponent) Box.createHorizontalStrut(myCheckBox.getPreferredSize().width);

    myCheckBox.setSizeVariant("small");
    
    // Make checkbox transparent
    myCheckBox.setOpaque(false);
    myEmptyBox.setOpaque(false);

    setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));

    // The 2-pixel horizontal gap separates the check box from the label.
    setLayout(new BorderLayout(2, 0));

    // Store cell render
    myDefaultTreeRenderer = cellRenderer;
  }

  /**
   * Get the TreeCellRenderer.
   * @return The TreeCellRenderer.
   */
  public TreeCellRenderer getDefaultTreeRenderer() {
    return myDefaultTreeRenderer;
  }

  /**
   * Set the TreeCellRender class used to draw the label.
   * @param renderer The TreeCellRenderer.
   */
  public void setDefaultTreeRenderer(final TreeCellRenderer renderer) {
    myDefaultTreeRenderer = renderer;
  }

  /**
   * Sets the state of the check box based on the entry in the CheckBoxTreeSelectionModel, places the check box next
   * to the component of the wrapped renderer and colors the panel according to the selection state.
   * @param tree The Tree holding the elements of the tree.
   * @param value The Object containing the data to display in the Tree.
   * @param selected True if the row is selected.
   * @param expanded True if the row has children and is expanded.
   * @param leaf True is the row is a leaf node (does not have children).
   * @param row The row number of the current row.
   * @param hasFocus True if the row has the focus.
   * @return This panel containing the rendered cell.
   */
  public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded,
      final boolean leaf, final int row, final boolean hasFocus) {

    applyComponentOrientation(tree.getComponentOrientation());

    // Get the path associated with this row
    TreePath path = tree.getPathForRow(row);

    // Check box state is only updated when the row has a path and the tree is a CheckBoxTree;
    // otherwise the check box keeps the state from the previous row.
    if ((path != null) && (tree instanceof CheckBoxTree)) {
      // Get the checkbox tree selection model
      CheckBoxTreeSelectionModel selectionModel = ((CheckBoxTree) tree).getCheckBoxTreeSelectionModel();

      if (selectionModel != null) {
        myCheckBox.getModel().setArmed(false);
        myCheckBox.setEnabled(true);

        // In dig-in mode a path also counts as selected through its descendants, and a partial
        // selection is shown as the pending third state.
        if (selectionModel.isPathSelected(path, selectionModel.isDigInMode())) {
          myCheckBox.setSelected(true);

        } else if (selectionModel.isDigInMode() && selectionModel.isPartiallySelected(path)) {
          myCheckBox.setPending(true);

        } else {
          myCheckBox.setSelected(false);
        }

        
        // This overrides the setEnabled(true) above; the check box is enabled only when the tree,
        // the check box feature and this path all allow it.
        boolean enabled = tree.isEnabled() && ((CheckBoxTree) tree).isCheckBoxEnabled() && ((CheckBoxTree) tree).isCheckBoxEnabled(path);
        myCheckBox.setEnabled(enabled);
        
        // do rollover 
        Point rolloverPosition = (Point) tree.getClientProperty("BlueTouch.rolloveredCell");
        if (rolloverPosition != null) {
          // The rollover client property stores the row number in the point's x, not a pixel
          // location.
          int rolloverRow = (int) rolloverPosition.getX();
          if (row == rolloverRow) {
            myCheckBox.getModel().setRollover(true);
          } else {
            myCheckBox.getModel().setRollover(false);
          }          
        }
        
        // handle pressed state
        Point pressed = (Point) tree.getClientProperty("componentPressed");
        if (pressed != null) {
          int pressedRow = (int) pressed.getX();
          if (row == pressedRow) {
            // The pressed row is drawn pressed and armed; other rows are unpressed but keep their
            // armed flag, which is cleared at the top of each call.
            myCheckBox.getModel().setPressed(true);
            myCheckBox.getModel().setArmed(true);
          } else {
            myCheckBox.getModel().setPressed(false);
          }
          
        }
      }
    }

    // Call the renderer to preserve the icons, etc...
    if (myDefaultTreeRenderer != null) {
      // The wrapped renderer's component is made transparent so this panel's selection background
      // shows through it.
      JComponent treeCellRendererComponent = (JComponent) myDefaultTreeRenderer.getTreeCellRendererComponent(tree, value, selected, expanded,
          leaf, row, hasFocus);
      treeCellRendererComponent.setOpaque(false);

      // Check box and strut are swapped on every call because this single panel is reused for all
      // rows.
      if ((path != null) && (tree instanceof CheckBoxTree) && (!((CheckBoxTree) tree).isCheckBoxVisible(path))) {
        remove(myCheckBox);
        add(myEmptyBox, BorderLayout.AFTER_LINE_ENDS);
      } else {
        remove(myEmptyBox);
        add(myCheckBox, BorderLayout.BEFORE_LINE_BEGINS);
      }
      // The wrapped component is added without a constraint, so BorderLayout puts it in the center
      // and it replaces the previous row's component.
      add(treeCellRendererComponent);
    }
    // Unselected rows are always painted white rather than in the tree's background colour.
    setBackground(selected ? UIManager.getColor("Tree.selectionBackground") : Color.WHITE);
    return this;
  }

  public String getToolTipText(MouseEvent event) {
    if (myDefaultTreeRenderer instanceof JComponent) {
      Point p = event.getPoint(); 
      // The point is shifted left by the check box width so the wrapped renderer sees coordinates
      // relative to its own label.
      p.translate(-myCheckBox.getWidth(), 0);
      MouseEvent newEvent = new MouseEvent((JComponent) myDefaultTreeRenderer, event.getID(), 
          event.getWhen(), event.getModifiers(), p.x, p.y, event.getClickCount(), 
          event.isPopupTrigger());
      String tip = ((JComponent) myDefaultTreeRenderer).getToolTipText(newEvent);
      if (tip != null) {
        return tip;
      }
    }
    
    return super.getToolTipText(event);
  }
  /**
   * Set new open icon to the inner renderer.
   * @param newIcon Icon to set.
   */
  public void setOpenIcon(final Icon newIcon) {
    ((DefaultTreeCellRenderer) myDefaultTreeRenderer).setOpenIcon(newIcon);
  }

  /**
   * Gets the open icon of the inner renderer.
   * @return The open icon.
   */
  public Icon getOpenIcon() {
    // These icon accessors require the wrapped renderer to be a DefaultTreeCellRenderer; any other
    // renderer, or none, throws an exception.
    return ((DefaultTreeCellRenderer) myDefaultTreeRenderer).getOpenIcon();
  }

  /**
   * Sets closed icon.
   * @param newIcon New icon.
   */
  public void setClosedIcon(final Icon newIcon) {
    ((DefaultTreeCellRenderer) myDefaultTreeRenderer).setClosedIcon(newIcon);
  }

  /**
   * Gets the closed icon of the inner renderer.
   * @return The closed icon.
   */
  public Icon getClosedIcon() {
    return ((DefaultTreeCellRenderer) myDefaultTreeRenderer).getClosedIcon();
  }

  /**
   * Sets leaf icon.
   * @param newIcon New icon.
   */
  public void setLeafIcon(final Icon newIcon) {
    ((DefaultTreeCellRenderer) myDefaultTreeRenderer).setLeafIcon(newIcon);
  }

  /**
   * Gets the leaf icon of the inner renderer.
   * @return The leaf icon.
   */
  public Icon getLeafIcon() {
    return ((DefaultTreeCellRenderer) myDefaultTreeRenderer).getLeafIcon();
  }

}
