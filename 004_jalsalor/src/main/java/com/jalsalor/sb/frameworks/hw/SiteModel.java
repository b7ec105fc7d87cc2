package com.jalsalor.sb.frameworks.hw;

import com.nokia.em.bts.coreasset.configuration.Site;

import java.util.List;

/**
 * Interface for site browser model site
 */
public interface SiteModel
{
   /**
    * Returns the name of the BTS network technology type.
    * @return name of the BTS network technology type.
    */
   public String getBTSType();

   /**
    * Returns the IP address
    * @return IP address
    */
   public String getIPAddress();

   /**
    * Returns the name of the corresponding site.
    * @return name of the corresponding site.
    */
   public String getName();

   /**
    * Return the Id of the corresponding site.
    * @return Id of the corresponding site.
    */
   public String getBTSId();

   /**
    * Return the IBTS cabinet id of the corresponding site.
    * @return IBTS cabinet id of the corresponding site.
    */
   public int getCabinetId();

   /**
    * Returns the operational state of the corresponding site.
    * @return operational state of the corresponding site.
    */
   public String getOperationalState();

   /**
    * Returns the base site
    * @return the base site
    */
   public Site getSite();

   /**
    * Return the list of the corresponding cells of the corresponding site.
    * @return list of the corresponding cells of the corresponding site.
    */
   public List<CellModel> getCells();

   /**
    * Returns the BTS scanning time stamp
    * @return BTS scanning time stamp
    */
   public String getScanningTimeStamp();
}
