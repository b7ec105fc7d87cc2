/*
 * Shows the properties of the one selected site node in a MigLayout panel, with a block/unblock
 * button in a bar below it. It registers with the NetworkModel for selection and network events
 * and observes the selected node. Any selection change or node update clears the panel and
 * regenerates every label. A node with a site model shows its title, online/offline state, last
 * refresh time and each cell's attributes. A node with only an alternative-properties text shows
 * that text parsed as name/value lines. Any other node leaves the panel empty.
 */
package com.jalsalor.sb.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.impl.BlockUnblockCellAction;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.hw.CellModel;
import com.jalsalor.sb.frameworks.hw.SiteModel;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.sitenode.SiteSelectionListener;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class SBPropertiesView extends PPanel implements SiteSelectionListener, ModelObserver, NetworkListener
{
   private static final long serialVersionUID = -4025593422006893470L;

   /**
    * The bundle supplies the label texts and also the attribute names that decide which rows get
    * state icons.
    */
   private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
   private NetworkModel myNetworkModel;
   /**
    * This is the node currently observed. It is null when zero or several nodes are selected, and
    * at most one node is observed at a time.
    */
   private SiteNode myNode;

   private PPanel myActionPanel;
   private PPanel myPropertiesPanel;
   private PButton myBlockUnblockButton;

   public SBPropertiesView()
   {
      super(new BorderLayout());

      myNetworkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
      myNetworkModel.addSiteSelectionListener(this);
      myNetworkModel.addNetworkListener(this);

      buildUI();
   }

   /**
    * Localization runs only after both panels exist. The button is localized on its own because it
    * is not added to the action panel until a node with a site model is selected, so the hierarchy
    * walk would miss it.
    */
   public void buildUI()
   {
      buildPropertiesPanel();
      buildActionPanel();

      Localizer localizer = LocalizerRegistry.lookup("swing");
      localizer.setResourceBundle(myRB);
      localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
      localizer.localizeObject(myBlockUnblockButton);
   }

   public void buildActionPanel()
   {
      myBlockUnblockButton = new PButton();
      myBlockUnblockButton.setEnabled(false);
      myBlockUnblockButton.setName("Properties.BlockUnblock");

      // The button uses the action instance shared through ActionRegistry rather than a private
      // copy.
      SBAction action = (SBAction) ActionRegistry.getInstance().get(BlockUnblockCellAction.class);
      myBlockUnblockButton.setAction(action);

      myActionPanel = new PPanel(new RowAlignLayout());
      myActionPanel.setBorder(PBorderFactory.getButtonBarBorder());
      myActionPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);

      // The action bar starts empty; rebuildActions decides whether the button is added to it.
      add(myActionPanel, BorderLayout.SOUTH);
   }

   private void buildPropertiesPanel()
   {
      myPropertiesPanel = new PPanel(new MigLayout());
      myPropertiesPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

      JScrollPane scrollPane = new JScrollPane();
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setViewportView(myPropertiesPanel);
      // A zero preferred viewport size stops the properties list from forcing the surrounding
      // layout to widen. Long content scrolls instead.
      scrollPane.getViewport().setPreferredSize(new Dimension(0, 0));

      add(scrollPane, BorderLayout.CENTER);

      // No node is selected at construction, so this initially adds nothing.
      generateProperties();
   }

   @Override
   public void selectionChanged(List<SiteNode> list)
   {
      // The previous node is detached first so its updates no longer trigger rebuilds of this
      // view.
      if (myNode != null)
      {
         myNode.removeObserver(this);
      }

      // A node is kept only when exactly one item is in the list. For example, a two-node
      // selection clears myNode and empties the panel.
      if (myNetworkModel.getSelectedSiteNode() != null && list.size() == 1)
      {
         myNode = myNetworkModel.getSelectedSiteNode();
         myNode.addObserver(this);

      }
      else
      {
         myNode = null;
      }
      // modelUpdated ignores its argument, so passing null just forces a full rebuild.
      modelUpdated(null);
   }

   @Override
   public void modelUpdated(Model model)
   {
      rebuildProperties();
      rebuildActions();

      // After removeAll and re-adding components, revalidate recomputes the layout and repaint
      // redraws it.
      revalidate();
      repaint();
   }

   private void generateActions()
   {
      myActionPanel.add(myBlockUnblockButton, BorderLayout.WEST);
   }

   private void rebuildProperties()
   {
      myPropertiesPanel.removeAll();
      generateProperties();
   }

   private void generateProperties()
   {
      // The site-model branch takes precedence. The alternative text is used only when the site
      // model is null.
      if (myNode != null && null != myNode.getSiteModel())
      {
         SiteModel siteModel = myNode.getSiteModel();

         PLabel title = PLabel.createTitle(MessageFormat.format(myRB.getString("Properties.For"),
               siteModel.getName(), siteModel.getIPAddress()));
         // The "split, span, wrap" constraints make the title fill its own row, and "gaptop 12"
         // spaces it from the rows above.
         myPropertiesPanel.add(title, "split, span, wrap,gaptop 12");

         PLabel scanningTime = PLabel.createSystemText(myRB.getString("Scanning.Time"));
         myPropertiesPanel.add(scanningTime);

         // The node counts as scanning only when its process icon state is RUNNING. That selects
         // the Online or Offline text.
         boolean isScanning = ((myNode != null) && myNode.getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING));
         PLabel scanningTimerValue = PLabel.createValueText(myRB
               .getString(isScanning ? "Online.Text" : "Offline.Text"));
         myPropertiesPanel.add(scanningTimerValue, "span, wrap 0");

         // The last-refresh row appears only when the node is not scanning. The timestamp is shown
         // using String.valueOf.
         if (!isScanning)
         {
            PLabel lastRefreshLabel = PLabel.createSystemText(myRB.getString("LastRefresh.Text"));
            myPropertiesPanel.add(lastRefreshLabel);

            PLabel lastRefreshValueLabel = PLabel.createValueText(String.valueOf(siteModel.getScanningTimeStamp()));
            myPropertiesPanel.add(lastRefreshValueLabel, "span, wrap");
         }

         for (CellModel cell : siteModel.getCells())
         {
            PLabel cellTitle = PLabel.createTitle(cell.getName());
            myPropertiesPanel.add(cellTitle, "split, span, wrap,gaptop 12");

            Map<String, String> map = cell.getAttributes();
            // Rows appear in whatever order the map returned by getAttributes iterates its keys.
            for (String s : map.keySet())
            {
               PLabel attributeName = PLabel.createSystemText(s);
               myPropertiesPanel.add(attributeName, "gap 0");

               PStaticLabel attributeValue = new PStaticLabel(map.get(s));
               attributeValue.setName(map.get(s));
               
               // An attribute name must equal the localized bundle string exactly to get an icon.
               // Only these three names get one.
               if (myRB.getString("Local.Cell.State").equals(s))
               {
                  attributeValue.setIcon(cell.getCellStateIcon());
               }
               else if (myRB.getString("Blocking.State").equals(s))
               {
                  attributeValue.setIcon(cell.getBlockingStateIcon());
               }
               else if (myRB.getString("Administrative_State").equals(s))
               {
                  attributeValue.setIcon(cell.getAdministrativeStateIcon());
               }

               myPropertiesPanel.add(attributeValue, "span,wrap 0");
            }
         }
      }
      else if (myNode != null && myNode.getAlternativePropertiesView() != null)
      {
         PLabel title = PLabel.createTitle(MessageFormat.format(myRB.getString("Properties.For2"),
               myNode.getIPAddress()));
         myPropertiesPanel.add(title, "split, span, wrap,gaptop 12");

         PLabel scanningTime = PLabel.createSystemText(myRB.getString("Scanning.Time"));
         myPropertiesPanel.add(scanningTime, "gap 0");

         boolean isScanning = ((myNode != null) && myNode.getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING));
         PLabel scanningTimerValue = PLabel.createValueText(myRB
               .getString(isScanning ? "Online.Text" : "Offline.Text"));
         myPropertiesPanel.add(scanningTimerValue, "span, wrap 0");

         // parse alternative properties description and initialize generic properties display
         StringTokenizer stringTokenizer = new StringTokenizer(myNode.getAlternativePropertiesView(), "\n");
         while (stringTokenizer.hasMoreTokens())
         {
            String[] entry = stringTokenizer.nextToken().split(":", 2);
            PLabel propertyName = PLabel.createSystemText(entry[0].trim() + ":");
            myPropertiesPanel.add(propertyName, "gap 0");

            PStaticLabel value = new PStaticLabel(entry.length > 1 ? entry[1].trim() : "");
            myPropertiesPanel.add(value, "span,wrap 0");
         }
      }
   }

   private void rebuildActions()
   {
      myActionPanel.removeAll();
      // The button is added only for nodes with a site model, so nodes shown through alternative
      // text get no actions.
      if (myNode != null && myNode.getSiteModel() != null)
      {
         generateActions();
      }
   }

   @Override
   public void operationStateChanged(SiteNode node)
   {
      if (this.myNode == node)
      {

      }
   }

   @Override
   public void siteSelectionChanged(SiteNode node)
   {
      if (this.myNode == node)
      {
      }
   }
}
