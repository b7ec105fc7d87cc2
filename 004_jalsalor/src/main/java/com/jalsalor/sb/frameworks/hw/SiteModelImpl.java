package com.jalsalor.sb.frameworks.hw;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.util.TimeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation class for site browser site
 */

public class SiteModelImpl implements SiteModel
{
   private final Logger myLogger = Logger.getLogger(this.getClass());
   private ResourceBundle            myRB = I18n.getI18n().getBundle(this.getClass());

   private Site mySite;
   private Cabinet myCabinet;
   private List<CellModel> myCells;

   private static final String BS_ID = "_bsId";
   private String myScanningTime;

   /**
    * Creates a new instance of SiteModelImpl
    * @param site
    *
    */
   public SiteModelImpl(Site site)
   {
      super();

      // Initialize fields
      this.mySite = site;
      this.myCabinet = mySite.getCabinet();
      this.myCells = new ArrayList<CellModel>();

      // Create cell models for cells attached to the site
      createContent();
   }

   /**
    * Creates the contents of this class, cells and the rest of the objects.
    *
    */
   protected void createContent()
   {
      myLogger.debug("Created site " + this.getName());
     
      // Stamped once at construction, so it records when the site was scanned, not when it is
      // read.
      this.myScanningTime = TimeInfo.getTimeStamp(true);

      // Cell models are built only here. Cells added to the site later never get a model.
      List<Cell> cells = this.mySite.getCells();
      Iterator<Cell> it = cells.iterator();
      while (it.hasNext())
      {
         Cell cell     = it.next();
         // Every cell is paired with the same cabinet id, which createCell ignores.
         myCells.add(HWFactory.createCell(myCabinet.getId(),cell));
      }
   }

   /*
    * (non-Javadoc)
    *
    * @see com.jalsalor.sb.frameworks.hw.SiteModel#getCabinetId()
    */
   public int getCabinetId()
   {
      return myCabinet.getId();
   }

   public String getBTSId()
{
    // The id is a custom attribute and may be absent, in which case the site's own lookup result
    // is returned unchanged.
    return mySite.getCustomAttributeValue(BS_ID);
}

   /*
    * (non-Javadoc)
    *
    * @see com.jalsalor.sb.frameworks.hw.SiteModel#getBTSType()
    */
   public String getBTSType()
   {
      return this.mySite.getNetworkType();
   }

   /*
    * (non-Javadoc)
    *
    * @see com.jalsalor.sb.frameworks.hw.SiteModel#getCells()
    */
   public List<CellModel> getCells()
   {
      // This is the live list, not a copy, so callers that modify it change the site's cells.
      return this.myCells;
   }

   /*
    * (non-Javadoc)
    *
    * @see com.jalsalor.sb.frameworks.hw.SiteModel#getIPAddress()
    */
   public String getIPAddress()
   {
      return this.mySite.getAddress();
   }

   /*
    * (non-Javadoc)
    *
    * @see com.jalsalor.sb.frameworks.hw.SiteModel#getName()
    */
   public String getName()
   {
      return this.mySite.getName();
   }

   /*
    * (non-Javadoc)
    *
    * @see com.jalsalor.sb.frameworks.hw.SiteModel#getOperationalState()
    */
   public String getOperationalState()
   {
      return this.getOperationalStateText(this.mySite.getOperationalState());
   }

   /*
    * (non-Javadoc)
    *
    * @see com.jalsalor.sb.frameworks.hw.SiteModel#getSite()
    */
   public Site getSite()
   {
      return mySite;
   }

   /*
    * (non-Javadoc)
    *
    * @see com.jalsalor.sb.frameworks.hw.SiteModel#getScanningTimeStamp()
    */
   public String getScanningTimeStamp()
   {
      return this.myScanningTime;
   }

   /**
    * Returns text for the site's operational state.
    *
    * @param operatingState
    *
    * @return text for operational state.
    */
   protected String getOperationalStateText(int operatingState)
   {
      String stateText;
      // The operatingState parameter is ignored. The site's state is read again directly.
      switch ( mySite.getOperationalState() )
      {
         case 0x25: // 37 decimal is the state 'Not Commissioned'
            stateText = myRB.getString("DeviceStatus.NotCommissioned");
            break;

         case 0x26: // 38 decimal is the state 'Commissioned'
            stateText = myRB.getString("DeviceStatus.Commissioned");
            break;

         // Code 0x27 maps to the Configured text.
         case 0x27: // 39 decimal
            stateText = myRB.getString("DeviceStatus.Configured");
            break;

         case 0x28: // 40 decimal is the state 'IntegratedToRan'
            stateText = myRB.getString("DeviceStatus.IntegratedToRan");
            break;

         case 0x29: // 41 decimal is the state 'OnAir'
            stateText = myRB.getString("DeviceStatus.OnAir");
            break;

         case 0x2A: // 42 decimal is the state 'TestDedicated'
            stateText = myRB.getString("DeviceStatus.TestDedicated");
            break;

         // Operational is 0x42 (66), outside the 0x25 to 0x2A run of commissioning states.
         case 0x42: // 66 decimal is the state 'Operational'
            stateText = myRB.getString("DeviceStatus.Operational");
            break;

         default:
            stateText = myRB.getString("DeviceStatus.Unknown");
            break;
      }
      return stateText;
   }

   

}
