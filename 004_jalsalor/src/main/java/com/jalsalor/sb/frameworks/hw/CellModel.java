package com.jalsalor.sb.frameworks.hw;

import java.util.Map;

import javax.swing.Icon;

/**
 * Interface for site browser model cell
 */
public interface CellModel
{
   /**
    * Returns the id of this cell
    * 
    * @return id of this cell
    */
   String getId();
   
   /**
    * Returns the name of this cell
    * @return name of this cell 
    */
   String getName();
   
   /**
    * Gets the attributes map for this cell.
    * @return Map<String,String> attributeName, attributeValue pair
    */
   Map<String, String> getAttributes();
   
   /**
    * Returns the state icon of this cell.
    * 
    * @return state icon of this cell.
    */
   Icon getCellStateIcon();
   
   /**
    * Returns the blocking state text of this cell.
    * 
    * @return blocking state text of this cell.
    */
   public String getBlockingStateText();
   
   /**
    * Returns the blocking state of this cell.
    * 
    * @return blocking state of this cell.
    */
   public int getBlockingState();
   
   /**
    * Gets the blocking state icon of this cell.
    * @return the blockingStateIcon
    */
   public Icon getBlockingStateIcon();
   
   /**
    * 
    * @return administrative state icon 
    */
   public Icon getAdministrativeStateIcon();
   
   /**
    * Blocks this cell.
    * 
    * @param blockListener
    * 
    * @param emergencyBlocking
    */
   public void block( BlockListener blockListener, int emergencyBlocking );
   
   /**
    * Unblocks this cell.
    * 
    * @param blockListener
    * 
    * @param emergencyBlocking
    */
   public void unblock( BlockListener blockListener, int emergencyBlocking );
   
   /**
    * Destroys the cell model.
    */
   public void destroy();
}
