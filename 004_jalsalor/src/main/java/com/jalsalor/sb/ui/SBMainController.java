/*
 * Creates its SBMainView and keeps the main split pane's divider position in the SBProperties
 * service's internal properties under one key. storeDividerLocation saves whatever int the view
 * passes in, and restoreDividerLocation reads it back. The view treats that value as a percentage
 * of the split pane's maximum divider location, not as pixels.
 */
package com.jalsalor.sb.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.jalsalor.sb.application.SBProperties;

public class SBMainController extends ControllerBase
{
   private static final String TABLE_VIEW_DIVIDER_LOCATION_KEY = "TABLE_VIEW_DIVIDER_LOCATION_KEY";
   /**
    * Used when nothing has been stored yet. The view reads it as 80 percent of the maximum divider
    * location.
    */
   private static final int DEFAULT_TABLE_VIEW_DIVIDER_LOCATION = 80;

   public SBMainController()
   {
      setView(new SBMainView(this));
   }

   @Override
   public SBMainView getView()
   {
      return (SBMainView) super.getView();
   }

   public void storeDividerLocation(int divisionPoint)
   {
      SBProperties properties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
      properties.getInternalProperties().set(TABLE_VIEW_DIVIDER_LOCATION_KEY, divisionPoint);
   }

   public int restoreDividerLocation()
   {
      SBProperties properties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
      return properties.getInternalProperties().get(TABLE_VIEW_DIVIDER_LOCATION_KEY, DEFAULT_TABLE_VIEW_DIVIDER_LOCATION);
   }
}
