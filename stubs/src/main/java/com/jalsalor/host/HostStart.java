/* The program's start, standing in for the host platform's starter: it starts the Site Browser's
 * services, builds the frame and runs the application through its lifecycle. The command-line
 * parameters ("-name value...", e.g. -addressList file:/path/list.txt) go to the runtime's
 * parameters, where the services read them. With -standInSites 127.0.0.x,... the base-station
 * stand-in answers for those sites. */
package com.jalsalor.host;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.sb.application.SBApplication;
import com.jalsalor.sb.application.SBProperties;
import com.jalsalor.sb.frameworks.BTSManagerStartter;
import com.jalsalor.sb.frameworks.connection.AuthenticationManager;
import com.jalsalor.sb.frameworks.connection.ConnectionThreadService;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.progress.SBProgress;
import com.jalsalor.sb.util.AddressListParser;
import com.nokia.em.bts.standin.BaseStationStandIn;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.ui.UIUtil;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class HostStart
{
   public static void main(String[] args) throws IOException
   {
      start(args);
   }

   public static SBApplication start(String[] args) throws IOException
   {
      BasicConfigurator.configure();
      Logger.getRootLogger().setLevel(Level.WARN);
      final PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
      runtime.getParameters().parse(args);
      String sites = runtime.getParameters().getFirstValue("standInSites");
      if (sites != null)
      {
         BaseStationStandIn.start(sites);
      }
      I18n.getI18n().setBundleFolder("com/jalsalor/sb");
      runtime.addService(new PAlarmService());
      runtime.addService(new PAlarmViewService());
      startService(new SBProperties());
      startService(new NetworkModel());
      startService(new AddressListParser());
      startService(new BTSManagerStartter());
      startService(new AuthenticationManager());
      startService(new ConnectionThreadService());
      startService(new SBProgress());
      final SBApplication application = new SBApplication();
      UIUtil.runAndWaitOnEDT(new Runnable()
      {
         public void run()
         {
            NetLookAndFeel.install();
            UserInterface ui = new UserInterface();
            ui.getFrame().addWindowListener(new WindowAdapter()
            {
               public void windowClosing(WindowEvent e)
               {
                  close(application);
                  System.exit(0);
               }
            });
            runtime.addService(ui);
         }
      });
      application.initialize();
      application.startUp();
      runtime.getService(AddressListParser.class).loadAddressListFromProperties();
      application.ready();
      return application;
   }

   private static void startService(Service aService)
   {
      PoseidonRuntime.getRuntime().addService(aService);
      aService.start();
   }

   public static void close(Application anApplication)
   {
      anApplication.shutDown();
      LifecycleManager.getInstance().setStatus(LifecycleStatus.CLOSED);
      anApplication.exit();
   }
}
