/*
 * Static factory that builds the site and cell model implementations and maps a site's cabinet id
 * to a SiteType.Manager.
 */
package com.jalsalor.sb.frameworks.hw;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.util.CabinetTypes;

public class HWFactory
{

   public static SiteModel createSite(Site site)
   {
      return new SiteModelImpl(site);
   }

   public static CellModel createCell(int id, Cell cell)
   {
      return new CellModelImpl(cell);
   }

   public static SiteType.Manager createManagerType( SiteModel site)
   {
      int managerId = site.getCabinetId();
      return getManagerType(managerId);
   }

   public static SiteType.Manager getManagerType(int managerId)
   {
      // FLEXI maps to WCDMAMGR and LTE to LTEMGR, while every other id, including unknown ones,
      // falls to WCDMAULTRA.
      switch( managerId )
      {
         case CabinetTypes.FLEXI:
            return SiteType.Manager.WCDMAMGR;
         case CabinetTypes.LTE:
            return SiteType.Manager.LTEMGR;
         default:
            return SiteType.Manager.WCDMAULTRA;
      }
   }

}
