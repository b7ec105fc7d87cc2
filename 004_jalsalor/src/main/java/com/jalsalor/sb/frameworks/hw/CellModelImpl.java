/*
 * Wraps one configuration Cell for the site browser. It turns the cell's numeric working,
 * blocking, availability and operational codes into localized texts and icons, and passes block
 * and unblock requests on to the cell. The constructor registers a change listener so that each
 * cell change reaches this model's own observers, and destroy removes that listener. For block and
 * unblock, this object is itself the ChangeStateListener, and it forwards the outcome to the
 * BlockListener saved by the latest request. getAttributes rebuilds the attribute map on each
 * call, and the first highlighted site's BTS type decides which optional rows it holds.
 */
package com.jalsalor.sb.frameworks.hw;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.jalsalor.sb.action.rules.OneRadioInterfaceUsedRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.util.CoreUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * Implementation class for site browser model cell
 */

public class CellModelImpl extends ModelBase implements CellModel, ChangeStateListener, ObjectChangeListener
{
   private Logger                    myLogger;
   private ResourceBundle            myRB;

   /**
    * Set once in the constructor and never replaced; every state getter reads its live codes from
    * here.
    */
   private Cell                      myCell;
   /**
    * Id and name are computed once in the constructor, so later changes to the cell do not alter
    * them.
    */
   private String                    myId;
   private String                    myName;
   /**
    * The same map instance is returned by every getAttributes call and is cleared and refilled on
    * each one, so a map obtained earlier changes under its holder. LinkedHashMap keeps insertion
    * order, which is the row order set in createContent.
    */
   private Map<String, String>       myAttributes;
   /**
    * Only one pending request is tracked: each block or unblock call overwrites this listener and
    * myBlockCase. A callback for an earlier request therefore goes to the newer listener, with the
    * newer direction.
    */
   private BlockListener             myBlockListener;
   private boolean                   myBlockCase; // true for block and false for
                                                  // unblock

   // The posible values of the administrative state
   public final static int           ADMINISTRATIVE_STATE_UNLOCKED    = 0;
   public final static int           ADMINISTRATIVE_STATE_LOCKED      = 1;
   private final static int          ADMINISTRATIVE_STATE_SHUTDOWN    = 2;

   /**
    * Read once at class load from the bundle of OneRadioInterfaceUsedRule, not this class.
    * createContent matches SiteNode.getBTSType() against these strings with equals, so a row
    * appears only when the type string is exactly equal.
    */
   private final static String       ULTRA_WCDMA                      = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString("WCDMA.ULTRA");
   private final static String       FLEXI_LTE                        = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString("LTE.MGR");
   private final static String       FLEXI_WCDMA                      = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString("WCDMA.BTS");
   


   /**
    * Creates a new instance of CellModelImpl and registers it as a change
    * listener of the given cell.
    * 
    */
   public CellModelImpl(Cell cell)
   {
      super();

      this.myLogger = Logger.getLogger(this.getClass());
      this.myRB = I18n.getI18n().getBundle(this.getClass());

      this.myCell = cell;
      // The registered object is CoreUtils.spinOver(this), not this. destroy calls spinOver(this)
      // again to remove it, so removal depends on that call giving back an object the cell treats
      // as the same listener.
      this.myCell.addObjectChangeListener(CoreUtils.spinOver(this));


      // Initialize some fields
      myId = "" + myCell.getCellId();

      // For cell id 3, myId is "3" and the name is the Local.Cell bundle text followed by " 3".
      myName = myRB.getString("Local.Cell") + " " + myId;

      // The attributes map is filled on demand
      myAttributes = new LinkedHashMap<String, String>();

      myLogger.debug("Created cell " + this.getName());
   }

   /**
    * Initialize the content of the class.
    * 
    */
   protected void createContent()
   {
	  // Only element 0 of the highlighted sites is consulted. If the list is empty, the isEmpty
	  // checks below skip both optional rows.
	  List<SiteNode> nodes  = ((NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class)).getHighlightedSites();
	  
      // The map is reused across calls and cleared first, so a row added for one BTS type does
      // not stay in the map when a later call no longer adds it.
      this.myAttributes.clear();
      // The global cell id row is always first.
      this.myAttributes.put(myRB.getString("Global.Cell.Id"), String.valueOf(this.myCell.getGlobalCellId()));
      // The isEmpty test must come before get(0), which would throw on an empty list. The local
      // cell state row is added only when the BTS type equals either WCDMA label.
      if ((!nodes.isEmpty()) && (nodes.get(0).getBTSType().equals(FLEXI_WCDMA) || nodes.get(0).getBTSType().equals(ULTRA_WCDMA))) {
          this.myAttributes.put(myRB.getString("Local.Cell.State"), this.getStateText());
      }
      this.myAttributes.put(myRB.getString("Operational.State"), this.getOperationalStateText());
      // The administrative state row appears only for the LTE label. A WCDMA or LTE site therefore
      // gets 6 rows, while an empty list or any other type gets the 5 unconditional rows.
      if ((!nodes.isEmpty()) && nodes.get(0).getBTSType().equals(FLEXI_LTE))
          this.myAttributes.put(myRB.getString("Administrative_State"), this.getAdministrativeStateText());
      this.myAttributes.put(myRB.getString("Availability.State"), this.getAvailabilityText());
      this.myAttributes.put(myRB.getString("Working.State"), this.getWorkingStateText());
      // Keys come from the bundle. If two keys resolved to the same text, the later put would
      // overwrite the earlier value but keep the earlier position.
      this.myAttributes.put(myRB.getString("Blocking.State"), this.getBlockingStateText());
   }

   /**
    * Returns the attributes map
    * 
    * @return attributes map
    */
   public Map<String, String> getAttributes()
   {
      // Rebuilding on each call makes the map reflect the cell's current codes and the sites
      // highlighted at that moment.
      createContent();
      return this.myAttributes;
   }

   /**
    * Returns the local cell state text of this cell, derived from the working
    * state, the blocking state and the availability of the cell.
    * 
    * @return state text of this cell.
    */
   private String getStateText()
   {
      // Any combination not matched below keeps this key, so the result is always a bundle lookup
      // and never a raw code.
      String stateText = "DeviceStatus.Unknown";
      int blockingState = this.myCell.getBlockingState();
      int availability = this.myCell.getAvailability();
      int state = this.myCell.getState();

      // Only working codes 52 and 54 are decoded here. getWorkingStateText shows 53 and 58 as
      // Degraded and Resetting, but this row shows Unknown for them.
      if (state == 52)
      {
         // Without braces, the else pairs with the nearest if, the availability test. For example,
         // state 52, blocking 57 and availability 46 give DeviceStatus.Operational, while any
         // availability other than 46 or 47 leaves the Unknown key.
         if (blockingState == 57)
            if (availability == 46)
               stateText = "DeviceStatus.Operational";
            else if (availability == 47)
               stateText = "DeviceStatus.FunctNotOperationalModule.State";
         // These are separate ifs rather than else-ifs; because blockingState holds one value, at
         // most one of them matches.
         if (blockingState == 62)
            if (availability == 47)
               stateText = "DeviceStatus.FunctNotOperWaitBlockModule.State";
            else if (availability == 46)
               stateText = "DeviceStatus.Operational.WaitBlockModule.State";
         // Blocking 55 resolves only with availability 47. With 46 the key stays Unknown.
         if (blockingState == 55)
            if (availability == 47)
               stateText = "DeviceStatus.Blocked";
      }
      else if (state == 54)
      {
         if (blockingState == 55)
            if (availability == 47)
               stateText = "DeviceStatus.Blocked";
         if (blockingState == 62)
            if (availability == 47)
               stateText = "DeviceStatus.FaultyModuleWaitBlock";
         if (blockingState == 57)
            if (availability == 47)
               stateText = "DeviceStatus.Faulty";
      }

      return myRB.getString(stateText);
   }

   /**
    * Returns the administrative state text of this cell.
    * 
    * @return administrative state text of this cell.
    */
   public String getAdministrativeStateText()
   {
      // getAdministrativeState returns only the three constants, so one case always matches and
      // this empty default is always replaced.
      String stateText = "";

      switch ( this.getAdministrativeState() )
      {
         case ADMINISTRATIVE_STATE_UNLOCKED:
         {
            stateText = myRB.getString("Administrative_State_Unlocked_Text");
            break;
         }
         case ADMINISTRATIVE_STATE_LOCKED:
         {
            stateText = myRB.getString("Administrative_State_Locked_Text");
            break;
         }
         case ADMINISTRATIVE_STATE_SHUTDOWN:
         {
            stateText = myRB.getString("Administrative_State_Shutdown_Text");
            break;
         }
      }

      return stateText;
   }
   
   /**
    * Returns the administrative state of this cell.
    * 
    * @return administrative state of this cell.
    */
   public int getAdministrativeState()
   {
      // The state comes from a custom attribute string, not a numeric code. A missing attribute
      // (null) means unlocked.
      String customAttributeStateValue = this.myCell.getCustomAttributeValue("_administrativeState");
      
      if (customAttributeStateValue == null)
      {
    	  return ADMINISTRATIVE_STATE_UNLOCKED;
      }
      
      // The comparisons are exact and case-sensitive, so a value such as "Locked" falls through to
      // unlocked.
      if (customAttributeStateValue.equals("locked"))
      {
    	  return ADMINISTRATIVE_STATE_LOCKED;
      }
    
      if (customAttributeStateValue.equals("shutting down"))
      {
    	  return ADMINISTRATIVE_STATE_SHUTDOWN;
      }
  
      return ADMINISTRATIVE_STATE_UNLOCKED;      
   }
   
   /* (non-Javadoc)
	 * @see com.jalsalor.sb.frameworks.hw.CellModel#getAdministrativeStateIcon()
	 */
   public Icon getAdministrativeStateIcon()
   {
	   Icon icon = null;  
	   // Only the locked state has an icon. Unlocked and shutting-down cells return null, and
	   // callers must accept that.
	   if (getAdministrativeState() == ADMINISTRATIVE_STATE_LOCKED)
		   icon = myRB.getImageIcon("LockedCell");
	   
	   return icon;
   }
   
   

   /*
    * (non-Javadoc)
    * 
    * @see com.jalsalor.sb.frameworks.hw.CellModel#getCellStateIcon()
    */
   public Icon getCellStateIcon()
   {
      // This follows the same decision tree as getStateText, but several combinations return null
      // at once for no icon. Anything unmatched keeps the UnknownState icon.
      String icon = "UnknownState";

      int blockingState = this.myCell.getBlockingState();
      int availability = this.myCell.getAvailability();
      int state = this.myCell.getState();

      if (state == 52)
      {
         if (blockingState == 57)
            if (availability == 46)
               icon = "CellOperational_Icon";
            else if (availability == 47)
               icon = "CellFunctional_Not_Operational_Icon";

         // The braces make the else belong to the inner test. Availability 46 or 47 returns null,
         // while any other availability falls through with icon still UnknownState.
         if (blockingState == 62)
         {
            if (availability == 47)
               return null;
            else if (availability == 46)
               return null;
         }

         if (blockingState == 55)
         {
            if (availability == 47)
               return null;
         }
      }

      else if (state == 54)
      {
         if (blockingState == 55)
            if (availability == 47)
               return null;

         // For example, state 54, blocking 62 and availability 47 give the RejectedState icon.
         if (blockingState == 62)
            if (availability == 47)
               icon = "RejectedState";

         if (blockingState == 57)
            if (availability == 47)
               icon = "RejectedState";
      }

      return myRB.getImageIcon(icon);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.jalsalor.sb.frameworks.hw.CellModel#getBlockingStateIcon()
    */
   public Icon getBlockingStateIcon()
   {
      Icon icon = null;

      // Goes through getBlockingState, so a null cell yields -1. No case matches -1, so the result
      // is the UnknownState icon.
      switch ( this.getBlockingState() )
      {
         case 55:
            icon = myRB.getImageIcon("Blocked_Icon");
            break;
         case 57:
            // An unblocked cell has no blocking icon, and callers get null.
            icon = null;
            break;
         case 62:
            // This is the only case fetched with getUniqueImageIcon instead of getImageIcon.
            icon = myRB.getUniqueImageIcon("DeferredBlock_Icon");
            break;
         default:
            icon = myRB.getImageIcon("UnknownState");
            break;
      }

      return icon;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.jalsalor.sb.frameworks.hw.CellModel#getId()
    */
   public String getId()
   {
      return this.myId;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.jalsalor.sb.frameworks.hw.CellModel#getName()
    */
   public String getName()
   {
      return this.myName;
   }

   /**
    * Returns operational state.
    * 
    * @return operational state.
    */
   private String getOperationalStateText()
   {
      String stateText = "";

      // Only 27 and 28 are named; any other code reads as Unknown.
      switch ( this.myCell.getOperationalState() )
      {
         case 27: // case unit is operational
            stateText = myRB.getString("DeviceStatus.Enabled");
            break;
         case 28:
            stateText = myRB.getString("DeviceStatus.Disabled");
            break;
         default:
            stateText = myRB.getString("DeviceStatus.Unknown");
            break;
      }

      return stateText;
   }

   /**
    * Returns availability state.
    * 
    * @return availability state.
    */
   private String getAvailabilityText()
   {
      String availabilityText = "";

      // These are the same two availability codes that getStateText and getCellStateIcon test.
      switch ( this.myCell.getAvailability() )
      {
         case 46:
            availabilityText = myRB.getString("DeviceStatus.Active");
            break;
         case 47:
            availabilityText = myRB.getString("DeviceStatus.Inactive");
            break;
         default:
            availabilityText = myRB.getString("DeviceStatus.Unknown");
      }

      return availabilityText;
   }

   /**
    * Returns working state.
    * 
    * @return working state.
    */
   public String getWorkingStateText()
   {
      String workingText = "";

      // Four working codes are named; any other gives the Unknown text.
      switch ( this.myCell.getState() )
      {
         case 52:
            workingText = myRB.getString("DeviceStatus.Working");
            break;
         case 54:
            workingText = myRB.getString("DeviceStatus.Faulty");
            break;
         case 53:
            workingText = myRB.getString("DeviceStatus.Degraded");
            break;
         case 58:
            workingText = myRB.getString("DeviceStatus.Resetting");
            break;
         default:
            workingText = myRB.getString("DeviceStatus.Unknown");
      }

      return workingText;
   }

   /**
    * Returns blocking state.
    * 
    * @return blocking state.
    */
   public String getBlockingStateText()
   {
      String blockingText = "";

      // The three codes handled here are the same ones getBlockingStateIcon and getStateText test.
      switch ( this.myCell.getBlockingState() )
      {
         case 55:
            blockingText = myRB.getString("DeviceStatus.Blocked");
            break;
         case 57:
            blockingText = myRB.getString("DeviceStatus.Unblocked");
            break;
         case 62:
            blockingText = myRB.getString("DeviceStatus.DeferredBlock");
            break;
         default:
            blockingText = myRB.getString("DeviceStatus.Unknown");
      }

      return blockingText;
   }
   
   /**
    * get blocking state
    */
   public int getBlockingState()
   {
      // Returns -1 instead of throwing when there is no cell.
      if (myCell == null)
      {
      return -1;
      }
      return this.myCell.getBlockingState();
   }

   /**
    * Blocks this unit.
    * 
    * @param blockListener
    * 
    * @param toBeEmergencyBlocked
    * 
    */
   public void block(BlockListener blockListener, int toBeEmergencyBlocked)
   {
      // The direction and listener are stored before the cell is asked to block, so a callback
      // that arrives inside myCell.block already sees them. This object, not the caller's
      // listener, is what the cell reports to.
      this.myBlockCase = true;
      this.myBlockListener = blockListener;
      myCell.block(this, toBeEmergencyBlocked);
   }

   /**
    * Unblocks this unit.
    * 
    * @param blockListener
    * 
    * @param inactive
    */
   public void unblock(BlockListener blockListener, int inactive)
   {
      // The same ordering applies: the flag and listener are set before the request is issued.
      this.myBlockCase = false;
      this.myBlockListener = blockListener;
      myCell.unblock(this, inactive);
   }

   /**
    * Destroys the unit model.
    */
   public void destroy()
   {
      // Does not clear myBlockListener, so callbacks for a request already in progress still reach
      // it.
      if (myCell != null)
         myCell.removeObjectChangeListener(CoreUtils.spinOver(this));
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.nokia.em.bts.coreasset.configuration.ChangeStateListener#stateChangeCompleted()
    */
   public void stateChangeCompleted()
   {
      // A prior block or unblock call is needed, because myBlockListener stays null until one sets
      // it.
      if (this.myBlockCase)
      {
         this.myBlockListener.blockCompleted(this);
      }
      else
      {
         this.myBlockListener.unblockCompleted(this);
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.nokia.em.bts.coreasset.configuration.ChangeStateListener#stateChangeFailed(int)
    */
   public void stateChangeFailed(int reason)
   {
      // The reason code is dropped, and listeners only learn which direction failed.
      if (this.myBlockCase)
      {
         this.myBlockListener.blockFailed(this);
      }
      else
      {
         this.myBlockListener.unblockFailed(this);
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.nokia.em.bts.coreasset.configuration.ChangeStateListener#stateChangeRequestAccepted()
    */
   public void stateChangeRequestAccepted()
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.nokia.em.bts.coreasset.configuration.ChangeStateListener#stateChangeRequestDenied(int)
    */
   public void stateChangeRequestDenied(int remoteReason)
   {
      // A denied request is reported exactly like a failed one, and the remote reason is dropped.
      if (this.myBlockCase)
      {
         this.myBlockListener.blockFailed(this);
      }
      else
      {
         this.myBlockListener.unblockFailed(this);
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.nokia.em.bts.coreasset.configuration.ObjectChangeListener#objectChanged(com.nokia.em.bts.coreasset.configuration.BTSConfigObject)
    */
   public void objectChanged(BTSConfigObject changedItem)
   {
      // The changed item is ignored. Observers are told only that this model changed, and they get
      // fresh texts by calling the getters or getAttributes again.
      notifyObservers(this);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.nokia.em.bts.coreasset.configuration.ObjectChangeListener#objectRemoveFailed(int)
    */
   public void objectRemoveFailed(int remoteReason)
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.nokia.em.bts.coreasset.configuration.ObjectChangeListener#childAdded(int, int)
    */
   public void childAdded(int objectType, int occurrenceId)
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.nokia.em.bts.coreasset.configuration.ObjectChangeListener#childRemoved(int, int)
    */
   public void childRemoved(int objectType, int occurrenceId)
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.nokia.em.bts.coreasset.configuration.ObjectChangeListener#objectRemoveRequested()
    */
   public void objectRemoveRequested()
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.nokia.em.bts.coreasset.configuration.ObjectChangeListener#objectRemoved()
    */
   public void objectRemoved()
   {
   }

}
