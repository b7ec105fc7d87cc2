package com.jalsalor.sb;

import com.jalsalor.host.HostStart;
import com.jalsalor.sb.application.SBApplication;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.widgets.ComponentFinder;
import com.jalsalor.widgets.folderbrowser.FolderBrowser;
import com.nokia.em.bts.standin.BaseStationStandIn;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Runs the Site Browser as its user does, for the tests of its actions: HostStart with an address list
 * in a temp user home and the base-station stand-in for the sites, then answers its dialogs and
 * clicks its actions. Call start from @BeforeClass and stop from @AfterClass (one start a JVM).
 * Stand-in sites by position: 1st, 3rd WCDMA; 2nd LTE with an alarm of its faulty cell 3; 3rd not
 * commissioned.
 */
public final class SiteBrowserFixture
{
   /** {user, password} for each login dialog in turn ({} cancels it); admin/admin when none is left. */
   public static final Queue<String[]> LOGINS = new ConcurrentLinkedQueue<String[]>();

   /** The text of each option pane shown, in turn. */
   public static final List<String> MESSAGES = new CopyOnWriteArrayList<String>();

   /**
    * Filled by the test thread and polled on the event dispatch thread, so every access
    * synchronizes on this list.
    */
   private static final LinkedList<Object> theAnswers = new LinkedList<Object>();
   /**
    * Written on the event dispatch thread or by the answerer, then read and cleared by the test
    * thread in rethrow.
    */
   private static volatile Throwable theFailure;
   private static File theHome;
   private static SBApplication theApplication;
   private static Thread theAnswerer;
   /**
    * Holds dialogs answered while showing, compared by identity and touched only on the event
    * dispatch thread; a hidden dialog is dropped so it is answered again when shown again.
    */
   private static final Set<Window> theAnswered = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());

   private SiteBrowserFixture()
   {
   }

   /**
    * Starts aSiteCount stand-in sites on a free 127.0.n.x net and the program with them in its
    * address list, followed by someMoreLines; returns when the scan at start has ended.
    */
   public static void start(int aSiteCount, String... someMoreLines) throws Exception
   {
      theHome = Files.createTempDirectory("sb-home").toFile();
      // Set before HostStart so the program keeps its settings in the temp home.
      System.setProperty("user.home", theHome.getPath());
      String net = freeNet();
      StringBuilder sites = new StringBuilder();
      FileWriter list = new FileWriter(new File(theHome, "sites.txt"));
      for (int i = 0; i < aSiteCount; i++)
      {
         sites.append(i == 0 ? "" : ",").append(net).append(i + 2);
         list.write(net + (i + 2) + "\n");
      }
      // Extra lines come after the sites, so site(i) for i below aSiteCount is a started site.
      for (String line : someMoreLines)
      {
         list.write(line + "\n");
      }
      list.close();
      theAnswerer = new Thread("dialog answerer")
      {
         public void run()
         {
            while (!isInterrupted())
            {
               try
               {
                  EventQueue.invokeAndWait(new Runnable()
                  {
                     public void run()
                     {
                        for (Window window : Window.getWindows())
                        {
                           if (!window.isShowing())
                           {
                              theAnswered.remove(window);
                           }
                           else if (window instanceof JDialog && theAnswered.add(window))
                           {
                              final JDialog dialog = (JDialog) window;
                              // Answered in a later event so the scan returns at once; an answer
                              // that opens another modal dialog would otherwise hold the answerer
                              // and leave later dialogs unanswered.
                              EventQueue.invokeLater(new Runnable()
                              {
                                 public void run()
                                 {
                                    try
                                    {
                                       answer(dialog);
                                    }
                                    catch (Throwable e)
                                    {
                                       theFailure = e;
                                       // left open, it would block the click that opened it
                                       dialog.setVisible(false);
                                    }
                                 }
                              });
                           }
                        }
                     }
                  });
                  Thread.sleep(100);
               }
               catch (InterruptedException e)
               {
                  // An interrupt from stop, during sleep or invokeAndWait, ends the thread; the
                  // exception clears the interrupted flag, so the loop test alone would not stop
                  // it.
                  return;
               }
               catch (Exception e)
               {
                  // Other failures of the scan are kept for rethrow, and polling goes on.
                  theFailure = e;
               }
            }
         }
      };
      // A daemon thread, so the JVM can exit even if stop is never called.
      theAnswerer.setDaemon(true);
      // Started before HostStart so dialogs shown during start, such as a login, are answered.
      theAnswerer.start();
      theApplication = HostStart.start(new String[] { "-addressList", new File(theHome, "sites.txt").toURI().toString(),
            "-standInSites", sites.toString() });
      long end = System.currentTimeMillis() + 30000;
      // Allows the scan at start up to 30 s; with no sites, scanned() is true at once.
      while (!scanned() && System.currentTimeMillis() < end)
      {
         Thread.sleep(100);
      }
      waitUntilIdle();
   }

   public static void stop() throws Exception
   {
      theAnswerer.interrupt();
      HostStart.close(theApplication);
   }

   private static String freeNet()
   {
      // A random start in 100..199 makes parallel runs unlikely to probe the same net first.
      for (int n = 100 + new Random().nextInt(100);; n++)
      {
         try
         {
            // Binding the site page port on .2 succeeds only if no other run holds it; the socket
            // is closed at once so the site can bind it.
            new ServerSocket(BaseStationStandIn.SITE_PAGE_PORT, 1, InetAddress.getByName("127.0." + n + ".2")).close();
            return "127.0." + n + ".";
         }
         catch (IOException e)
         {
            // taken by another run
         }
      }
   }

   private static boolean scanned()
   {
      for (SiteNode site : model().getSiteNodes())
      {
         // A site still in ProcessIconState NONE counts as not yet scanned.
         if (site.getProcessIconState() == SiteNode.ProcessIconState.NONE)
         {
            return false;
         }
      }
      return true;
   }

   /** The temp user home, a place for the tests' files. */
   public static File home()
   {
      return theHome;
   }

   public static NetworkModel model()
   {
      return PoseidonRuntime.getRuntime().getService(NetworkModel.class);
   }

   /** The site of the address list's line anIndex. */
   public static SiteNode site(int anIndex)
   {
      return model().getSiteNodes().get(anIndex);
   }

   /**
    * Queues answers for the dialogs that open next, in turn: a File for a file chooser or folder
    * browser (null cancels it), a button text for an option pane. An option pane with no answer
    * left is closed.
    */
   public static void answer(Object... someAnswers)
   {
      synchronized (theAnswers)
      {
         for (Object answer : someAnswers)
         {
            theAnswers.add(answer);
         }
      }
   }

   private static Object nextAnswer()
   {
      synchronized (theAnswers)
      {
         // poll returns null when the queue is empty, which cancels a file chooser or folder
         // browser and closes an option pane.
         return theAnswers.poll();
      }
   }

   /**
    * Answers a dialog once each time it shows.
    */
   private static void answer(JDialog dialog)
   {
      // A FolderBrowser is checked first and answered through its own setter and default button;
      // without a default button, the caller records the exception and hides the dialog.
      if (dialog instanceof FolderBrowser)
      {
         File folder = (File) nextAnswer();
         if (folder == null)
         {
            dialog.setVisible(false);
         }
         else
         {
            ((FolderBrowser) dialog).setSelectedDirectory(folder);
            dialog.getRootPane().getDefaultButton().doClick();
         }
         return;
      }
      JFileChooser chooser = find(dialog, JFileChooser.class, null);
      JTextComponent user = find(dialog, JTextComponent.class, "userName");
      JOptionPane pane = find(dialog, JOptionPane.class, null);
      // A dialog holding a file chooser is answered as one even if it also has a user field.
      if (chooser != null)
      {
         File file = (File) nextAnswer();
         if (file == null)
         {
            chooser.cancelSelection();
         }
         else
         {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
         }
      }
      else if (user != null)
      {
         String[] login = LOGINS.poll();
         // An empty array cancels by hiding the dialog; an empty LOGINS queue logs in as
         // admin/admin.
         if (login != null && login.length == 0)
         {
            dialog.setVisible(false);
            return;
         }
         user.setText(login == null ? "admin" : login[0]);
         find(dialog, JTextComponent.class, "password").setText(login == null ? "admin" : login[1]);
         find(dialog, AbstractButton.class, "UserAuthentication.Authenticate").doClick();
      }
      else if (pane != null)
      {
         // Recorded as "title | text | text" from the pane's non-empty labels and its text
         // components, in hierarchy order.
         StringBuilder text = new StringBuilder(dialog.getTitle());
         for (Component c : components(pane))
         {
            if (c instanceof JLabel && ((JLabel) c).getText() != null && !((JLabel) c).getText().isEmpty())
            {
               text.append(" | ").append(((JLabel) c).getText());
            }
            else if (c instanceof JTextComponent)
            {
               text.append(" | ").append(((JTextComponent) c).getText());
            }
         }
         MESSAGES.add(text.toString());
         Object answer = nextAnswer();
         // The answer's text is the key looked up; with no match, the pane is closed as if no
         // answer were left.
         AbstractButton button = answer == null ? null : ComponentFinder.find(pane, AbstractButton.class, answer.toString());
         if (button != null)
         {
            button.doClick();
         }
         else
         {
            pane.setValue(JOptionPane.CLOSED_OPTION);
         }
      }
   }

   /**
    * The component and all components under it.
    */
   public static List<Component> components(Component aRoot)
   {
      List<Component> all = new ArrayList<Component>();
      for (SwingHierarchyIterator i = new SwingHierarchyIterator(aRoot); i.hasNext();)
      {
         all.add(i.next());
      }
      return all;
   }

   /**
    * The first component of the type (and the name, when not null) under aRoot, or null.
    */
   public static <T extends Component> T find(Component aRoot, Class<T> aType, String aName)
   {
      for (Component c : components(aRoot))
      {
         if (aType.isInstance(c) && (aName == null || aName.equals(c.getName())))
         {
            return aType.cast(c);
         }
      }
      return null;
   }

   /**
    * Waits for a component of the type (and the name, when not null) in a showing window.
    */
   public static <T extends Component> T waitFor(final Class<T> aType, final String aName) throws Exception
   {
      long end = System.currentTimeMillis() + 10000;
      while (true)
      {
         T found = onEdt(new Callable<T>()
         {
            public T call()
            {
               for (Window window : Window.getWindows())
               {
                  // Hidden windows are skipped, so a closed dialog kept for reuse is not found.
                  T c = window.isShowing() ? find(window, aType, aName) : null;
                  if (c != null)
                  {
                     return c;
                  }
               }
               return null;
            }
         });
         if (found != null)
         {
            return found;
         }
         if (System.currentTimeMillis() > end)
         {
            throw new AssertionError("No " + aType.getSimpleName() + " " + aName + " shown");
         }
         Thread.sleep(100);
      }
   }

   public static <T> T onEdt(final Callable<T> aCall) throws Exception
   {
      // Carries the result or the Exception out of the event dispatch thread; an Exception from
      // aCall is rethrown as it is, and a null result returns null.
      final List<Object> result = new ArrayList<Object>();
      EventQueue.invokeAndWait(new Runnable()
      {
         public void run()
         {
            try
            {
               result.add(aCall.call());
            }
            catch (Exception e)
            {
               result.add(e);
            }
         }
      });
      if (result.get(0) instanceof Exception)
      {
         throw (Exception) result.get(0);
      }
      @SuppressWarnings("unchecked")
      T value = (T) result.get(0);
      return value;
   }

   public static void onEdt(final Runnable aRun) throws Exception
   {
      EventQueue.invokeAndWait(aRun);
   }

   /**
    * Checks the given sites' check boxes and unchecks the others.
    */
   public static void check(final SiteNode... someSites) throws Exception
   {
      onEdt(new Runnable()
      {
         public void run()
         {
            for (SiteNode site : model().getSiteNodes())
            {
               boolean checked = false;
               for (SiteNode s : someSites)
               {
                  // Compared by identity, not equals.
                  checked |= s == site;
               }
               site.setSelected(checked);
            }
         }
      });
   }

   /**
    * Highlights (selects) the rows of the given sites in the site table.
    */
   public static void highlight(final SiteNode... someSites) throws Exception
   {
      onEdt(new Runnable()
      {
         public void run()
         {
            JTable table = find(frame(), JTable.class, "SiteNodeTable");
            // Cleared first so the call replaces the selection; column 2 of each row is compared
            // with each site's IP address.
            table.clearSelection();
            for (int row = 0; row < table.getRowCount(); row++)
            {
               for (SiteNode site : someSites)
               {
                  if (site.getIPAddress().equals(table.getValueAt(row, 2)))
                  {
                     table.addRowSelectionInterval(row, row);
                  }
               }
            }
         }
      });
   }

   public static javax.swing.JFrame frame()
   {
      return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
   }

   public static Action action(Class<?> anActionClass)
   {
      return ActionRegistry.getInstance().get(anActionClass);
   }

   /**
    * Clicks the action as its menu item would; fails when the action is disabled. The action runs
    * later on the event dispatch thread, so its dialogs can be answered.
    */
   public static void run(Class<?> anActionClass) throws Exception
   {
      final Action action = action(anActionClass);
      // isEnabled is read on the event dispatch thread.
      if (!onEdt(new Callable<Boolean>()
      {
         public Boolean call()
         {
            return action.isEnabled();
         }
      }))
      {
         synchronized (theAnswers)
         {
            // the answers queued for this click must not answer the next test's dialogs
            theAnswers.clear();
         }
         throw new AssertionError(anActionClass.getSimpleName() + " is disabled: " + states());
      }
      // Queued rather than awaited, so run returns before any modal dialog the action opens can
      // block, and the answerer can deal with that dialog.
      EventQueue.invokeLater(new Runnable()
      {
         public void run()
         {
            try
            {
               action.actionPerformed(new ActionEvent(find(frame(), JTable.class, "SiteNodeTable"),
                     ActionEvent.ACTION_PERFORMED, null));
            }
            catch (Throwable e)
            {
               // Reported by the next rethrow, in waitUntilIdle or waitForState.
               theFailure = e;
            }
         }
      });
   }

   /**
    * Waits until no modal dialog is open and no site is running (at most 60 s).
    */
   public static void waitUntilIdle() throws Exception
   {
      long end = System.currentTimeMillis() + 60000;
      // Idle must be seen three times in a row, 100 ms apart; any busy check resets the count, so
      // a short gap between two dialogs or two site runs is not taken as the end.
      for (int idle = 0; idle < 3; Thread.sleep(100))
      {
         // A failure on the event dispatch thread ends the wait with its own cause.
         rethrow();
         idle = onEdt(new Callable<Boolean>()
         {
            public Boolean call()
            {
               for (Window window : Window.getWindows())
               {
                  if (window.isShowing() && window instanceof JDialog && ((JDialog) window).isModal())
                  {
                     return false;
                  }
               }
               for (SiteNode site : model().getSiteNodes())
               {
                  if (site.isRunning())
                  {
                     return false;
                  }
               }
               return true;
            }
         }) ? idle + 1 : 0;
         if (System.currentTimeMillis() > end)
         {
            throw new AssertionError("Still running: " + states());
         }
      }
   }

   /**
    * Waits until the site's State contains the text (at most 30 s); returns the State.
    */
   public static String waitForState(SiteNode aSite, String aText) throws Exception
   {
      long end = System.currentTimeMillis() + 30000;
      // A null State counts as not containing the text.
      while (aSite.getState() == null || !aSite.getState().contains(aText))
      {
         rethrow();
         if (System.currentTimeMillis() > end)
         {
            throw new AssertionError("State of " + aSite.getIPAddress() + " is not '" + aText + "': " + states());
         }
         Thread.sleep(100);
      }
      return aSite.getState();
   }

   private static String states()
   {
      StringBuilder states = new StringBuilder();
      for (SiteNode site : model().getSiteNodes())
      {
         states.append(site.getIPAddress()).append(' ').append(site.getProcessIconState()).append(" [")
               .append(site.getState()).append("] ");
      }
      return states.toString();
   }

   private static void rethrow()
   {
      Throwable failure = theFailure;
      // Cleared on read, so each failure is reported once.
      theFailure = null;
      if (failure != null)
      {
         throw new AssertionError("Failed on the event dispatch thread", failure);
      }
   }
}
