package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Table cell renderer which takes a button (or any one JComponent) that will hold its
 * button image.
 *
 */
public class ButtonImageRenderer<T extends JComponent> extends PTableCellRenderer {

  /** Java pane to paint the image on */
  CellRendererPane pane = new CellRendererPane();
  /** Component source of the image */
  protected T myImageSource;
  /** Image painted over this renderer */
  protected Image myImage;
  /** Flag whether or not to use the button image*/
  protected boolean myUseButtonImage = true;

  /**
   * Simple constructor.
   *
   *
   * @param source Component source of the image
   */
  public ButtonImageRenderer(final T source) {
    myImageSource = source;
    myImageSource.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    myImageSource.putClientProperty("JComponent.sizeVariant", "small");
  }

  /**
   * Returns true if the button image should be painted upon the label of this renderer.
   *
   * @return use button image flag
   */
  public boolean useButtonImage() {
    return myUseButtonImage;
  }

  /**
   * Sets if the button image should be painted upon the label of this renderer.
   *
   * @param useButtonImage sets if the button image should be used or not
   */
  public void setUseButtonImage(final boolean useButtonImage) {
    myUseButtonImage = useButtonImage;
  }

  /**
   * @{inheritDoc}
   */
  @Override
  public void setEnabled(final boolean enabled) {
    super.setEnabled(enabled);
    myImageSource.setEnabled(enabled);
  }

  /**
   * @{inheritDoc}
   */
  @Override
  public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    // The shared renderer pane is moved to the table being rendered, so the source component
    // paints with that table as its ancestor.
    if (pane.getParent() == null) {
      table.add(pane);
    }
    else if (pane.getParent() != table) {
      pane.getParent().remove(pane);
      table.add(pane);
    }
    myImageSource.setEnabled(isEnabled());
    Rectangle imageRect = table.getCellRect(row, column, false);
    // Shrink the image area by one pixel on each side
    imageRect.x++;
    imageRect.y++;
    imageRect.width -= 2;
    imageRect.height -=2;
    pane.add(myImageSource);
    myImageSource.setBounds(imageRect);
    myImageSource.doLayout();

    // Starts at 1 so that a source with no JButton still gets a 1 px wide image; width 0 happens
    // only when a button has no width, and then nothing is redrawn.
    int imageWidth = 1;
    for (int idx = 0; idx < myImageSource.getComponentCount(); idx++) {
      Component c = myImageSource.getComponent(idx);
      if (c instanceof JButton) {
        JButton btn = (JButton) c;
        Rectangle bounds = btn.getBounds();
        bounds.translate(imageRect.x, imageRect.y);
        // The client property holds the cell under the mouse; the button is shown as rolled over
        // only if that point is inside it and the cell can be edited.
        Point rolloveredCell = (Point) table.getClientProperty("BlueTouch.rolloveredCell");

        if (null != rolloveredCell) {
          boolean contains = bounds.contains(rolloveredCell) && table.isCellEditable(row, column);

          btn.getModel().setRollover(contains);
        }
        imageWidth = Math.max(imageWidth, btn.getX() + btn.getWidth());
        Color selectionColor = table.getSelectionBackground();
        if (!isEnabled()) {
          btn.setBackground(isSelected ? selectionColor : UIManager.getColor("Table.UnEditableRowBackground1"));
        }
      }
    }

    if (imageWidth == 0) {
      return this;
    }

    // The image is made again only when the size changes; the old one is flushed to free its
    // resources.
    if (myImage == null || myImage.getWidth(null) != imageWidth || myImage.getHeight(null) != imageRect.height) {
      if (null != myImage) {
        myImage.flush();
      }
      myImage = ImageUtils.createCompatibleTranslucentImage(imageWidth, imageRect.height);
    }

    Graphics2D gImage = (Graphics2D) myImage.getGraphics().create();

    // Painted from x=0 of the source up to the right edge of its rightmost JButton.
    pane.paintComponent(gImage, myImageSource, null, 0, 0, imageWidth, imageRect.height, true);

    gImage.dispose();

    // The source is taken out of the pane after each use, so the next cell adds it again.
    pane.removeAll();
    return this;
  }

  /**
   * @{inheritDoc}
   */
  @Override
  protected void paintComponent(final Graphics g) {
    super.paintComponent(g);
    if (useButtonImage() && myImage != null) {
      // myImage stays null until a cell has been rendered with a button width other than 0;
      // painting before that draws no image.
      g.drawImage(myImage, getWidth() - myImage.getWidth(null) - 1, 1, null);
    }
  }
}
