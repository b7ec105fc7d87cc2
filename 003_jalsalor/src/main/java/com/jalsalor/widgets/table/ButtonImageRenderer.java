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
 * ButtonImageRenderer for a table row. The image renderer will render any
 * swing component that is in a container to an internal image buffer and use that
 * image in paintComponent() method.
 * This component will not forward key strokes nor allow any input. It is purely 
 * for rendering.
 * 
 */
public class ButtonImageRenderer<T extends JComponent> extends PTableCellRenderer {

    /**
     * The pane is moved onto whichever table is currently rendering, so one renderer instance can
     * serve several tables.
     */
    CellRendererPane pane = new CellRendererPane();
    
    // this is the container that hold the buttons.
    protected T myImageSource;
    
    // this is the image buffer
    protected Image myImage;
    protected boolean myUseButtonImage = true;
    
    /**
     * @param imageSource the instance of the container 
     */
    public ButtonImageRenderer(T imageSource) {
        myImageSource = imageSource;
        // Client properties give the source container table-cell styling and the small size
        // variant.
        myImageSource.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        myImageSource.putClientProperty("JComponent.sizeVariant", "small");
    }
    
    /**
     * @return true, if the internal image is painted over the cell.
     */
    public boolean useButtonImage() {
        return myUseButtonImage;
    }

    /**
     *  Sets the flag to paint the internal image buffer over the cell.
     *  
     *  @param useButtonImage
     */
    public void setUseButtonImage(boolean useButtonImage) {
        myUseButtonImage = useButtonImage;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        myImageSource.setEnabled(enabled);
    }
    
    /**
     * Lays the source container out at the cell's bounds, updates its buttons' rollover and
     * background, then paints it into myImage, which paintComponent draws right-aligned.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        if(pane.getParent() == null) {
        	
            table.add(pane);
        }
        else if (pane.getParent() != table) {
        	
            pane.getParent().remove(pane);
            table.add(pane);
        }

        // adjust the state model of the container
        myImageSource.setEnabled(isEnabled());
        
        // place the container to the given row/column.
        Rectangle imageRect = table.getCellRect(row, column, false);
        // Shrinks the cell by one pixel on each side; for example a 100x20 cell gives a 98x18
        // image area at offset (1,1).
        imageRect.x++;
        imageRect.y++;
        imageRect.width-=2;
        imageRect.height-=2;
        pane.add(myImageSource);
        myImageSource.setBounds(imageRect);
        myImageSource.doLayout();

        // initialize the image width to one pixel
        int imageWidth = 1;
        // iterate over all child components of the container to adjust the 
        // state model in the current cell state
        for(int idx = 0; idx < myImageSource.getComponentCount(); idx++) {
        	
            Component c = myImageSource.getComponent(idx);
            if(c instanceof JButton) {
            	
                JButton btn = (JButton)c;
                Rectangle bounds = btn.getBounds();
                // Button bounds are relative to the container, so they are moved into table
                // coordinates to compare them with the rollover point.
                bounds.translate(imageRect.x, imageRect.y);
                Point rolloveredCell = (Point) table.getClientProperty("BlueTouch.rolloveredCell");
                
                if(rolloveredCell != null) {

                    // The rollover highlight appears only over editable cells.
                    boolean contains = bounds.contains(rolloveredCell) && table.isCellEditable(row, column);
                    btn.getModel().setRollover(contains);
                }
                
                // the image width will use the given values from the 
                // the buttons in the container.
                imageWidth = Math.max(imageWidth, btn.getX() + btn.getWidth());
                Color selectionColor = table.getSelectionBackground();
                if (!isEnabled()) {
                	
                	btn.setBackground(isSelected ? selectionColor : UIManager.getColor("Table.UnEditableRowBackground1"));
                }
            }
        }
        
        // nothing to render if the button has no width
        if(imageWidth == 0) {
        	
            return this;
        }

        // the image buffer will be created, if the there is no instance of 
        // it or the width or height are unequal.
        if(myImage == null || myImage.getWidth(null) != imageWidth || myImage.getHeight(null) != imageRect.height) {
            
        	myImage = ImageUtils.createEmptyImage(imageWidth, imageRect.height);
        }
        
        Graphics2D gImage = (Graphics2D) myImage.getGraphics().create();
        pane.paintComponent(gImage, myImageSource, null, 0, 0, imageWidth, imageRect.height, true);
        gImage.dispose();
        // clear the container that we do not interfere with the table any more 
        pane.removeAll();
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {

        super.paintComponent(g);
        if(useButtonImage() && myImage != null) {
        	
        	// paint the internal image buffer 
            g.drawImage(myImage, getWidth() - myImage.getWidth(null) - 1, 1, null);
        }
    }
    
}
