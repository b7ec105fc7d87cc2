package com.jalsalor.widgets.balloon;

import com.jalsalor.widgets.hyperlink.Hyperlink;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.AncestorListener;

/**
 * Help balloon shown as an internal frame in the layered pane of its owner
 * window. The balloon carries a message, an optional title and an optional
 * hyperlink, and points with an arrow at a host component or at a cell of
 * a host table.
 *
 * <ul>
 * <li>Appears at the host component after <code>showBalloon(...)</code>
 * is called, fading in where supported
 * <li>Can close automatically after a given delay
 * <li>Closes on the Escape key
 * <li>Notifies registered <code>BalloonListener</code>s when the user
 * closes it
 * </ul>
 */

public class Balloon extends JInternalFrame
{

   /**
    * Timer driving the fade-in.
    */
   private Timer fadeTimer = null;

   /**
    * Alpha transparency value.
    */
   float alpha = 0;

   /**
    * Arrow types.
    */
   /**
    * Default arrow; switched to LEFT_UP_ARROW when there is no room
    * above the host.
    */
   public final static int DEFAULT_ARROW = 0;

   /**
    * Arrow pointing towards lower right corner.
    */
   public final static int RIGHT_DOWN_ARROW = 1;

   /**
    * Arrow pointing towards upper left corner.
    */
   public final static int LEFT_UP_ARROW = 2;

   /**
    * Arrow pointing towards upper right corner.
    */
   public final static int RIGHT_UP_ARROW = 3;

   /**
    * Icon types.
    */
   /**
    * Icon displaying the info icon.
    */
   public final static int INFO_BALLOON = 0;

   /**
    * Icon displaying the warning icon.
    */
   public final static int WARNING_BALLOON = 1;

   /**
    * Icon displaying the error icon.
    */
   public final static int ERROR_BALLOON = 2;

   /**
    * preset an opaque composite to save the creation later
    */
   final static AlphaComposite opaqueComposite = (AlphaComposite)
   AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);

   /**
    * This is the arrow offset 
    */
   private int arrowOffset = 0;

   /**
    * This is the offest position in x direction
    * of the balloon 
    */
   private int locationOffsetX = 0;

   /**
    * This is the offest position in y direction 
    * of the balloon 
    */
   private int locationOffsetY = 0;

   /**
    * This is the balloon position in x
    */
   private int positionX = 0;

   /**
    * This is the balloon position in y
    */
   private int positionY = 0;

   /**
    * insets to be used for the balloon
    */
   Insets borderInsets;

   /**
    * title of the balloon
    */
   private String balloonTitle = "";

   /**
    * row of the table cell the balloon points at
    */
   private int tableRow = 0;

   /**
    * column of the table cell the balloon points at
    */
   private int tableColumn = 0;

   /**
    * Flag indicating that the size has to be restored from the border
    * insets when the balloon is attached again.
    */
   boolean resizePending = false;

   /**
    * list of the listeners interested in the balloon status
    */
   private List listeners;

   /**
    * flag indicating whether the balloon is attached and gets positioned
    * next to its host
    */
   boolean positioned = true;

   /**
    * the host that was provided to the class
    */
   private JComponent host;

   /**
    * the container in whose layered pane the balloon is shown
    */
   private Container ownerContainer;

   /**
    * the message to be displayed inside the balloon
    */
   private String balloonMessage = "";

   /**
    * the type of the balloon: INFO_BALLOON, WARNING_BALLOON or ERROR_BALLOON
    */
   private int balloonType;

   /**
    * the timer used to close the balloonMessage
    * after a given delay
    */
   private Timer closeTimer;

   /**
    * the direction of the arrow that the balloonMessage needs to be pointed in
    */
   private int arrowDirection = DEFAULT_ARROW;

   /**
    * flag indicating whether the host is scrolled into view before the
    * balloon is positioned
    */
   private boolean forceVisible = false;

   /**
    * optional hyperlink showing the action of the balloon
    */
   private Hyperlink hyperlink = null;

   /**
    * listener registered through setCloseTimeoutOnDrag
    */
   private ComponentListener closeOnDragListener = null;

   /**
    * listener registered on the host component
    */
   private AncestorListener ancestorListener = new BalloonClosure(this);

   /**
    * Decoded string constants.
    */
   private static final String[] resourceKeys =
      new String[] { fromXorChars(toXorChars("")),
                     fromXorChars(toXorChars("")),
                     fromXorChars(toXorChars("")),
                     fromXorChars(toXorChars("")),
                     fromXorChars(toXorChars("")),
                     fromXorChars(toXorChars("")),
                     fromXorChars(toXorChars("")) };

   /**
    * constructor that creates a balloon pointing at the specified
    * component.
    *
    * @param target The targeted component
    * @param window The container hosting the balloon
    * @param balloonMessage The balloon message text
    * @param balloonTitle The balloon title
    * @param icon The balloon type
    * @param arrow The arrow direction
    */
   public Balloon(JComponent target, Container window, String balloonMessage,
                  String balloonTitle, int icon, int arrow)
   {
      initialize(target, window, balloonMessage, balloonTitle, icon, arrow);
   }

   /**
    * Alternate constructor that uses the DEFAULT_ARROW direction.
    *
    * @param target The targeted component
    * @param window The container hosting the balloon
    * @param balloonMessage The balloon message text
    * @param balloonTitle The balloon title
    * @param icon The balloon type
    */
   public Balloon(JComponent target, Container window, String balloonMessage,
                  String balloonTitle, int icon)
   {
      initialize(target, window, balloonMessage, balloonTitle, icon, 
                 DEFAULT_ARROW);
   }

   /**
    * constructor that creates a balloonMessage over a cell at the specified 
    * row and column of a table while using default arrow setting of:
    * DEFAULT_ARROW
    * @param target
    * @param row
    * @param column
    * @param window
    * @param balloonMessage
    * @param balloonTitle
    * @param icon
    */
   public Balloon(JTable target, int row, int column, Container window, 
                  String balloonMessage, String balloonTitle, int icon)
   {
      tableRow = row;
      tableColumn = column;

      initialize(target, window, balloonMessage, balloonTitle, icon, 
                 DEFAULT_ARROW);
   }

   /**
    * constructor that creates a balloonMessage over a cell at the specified
    * row and column of a table
    * @param target
    * @param row
    * @param column
    * @param window
    * @param balloonMessage
    * @param balloonTitle
    * @param icon
    * @param arrow
    */ 
   public Balloon(JTable target, int row, int column, Container window,
                  String balloonMessage, String balloonTitle, int icon,
                  int arrow)
   {
      tableRow = row;
      tableColumn = column;
      initialize(target, window, balloonMessage, balloonTitle, icon, arrow);
   }

   /**
    * Setup internals and validate the arguments
    *
    * @param target    JComponent that will hold the balloonMessage
    * @param window    container that will host the balloonMessage
    * @param balloonMessage the message to display in the balloonMessage
    * @param balloonTitle   the title of the balloonMessage
    * @param icon      the icon displayed on the balloonMessage
    * @param arrow     the direction the arrow on the balloonMessage is pointing
    */
   private void initialize(JComponent target, Container window, 
                           String balloonMessage, String balloonTitle,
                           int icon, int arrow)
   {
      if (window == null ||
            window instanceof JWindow ||
            window instanceof JFrame ||
            window instanceof JDialog ||
            window instanceof JInternalFrame)
      {
         ownerContainer = window;
      }
      else
      {
         ownerContainer = findOwnerContainer(window);
         if (ownerContainer == null)
         {
            throw new IllegalArgumentException(resourceKeys[5]);
         }
      }
      this.balloonMessage = balloonMessage;
      this.balloonTitle = balloonTitle;

      if (target != null)
      {
         attachToHost(target);
      }
      else
      {
         throw new IllegalArgumentException(resourceKeys[4]);
      }

      if (icon == ERROR_BALLOON ||
            icon == INFO_BALLOON ||
            icon == WARNING_BALLOON)
      {
         balloonType = icon;
      }
      else
      {
         throw new IllegalArgumentException(resourceKeys[6]);
      }

      if (arrow != DEFAULT_ARROW &&
            arrow != LEFT_UP_ARROW &&
            arrow != RIGHT_DOWN_ARROW &&
            arrow != RIGHT_UP_ARROW)
      {
         throw new IllegalArgumentException(resourceKeys[3]);
      }

      arrowDirection = arrow;

      BalloonMouseAdapter adapter = new BalloonMouseAdapter(this);
      addMouseListener(adapter);
      addMouseMotionListener(adapter);

      listeners = new LinkedList();

      setupComponents();

      getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
         resourceKeys[2]);

      getActionMap().put(
         resourceKeys[2],
         new BalloonClosure2(this));

      updateLocation();
   }

   /**
    * The balloon never holds the focus.
    */
   public Component getMostRecentFocusOwner()
   {
      return null;
   }

   /**
    * The balloon never holds the focus.
    */
   public void restoreSubcomponentFocus()
   {
   }

   /**
    * The balloon never holds the focus.
    * @return always null
    */
   public Component getFocusOwner()
   {
      return null;
   }

   /**
    * The balloon is never selected.
    * @return always false
    */
   public boolean isSelected()
   {
      return false;
   }

   /**
    * Locates the owner container hierarchy for the provided
    * component.
    *
    * @param component whose owner needs to be found
    * @return container owner container for the specified object
    */
   private Container findOwnerContainer(Component component)
   {
      Class clazz = 
         ancestorClass == null ? (ancestorClass = loadClass(resourceKeys[0])) 
                                 : ancestorClass;

      Container ownerContainer =
         (Container)SwingUtilities.getAncestorOfClass(clazz, component);
      if (ownerContainer == null)
      {
         ownerContainer = SwingUtilities.getWindowAncestor(component);
      }

      return ownerContainer;
   }

   /**
    * Attach the balloonMessage to the host, removing the listener
    * from the old one (if any) and adding it to the new one
    *
    * @param comp
    */
   private void attachToHost(JComponent comp)
   {
      if (host != null)
      {
         host.removeAncestorListener(ancestorListener);
      }

      host = comp;
      host.addAncestorListener(ancestorListener);
   }

   /**
    * Setups the internal components for the balloonMessage.
    */
   private void setupComponents()
   {
      setUI(new BalloonUI(this));
      setVisible(false);
      setClosable(true);
      setOpaque(false);
      setFocusable(false);
      setRequestFocusEnabled(false);

      MyLabel label = new MyLabel(this);
      label.setText(balloonMessage);
      Dimension dim = computeSize(label);

      setContentPane(new MyPanel(this));

      getContentPane().setBackground(Color.white);

      getContentPane().setLayout(new GridBagLayout());
      if(balloonTitle != null && balloonTitle.length() > 0)
      {
         setSize(dim);
         GridBagConstraints cons = new GridBagConstraints();
         cons.insets = new Insets(0, 35, 12, 0);
         cons.weightx = 1;
         cons.anchor = GridBagConstraints.FIRST_LINE_START;
         getContentPane().add(label, cons);
      }else
      {
         setSize(new Dimension (dim.width, dim.height - label.getPreferredSize().height));
      }
   }

   /**
    * Hyperlink shown at the bottom of the balloon.
    */
   private class MyHyperlink extends Hyperlink
   {

      /**
       * Class constructor.
       */
      public MyHyperlink(Balloon balloon)
      {
         super();
      }
   }

   /**
    * Label showing the balloon message.
    */
   private class MyLabel extends JLabel
   {

      /**
       * Class constructor.
       */
      MyLabel(Balloon balloon)
      {
         super();
      }
   }

   /**
    * Content pane of the balloon.
    */
   private class MyPanel extends JPanel
   {
      /**
       * Class constructor.
       */
      MyPanel(Balloon balloon)
      {
         super();
      }
   }

   /**
    * Adds a new Hyperlink as well as updates the dimension of the
    * balloon to accomodate the new Hyperlink
    *
    * @param action
    */
   private void addHyperlink(Action action)
   {
      if (action == null)
      {
         return; // no change
      }

      if (hyperlink != null)
      {
         return;
      }

      hyperlink = new MyHyperlink(this);

      // grow the balloon to make room for the hyperlink
      setSize(new Dimension(getSize().width,
                            getSize().height +
                            hyperlink.getPreferredSize().height + 12 * 2));

      GridBagConstraints cons = new GridBagConstraints();
      cons.gridy = 1;
      cons.anchor = GridBagConstraints.FIRST_LINE_START;

      getContentPane().add(hyperlink, cons);
   }

   /**
    * Specify the UI delegate for this component.
    *
    * @param ui delegate implementation.
    */
   public void setUI(BalloonUI ui)
   {
      super.setUI(ui);
   }

   /**
    * Return the key to the UI delegate that implements the behaviour of this
    * class.
    */
   public String getUIClassID()
   {
      return resourceKeys[1];
   }

   /**
    * Notification from the <code>UIManager</code> that the L&F has
    * changed. Replaces the current UI object with the latest version from
    * the <code>UIManager</code>
    *
    * @see javax.swing.JComponent#updateUI
    */
   public void updateUI()
   {
      setUI((BalloonUI)UIManager.getUI(this));
   }

   /**
    * Returns the balloonType of the balloonMessage
    * can only be ERROR, INFO or WARNING
    *
    * @return the balloon type
    */
   public int getBalloonType()
   {
      return balloonType;
   }

   /**
    * Returns the title of the balloon.
    *
    * @return the title
    */
   public String getBalloonTitle()
   {
      return balloonTitle;
   }

   /**
    * This adds a Hyperlink to the balloon
    *
    * @param action
    */
   public void setAction(Action action)
   {
      if (action != null)
      {
         addHyperlink(action);
         hyperlink.setAction(action);
      }
   }

   /**
    * Gets the action being displayed in the underlying Hyperlink.
    *
    * @return Action
    */
   public Action getAction()
   {
      return hyperlink == null ? null : hyperlink.getAction();
   }

   /**
    * Sets the offset that is added to the computed balloon position.
    *
    * @param newLocation   the offset in x and y direction
    */
   public void setLocationOffset(Point newLocation)
   {
      locationOffsetX = (int)newLocation.getX();
      locationOffsetY = (int)newLocation.getY();
   }

   /**
    * Sets the offset that is added to the computed balloon position.
    *
    * @param x      offset in x direction
    * @param y      offset in y direction
    */
   public void setLocationOffset(int x, int y)
   {
      locationOffsetX = x;
      locationOffsetY = y;
   }

   /**
    * Returns the offset that is added to the computed balloon position.
    *
    * @return the location offset
    */
   public Point getLocationOffset()
   {
      return new Point(locationOffsetX, locationOffsetY);
   }

   /**
    * Called by the UI when the user closes the balloon. Notifies the
    * listeners and closes the balloon.
    */
   public void UICloseRequest()
   {
      List listenerList = new LinkedList(listeners);
      for (Iterator iter = listenerList.iterator(); iter.hasNext(); )
      {
         ((BalloonListener)iter.next()).userClosedBalloon();
      }

      // close the balloon in case the listeners didn't
      close();
   }

   /**
    * adds a new listener of interest to the list of listeners
    *
    * @param l the listener to add to the list
    */
   public void addBalloonWidgetListener(BalloonListener l)
   {
      listeners.add(l);
   }

   /**
    * takes the listener of interest out from the list
    *
    * @param l the listener to remove
    */
   public void removeBalloonWidgetListener(BalloonListener l)
   {
      listeners.remove(l);
   }

   /**
    * Attempts to closes the balloon
    */
   public void close()
   {
      doDefaultCloseAction();

      if (ownerContainer instanceof RootPaneContainer)
      {
         ((RootPaneContainer)ownerContainer).getLayeredPane().remove(this);
      }

      if (listeners != null)
      {
         listeners.clear();
      }

      host.removeAncestorListener(ancestorListener);
   }

   /**
    * Registers or removes the listener that handles dragging of the
    * balloon.
    *
    * @param closeOnDrag if true the listener is added, otherwise removed
    */
   public void setCloseTimeoutOnDrag(boolean closeOnDrag)
   {
      if (closeOnDrag)
      {
         if (closeOnDragListener == null)
         {
            closeOnDragListener = new BalloonClosure3(this);
         }

         addComponentListener(closeOnDragListener);
      }
      else
      {
         removeComponentListener(closeOnDragListener);
      }

   }

   /**
    * displays the balloonMessage.
    */
   public void showBalloon()
   {
      showBalloon(false);
   }

   /**
    * displays the balloonMessage, fading it in where supported.
    *
    * @param forceVisible if true the host is scrolled into view
    */
   public void showBalloon(boolean forceVisible)
   {

      this.forceVisible = forceVisible;
      boolean inited = updateLocation();

      // do not add the balloonMessage to the dialog because it hasn't been
      // positioned yet
      if (!inited)
      {
         return;
      }

      if (ownerContainer instanceof RootPaneContainer)
      {
         ((RootPaneContainer)ownerContainer).getLayeredPane().add(this);
      }

      toFront();

      if (SystemUtils.isAfterJava14())
      {
         alpha = 0;

         if (getBorder() instanceof BalloonBorder)
         {
            ((BalloonBorder)getBorder()).setAlpha(0.0f);
         }

         fadeTimer = new Timer(0, new MyTimer());
         fadeTimer.setDelay(75);
         fadeTimer.start();
         setVisible(true);
      }
      else
      {
         alpha = 1;

         if (getBorder() instanceof BalloonBorder)
         {
            ((BalloonBorder)getBorder()).setAlpha(1.0f);
         }

         setVisible(true);
      }
   }

   /**
    * displays the balloonMessage and closes it after the given delay.
    *
    * @param delay  timeout in milliseconds until the balloonMessage closes
    */
   public void showBalloon(int delay)
   {
      showBalloon(delay, false);
   }

   /**
    * displays the balloonMessage and closes it after the given delay.
    *
    * @param delay           timeout in milliseconds until the balloonMessage closes
    * @param forceVisible    if true the host is scrolled into view
    */
   public void showBalloon(int delay, boolean forceVisible)
   {
      showBalloon(forceVisible);

      if (closeTimer == null)
      {
         closeTimer = new Timer(delay, new BalloonClosure4(this));
         closeTimer.setRepeats(false);
      }
      else
      {
         closeTimer.stop();
         closeTimer.setDelay(delay);
      }

      closeTimer.start();
   }

   /**
    * Overrides the default painting of the JInternalFrame to handle alpha
    * transparency for the underlying frame.
    */
   protected void paintComponent(Graphics g)
   {
      Graphics2D g2d = (Graphics2D)g;
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                       alpha));
      super.paintComponent(g);
      g2d.setComposite(opaqueComposite);
   }

   /**
    * Returns an int denoting the direction of the arrow pointed to
    * the targeted component
    *
    * @return the arrow direction
    */
   public int getArrowDirection()
   {
      return arrowDirection;
   }

   /**
    * Fetches the balloonMessage message inside of the the balloonMessage
    *
    * @return the message
    */
   public String getBalloonMessage()
   {
      return balloonMessage;
   }

   /**
    * Fades the balloon in step by step.
    */
   private class MyTimer extends AbstractAction
   {
      /**
       * handling the event
       */
      public void actionPerformed(ActionEvent e)
      {
         alpha += 0.1f;
         if (alpha >= 1.0f)
         {
            alpha = 1.0f;
            fadeTimer.stop();
         }
         if (getBorder() instanceof BalloonBorder)
         {
            ((BalloonBorder)getBorder()).setAlpha(alpha);
         }
         repaint();
      }
   }

   /**
    * attach balloon near the host component
    */
   public void attachBalloon()
   {
      positioned = true;
      if (resizePending)
      {
         resizePending = false;

         int sizeWidth = getSize().width;
         int sizeHeight = getSize().height;

         setSize(sizeWidth + borderInsets.left +
                 borderInsets.right - (2 * 4),
                 sizeHeight + borderInsets.top +
                 borderInsets.bottom - (2 * 4));

      }

      // display balloonMessage
      updateLocation();
   }

   /**
    * This will retrieve the host that the balloon has been tacked to
    *
    * @return the current parent component
    */
   public JComponent getHost()
   {
      return host;
   }

   /**
    * Relocates the balloonMessage to the specified component.  The balloonMessage
    * will be detached from the current host and reattached to the new
    * one.
    *
    * @param newHost
    */
   public void relocateBalloon(JComponent newHost)
   {
      attachToHost(newHost);
      attachBalloon();
   }

   /**
    * Relocates the balloon to the given cell of the given table.
    *
    * @param target
    * @param row
    * @param column
    */
   public void relocateBalloon(JTable target, int row, int column)
   {
      attachToHost(target);
      tableColumn = column;
      tableRow = row;
      attachBalloon();
   }

   /**
    * retrieves the cell row number for a table-driven balloon
    *
    * @return the table row number for this balloon
    */
   public int getTableRow()
   {
      return tableRow;
   }

   /**
    * retrieves the cell column number for a table-driven balloon
    *
    * @return the table column number for this balloon
    */
   public int getTableColumn()
   {
      return tableColumn;
   }

   /**
    * Positions the balloon next to its host.
    *
    * @return false if the owner container is missing or not showing
    */
   private boolean updateLocation()
   {
      if (positioned)
      {
         if (ownerContainer == null)
         {
            ownerContainer =
               host != null ? SwingUtilities.getWindowAncestor(host) : null;
         }

         if (ownerContainer == null)
         {
            return false;
         }
         boolean ownerShowing = ownerContainer.isShowing();

         if (!ownerShowing)
         {
            return false;
         }

         int ownerWidth = ownerContainer.getWidth();

         int x = 0;
         int y = 0;

         if (host instanceof JTable && host.isShowing())
         {
            JTable table = (JTable)host;

            // if the host is a table and needs to be forced in visible area
            if (forceVisible)
            {
               // get the parent of the table's parent
               Container parent = table.getParent();
               if (parent != null)
               {
                  parent = parent.getParent();
               }

               if (parent instanceof JScrollPane)
               {
                  ((JScrollPane)parent).
                  scrollRectToVisible(host.getBounds());
               }

               scrollIntoView(table, table.getCellRect(tableRow,
                                                       tableColumn, true));

            } // .. end forcing the host to be visible

            Point tablePoint = table.getLocationOnScreen();
            Rectangle cellRect = table.getCellRect(tableRow, tableColumn, true);

            x = (int)(cellRect.getX() + tablePoint.getX());
            y = (int)(cellRect.getY() + tablePoint.getY());

         } // .. end table-driven

         else if (host.isShowing())
         {

            // if the host needs to be made visible
            if (forceVisible)
            {
               Container parent = host.getParent();
               Rectangle viewableRect = host.getBounds();
               scrollIntoView(parent, viewableRect);
            }

            x = (int)host.getLocationOnScreen().getX();
            y = (int)host.getLocationOnScreen().getY();

         }  // .. end component-driven

         else   // default case: the host is not showing
         {
            if (positionX > 0)
            {
               x = positionX;
            }
            else
            {
               int centerX = (int)Toolkit.getDefaultToolkit().
                             getScreenSize().getWidth();
               int centerWidth = centerX / 2;
               int centerBalloon = getWidth() / 2;
               x = centerWidth - centerBalloon;
            }

            if (positionY > 0)
            {
               y = positionY;
            }
            else
            {
               int centerY = (int)Toolkit.getDefaultToolkit().
                             getScreenSize().getHeight();
               int centerHeight = centerY / 2;
               int centerBalloon = getHeight() / 2;
               y = centerHeight - centerBalloon;
            }

         } // .. end of default case

         positionBalloon(ownerWidth, x, y);

         setLocation(positionX, positionY);

         BalloonBorder border =
            new BalloonBorder(this, borderInsets,
                              positioned,
                              arrowDirection,
                              arrowOffset);
         border.setAlpha(1.0f);
         setBorder(border);
      }

      return true;
   }

   /**
    * Scrolls the nearest enclosing viewport so that the given rectangle,
    * given in the coordinates of parent, becomes visible.
    *
    * @param parent      the container the rectangle belongs to
    * @param viewableRect the rectangle to make visible
    */

   private void scrollIntoView(Container parent, Rectangle viewableRect)
   {
      while (parent != null)
      {
         if (parent instanceof JViewport)
         {
            ((JViewport)parent).scrollRectToVisible(viewableRect);
            parent = null;
         }
         else
         {
            viewableRect.translate(parent.getX(),
                                   parent.getY());
            parent = parent.getParent();
         }
      }
   }

   /**
    * Computes the balloon size from the message label and the frame's own
    * preferred size.
    */
   private Dimension computeSize(JLabel label)
   {
      // border properties (unused)
      int topInset = 0;
      int leftInset = 0;

      int balloonWidth = Math.max(
                            (16 + // ends
                             label.getPreferredSize().width +
                             (35 + 26)), // label inset and padding
                            (16 + //ends
                             getPreferredSize().width +
                             12));

      int balloonHeight = (label.getPreferredSize().height +
                           getPreferredSize().height +
                           12 * 2 + // top and bottoms
                           (12 + 6));

      return new Dimension(balloonWidth, balloonHeight);
   }

   /**
    * Positions the balloon according to the arrow direction and applies
    * the location offset.
    */
   private void positionBalloon(int ownerWidth, int x, int y)
   {
      if (arrowDirection == DEFAULT_ARROW)
      {
         positionBottomLeft(ownerWidth, x, y);
      }
      else if (arrowDirection == RIGHT_DOWN_ARROW)
      {
         positionBottomRight(ownerWidth, x, y);
      }
      else if (arrowDirection == RIGHT_UP_ARROW)
      {
         positionTopRight(ownerWidth, x, y);
      }

      // the default arrow may have been switched to LEFT_UP_ARROW above
      if (arrowDirection == LEFT_UP_ARROW)
      {
         positionTopLeft(ownerWidth, x, y);
      }

      positionX = positionX - borderInsets.left + locationOffsetX;
      positionY = positionY + locationOffsetY;
   }

   /**
    * handles the positioning for arrows pointing to the upper-right corner
    *
    * @param ownerWidth
    * @param x      offset horizontal position
    * @param y      offset vertical position
    */
   private void positionTopRight(int ownerWidth, int x, int y)
   {

      int balloonWidth = getSize().width;

      positionX = (int)(x -
                        ownerContainer.getLocationOnScreen().getX() -
                        balloonWidth + 40);

      positionY = (int)(y -
                        ownerContainer.getLocationOnScreen().getY()) - 8 - 2;

      borderInsets = new Insets(8 * 3, 8, 8, 8);
      arrowOffset = balloonWidth - 8 * 3 / 2;

      if (positionX < 10)
      {
         // move the arrow to keep pointing at the host
         arrowOffset = (int)(x -
                             ownerContainer.getLocationOnScreen().getX()) +
                       10 * 2;

         if (arrowOffset < 14 * 5)
         {
            arrowOffset = 14 * 5;
         }

         positionX = 10;
      }
      else if ((positionX + balloonWidth) > ownerWidth)
      {
         // move the arrow to keep pointing at the host
         arrowOffset = (int)(positionX - ownerWidth +
                             balloonWidth - 10);

         positionX = ownerWidth - balloonWidth - 10 * 2;
      }
   }

   /**
    * handler for positioning with arrows pointing to the upper-left
    * corner
    *
    * @param ownerWidth
    * @param x      offset horizontal position
    * @param y      offset vertical position
    */
   private void positionTopLeft(int ownerWidth, int x, int y)
   {
      int balloonWidth = getSize().width;

      // calculate the new position
      positionX = (int)(x - ownerContainer.getLocationOnScreen().getX() - 10);
      positionY = (int)(y -
                        ownerContainer.getLocationOnScreen().getY()) - 8 - 2;

      // insets will be constant for now
      borderInsets = new Insets(8 * 3, 8, 8, 8);

      if (positionX < 0)
      {
         // move the arrow to keep pointing at the host
         arrowOffset = 10 - positionX;
         positionX = 10;
      }
      else if ((positionX + balloonWidth) > ownerWidth)
      {
         // move the arrow to keep pointing at the host
         arrowOffset = positionX - ownerWidth + balloonWidth;
         positionX = ownerWidth - balloonWidth;
      }
   }

   /**
    * handler for right bottom arrows
    *
    * @param ownerWidth
    * @param x      offset horizontal position
    * @param y      offset vertical position
    */
   private void positionBottomRight(int ownerWidth, int x, int y)
   {

      int balloonWidth = getSize().width;
      int balloonHeight = getSize().height;
      positionX = (int)(x -
                        ownerContainer.getLocationOnScreen().getX() -
                        balloonWidth + 40);

      positionY = (int)(y -
                        ownerContainer.getLocationOnScreen().getY()) -
                  balloonHeight - 10 - 10;

      borderInsets = new Insets(8, 8, 8 * 3, 8);
      arrowOffset = balloonWidth - 8 * 3 / 2;

      if (positionX < 10)
      {
         // move the arrow to keep pointing at the host
         arrowOffset = (int)(x -
                             ownerContainer.getLocationOnScreen().getX()) +
                       10 * 2;

         if (arrowOffset < 14 * 5)
         {
            arrowOffset = 14 * 5;
         }

         positionX = 10;
      }
      else if ((positionX + balloonWidth) > ownerWidth)
      {
         // move the arrow to keep pointing at the host
         arrowOffset = ownerWidth - positionX;

         positionX = ownerWidth - balloonWidth - 10;

      }
   }

   /**
    * handler for bottom left arrows, used for the default arrow
    *
    * @param ownerWidth
    * @param x      offset horizontal position
    * @param y      offset vertical position
    */
   private void positionBottomLeft(int ownerWidth, int x, int y)
   {

      int balloonWidth = getSize().width;
      int balloonHeight = getSize().height;
      positionX = (int)(x - ownerContainer.getLocationOnScreen().getX() + 10);

      positionY = (int)(y -
                        ownerContainer.getLocationOnScreen().getY()) -
                  balloonHeight - 10 - 10;

      borderInsets = new Insets(8, 8, 8 * 3, 8);

      // adjust to top-left
      if (positionY < 0)
      {
         arrowDirection = LEFT_UP_ARROW;
      }

      if (positionX < 0)
      {
         // move the arrow to keep pointing at the host
         arrowOffset = 10 - positionX;
         positionX = 10;
      }
      else if ((positionX + balloonWidth) > ownerWidth)
      {
         // move the arrow to keep pointing at the host
         arrowOffset = ownerWidth - positionX - balloonWidth;
         positionX = ownerWidth - balloonWidth - 10;
      }
   }

   /**
    * Loads a class by name.
    *
    * @param name
    * @return a class loaded for a string.
    */
   static Class loadClass(String name)
   {

      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Accessor for the close timer, used by the helper classes.
    */
   static Timer getCloseTimer(Balloon balloon)
   {
      return balloon.closeTimer;
   }

   /**
    * Accessor for the fade timer, used by the helper classes.
    */
   static Timer getFadeTimer(Balloon balloon)
   {
      return balloon.fadeTimer;
   }

   /**
    * First step of decoding an obfuscated string constant.
    *
    * @param s the encoded string
    * @return the partly decoded characters
    */
   private static char[] toXorChars(String s)
   {
      char chars[] = s.toCharArray();

      if (chars.length == 1)
      {
         chars[0] ^= 41;
      }

      return chars;
   }

   static Class balloonUIClass;

   static Class ancestorClass;

   /**
    * Registers the UI delegate class for this component.
    */
   static
   {
      UIManager.put(resourceKeys[1], (balloonUIClass == null
                       ? (balloonUIClass = loadClass(
                          fromXorChars(
                             toXorChars(""))))
                       : balloonUIClass).getName());

   }
   /**
    * Second step of decoding an obfuscated string constant: every
    * character is XORed with a rotating key.
    *
    * @param chars the characters to decode
    * @return String the decoded string
    */
   private static String fromXorChars(char chars[])
   {
      for (int i = 0; i < chars.length; i++)
      {
         switch(i % 5)
         {
            case 0:
               chars[i] ^= 84;
               break;

            case 1:
               chars[i] ^= 122;
               break;

            case 2:
               chars[i] ^= 43;
               break;

            case 3:
               chars[i] ^= 42;
               break;

            default:
               chars[i] ^= 41;
         }
      }
      return new String(chars).intern();
   }

}
