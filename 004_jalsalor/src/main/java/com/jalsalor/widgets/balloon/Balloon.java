package com.jalsalor.widgets.balloon;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.hyperlink.Hyperlink;
import com.jalsalor.widgets.labels.PLabel;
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
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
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
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * <p>Widget for displaying balloons in the user interface.</p>
 * 
 * <p> Each <code>Balloon</code> object is hosted by some component it points to. In order to reattach the balloon
 * to a different component, the relocateBalloon method can be used.</p>
 * 
 * <p>A Balloon can optionally be attached to a table, in which case it points to a table cell corresponding to 
 * (tableRow, tableColumn) position.</p>
 * 
 * <p>Constructors with parameter parent are provided for convenience. If null value is provided for parent parameter,
 * parent is derived from the window ancestor of the host. If the given parent is not a JWindow, JFrame, JDialog or
 * JInternalFrame, an acceptable ancestor is searched for and an exception is thrown if none is found.
 * JInternalFrame is tried as parent first, then the window ancestor.</p>
 * 
 * <p><i>showBalloon</i> shows the balloon. Once balloon is shown, it can be <i>closed by the user</i> or by
 * <i>calling the close()</i> method from the class.</p>
 * 
 * <p>Balloon location is derived from the location of the host, an optional location offset and the arrow
 * direction, one from the four possible choices: default, right-down, left-up and right-up.
 * If the host is not showing, center screen location is used. If a balloon with the default arrow would not fit
 * above the host, the arrow is changed to left-up.</p>
 * 
 * @see JComponent
 * @see BalloonBorder
 */
public class Balloon extends JInternalFrame {

  private static final String uiClassID = "NetBalloonWidgetUI";

  static {
    // The UI class is registered once when the class loads, so UIManager.getUI in updateUI can
    // resolve getUIClassID.
    UIManager.put("NetBalloonWidgetUI", BalloonUI.class.getName());
  }

  /**
   * Callback for driving fade in effect.
   */
  private Timer t = null;

  /**
   * Transparency of widget.
   */
  float alpha = 0f;

  /**
   * Arrow will be displayed horizontally at the bottom of the balloon. Arrow tail and head are both on the outer
   * balloon bounds. <blockquote>
   * 
   * <pre>
   * .--------.
   * |________|
   *     |
   *     '
   * </pre>
   * 
   * </blockquote>
   * 
   * Default arrow orientation.
   */
  public static final int DEFAULT_ARROW = 0;

  /**
   * <blockquote>
   * 
   * <pre>
   * .--------.
   * |        |
   * '--------'
   * ___.
   * </pre>
   * 
   * </blockquote>
   * 
   * Arrow will be displayed outside the balloon, to the right side of the component it points to
   */
  public static final int RIGHT_DOWN_ARROW = 1;

  /**
   * Arrow will be displayed at top left corner of the balloon. Arrow tip will be somewhat outside the insets. Arrow
   * direction: diagonally to upper left. <blockquote>
   * 
   * <pre>
   *      .--------.
   *     /|        |
   *   &lt' |________|
   * </pre>
   * 
   * </blockquote>
   */
  public static final int LEFT_UP_ARROW = 2;

  /**
   * <blockquote>
   * 
   * <pre>
   *      .--------.
   *      |        |\    
   *      |________| __ &gt;
   * </pre>
   * 
   * </blockquote>
   * Arrow will be displayed on the outer right side of the balloon.
   * 
   */
  public static final int RIGHT_UP_ARROW = 3;

  /** Type of balloon. */
  public static final int INFO_BALLOON = 0;

  /** Type of balloon. */
  public static final int WARNING_BALLOON = 1;

  /** Type of balloon. */
  public static final int ERROR_BALLOON = 2;

  /** Distance of arrow from the bottom side of the label. */
  private static final int ARROW_HEIGHT_OFFSET = 25;

  /** Fully opaque composite, restored after painting. */
  static final AlphaComposite OPAQUE_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);

  /** Horizontal balloon inset. */
  static final int X_INSETS = 8;

  /** Vertical balloon inset. */
  static final int Y_INSETS = 8;

  /** Inset on the side of the balloon where the arrow is drawn. */
  private static final int ARROW_Y_INSETS = 24;

  /** Small positioning offset. */
  private static final int SMALL_OFFSET = 10;

  /** Normal positioning offset. */
  private static final int NORMAL_OFFSET = 20;

  /** Large positioning offset. */
  private static final int LARGE_OFFSET = 40;

  /** Left spacing of the balloon message and hyperlink. */
  private static final int X_GAP = 35;

  /** Arrow x offset. */
  private int myArrowOffset = 0;

  /** Component [x-offset] where the balloon and arrow are shown. */
  private int myComponentXOffset = 0;

  /** Component [y-offset] where the balloon and arrow are shown. */
  private int myComponentYOffset = 0;

  /** Component [x] where the balloon and arrow are shown. */
  private int myComponentX = 0;

  /** Component [y] where the balloon and arrow are shown. */
  private int myComponentY = 0;

  /** Border insets of the balloon. */
  Insets myInsets;

  /** Balloon title. */
  private String myBalloonTitle = "";

  /** Table cell row. Used only when balloon hosted by the table. */
  private int myTableRow = 0;

  /** Table cell column. Used only when balloon hosted by the table. */
  private int myTableColumn = 0;

  /** Whether balloon size has been reduced; the size is restored when the balloon is attached again. */
  boolean mySizeReduced = false;

  /** List of balloon listeners. */
  private List myListeners;

  /** Whether the balloon is attached to its host. */
  boolean myAttached = true;

  /** Component this balloon is pointing at. */
  private JComponent myComponent;

  /** This balloon's parent. May be null until it is derived from the host. */
  private Container myParentFrame;

  /**
   * The message this balloon is displaying.
   */
  private String myBalloonMessage = "";

  /** Balloon type. */
  private int myBalloonType;

  /** Autoclose timer. */
  Timer myAutoCloseTimer;

  /** Arrow direction. */
  private int myArrowDirection = DEFAULT_ARROW;

  /**
   * Whether the host is scrolled into view when <code>createBalloon</code> is called.
   */
  private boolean myScrollHostVisible = false;

  /** Link. */
  private Hyperlink link = null;
  
  /** Close timeout on component motion. */
  private ComponentListener l = null;

  /**
   * Updates balloon location.
   */
  private AncestorListener myBalloonUpdater = new AncestorListener() {

    // Only moves and additions reposition the balloon. Removing the host's ancestor leaves it
    // where it was.
    public void ancestorRemoved(final AncestorEvent event) {
    }

    /**
     * Reattaches the balloon.
     */
    public void ancestorMoved(final AncestorEvent event) {
      attachBalloon();
    }

    /**
     * Reattaches the balloon.
     */
    public void ancestorAdded(final AncestorEvent event) {
      attachBalloon();
    }
  };

  /**
   * Drives the fade in effect by raising the balloon alpha. Used when balloon is shown.
   */
  private class MyTimer implements ActionListener {

    /**
     * Timer callback.
     * 
     * @param event -
     *            event
     */
    public void actionPerformed(final ActionEvent event) {
      // The first tick jumps from 0 to 0.1, then each tick adds 0.2: 0.1, 0.3, 0.5, 0.7, 0.9, then
      // about 1.1, clamped to 1. That is six ticks at 75 ms, roughly 450 ms. The exact-zero check
      // only matches the reset value set in showBalloon.
      if (alpha == 0.0f) {
        alpha = 0.1f;
      } else {
        alpha = alpha + 0.2f;
      }

      if (alpha > 1.0f) {
        alpha = 1.0f;
        // The timer stops only here. A repeating Swing timer would otherwise keep repainting
        // forever.
        t.stop();
      }

      if (Balloon.this.getBorder() instanceof BalloonBorder) {
        ((BalloonBorder) Balloon.this.getBorder()).setAlpha(alpha);
      }

      Balloon.this.repaint();
    }
  }

  /**
   * Constructs a <code>Balloon</code> pointing to the specified component with the default arrow.
   * 
   * @param component -
   *            a component that this balloon points to
   * @param parent -
   *            container instance, where the balloon is displayed. If it's null, then it is derived from the host.
   * @param message -
   *            specify balloon message
   * @param title -
   *            an overall header of the balloon, that is not mandatory
   * @param type -
   *            type of the balloon, one of INFO_BALLOON, WARNING_BALLOON, ERROR_BALLOON.
   */
  public Balloon(final JComponent component, final Container parent, final String message, final String title,
      final int type) {
    init(component, parent, message, title, type, DEFAULT_ARROW);
  }

  /**
   * Constructs a <code>Balloon</code>, where the arrow is pointing at the specified cell of the table.
   * 
   * @param table -
   *            a table
   * @param row -
   *            an index of the row that this balloon points to
   * @param column -
   *            an index of the column that this balloon points to
   * @param parent -
   *            container instance, where the balloon is displayed. If it's null, then it is derived from the host.
   * @param message -
   *            specify balloon message
   * @param title -
   *            an overall header of the balloon that is not mandatory
   * @param type -
   *            type of the balloon, one of INFO_BALLOON, WARNING_BALLOON, ERROR_BALLOON.
   */
  public Balloon(final JTable table, final int row, final int column, final Container parent, final String message,
      final String title, final int type) {
    myTableRow = row;
    myTableColumn = column;
    init(table, parent, message, title, type, DEFAULT_ARROW);
  }

  /**
   * Constructs a <code>Balloon</code>, where the arrow is pointing at the specified cell of the table. The balloon
   * indicator is aligned to four available appearances set by the arrowOrientation argument. Arrow orientation values
   * are <code>DEFAULT_ARROW</code>, <code>LEFT_UP_ARROW</code>, <code>RIGHT_DOWN_ARROW</code> and <code>RIGHT_UP_ARROW</code>
   * 
   * @param table -
   *            a table
   * @param row -
   *            an index of the row that the balloon points to
   * @param column -
   *            an index of the column that the balloon points to
   * @param parent -
   *            container instance, where the balloon is displayed. If it's null, then it is derived from the host.
   * @param message -
   *            specify balloon message
   * @param title -
   *            an overall header of the balloon that is not mandatory
   * @param type -
   *            type of the balloon, one of INFO_BALLOON, WARNING_BALLOON, ERROR_BALLOON.
   * @param arrowOrientation -
   *            one of <code>DEFAULT_ARROW</code>, <code>LEFT_UP_ARROW</code>,
   *            <code>RIGHT_DOWN_ARROW</code>, <code>RIGHT_UP_ARROW</code>
   */
  public Balloon(final JTable table, final int row, final int column, final Container parent, final String message,
      final String title, final int type, final int arrowOrientation) {
    myTableRow = row;
    myTableColumn = column;
    init(table, parent, message, title, type, arrowOrientation);
  }

  /**
   * Constructs a <code>Balloon</code> in the specified container, pointing to the specified component with the
   * arrow.
   * 
   * @param component -
   *            a component that this balloon points to
   * @param parent -
   *            container instance, where the balloon is displayed. If it's null, a container of the targeted component
   *            will be derived.
   * @param message -
   *            specify balloon message
   * @param title -
   *            an overall header of the balloon that is not mandatory
   * @param type -
   *            type of the balloon, one of INFO_BALLOON, WARNING_BALLOON, ERROR_BALLOON.
   * @param arrowOrientation -
   *            one of <code>DEFAULT_ARROW</code>, <code>LEFT_UP_ARROW</code>,
   *            <code>RIGHT_DOWN_ARROW</code>, <code>RIGHT_UP_ARROW</code>
   */
  public Balloon(final JComponent component, final Container parent, final String message, final String title,
      final int type, final int arrowOrientation) {
    init(component, parent, message, title, type, arrowOrientation);
  }

  /**
   * Initializes this object.
   * 
   * @param parent -
   *            parent of the balloon. If parent is null, a container of the component will be derived.
   * @param component -
   *            this balloon points at.
   * @param message -
   *            balloon message
   * @param title -
   *            balloon title can be empty or null.
   * @param type -
   *            type of the balloon, one of INFO_BALLOON, WARNING_BALLOON, ERROR_BALLOON.
   * @param arrowOrientation -
   *            either DEFAULT_ARROW, LEFT_UP_ARROW, RIGHT_DOWN_ARROW, RIGHT_UP_ARROW
   */
  private void init(final JComponent component, Container parent, final String message, final String title,
      final int type, final int arrowOrientation) {
    // Any other container is replaced by its nearest enclosing JInternalFrame, or else its window.
    // It is rejected only when neither exists, for example when it is not yet in a window.
    if (parent != null && !(parent instanceof JWindow) && !(parent instanceof JFrame) && !(parent instanceof JDialog)
        && !(parent instanceof JInternalFrame)) {
      parent = searchAcceptableParent(parent);
      if (parent == null) {
        throw new IllegalArgumentException("Parent must be instance of JWindow, JDialog, JFrame or JInternalFrame");
      }
    }

    myParentFrame = parent;
    myBalloonMessage = message;
    myBalloonTitle = title;

    // The host is stored before the type and arrow checks. An exception thrown below still leaves
    // the ancestor listener registered on the host.
    if (component != null) {
      setComponent(component);
    } else {
      throw new IllegalArgumentException("Host cannot be null");
    }

    if (type != ERROR_BALLOON && type != INFO_BALLOON && type != WARNING_BALLOON) {
      throw new IllegalArgumentException("Type must be one of ERROR_BALLOON, INFO_BALLOON, WARNING_BALLOON");
    }
    myBalloonType = type;

    if (arrowOrientation != DEFAULT_ARROW && arrowOrientation != LEFT_UP_ARROW && arrowOrientation != RIGHT_DOWN_ARROW
        && arrowOrientation != RIGHT_UP_ARROW) {
      throw new IllegalArgumentException(
          "Arrow direction must be one of DEFAULT_ARROW, LEFT_UP_ARROW, RIGHT_DOWN_ARROW, RIGHT_UP_ARROW");
    }
    myArrowDirection = arrowOrientation;

    BalloonMouseAdapter adapter = new BalloonMouseAdapter(this);
    addMouseListener(adapter);
    addMouseMotionListener(adapter);
    myListeners = new LinkedList();
    // buildUI sizes the balloon from the message and title, so the fields must be set first.
    // createBalloon comes last because it positions the balloon from that size.
    buildUI();

    getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
    getActionMap().put("ESCAPE", new AbstractAction() {
      public void actionPerformed(final ActionEvent event) {
        UICloseRequest();
      }
    });

    // The balloon is positioned now but stays hidden (buildUI hides it). It is only added to the
    // parent in showBalloon.
    createBalloon();
  }

  /**
   * Fixes selection dependent components.
   * 
   * @return always null
   */
  public Component getMostRecentFocusOwner() {
    return null;
  }

  /**
   * Does nothing.
   */
  public void restoreSubcomponentFocus() {
  }

  /**
   * Fixes selection dependent components.
   * 
   * @return always null
   */
  public Component getFocusOwner() {
    return null;
  }

  /**
   * Fixes selection dependent components.
   * 
   * @return always false
   */
  public boolean isSelected() {
    return false;
  }

  /**
   * Searches for parent instance, so that the condition given above is satisfied.
   * 
   * @param component -
   *            <code>Component</code> to get its ancestor.
   * @return <code>Container</code> ancestor satisfying condition, otherwise null.
   */
  private Container searchAcceptableParent(final Component component) {
    Container p = SwingUtilities.getAncestorOfClass(JInternalFrame.class, component);
    if (p == null) {
      p = SwingUtilities.getWindowAncestor(component);
    }
    return p;
  }

  /**
   * Sets the component that balloon corner is pointing to.
   * 
   * @param component -
   *            component
   */
  private void setComponent(final JComponent component) {
    // The listener is moved from the old host to the new one, so only the current host drives
    // reattachment.
    if (myComponent != null) {
      myComponent.removeAncestorListener(myBalloonUpdater);
    }
    myComponent = component;
    myComponent.addAncestorListener(myBalloonUpdater);
  }

  /**
   * Initialize user interface.
   */
  private void buildUI() {

    setUI(new BalloonUI(this));
    setVisible(false);
    setClosable(true);
    setOpaque(false);
    setFocusable(false);
    setRequestFocusEnabled(false);

    JLabel lbltitle = new MyLabel(this);
    lbltitle.setText(myBalloonMessage);

    Dimension d = getBalloonDimension(lbltitle);

    setContentPane(new MyPanel(this));
    getContentPane().setBackground(Color.white);
    getContentPane().setLayout(new GridBagLayout());

    // Despite its name, lbltitle shows the message. It is added only when a title is present.
    // Otherwise the height drops by the label height and the label is never added.
    if (myBalloonTitle != null && myBalloonTitle.length() > 0) {
      setSize(d);
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(0, X_GAP, 12, 0);
      c.weightx = 1;
      c.anchor = GridBagConstraints.FIRST_LINE_START;
      getContentPane().add(lbltitle, c);
    } else {
      setSize(new Dimension(d.width, d.height - lbltitle.getPreferredSize().height));
    }
  }

  /**
   * Creates hyperlink if action not null.
   * 
   * @param action -
   *            if not null, hyperlink will be created.
   */
  private void createHyperlink(final Action action) {
    if (action != null && link == null) {
      link = new MyHyperlink(this);
      // The balloon grows by the link height plus 24, once only: a later action just replaces the
      // link's action.
      setSize(new Dimension(getSize().width, getSize().height + link.getPreferredSize().height + ARROW_Y_INSETS));
      GridBagConstraints c = new GridBagConstraints();
      c.gridy = 1;
      c.anchor = GridBagConstraints.FIRST_LINE_START;
      getContentPane().add(link, c);
    }
  }

  /**
   * Sets the balloon UI delegate.
   * 
   * @param ui -
   *            UI delegate
   */
  public void setUI(final BalloonUI ui) {
    super.setUI(ui);
  }

  /**
   * {@inheritDoc}
   */
  public String getUIClassID() {
    return uiClassID;
  }

  /**
   * Resets the UI delegate to the one provided by the <code>UIManager</code>.
   */
  public void updateUI() {
    setUI((BalloonUI) UIManager.getUI(this));
  }

  /**
   * Gets balloon type.
   * 
   * @return One of ERROR_BALLOON, INFO_BALLOON, WARNING_BALLOON.
   */
  public int getBalloonType() {
    return myBalloonType;
  }

  /**
   * <p>
   * Gets balloon title.
   * </p>
   * 
   * @return may be empty or null, if not set.
   */
  public String getBalloonTitle() {
    return myBalloonTitle;
  }

  /**
   * Sets hyperlink action.
   * 
   * @param action -
   *            hyperlink action, if it's not null, hyperlink is added to balloon.
   */
  public void setAction(final Action action) {
    if (action != null) {
      // createHyperlink ignores the call when a link already exists, so link is non-null here.
      createHyperlink(action);
      link.setAction(action);
    }
  }

  /**
   * <p>
   * Gets hyperlink action.
   * </p>
   * 
   * @return returns null in case hyperlink not shown.
   */
  public Action getAction() {
    if (link != null) {
      return link.getAction();
    }
    return null;
  }

  /**
   * <p>
   * Sets location offset to the balloon, from the location computed from the host.
   * </p>
   * 
   * @param offset -
   *            location offset
   */
  public void setLocationOffset(final Point offset) {
    myComponentXOffset = offset.x;
    myComponentYOffset = offset.y;
  }

  /**
   * <p>
   * Sets location offset to the balloon.
   * </p>
   * 
   * @param offsetX -
   *            x offset
   * @param offsetY -
   *            y offset
   */
  public void setLocationOffset(final int offsetX, final int offsetY) {
    myComponentXOffset = offsetX;
    myComponentYOffset = offsetY;
  }

  /**
   * <p>
   * Gets balloon location offset.
   * </p>
   * 
   * @return Point holding (x_offset, y_offset).
   * @see #setLocationOffset(Point)
   */
  public Point getLocationOffset() {
    return new Point(myComponentXOffset, myComponentYOffset);
  }

  /**
   * <p>
   * Fires user closed balloon event and closes the balloon.
   * </p>
   */
  public void UICloseRequest() {
    // The listeners are iterated over a copy, so a listener can remove itself during the callback.
    // close() then clears the list, so listeners fire once at most.
    Iterator it = new LinkedList(myListeners).iterator();
    while (it.hasNext()) {
      ((BalloonListener) it.next()).userClosedBalloon();
    }
    close();
  }

  /**
   * Adds specified listener on this balloon.
   * 
   * @param l -
   *            Balloon widget listener.
   */
  public void addBalloonWidgetListener(final BalloonListener l) {
    myListeners.add(l);
  }

  /**
   * Removes specified listener from this balloon.
   * 
   * @param l -
   *            Balloon widget listener.
   */
  public void removeBalloonWidgetListener(final BalloonListener l) {
    myListeners.remove(l);
  }

  /**
   * Closes the balloon, clears its listeners and unregisters it from the host. If this object is in parent's
   * layered pane, removes itself from it.
   */
  public void close() {
    doDefaultCloseAction();
    // The balloon was added to the layered pane in showBalloon only for RootPaneContainer parents,
    // so it is removed under the same test.
    if (myParentFrame instanceof RootPaneContainer) {
      ((RootPaneContainer) myParentFrame).getLayeredPane().remove(this);
    }
    if (myListeners != null) {
      myListeners.clear();
    }
    // Without this, the host's ancestor events would keep reattaching and repositioning a closed
    // balloon.
    myComponent.removeAncestorListener(myBalloonUpdater);
  }

  /**
   * Auto close timer will be reset if the balloon is moved, used to avoid close timeouts during dragging.
   * 
   * @param flag -
   *            the toggle value
   */
  public void setCloseTimeoutOnDrag(final boolean flag) {
    if (flag) {
      if (l == null) {
        l = new ComponentAdapter() {
          public void componentMoved(final ComponentEvent event) {
            // The countdown is restarted only while it is running. Moving the balloon never starts
            // an auto-close that was not requested.
            if (myAutoCloseTimer != null && myAutoCloseTimer.isRunning()) {
              myAutoCloseTimer.restart();
            }
          }
        };
      }
      // Calling this twice with true registers the same listener twice. false removes one
      // registration, and passing a null listener, when never enabled, is ignored by AWT.
      addComponentListener(l);
    } else {
      removeComponentListener(l);
    }
  }

  /**
   * <p>
   * Makes balloon visible to the user.
   * </p>
   */
  public void showBalloon() {
    showBalloon(false);
  }

  /**
   * <p>
   * Shows this balloon with a fade in effect where supported.
   * </p>
   * 
   * @param scrollHostVisible -
   *            if set true, the host is scrolled into view.
   */
  public void showBalloon(final boolean scrollHostVisible) {

    myScrollHostVisible = scrollHostVisible;

    if (createBalloon()) {
      if (myParentFrame instanceof RootPaneContainer) {
        ((RootPaneContainer) myParentFrame).getLayeredPane().add(this);
      }
      toFront();

      // The fade relies on the alpha composite. Otherwise the balloon is shown fully opaque at
      // once.
      if (SystemUtils.isAfterJava14()) {
        alpha = 0.0f;
        if (getBorder() instanceof BalloonBorder) {
          ((BalloonBorder) getBorder()).setAlpha(0.0f);
        }
        // Any fade still running from an earlier show is stopped, so two timers never raise alpha
        // at once.
        if (t != null) {
          t.stop();
        }
        t = new Timer(0, new MyTimer());
        t.setDelay(75);
        t.start();
      } else {
        alpha = 1.0f;
        if (getBorder() instanceof BalloonBorder) {
          ((BalloonBorder) getBorder()).setAlpha(1.0f);
        }
      }
      setVisible(true);
    }
  }

  /**
   * <p>
   * Makes balloon visible to the user. After specified delay in
   * milliseconds, balloon automatically closes itself, without notifying listeners.
   * </p>
   * 
   * @param delay -
   *            time in milliseconds
   */
  public void showBalloon(final int delay) {
    showBalloon(delay, false);
  }

  /**
   * <p>
   * Makes balloon visible to the user. After specified delay in
   * milliseconds, balloon automatically closes itself, without notifying listeners.
   * </p>
   * 
   * @param delay -
   *            time in milliseconds before the balloon is auto-closed.
   * @param scrollHostVisible -
   *            if set true, the host is scrolled into view.
   */
  public void showBalloon(final int delay, final boolean scrollHostVisible) {

    showBalloon(scrollHostVisible);

    // One timer is reused across calls. A second showBalloon with a delay restarts the countdown
    // with the new delay instead of stacking closes. The timer fires once and calls close()
    // directly, so listeners are not told of a user close.
    if (myAutoCloseTimer == null) {
      myAutoCloseTimer = new Timer(delay, new AbstractAction() {
        public void actionPerformed(final ActionEvent e) {
          close();
        }
      });
      myAutoCloseTimer.setRepeats(false);
    } else {
      myAutoCloseTimer.stop();
      myAutoCloseTimer.setDelay(delay);
    }
    myAutoCloseTimer.start();
  }

  /**
   * {@inheritDoc}
   */
  protected void paintComponent(final Graphics g) {
    final Graphics2D g2 = (Graphics2D) g;
    // The composite is set before the superclass paints, then restored to fully opaque, so
    // painting after this component on the same Graphics is not drawn translucent. The nested
    // panel, label and hyperlink repeat this with the balloon's alpha, because each child gets its
    // own Graphics.
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    super.paintComponent(g);
    g2.setComposite(OPAQUE_COMPOSITE);
  }

  /**
   * <p>
   * Gets arrow orientation.
   * </p>
   * 
   * @return one of DEFAULT_ARROW, LEFT_UP_ARROW, RIGHT_DOWN_ARROW, RIGHT_UP_ARROW
   */
  public int getArrowDirection() {
    return myArrowDirection;
  }

  /**
   * Gets the message of the balloon.
   * 
   * @return the message of the balloon.
   */
  public String getBalloonMessage() {
    return myBalloonMessage;
  }

  /**
   * <p>
   * Reattaches balloon to the underlying component. Top level parent is unchanged.
   * </p>
   */
  public void attachBalloon() {
    myAttached = true;
    // This undoes a size reduction by adding back the insets, less 8 pixels per axis. The vertical
    // part also uses X_INSETS, which has the same value as Y_INSETS.
    if (mySizeReduced) {
      mySizeReduced = false;
      int w = getSize().width;
      int h = getSize().height;
      setSize(w + myInsets.left + myInsets.right - X_INSETS, h + myInsets.top + myInsets.bottom - X_INSETS);
    }
    createBalloon();
  }

  /**
   * Gets component this balloon points to. If balloon points to table cell, this component will be table.
   * 
   * @return component this balloon is pointing to
   */
  public JComponent getHost() {
    return myComponent;
  }

  /**
   * Relocates balloon to the new host.
   * 
   * @param host -
   *            Component this balloon points to.
   */
  public void relocateBalloon(final JComponent host) {
    setComponent(host);
    attachBalloon();
  }

  /**
   * Relocates balloon to the new host.
   * 
   * @param host -
   *            table
   * @param row -
   *            table row
   * @param col -
   *            table column
   */
  public void relocateBalloon(final JTable host, final int row, final int col) {
    setComponent(host);
    myTableColumn = col;
    myTableRow = row;
    attachBalloon();
  }

  /**
   * When the balloon is used as table item indicator, gets table row number this balloon points to.
   * 
   * @return row number or 0 if this balloon it not used as table item indicator.
   */
  public int getTableRow() {
    return myTableRow;
  }

  /**
   * When the balloon is used as table item indicator, gets table column number this balloon points to.
   * 
   * @return column number or 0 if this balloon it not used as table item indicator.
   */
  public int getTableColumn() {
    return myTableColumn;
  }

  /**
   * Positions the balloon relative to its host and sets its border.
   * 
   * @return false if the parent frame is unknown or not showing, true otherwise
   */
  private boolean createBalloon() {
    if (myAttached) {

      // With a null parent argument, the parent is resolved lazily from the host's window
      // ancestor. That gives null until the host is in a window, so the lookup is retried on each
      // call.
      if (myParentFrame == null && myComponent != null) {
        myParentFrame = SwingUtilities.getWindowAncestor(myComponent);
      }

      // The balloon is never positioned or shown without a showing parent. showBalloon does
      // nothing then, and the false return from the constructor path is ignored, so the balloon
      // just stays hidden until an ancestor event reattaches it.
      if (myParentFrame == null || !myParentFrame.isShowing()) {
        return false;
      } 
        int pw = myParentFrame.getWidth();
        int x = 0;
        int y = 0;
        if (myComponent instanceof JTable && myComponent.isShowing()) {
          
          JTable tbl = (JTable) myComponent;
          // scroll the table so that the pointed cell is visible
          if (myScrollHostVisible) {

            // The table's scroll pane is normally two levels up, table then viewport then scroll
            // pane. The table bounds are scrolled into view there first, then the cell rectangle
            // through the viewport.
            Container c = tbl.getParent();
            if (c != null) {
              c = c.getParent();
            }
            if (c != null && c instanceof JScrollPane) {
              ((JScrollPane) c).scrollRectToVisible(myComponent.getBounds());
            }
            // scrollToVisible translates the rectangle in place. A fresh cell rectangle is passed
            // here, and line 996 fetches the cell rectangle again after scrolling, so x and y
            // reflect the new scroll position.
            scrollToVisible(tbl, tbl.getCellRect(myTableRow, myTableColumn, true));
          }
          final Point componentLocationOnScreen = tbl.getLocationOnScreen();
          final Rectangle cellRect = tbl.getCellRect(myTableRow, myTableColumn, true);
          x = cellRect.x + componentLocationOnScreen.x;
          y = cellRect.y + componentLocationOnScreen.y;
        } else if (myComponent.isShowing()) {
          if (myScrollHostVisible) {
            scrollToVisible(myComponent.getParent(), myComponent.getBounds());
          }
          x = myComponent.getLocationOnScreen().x;
          y = myComponent.getLocationOnScreen().y;
        } else {
          // the component is not showing: use the last location or the screen center
          if (myComponentX > 0) {
            x = myComponentX;
          } else {
            x = Toolkit.getDefaultToolkit().getScreenSize().width / 2 - this.getWidth() / 2;
          }

          if (myComponentY > 0) {
            y = myComponentY;
          } else {
            y = Toolkit.getDefaultToolkit().getScreenSize().height / 2 - this.getHeight() / 2;
          }
        }

        setParametersForBalloon(pw, x, y);

        // Both coordinates are relative to the parent frame, not the screen: the arrow handlers
        // subtract the parent's screen location. This matches placement inside the parent's
        // layered pane.
        setLocation(myComponentX, myComponentY);
        // A new border is built on every positioning, because insets, arrow direction and arrow
        // offset can all change with the host location. Its alpha starts at 1, and showBalloon
        // lowers it again when a fade runs.
        final BalloonBorder border = new BalloonBorder(this, myInsets, myAttached, myArrowDirection, myArrowOffset);
        border.setAlpha(1.0f);
        setBorder(border);
    }
    return true;
  }

  /**
   * This method walks up the container parents until a viewport is found, for each iteration translates
   * rectangle coordinates.
   * @param component - component
   * @param rect - rectangle
   */
  private void scrollToVisible(final Container component, final Rectangle rect) {
    Container parent = component;
    while (parent != null) {
      if (parent instanceof JViewport) {
        ((JViewport) parent).scrollRectToVisible(rect);
        parent = null;
      } else {
        // Each step adds the container's own offset, turning the rectangle into the coordinate
        // space of the next parent up. The walk stops at the first JViewport. If none is found, it
        // runs to the top and nothing scrolls.
        rect.translate(parent.getX(), parent.getY());
        parent = parent.getParent();
      }
    }
  }

  /**
   * Gets balloon dimension.
   * @param titleLabel - label
   * @return balloon dimension
   */
  private Dimension getBalloonDimension(final JLabel titleLabel) {
    int w = 0;
    int h = 0;

    // width of the message with its spacing, but no less than the frame's own preferred width with spacing
    w = (Math.max((titleLabel.getPreferredSize().width + 2 * X_INSETS + X_GAP + 26),
        (this.getPreferredSize().width + 2 * X_INSETS + 12)));

    // message height and frame preferred height plus vertical spacing
    h = titleLabel.getPreferredSize().height + this.getPreferredSize().height + ARROW_Y_INSETS + 2 * X_INSETS + 2;

    return new Dimension(w, h);
  }

  /**
   * Location for balloon, computed according to the arrow direction, then shifted by the location offset.
   * 
   * @param pw -
   *            parent frame width
   * @param x -
   *            balloon x
   * @param y -
   *            balloon y
   */
  private void setParametersForBalloon(final int pw, final int x, final int y) {

    if (myArrowDirection == DEFAULT_ARROW) {
      setParametersForDefaultArrowBalloon(pw, x, y);
    } else if (myArrowDirection == RIGHT_DOWN_ARROW) {
      setParametersForRightDownArrowBalloon(pw, x, y);
    } else if (myArrowDirection == RIGHT_UP_ARROW) {
      setParametersForRightUpBalloon(pw, x, y);
    }

    // This is a separate if, not part of the chain above, on purpose. The default handler may
    // switch myArrowDirection to LEFT_UP_ARROW when the balloon does not fit above the host, and
    // this check then repositions it in the same pass with the left-up geometry.
    if (myArrowDirection == LEFT_UP_ARROW) {
      setParametersForLeftUpArrowBalloon(pw, x, y);
    }

    // Every arrow handler leaves myComponentX, myComponentY and myInsets set, so this shift runs
    // after the handler: it subtracts the left inset so the border edge, not the content, lines up
    // with the computed point, then adds the user offset. With offset (5, -3) and left inset 8, an
    // x of 100 becomes 97 and a y of 50 becomes 47.
    myComponentX = myComponentX - myInsets.left + myComponentXOffset;
    myComponentY += myComponentYOffset;
  }

  /**
   * Set arrow appearance to form RIGHT_UP_ARROW diagonal orientation when arrow tip is above the arrow tail.
   * @param pw - parent width
   * @param x - balloon x
   * @param y - balloon y
   */
  private void setParametersForRightUpBalloon(final int pw, final int x, final int y) {
    int w = this.getSize().width;

    // The balloon lies mostly left of the host: its right part stays 40 pixels past the host's x,
    // and the arrow sits near the right edge at width - 12.
    myComponentX = x - myParentFrame.getLocationOnScreen().x - w + LARGE_OFFSET;
    myComponentY = y - myParentFrame.getLocationOnScreen().y - SMALL_OFFSET;
    myInsets = new Insets(ARROW_Y_INSETS, X_INSETS, X_INSETS, X_INSETS);
    myArrowOffset = w - X_INSETS - 4;

    // With too little room on the left, the balloon is pinned 10 pixels from the parent's left
    // edge. The arrow is moved to point at the host instead, at host x + 20 relative to the
    // parent, but never less than 70 pixels into the balloon, so the arrow never lands on the
    // rounded corner.
    if (myComponentX < SMALL_OFFSET) {
      myArrowOffset = x - myParentFrame.getLocationOnScreen().x + NORMAL_OFFSET;
      if (myArrowOffset < LARGE_OFFSET + 30) {
        myArrowOffset = LARGE_OFFSET + 30;
      }
      myComponentX = SMALL_OFFSET;
    } else if (myComponentX + w > pw) {
      // With overflow on the right, the arrow offset grows by the overflow, and the balloon is
      // pulled back to 20 pixels inside the right edge.
      myArrowOffset = (myComponentX - pw) + w - SMALL_OFFSET;
      myComponentX = pw - w - NORMAL_OFFSET;
    }
  }

  /**
   * Set arrow appearance to form LEFT_UP_ARROW diagonal orientation when arrow tip is directed up to left.
   * @param pw - parent width
   * @param x - balloon x
   * @param y - balloon y
   */
  private void setParametersForLeftUpArrowBalloon(final int pw, final int x, final int y) {
    int w = this.getSize().width;

    myComponentX = x - myParentFrame.getLocationOnScreen().x - SMALL_OFFSET;
    myComponentY = y - myParentFrame.getLocationOnScreen().y - SMALL_OFFSET;
    myInsets = new Insets(ARROW_Y_INSETS, X_INSETS, X_INSETS, X_INSETS);

    // Left-up clamps at 0 rather than at 10, as the right-pointing variants do. The arrow offset
    // takes up the shift, so that the tip still reaches the host. For example, x = -15 gives an
    // offset of 25 and a balloon x of 10.
    if (myComponentX < 0) {
      myArrowOffset = SMALL_OFFSET - myComponentX;
      myComponentX = SMALL_OFFSET;
    } else if (myComponentX + w > pw) {
      // The balloon is pushed flush to the right edge, and the arrow offset records how far it
      // moved.
      myArrowOffset = (myComponentX - pw) + w;
      myComponentX = pw - w;
    }
  }

  /**
   * Set balloon appearance for RIGHT_DOWN_ARROW diagonal orientation, where arrow tip is below its tail.
   * @param pw - parent width
   * @param x - balloon x
   * @param y - balloon y
   */
  private void setParametersForRightDownArrowBalloon(final int pw, final int x, final int y) {
    int w = this.getSize().width;
    int h = this.getSize().height;

    myComponentX = x - myParentFrame.getLocationOnScreen().x - w + LARGE_OFFSET;
    // The balloon sits fully above the host by its height plus 20, leaving room for the downward
    // arrow in the 24-pixel bottom inset.
    myComponentY = y - myParentFrame.getLocationOnScreen().y - h - NORMAL_OFFSET;
    myInsets = new Insets(X_INSETS, X_INSETS, ARROW_Y_INSETS, X_INSETS);
    myArrowOffset = w - X_INSETS - 4;

    if (myComponentX < SMALL_OFFSET) {
      myArrowOffset = x - myParentFrame.getLocationOnScreen().x + NORMAL_OFFSET;
      if (myArrowOffset < LARGE_OFFSET + 30) {
        myArrowOffset = LARGE_OFFSET + 30;
      }
      myComponentX = SMALL_OFFSET;
    } else if (myComponentX + w > pw) {
      // Here the arrow offset becomes the distance from the unclamped left edge to the parent's
      // right edge, and the balloon is then moved to 10 pixels inside that edge.
      myArrowOffset = pw - myComponentX;
      myComponentX = pw - w - SMALL_OFFSET;
    }
  }

  /**
   * Set balloon appearance for the default arrow oriented balloon. If the balloon would extend above the parent,
   * the arrow orientation changes to LEFT_UP_ARROW.
   * @param pw - parent width
   * @param x - balloon x
   * @param y - balloon y
   */
  private void setParametersForDefaultArrowBalloon(final int pw, final int x, final int y) {
    int w = this.getSize().width;
    int h = this.getSize().height;

    // The balloon starts 10 pixels right of the host and sits above it by its height plus 20. The
    // 24-pixel bottom inset holds the arrow.
    myComponentX = x - myParentFrame.getLocationOnScreen().x + SMALL_OFFSET;
    myComponentY = y - myParentFrame.getLocationOnScreen().y - h - NORMAL_OFFSET;
    myInsets = new Insets(X_INSETS, X_INSETS, ARROW_Y_INSETS, X_INSETS);

    // A negative y means the balloon would sit above the parent's top edge. Only the direction is
    // switched here; the location and insets are redone by the LEFT_UP_ARROW check in
    // setParametersForBalloon. The switch persists, so later reattachments keep the left-up arrow
    // even after room appears above the host.
    if (myComponentY < 0) {
      myArrowDirection = Balloon.LEFT_UP_ARROW;
    }

    if (myComponentX < 0) {
      myArrowOffset = SMALL_OFFSET - myComponentX;
      myComponentX = SMALL_OFFSET;
    } else if (myComponentX + w > pw) {
      // This offset is negative: it is minus the overflow. For example, with pw 500, x 400 and w
      // 200, the offset is -100 and x becomes 290.
      myArrowOffset = (pw - myComponentX) - w;
      myComponentX = (pw - w - SMALL_OFFSET);
    }
  }

  /**
   * Hyperlink is decorated such way, so that it has an offset from left balloon side, the same as balloon title label.
   */
  private final static class MyHyperlink extends Hyperlink {

    private Balloon balloon;

    /**
     * Private constructor; painting uses the transparency of the balloon parent.
     * @param balloonParent -
     *          parent
     */
    private MyHyperlink(final Balloon balloonParent) {
      super();
      balloon = balloonParent;
      setFocusable(false);
      setBorder(BorderFactory.createEmptyBorder(0, X_GAP, 12, 0));
      setOpaque(false);
    }

    /**
     * {@inheritDoc}
     */
    protected void paintComponent(final Graphics g) {
      final Graphics2D g2 = (Graphics2D) g;
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.alpha));
      super.paintComponent(g);
      g2.setComposite(OPAQUE_COMPOSITE);
    }
  }

  /**
   * Content panel class.
   */
  private final static class MyPanel extends JPanel {

    private Balloon balloon;

    /**
     * Private constructor, takes balloon as parent.
     * @param balloonParent -
     *          parent
     */
    private MyPanel(final Balloon balloonParent) {
      super();
      balloon = balloonParent;
      setFocusable(false);
    }

    /**
     * Paints with the transparency of the balloon parent.
     * @param g - graphics
     */
    protected void paintComponent(final Graphics g) {
      final Graphics2D g2 = (Graphics2D) g;
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.alpha));
      super.paintComponent(g);
      g2.setComposite(OPAQUE_COMPOSITE);
    }
  }

  /**
   * Label showing the balloon message.
   */
  private final static class MyLabel extends PLabel {

    private Balloon balloon;

    /**
     * Private constructor, painting uses the transparency of the balloon. Makes label ready to use.
     * @param balloonParent - parent of the balloon
     */
    private MyLabel(final Balloon balloonParent) {
      super();
      balloon = balloonParent;
      setLabelType(ClientProperties.LABEL_VALUE_TEXT);
      setAutoTooltipEnabled(false);
    }

    /**
     * Paints with the transparency of the balloon parent.
     * @param g - graphics
     */
    protected void paintComponent(final Graphics g) {
      final Graphics2D g2 = (Graphics2D) g;
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.alpha));
      super.paintComponent(g);
      g2.setComposite(OPAQUE_COMPOSITE);
    }
  }
}
