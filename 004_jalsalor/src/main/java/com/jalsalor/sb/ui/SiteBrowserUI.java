/*
 * Drives the application window through the UI service in three stages: createUI, then ready, then
 * shutDown, each run on the Swing event thread while the caller waits. createUI loads the UI
 * configuration, sets up the menu bar and title, and places a vertical split pane in a
 * ViewSwitcher panel in the frame, with the main view on top and the alarm view below. ready shows
 * the window and then restores the alarm divider followed by the main view's divider. shutDown
 * undoes the configuration and frame changes. The fields it relies on are set in createUI, so
 * createUI must run first.
 */
package com.jalsalor.sb.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.alarmsview.PAlarmView;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.ui.UIUtil;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.sb.application.SBApplication;
import com.jalsalor.sb.application.SBProperties;
import com.jalsalor.sb.ui.alarm.SBAlarmDetailsView;
import com.jalsalor.widgets.navigation.ViewSwitcher;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JSplitPane;

import org.apache.log4j.Logger;

/**
 * Main application UI controlled by poseidon's UI Management service
 */
public class SiteBrowserUI
{
   private UserInterface myUIService;
   private String myUIConfID;
   private SBMainController myMainViewController;
   /**
    * This is created once in the constructor so the restore step can detach and reattach the same
    * instance.
    */
   private AlarmDividerLocationHandler myAlarmDividerLocationListener;
   private ViewSwitcher mySwitcher;
   private JSplitPane mySplitPane;

   private Logger myLogger = Logger.getLogger(SiteBrowserUI.class);

   private static final String ALARM_DIVIDER_LOCATION_KEY = "ALARM_DIVIDER_LOCATION_KEY";
   /**
    * The stored value is a percentage of the maximum divider location. The default of 85 leaves
    * the alarm view roughly the bottom sixth.
    */
   private static final int DEFAULT_ALARM_DIVIDER_LOCATION = 85;
   private static final String UI_CONF = "/com/jalsalor/sb/config/sbui.xml";

   public SiteBrowserUI()
   {
      myAlarmDividerLocationListener = new AlarmDividerLocationHandler();
   }

   public void createUI()
   {
      // The work runs on the event dispatch thread, and the caller blocks until it finishes. This
      // way, ready called afterwards finds every field already set.
      UIUtil.runAndWaitOnEDT(new Runnable()
      {
         public void run()
         {
            myUIService = (UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class);

            myUIService.getMenu().getMenuBar().setToolBarOverflowEnabled(true);
            myUIService.getMenu().getMenuBar().setToolBarWrappingEnabled(true);
            myUIService.getMenu().getMenuBar().setApplicationIcon(
                  I18n.getI18n().getBundle(getClass()).getImageIcon("SBApplicationMenubar_Icon"));

            // The returned ID is kept so shutDown can remove exactly this configuration.
            myUIConfID = myUIService.loadUIConfiguration(PFileUtils.parseToURL(UI_CONF));
            // The switcher must exist before createMainView adds the split pane to its panel.
            mySwitcher = new ViewSwitcher();
            createMainView();
            myUIService.getFrame().setTitle(I18n.getI18n().getBundle(getClass()).getString("Application.Title"));
            myUIService.getFrame().add(mySwitcher.getPanel(), BorderLayout.CENTER);
         }
      });

      myLogger.debug("UI started but not yet visible.");
   }

   public void ready()
   {
      UIUtil.runAndWaitOnEDT(new Runnable()
      {
         public void run()
         {
            // The window is shown first so both split panes have real sizes before the percentages
            // are turned into pixels. The alarm divider is set before the main view's divider.
            myUIService.setVisible(true);
            restoreAlarmDividerLocation();
            myMainViewController.getView().ready();
         }
      });
   }

   public void shutDown()
   {
      UIUtil.runAndWaitOnEDT(new Runnable()
      {
         public void run()
         {
            myMainViewController.setVisible(false);
            myUIService.removeUIConfiguration(myUIConfID);

            JFrame frame = myUIService.getFrame();
            if (frame != null)
            {
               // The frame may be null here; if it is, only the configuration is removed.
               frame.remove(mySwitcher.getPanel());
            }
            myLogger.debug("UI stopped.");
         }
      });
   }

   private void createMainView()
   {
      PAlarmViewService alarmViewService = ((PAlarmViewService) PoseidonRuntime.getRuntime().getService(
            PAlarmViewService.class));
      // Registers the alarm details view used for this application's alarms in the alarm view
      // service.
      alarmViewService.setDetailsView(
            (SBApplication) PoseidonRuntime.getRuntime().getObject(SBApplication.class),
            new SBAlarmDetailsView(null));

      PAlarmService alarmService = (PAlarmService) PoseidonRuntime.getRuntime().getService(PAlarmService.class);
      PAlarmView alarmView = alarmViewService.getAlarmView();
      // Connects the alarm view service to alarm changes so the alarm view it supplies is kept up
      // to date.
      alarmService.addAlarmChangeListener(alarmViewService);
      // A zero minimum size lets the divider shrink the alarm view as far as the user drags it.
      alarmView.setMinimumSize(new Dimension(0, 0));

      myMainViewController = new SBMainController();

      mySplitPane = new JSplitPane();
      mySplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
      mySplitPane.setBottomComponent(alarmView);
      mySplitPane.setTopComponent(myMainViewController.getView());
      mySplitPane.setContinuousLayout(true);
      mySplitPane.setResizeWeight(0.8); // main view gets most extra space if resized
      mySwitcher.getPanel().add(mySplitPane, BorderLayout.CENTER);
   }

   private void restoreAlarmDividerLocation()
   {
      // The listener is detached during the programmatic move so the restored value is not
      // rewritten with rounding drift.
      mySplitPane.removePropertyChangeListener(myAlarmDividerLocationListener);
      SBProperties properties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
      int alarmDividerVisibilityPercent = properties.getInternalProperties().get(ALARM_DIVIDER_LOCATION_KEY, DEFAULT_ALARM_DIVIDER_LOCATION);
      mySplitPane.setDividerLocation(calculateAlarmDividerLocation(alarmDividerVisibilityPercent));
      mySplitPane.addPropertyChangeListener(myAlarmDividerLocationListener);
   }

   private int calculateAlarmDividerLocation(int alarmDividerVisibilityPercent)
   {
      // For example, a maximum of 400 at 85 percent gives 4.0 × 85 = 340.0, which becomes 340.
      double dividerLocation = (mySplitPane.getMaximumDividerLocation() / 100.0) * alarmDividerVisibilityPercent;
      return (int) (dividerLocation + 0.5);
   }

   private int calculateAlarmDividerVisibilityPercent()
   {
      // The result is truncated. For example, 339 out of 400 is 84.75, which becomes 84.
      double result = ((double) mySplitPane.getDividerLocation() / mySplitPane.getMaximumDividerLocation()) * 100.0;
      return (int) result;
   }

   /**
    * Listener on DIVIDER_LOCATION_PROPERTY; stores the divider position as a
    * percentage of the maximum divider location.
    */
   private class AlarmDividerLocationHandler implements PropertyChangeListener
   {
      public void propertyChange(PropertyChangeEvent event)
      {
         if (JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(event.getPropertyName()))
         {
            int dividerVisibilityPercent = calculateAlarmDividerVisibilityPercent();
            // A result of 0, such as when the divider sits at the very top, is not saved. The next
            // restore then uses the last saved value or the default.
            if (dividerVisibilityPercent > 0)
            {
               SBProperties alarmProperties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
               alarmProperties.getInternalProperties().set(ALARM_DIVIDER_LOCATION_KEY, dividerVisibilityPercent);
            }
         }
      }
   }
}
