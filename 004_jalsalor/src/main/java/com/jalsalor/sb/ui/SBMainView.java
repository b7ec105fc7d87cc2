/*
 * Lays out the site browser's main area as a horizontal split pane. The left side holds the site
 * node view above a progress bar, and the right side holds the properties view in a scroll pane.
 * The divider position is saved through SBMainController as a percentage of the maximum divider
 * location, so it adapts to different window sizes. ready() must be called once the pane has been
 * laid out, because the restore step needs the pane's real size to turn the percentage into
 * pixels.
 */
package com.jalsalor.sb.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.progress.SBProgressUI;
import com.jalsalor.sb.ui.sitenode.SiteNodeController;
import com.jalsalor.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.apache.log4j.Logger;

public class SBMainView extends JPanelViewBase
{
   private Logger myLogger = Logger.getLogger(getClass());
   private SiteNodeController mySiteNodeController;

   private JSplitPane mySplitPane;
   /**
    * This is a single instance so that the restore step can detach it and reattach it around its
    * own divider change.
    */
   private TableViewDividerLocationHandler myTableViewDividerLocationListener;

   /**
    * The vertical scroll bar is switched off because SBPropertiesView scrolls its own properties
    * panel inside an inner scroll pane.
    */
   protected JScrollPane myPropertiesScrollPane;

   public SBMainView(ControllerBase controller)
   {
      super(controller);
      myTableViewDividerLocationListener = new TableViewDividerLocationHandler();

      myPropertiesScrollPane = new JScrollPane();
      myPropertiesScrollPane.setName("PropertiesViewScrollPane");
      myPropertiesScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

      buildUI();
   }

   /**
    * The caller shows the frame before calling this, so getMaximumDividerLocation reflects the
    * final size.
    */
   public void ready()
   {
      restoreTableViewDividerLocation();
   }

   private void buildUI()
   {
      mySplitPane = new JSplitPane();

      mySplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      mySplitPane.setLeftComponent(createTablePanel());
      mySplitPane.setRightComponent(createPropertiesPanel());
      mySplitPane.setContinuousLayout(true);
      mySplitPane.setResizeWeight(0.8); // table gets all/most extra space if MWC is resized

      setLayout(new BorderLayout());
      add(mySplitPane, BorderLayout.CENTER);

      myLogger.debug("Site Browser main UI created.");
   }

   private void restoreTableViewDividerLocation()
   {
      // The listener is detached so the programmatic move is not saved back. Converting and saving
      // would drift: with a maximum of 333, 80 percent gives 266 (266.4 rounded), and 266/333 is
      // 79.88, which truncates to 79.
      mySplitPane.removePropertyChangeListener(myTableViewDividerLocationListener);
      mySplitPane.setDividerLocation(calculateTableViewDividerLocation(getController().restoreDividerLocation()));
      mySplitPane.addPropertyChangeListener(myTableViewDividerLocationListener);
   }

   private PPanel createTablePanel()
   {
      PPanel resultPanel = new PPanel(new BorderLayout());

      mySiteNodeController = new SiteNodeController();
      JPanelViewBase siteNodeView = mySiteNodeController.getView();
      // A zero minimum size lets the divider narrow the table side without JSplitPane stopping it
      // at the view's own minimum.
      siteNodeView.setMinimumSize(new Dimension(0, 0));
      resultPanel.add(siteNodeView, BorderLayout.CENTER);
      resultPanel.add(new SBProgressUI(), BorderLayout.SOUTH);

      return resultPanel;
   }

   private JScrollPane createPropertiesPanel()
   {
      SBPropertiesView propertiesView = new SBPropertiesView();
      NetworkModel model = ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class));
      model.addSiteSelectionListener(propertiesView);
      myPropertiesScrollPane.setViewportView(propertiesView);
      return myPropertiesScrollPane;
   }

   private int calculateTableViewDividerLocation(int tableViewDividerVisibilityPercent)
   {
      // The percentage is scaled and rounded half up. For example, a maximum of 600 at 80 percent
      // gives 6.0 × 80 = 480.0, which becomes 480.
      double dividerLocation = (mySplitPane.getMaximumDividerLocation() / 100.0) * tableViewDividerVisibilityPercent;
      return (int) (dividerLocation + 0.5);
   }

   private int calculateTableViewDividerVisibilityPercent()
   {
      // The result is truncated, not rounded. For example, 479 out of 600 is 79.83, which is
      // stored as 79.
      double result = ((double) mySplitPane.getDividerLocation() / mySplitPane.getMaximumDividerLocation()) * 100.0;
      return (int) result;
   }

   @Override
   public SBMainController getController()
   {
      return (SBMainController) super.getController();
   }

   private class TableViewDividerLocationHandler implements PropertyChangeListener
   {
      public void propertyChange(PropertyChangeEvent event)
      {
         if (JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(event.getPropertyName()))
         {
            // Each divider move fires this, and continuous layout sends updates while the divider
            // is being dragged.
            getController().storeDividerLocation(calculateTableViewDividerVisibilityPercent());
         }
      }
   }
}
