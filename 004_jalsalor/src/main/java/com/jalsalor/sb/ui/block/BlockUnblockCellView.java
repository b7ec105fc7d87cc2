/*
 * Builds the modal block/unblock dialog: a table over the model's cell rows, three radio buttons
 * that set the block priority, and action buttons that run an operation and close the dialog. The
 * view registers itself as the model's observer, and each select-box edit calls modelUpdated,
 * which enables the three action buttons only while at least one row is ticked. A custom renderer
 * draws the blocking-state column from each item's text and icon. For state 62 it also registers
 * the cell with an image observer that repaints registered cells whenever an animated icon
 * completes a frame.
 */
package com.jalsalor.sb.ui.block;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.ui.base.SBDialogViewBase;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.table.PTable;
import com.jalsalor.widgets.table.PTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class BlockUnblockCellView extends SBDialogViewBase implements ModelObserver
{
   //
   // GUI components
   //
   private JRadioButton myDropCallsRB;
   private JRadioButton myHandOverCallsRB;
   private JRadioButton myWaitForCallsToFinishRB;
   /**
    * One observer is shared by every animated icon. It is created in buildUI before the renderer
    * that uses it can run.
    */
   private CellImageObserver myCellImageObserver;
   
   // Some buttons need to be enabled/disabled depending on table contents
   private PButton myBlockButton;
   /**
    * These buttons are kept as fields so that modelUpdated can switch them together.
    */
   private PButton myUnblockButton;
   private PButton myBlockAndUnblockButton;   

   //
   // Other
   //
   private BlockUnblockCellModel myModel;
   
   /**
    * Constructor.
    * 
    * @param aController
    * @throws HeadlessException
    */
   public BlockUnblockCellView(Controller aController) throws HeadlessException
   {
      super(aController, "X22N10001");
      // The controller must already hold a BlockUnblockCellModel, otherwise this cast fails. The
      // controller sets the model before creating the view.
      myModel = (BlockUnblockCellModel)aController.getModel();
      // After this registration, every edit of a select box recalculates the button state.
      myModel.addModelObserver(this);
      buildUI();
   }

   //
   // Private operations
   //
   private void buildUI()
   {
      setName("BlockUnblock");
      setPreferredSize(new Dimension(670, 300));
      setMinimumSize(new Dimension(500, 250));
      setTitle(getString("BlockUnblock.Title_Text"));

      JPanel panel = new JPanel(new MigLayout("insets 12"));

      // getModel here is this class's private method, which returns the controller's model.
      PTable table = new PTable(getModel());
      table.setName("BlockUnblockTable");
      table.setColumnSelectionAllowed(false);
      table.getTableHeader().setReorderingAllowed(false);

      // This must exist before the table is first rendered, because MyCellRenderer dereferences it
      // for animated icons.
      myCellImageObserver = new CellImageObserver();
      // The renderer is registered for the class that getColumnClass reports for the
      // blocking-state column, so only that column uses it.
      table.setDefaultRenderer(BlockUnblockCellItem.class, new MyCellRenderer());

      setColumnSizes(table);

      JScrollPane scrollPane = new JScrollPane();
      scrollPane.setViewportView(table);
      scrollPane.setPreferredSize(new Dimension(626, 220));

      PLabel priorityLB = PLabel.createSystemText(myResourceBundle.
         getString("BlockUnblock.PriorityTitle_Text"));

      createRadioButtons();
      PButton cancel = createCancellButton("BlockUnblock.Cancel");
      cancel.setDefaultButton(true);
      // The three action buttons start disabled and stay so until modelUpdated finds a ticked row.
      myBlockButton = createBlockButton();
      myUnblockButton = createUnblockButton();
      myBlockAndUnblockButton = createBlockUnblockButton();
      
      AbstractButton [] buttons = {myBlockAndUnblockButton, myBlockButton, myUnblockButton, 
         cancel, createHelpButton()};

      panel.add(scrollPane, "grow, push, wrap indent");
      panel.add(priorityLB, "wrap 0");
      panel.add(myDropCallsRB, "wrap 0");
      panel.add(myHandOverCallsRB, "wrap 0");
      panel.add(myWaitForCallsToFinishRB, "wrap");
      panel.add(new PTaskViewButtonBar(buttons), "dock south");

      setContentPane(panel);
      localise(this);
      setResizable(true);
      setModal(true);
   }
   
   /**
    * Creates the radiobuttons used for selecting priority 
    */
   private void createRadioButtons()
   {
      // The group allows one selected priority at a time. Each button writes its own value to the
      // model as soon as it is clicked.
      ButtonGroup buttonGroup = new ButtonGroup();
      myDropCallsRB = new JRadioButton();
      myDropCallsRB.setName("BlockUnblock.DropCalls");
      myDropCallsRB.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent aActionEvent)
         {
            getModel().setPriority(63); // immediate cell blocking
         }
      });
      buttonGroup.add(myDropCallsRB);

      myHandOverCallsRB = new JRadioButton();
      // This button is preselected to match the model's initial priority of 50, so the radio state
      // and the model agree before any click.
      myHandOverCallsRB.setSelected(true);
      myHandOverCallsRB.setName("BlockUnblock.HandoverCalls");
      myHandOverCallsRB.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent aActionEvent)
         {
            getModel().setPriority(50); // hand over calls
         }
      });
      buttonGroup.add(myHandOverCallsRB);

      myWaitForCallsToFinishRB = new JRadioButton();
      myWaitForCallsToFinishRB.setName("BlockUnblock.WaitForCallsToFinish");
      myWaitForCallsToFinishRB.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent aActionEvent)
         {
            getModel().setPriority(49); // defer blocking until calls clear
         }
      });
      buttonGroup.add(myWaitForCallsToFinishRB);
   }
   
   private PButton createBlockButton()
   {
      PButton b = new PButton();
      b.setEnabled(false);
      b.setName("BlockUnblock.Block");
      b.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent aActionEvent)
         {
            // The operation is sent to the model before the dialog closes.
            myModel.block();
            handleWindowClosing();
         }
      });
      return b;
   }
   
   private PButton createUnblockButton()
   {
      PButton b = new PButton();
      b.setEnabled(false);
      b.setName("BlockUnblock.Unblock");
      b.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent aActionEvent)
         {
            myModel.unblock();
            handleWindowClosing();
         }
      });
      return b;
   }
   
   private PButton createBlockUnblockButton()
   {
      PButton b = new PButton();
      b.setEnabled(false);
      b.setName("BlockUnblock.BlockUnblock");
      b.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent aActionEvent)
         {
            myModel.blockUnblock();
            handleWindowClosing();
         }
      });
      return b;
   }

   /**
    * Widths are scaled from each header's width in the main frame's font: half for the check-box
    * column and double for the other two. For example, a 41-pixel Select header gives ceil(20.5) =
    * 21, and a 77-pixel header gives 154.
    */
   private void setColumnSizes(PTable aTable)
   {
      // Column 0
      aTable.getColumnModel().getColumn(BlockUnblockCellModel.COLUMN_SELECT).setPreferredWidth(
         (int)Math.ceil(0.5 * getStringWidth(myResourceBundle.getString("BlockUnblockTable.Select"))));

      // Column 1
      aTable.getColumnModel().getColumn(BlockUnblockCellModel.COLUMN_LOCAL_CELL).setPreferredWidth(
         (int)Math.ceil(2.0 * getStringWidth(myResourceBundle.getString("BlockUnblockTable.LocalCell"))));

      // Column 2
      aTable.getColumnModel().getColumn(BlockUnblockCellModel.COLUMN_BLOCKING_STATE).setPreferredWidth(
         (int)Math.ceil(2.0 * getStringWidth(myResourceBundle.getString("BlockUnblockTable.BlockingState"))));
   }
   
   //
   // Method implementations from ModelObserver
   //
   public void modelUpdated(Model aModel)
   {
      // The argument is not used and the state is read from the model. All three buttons always
      // share one enabled state.
      boolean enabled = myModel.isAnyRowSelected();
      myBlockButton.setEnabled(enabled);
      myUnblockButton.setEnabled(enabled);
      myBlockAndUnblockButton.setEnabled(enabled);
   }
   
   private BlockUnblockCellModel getModel()
   {
      // The controller's model is cast on every call rather than cached; it is the same object as
      // myModel.
      return (BlockUnblockCellModel)getController().getModel();
   }

   /**
    * @param aString
    * @return width of the string in the font of the main frame
    * 
    */
   private int getStringWidth(String aString)
   {
      int result;
      // The width is measured in the main frame's font, not the dialog's, using the UserInterface
      // service.
      UserInterface ui = (UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class);
      JFrame f = ui.getFrame();
      FontMetrics fm = f.getFontMetrics(f.getFont());
      result = SwingUtilities.computeStringWidth(fm, aString);
      return result;
   }
   
   ////////////////////////////////////////////////////////////////////////////////
   //////////////////////// Code related to label blinking ////////////////////////
   ////////////////////////////////////////////////////////////////////////////////
   /**
    * A table cell whose icon is repainted by CellImageObserver when the icon image updates.
    */
   private class TableCellIconToRepaint
   {
      /**
       * The icon is stored but not used by equals, so two entries for the same table, row and
       * column count as one.
       */
      private ImageIcon myImageIcon;
      private JTable myTable;
      private int myRow;
      private int myColumn;
      
      public TableCellIconToRepaint(ImageIcon aImageIcon, JTable aTable, int aRow, int aColumn)
      {
         myImageIcon = aImageIcon;
         myTable = aTable;
         myRow = aRow;
         myColumn = aColumn;
      }

      public JTable getTable()
      {
         return myTable;
      }

      public int getRow()
      {
         return myRow;
      }

      public int getColumn()
      {
         return myColumn;
      }
      
      public ImageIcon getImageIcon()
      {
         return myImageIcon;
      }

      public boolean equals(Object aObj)
      {
         if( aObj instanceof TableCellIconToRepaint )
         {
            TableCellIconToRepaint that = (TableCellIconToRepaint) aObj;
            // Only the table, row and column are compared, so repeated renders of one cell do not
            // add duplicate entries.
            return that.getTable().equals( getTable() ) && that.getRow() == getRow() && that.getColumn() == getColumn();
         }
         else
         {
            // Any other object falls back to identity comparison.
            return super.equals( aObj );
         }
      }
   }
   
   /**
    * Repaints the registered table cells when an animated icon has a new frame.
    * 
    * Also see TableCellIconToRepaint
    */
   private class CellImageObserver implements java.awt.image.ImageObserver
   {

      /** Table cells to repaint on image updates. */
      private ArrayList<TableCellIconToRepaint> myTableCellIconsToRepaints;

      /**
       * Creates a new CellImageObserver object.
       */
      CellImageObserver()
      {
         myTableCellIconsToRepaints = new ArrayList<TableCellIconToRepaint>();
      }

      private final boolean contains( TableCellIconToRepaint aTableCellIconToRepaint)
      {
         // This is a linear search that relies on the equals method above.
         Iterator< TableCellIconToRepaint > iter = myTableCellIconsToRepaints.iterator();
         while( iter.hasNext() )
         {
            TableCellIconToRepaint icon = iter.next();
            if( icon.equals( aTableCellIconToRepaint ))
            {
               return true;
            }
         }
         return false;
      }

      /**
       * Registers a table cell for repainting unless it is already registered.
       *
       * @param aTableCellIconToRepaint
       */
      public final void addTableCellIconToRepaint( TableCellIconToRepaint aTableCellIconToRepaint)
      {
         if( !contains( aTableCellIconToRepaint ))
         {
            myTableCellIconsToRepaints.add( aTableCellIconToRepaint );
         }
      }

      /*
       * @see java.awt.image.ImageObserver#imageUpdate(java.awt.Image, int, int, int, int, int)
       */
      public final boolean imageUpdate( Image img, int infoflags, int x, int y, int width, int height )
      {
         // This delegates to the dialog's own imageUpdate so that its return value, which tells
         // the image source whether more updates are wanted, is passed back.
         boolean result = BlockUnblockCellView.super.imageUpdate( img, infoflags, x, y, width, height );

         // FRAMEBITS marks a finished animation frame and ALLBITS a finished whole image. Partial
         // updates cause no repaint.
         if( (infoflags & (ImageObserver.FRAMEBITS | ImageObserver.ALLBITS)) != 0 )
         {
            /** A frame of the image is complete - a repaint of the cells is needed! */
            Iterator iter = myTableCellIconsToRepaints.iterator();
            while( iter.hasNext() )
            {
               TableCellIconToRepaint tIcon = (TableCellIconToRepaint) iter.next();
               // Only each registered cell's rectangle is repainted, not the whole table. Every
               // registered cell is repainted whichever image produced the update.
               Rectangle cellRect = tIcon.getTable().getCellRect( tIcon.getRow(), tIcon.getColumn(), false );
               tIcon.getTable().repaint( cellRect );
            }
         }
         return result;
      }
   } // CellImageObserver

   /**
    * Renders the blocking state column with its text and icon.
    */
   private class MyCellRenderer extends PTableCellRenderer
   {
      /**
       * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(JTable,Object,boolean,boolean,int,int)
       */
      @Override
      public Component getTableCellRendererComponent( JTable table, Object aValue, boolean isSelected, boolean bHasFocus, int aRow, int aColumn )
      {
         // The superclass sets the base appearance, such as selection colours, before the text and
         // icon are replaced below.
         super.getTableCellRendererComponent( table, aValue, isSelected, bHasFocus, aRow, aColumn );
         
         if( aValue != null )
         {
            switch( aColumn )
            {
               case BlockUnblockCellModel.COLUMN_BLOCKING_STATE:
                  BlockUnblockCellItem item = (BlockUnblockCellItem)aValue;
                  setText(item.getBlockingStateText());
                  
                  ImageIcon icon = item.getBlockingStateIcon();
                  
                  // Deferred block icon is animated
                  if (62 == item.getBlockingState())
                  {
                     // State 62 uses the animated icon, so the cell is registered for repainting
                     // and the icon reports frames to the shared observer. Registration ignores
                     // cells already registered.
                     myCellImageObserver.addTableCellIconToRepaint( new TableCellIconToRepaint( icon, table, aRow, aColumn ) );
                     icon.setImageObserver( myCellImageObserver);
                     setIcon(icon);
                  }
                  else
                  {
                     // For state 57 the item returns a null icon, so only the text is shown.
                     setIcon(icon);
                  }
                  break;
               default:
                  // Any other column, or a null value below, is cleared so that no earlier cell's
                  // text or icon remains on the reused component.
                  setText("");
                  setIcon(null);
                  break;
            }
         }
         else
         {
            setText("");
            setIcon(null);
         }         
         // One component instance is returned for every cell, which is why each branch resets both
         // the text and the icon.
         return this;
      }
   } // MyCellRenderer
}
