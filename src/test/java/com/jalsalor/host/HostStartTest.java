/*
 * Runs the program once for the whole class in a temporary user home, then checks what it shows
 * and which sites it loaded. start writes a two-line address list and passes its file URI on the
 * command line. siteAddresses reads back the IP address of each site node in the network model,
 * and both tests compare that list with the one they expect. Both tests share the one running
 * program and its model. Name order puts mainWindow… before savedProperties…, so the first test
 * sees the start list and the second replaces it.
 */
package com.jalsalor.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.sb.SiteBrowserFixture;
import com.jalsalor.sb.action.impl.PropertiesAction;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.jalsalor.sb.action.impl.CopySelectedCellAction;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Starts the program as its user does, with an address list given on the command line. The
 * Properties test runs last, because it replaces the address list.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HostStartTest
{
   /**
    * Temporary user home shared by the setup and both tests; the address-list files and the saved
    * properties file are all under it.
    */
   private static File theHome;

   @BeforeClass
   public static void start() throws Exception
   {
      // The home is set before HostStart runs, so the program writes its settings here; the
      // Properties test later reads .host-settings under this folder.
      theHome = Files.createTempDirectory("home").toFile();
      System.setProperty("user.home", theHome.getPath());
      HostStart.start(new String[] { "-addressList", addressList("start.txt", "127.0.0.1\n127.0.0.2;second\n") });
   }

   /**
    * Writes the lines to a file in the temp home and returns its file: URI, the form that
    * -addressList takes and that the saved properties must hold.
    */
   private static String addressList(String aName, String someLines) throws Exception
   {
      File file = new File(theHome, aName);
      FileWriter out = new FileWriter(file);
      out.write(someLines);
      out.close();
      return file.toURI().toString();
   }

   private static List<String> siteAddresses()
   {
      List<String> result = new ArrayList<String>();
      // One entry for each site node, in the model's order, which the expected strings compare
      // against.
      for (SiteNode site : PoseidonRuntime.getRuntime().getService(NetworkModel.class).getSiteNodes())
      {
         result.add(site.getIPAddress());
      }
      return result;
   }

   @Test
   public void mainWindowShowsMenusToolbarAlarmViewAndSites() throws Exception
   {
      // The frame and its components are read on the event dispatch thread; a failed assertion
      // there comes back out of invokeAndWait and fails the test.
      EventQueue.invokeAndWait(new Runnable()
      {
         public void run()
         {
            JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
            assertTrue(frame.isVisible());
            assertEquals(4, frame.getJMenuBar().getMenuCount());
            assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
            assertTrue(SiteBrowserFixture.find(frame, Component.class, "ScanSelectedBTSAction") instanceof AbstractButton);
            assertTrue(SwingUtilities.isDescendingFrom(
                  PoseidonRuntime.getRuntime().getService(PAlarmViewService.class).getAlarmView(), frame));
         }
      });
      // The action registry is read off the event dispatch thread; only the registration of the
      // copy action is checked.
      assertTrue(ActionRegistry.getInstance().get(CopySelectedCellAction.class) != null);
      assertEquals("[127.0.0.1, 127.0.0.2]", siteAddresses().toString());
   }

   @Test(timeout = 60000)
   public void savedPropertiesReloadTheAddressList() throws Exception
   {
      // Written before the dialog opens; location is the URI the saved file must hold, while the
      // combo box below gets the plain path.
      String location = addressList("other.txt", "127.0.0.3\n");
      // run only queues the action on the event dispatch thread, so waitFor polls until the
      // dialog's combo box is showing.
      SiteBrowserFixture.run(PropertiesAction.class);
      final JComboBox<?> box = SiteBrowserFixture.waitFor(JComboBox.class, "Properties.AddressList");
      EventQueue.invokeAndWait(new Runnable()
      {
         public void run()
         {
            box.getModel().setSelectedItem(new File(theHome, "other.txt").getPath());
            SiteBrowserFixture.find(SwingUtilities.getWindowAncestor(box), AbstractButton.class, "Properties.SaveButton").doClick();
         }
      });
      // Checked as soon as the Save click returns, with no wait, so the reload to the single site
      // of other.txt must be done within that click.
      assertEquals("[127.0.0.3]", siteAddresses().toString());
      Properties saved = new Properties();
      FileInputStream in = new FileInputStream(new File(theHome, ".host-settings/SBPublicProperties.properties"));
      saved.load(in);
      in.close();
      // The stored location is the URI form, not the file path chosen in the box.
      assertEquals(location, saved.getProperty("Ip.Address.List.Location"));
   }
}
