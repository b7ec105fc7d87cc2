package com.jalsalor.widgets.balloon;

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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
import javax.swing.JLayeredPane;
import javax.swing.JList;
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
 * <p>
 * Balloon widget showing a message with an optional title and hyperlink. The widget is shown inside one of the
 * parent windows. Balloons can be shown on any component and also on JTable or JList rows.
 * </p><p>
 * Show and close methods can be used to make balloon visible or hide.
 * </p>
 */
public class Balloon extends JInternalFrame {
    private static final String uiClassID = "NetBalloonWidgetUI";

    static {
        // Registers the UI delegate under this ID, so UIManager.getUI in updateUI resolves to
        // BalloonUI.
        UIManager.put(uiClassID, BalloonUI.class.getName());
    }

    public final static int DEFAULT_ARROW = 0;
    public final static int RIGHT_DOWN_ARROW = 1;
    public final static int LEFT_UP_ARROW = 2;
    public final static int RIGHT_UP_ARROW = 3;

    public final static int INFO_BALLOON = 0;
    public final static int WARNING_BALLOON = 1;
    public final static int ERROR_BALLOON = 2;

    private final static int ARROW_HEIGHT_OFFSET = 11;

    // restores full opacity after painting with the fading alpha
    static final AlphaComposite OPAQUE_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);

    static final int X_INSETS = 7;
    static final int Y_INSETS = 4;
    static final int REDUCED_SIZE_INSET = 7;

    private static final int ARROW_Y_INSETS = 11;

    private static final int SMALL_OFFSET = 10;
    private static final int NORMAL_OFFSET = 20;
    private static final int LARGE_OFFSET = 40;

    private static final int X_GAP = 15;

    private int myArrowOffset = 0;

    private int myComponentXOffset = 0;
    private int myComponentYOffset = 0;

    private int myComponentX = 0;
    private int myComponentY = 0;

    private List<BalloonListener> myListeners;

    private JComponent myComponent;

    private Container myParentFrame;
    private String myBalloonMessage = "";
    private int myBalloonType;
    private Timer myAutoCloseTimer;
    private Timer myAlphaTimer = null;
    float myAlpha = 0;
    private int myArrowDirection = DEFAULT_ARROW;
    private boolean myScrollHostVisible = false;
    private Hyperlink myLink = null;
    private ComponentListener myListener = null;
    Insets myInsets;
    private String myBalloonTitle = "";
    private int myTableRow = 0;
    private int myListIndex = 0;
    private int myTableColumn = 0;
    boolean mySizeReduced = false;
    boolean myAttached = true;

    private AncestorListener myBalloonUpdater = new AncestorListener() {
        public void ancestorRemoved(AncestorEvent e) {
        }

        public void ancestorMoved(AncestorEvent e) {
        }

        public void ancestorAdded(AncestorEvent e) {
            attachBalloon();
        }
    };

    /**
     * Creates minimal balloon with given host and message.
     *
     * @param host where to show balloon
     * @param message to be shown in balloon
     */
    public Balloon(JComponent host, String message) {
        this(host, searchAcceptableParent(host), message, null);
    }
    
    /**
     * Creates minimal balloon with given host and message.
     *
     * @param host where to show balloon
     * @param parent parent container to add balloon
     * @param message to be shown in balloon
     */
    public Balloon(JComponent host, Container parent, String message) {
        this(host, parent, message, null);
    }

    /**
     * Creates balloon with specified host and message and also tip title, type and arrow direction.
     *
     * @param host of the balloon - component or container where it will go
     * @param parent parent of the balloon (must be on topmost level)
     * @param message of the balloon
     * @param title tip title of the balloon
     * @param type info, warning or error
     * @param arrowDirection one of DEFAULT_ARROW, LEFT_UP_ARROW, RIGHT_DOWN_ARROW, RIGHT_UP_ARROW
     * @throws IllegalArgumentException when invalid type or arrow is passed
     */
    public Balloon(JComponent host, Container parent, String message, String title, int type, int arrowDirection) {
        init(host, parent, message, title, type, arrowDirection);
    }

    /**
     * Creates balloon with specified host and message and also tip title and type.
     *
     * @param host of the balloon - component or container where it will go
     * @param parent parent of the balloon (must be on topmost level)
     * @param message of the balloon
     * @param title tip title of the balloon
     * @param type info, warning or error
     * @throws IllegalArgumentException when invalid type is passed
     */
    public Balloon(JComponent host, Container parent, String message, String title, int type) {
        this(host, parent, message, title, type, DEFAULT_ARROW);
    }

    /**
     * Creates balloon with table as host, tip title and type.
     *
     * @param host table which will hold balloon
     * @param tableRow row where to show
     * @param tableColumn column where to show
     * @param parent parent of the balloon (must be on topmost level)
     * @param message of the balloon
     * @param title tip title of the balloon
     * @param type info, warning or error
     * @throws IllegalArgumentException when invalid type is passed
     */
    public Balloon(JTable host, int tableRow, int tableColumn, Container parent, String message, String title, int type) {
        myTableRow = tableRow;
        myTableColumn = tableColumn;
        init(host, parent, message, title, type, DEFAULT_ARROW);
    }

    /**
     * Creates simple balloon with given component as host, parent as parent of the balloon, message of the balloon,
     * and tip title.
     *
     * @param host of the balloon - component or container where it will go
     * @param parent parent of the balloon (must be on topmost level)
     * @param message of the balloon
     * @param title tip title of the balloon
     */
    public Balloon(JComponent host, Container parent, String message, String title) {
        // Type 0 and arrow 0 are INFO_BALLOON and DEFAULT_ARROW.
        this(host, parent, message, title, 0, 0);
    }

    /**
     * Creates balloon with table as host, tip title, type and arrow direction.
     *
     * @param host table which will hold balloon
     * @param tableRow row where to show
     * @param tableColumn column where to show
     * @param parent parent of the balloon (must be on topmost level)
     * @param message of the balloon
     * @param title tip title of the balloon
     * @param type info, warning or error
     * @param arrowDirection one of DEFAULT_ARROW, LEFT_UP_ARROW, RIGHT_DOWN_ARROW, RIGHT_UP_ARROW
     * @throws IllegalArgumentException when invalid type or arrow is passed
     */
    public Balloon(JTable host, int tableRow, int tableColumn, Container parent, String message, String title, int type, int arrowDirection) {
        myTableRow = tableRow;
        myTableColumn = tableColumn;
        init(host, parent, message, title, type, arrowDirection);
    }

    /**
     * Creates balloon with list as host, tip title, type and arrow direction.
     *
     * @param host list which will hold balloon
     * @param index row where to show
     * @param parent parent of the balloon (must be on topmost level)
     * @param message of the balloon
     * @param title tip title of the balloon
     * @param type info, warning or error
     * @param arrowDirection one of DEFAULT_ARROW, LEFT_UP_ARROW, RIGHT_DOWN_ARROW, RIGHT_UP_ARROW
     * @throws IllegalArgumentException when invalid type or arrow is passed
     */
    public Balloon(JList host, int index, Container parent, String message, String title, int type, int arrowDirection) {
        myListIndex = index;
        init(host, parent, message, title, type, arrowDirection);
    }

    @SuppressWarnings("unchecked")
    private void init(JComponent host, Container initParent, String message, String titleText, int type, int arrowDirection) {
        Container parent = initParent;
        if (parent != null) {
            // format the parent
            if (!(parent instanceof JWindow) && !(parent instanceof JFrame) && !(parent instanceof JDialog) &&
                    !(parent instanceof JInternalFrame)) {
                parent = searchAcceptableParent(parent);
                if (parent == null) {
                    throw new IllegalArgumentException(
                            "Parent must be instance of JWindow, JDialog, JFrame or JInternalFrame");
                }
            }
        }
        myListeners = new LinkedList<BalloonListener>();

        myParentFrame = parent;
        myBalloonMessage = message;
        myBalloonTitle = titleText;
        // The host is validated only after the parent; setComponent registers the ancestor
        // listener that keeps the balloon attached.
        if (host == null) {
            throw new IllegalArgumentException("Host cannot be null");
        } else {
            setComponent(host);
        }

        if (type != Balloon.ERROR_BALLOON && type != Balloon.INFO_BALLOON && type != Balloon.WARNING_BALLOON) {
            throw new IllegalArgumentException(
                    "Type must be one of ERROR_BALLOON, INFO_BALLOON, WARNING_BALLOON");
        }
        myBalloonType = type;

        if (arrowDirection != DEFAULT_ARROW && arrowDirection != LEFT_UP_ARROW &&
                arrowDirection != RIGHT_DOWN_ARROW && arrowDirection != RIGHT_UP_ARROW) {
            throw new IllegalArgumentException(
                    "Arrow direction must be one of DEFAULT_ARROW, LEFT_UP_ARROW, RIGHT_DOWN_ARROW, RIGHT_UP_ARROW");
        }
        myArrowDirection = arrowDirection;

        BalloonMouseAdapter adapter = new BalloonMouseAdapter(this);
        addMouseListener(adapter);
        addMouseMotionListener(adapter);

        setClosable(true); 

        buildUI();

        // add support for escape button
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        getActionMap().put("ESCAPE", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                UICloseRequest();
            }
        });

        // Positions the balloon once at construction. If the parent is not showing yet, this
        // returns early and showBalloon repeats it.
        createBalloon();

        // refresh the UI when closability changes
        addPropertyChangeListener("closable", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getSource() == Balloon.this) {
                    Balloon.this.updateUI();
                    Balloon.this.revalidate();
                    Balloon.this.repaint();
                }
            }
        });
    }

    /**
     * Balloon widget doesn't have focus even when it is visible.
     *
     * @return null
     */
    public Component getMostRecentFocusOwner() {
        return null;
    }

    /**
     * Does nothing, balloon widget doesn't have focus even when it is visible.
     */
    public void restoreSubcomponentFocus() {
        // balloon widget doesn't have focus even when it is visible
        return;
    }

    /**
     * Balloon widget doesn't have focus even when it is visible.
     *
     * @return null
     */
    public Component getFocusOwner() {
        return null;
    }

    /**
     * Balloon doesn't have a state of selectability.
     *
     * @return false
     */
    public boolean isSelected() {
        return false;
    }

    private static Container searchAcceptableParent(Component component) {
        // An enclosing internal frame is preferred over the window, so the balloon stays within
        // that frame. The result is null if the component has no such ancestor.
        Container acceptedParent = SwingUtilities.getAncestorOfClass(JInternalFrame.class, component);
        if (acceptedParent == null) {
            acceptedParent = SwingUtilities.getWindowAncestor(component);
        }
        return acceptedParent;
    }

    /**
     * Only one host ever has the ancestor listener; the previous host's listener is removed before
     * the switch.
     */
    private void setComponent(JComponent component) {
        if (myComponent != null) {
            myComponent.removeAncestorListener(myBalloonUpdater);
        }
        myComponent = component;
        myComponent.addAncestorListener(myBalloonUpdater);
    }

    private void buildUI() {
        setUI(new BalloonUI(this));
        setVisible(false);
        setClosable(true);
        setOpaque(false);
        setFocusable(false);
        setRequestFocusEnabled(false);

        JLabel messageLabel = new MyLabel(this);
        messageLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, Y_INSETS + 1, 0));
        messageLabel.setText(myBalloonMessage);

        Dimension size = getBalloonDimension(messageLabel);

        setContentPane(new MyPanel(this));

        getContentPane().setLayout(new GridBagLayout());

        if (myBalloonTitle != null && myBalloonTitle.length() > 0) {
            setSize(size);

            GridBagConstraints gbc = new GridBagConstraints();

            gbc.insets = new Insets(0, X_GAP, Y_INSETS + 8, 0);
            gbc.weightx = 1;
            gbc.anchor = GridBagConstraints.FIRST_LINE_START;
            getContentPane().add(messageLabel, gbc);
        } else {            
            // Without a title, the label is not added, so its height is taken back out of the
            // computed size.
            setSize(new Dimension(size.width, size.height - messageLabel.getPreferredSize().height));
        }
    }

    private void createHyperlink(Action action) {
        if (action != null && myLink == null) {
            myLink = new MyHyperlink(this);
            setSize(
                new Dimension(
                    getSize().width,
                    getSize().height + myLink.getPreferredSize().height + 2 * (Y_INSETS + 8)
                )
            );

            GridBagConstraints gbc = new GridBagConstraints();
            // The link goes in the second grid row, under the message label in row 0.
            gbc.gridy = 1;            
            gbc.anchor = GridBagConstraints.FIRST_LINE_START;
            getContentPane().add(myLink, gbc);
        }
    }

    public void setUI(BalloonUI newUI) {
        super.setUI(newUI);
    }

    public String getUIClassID() {
        return uiClassID;
    }

    public void updateUI() {
        setUI((BalloonUI) UIManager.getUI(this));
    }

    /**
     * Gets type of the balloon.
     *
     * @return info, warning or error
     */
    public int getBalloonType() {
        return myBalloonType;
    }

    /**
     * Gets balloon title.
     *
     * @return title of the balloon
     */
    public String getBalloonTitle() {
        return myBalloonTitle;
    }

    /**
     * Set an action for balloon widget. This action will be shown as hyperlink and leads user to some useful resource.
     * Action can be changed later as needed.
     *
     * @param newAction new action
     */
    public void setAction(Action newAction) {
        if (newAction != null) {
            createHyperlink(newAction);
            myLink.setAction(newAction);
        }
    }

    /**
     * Gets a balloon action.
     *
     * @return balloon action
     */
    public Action getAction() {
        if (myLink != null) {
            return myLink.getAction();
        }
        return null;
    }

    /**
     * Sets location offset from parent's location and size
     *
     * @param p offset point
     */
    public void setLocationOffset(Point p) {
        myComponentXOffset = p.x;
        myComponentYOffset = p.y;
    }

    /**
     * Sets location offset from parent's location and size
     *
     * @param x horizontal offset
     * @param y vertical offset
     */
    public void setLocationOffset(int x, int y) {
        myComponentXOffset = x;
        myComponentYOffset = y;
    }

    /**
     * Gets offset of the widget from parent location
     *
     * @return offset of the widget from parent location and size
     */
    public Point getLocationOffset() {
        return new Point(myComponentXOffset, myComponentYOffset);
    }

    /**
     * Closes balloon. Notifies all listener about closing request.
     */
    public void UICloseRequest() {
        // Escape and the close icon do nothing while the balloon is not closable, and listeners
        // are not notified.
        if (!isClosable()) {
            return;
        }

        // Listeners are notified from a copy, so a listener may remove itself during
        // userClosedBalloon without disturbing the iteration.
        List<BalloonListener> copy = new LinkedList<BalloonListener>(myListeners);

        Iterator<BalloonListener> iterator = copy.iterator();
        while (iterator.hasNext()) {
            BalloonListener listener = iterator.next();
            listener.userClosedBalloon();
        }
        close();
    }

    /**
     * Closes balloon and removes all listeners.
     */
    public void close() {
        // Listeners are cleared on close. A balloon that is shown again needs its listeners added
        // again. The ancestor listener is removed too, so the host no longer repositions it.
        doDefaultCloseAction();

        // Only RootPaneContainer parents had the balloon added to their layered pane in
        // showBalloon, so only they need it removed here.
        if (myParentFrame instanceof RootPaneContainer) {
            RootPaneContainer container = (RootPaneContainer) myParentFrame;
            JLayeredPane layeredPane = container.getLayeredPane();
            layeredPane.remove(this);
        }
        if (myListeners != null) {
            myListeners.clear();
        }
        myComponent.removeAncestorListener(myBalloonUpdater);
    }

    /**
     * Set if the display of the balloon widget should start new counting to close balloon or not.
     *
     * @param aFlag is set to true if close timer should be restarted
     */
    public void setCloseTimeoutOnDrag(boolean aFlag) {
        if (aFlag) {
            if (myListener == null) {
                myListener = new ComponentAdapter() {
                    public void componentMoved(ComponentEvent e) {
                        // Moving the balloon only postpones an auto-close that is already running;
                        // it never starts one.
                        if (myAutoCloseTimer != null && myAutoCloseTimer.isRunning()) {
                            myAutoCloseTimer.restart();
                        }
                    }
                };
            }
            addComponentListener(myListener);
        } else {
            removeComponentListener(myListener);
        }
    }

    /**
     * Displays the widget on screen using animation (0 to 1 alpha with small increase).
     */
    public void showBalloon() {
        showBalloon(false);
    }

    /**
     * Displays the widget on screen using animation (0 to 1 alpha with small increase).
     *
     * @param scrollHostVisible Scroll table or list so balloon cell is visible
     */
    public void showBalloon(boolean scrollHostVisible) {
        myScrollHostVisible = scrollHostVisible;
        // Showing does nothing until the parent window is showing; createBalloon() then returns
        // false and the balloon is neither added to the layered pane nor faded in.
        if (!createBalloon()) {
            return;
        }

        if (myParentFrame instanceof RootPaneContainer) {
            RootPaneContainer container = (RootPaneContainer) myParentFrame;
            JLayeredPane layeredPane = container.getLayeredPane();
            // The balloon lives in the parent's layered pane, not in the host, so it can overlap
            // sibling components and is not clipped by the host.
            layeredPane.add(this);
        }

        toFront();

        // The fade starts again from fully transparent on every show, even if the balloon is
        // already visible.
        myAlpha = 0;
        if (getBorder() instanceof BalloonBorder) {
            ((BalloonBorder) getBorder()).setAlpha(0);
        }
        // A new fade timer is created on each call; the previous one is not reused.
        myAlphaTimer = new Timer(0, new MyTimer());
        myAlphaTimer.setDelay(75);
        myAlphaTimer.start();

        setVisible(true);
    }

    /**
     * Displays the widget for given time on screen then closes the widget.
     *
     * @param timeToShow how long is the balloon visible. Balloon will not stay infinitely long
     */
    public void showBalloon(int timeToShow) {
        showBalloon(timeToShow, false);
    }

    /**
     * Displays the widget for given time on screen then closes the widget. Can scroll parent scroll pane
     * to get balloon location visible on the screen.
     *
     * @param timeToShow how long is the balloon visible. Balloon will not stay infinitely long
     * @param scrollHostVisible Scroll table or list so balloon cell is visible
     */
    public void showBalloon(int timeToShow, boolean scrollHostVisible) {
        showBalloon(scrollHostVisible);

        // The auto-close timer is reused: a second timed show stops it and restarts it with the
        // new delay, so only the latest time applies.
        if (myAutoCloseTimer == null) {
            myAutoCloseTimer = new Timer(timeToShow,
                    new AbstractAction()
                    {
                        public void actionPerformed(ActionEvent e) {
                            close();
                        }
                    }
            );
            // The timer fires once; the balloon closes a single time.
            myAutoCloseTimer.setRepeats(false);
        } else {
            myAutoCloseTimer.stop();
            myAutoCloseTimer.setDelay(timeToShow);
        }

        myAutoCloseTimer.start();
    }

    /**
     * Adds new BalloonListener to the balloon. Listener will be notified when user closes the balloon by clicking in the close icon.
     *
     * @param observer new balloon listener
     */
    public void addBalloonWidgetListener(BalloonListener observer) {
        myListeners.add(observer);
    }

    /**
     * Removes specified balloon listener.
     *
     * @param observer balloon listener to remove
     */
    public void removeBalloonWidgetListener(BalloonListener observer) {
        myListeners.remove(observer);
    }    

    protected void paintComponent(Graphics g) {        
        Graphics2D g2d = (Graphics2D) g;
        // Content is painted with the current fade alpha. The composite is reset to opaque
        // afterwards, so later painting on the same Graphics is not faded.
        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, myAlpha);
        g2d.setComposite(composite);
                        
        super.paintComponent(g);

        g2d.setComposite(OPAQUE_COMPOSITE);
    }

    /**
     * Gets arrow direction.
     *
     * @return one of DEFAULT_ARROW, LEFT_UP_ARROW, RIGHT_DOWN_ARROW, RIGHT_UP_ARROW
     */
    public int getArrowDirection() {
        return myArrowDirection;
    }

    /**
     * Gets balloon's message without title.
     *
     * @return message inside the balloon without title or hyperlink
     */
    public String getBalloonMessage() {
        return myBalloonMessage;
    }

    /**
     * Sets balloon attached to its host, restores a reduced size and recomputes its position.
     */
    public void attachBalloon() {
        // This is also called from the host's ancestorAdded, so re-adding the host to a hierarchy
        // repositions the balloon.
        myAttached = true;
        if (mySizeReduced) {
            mySizeReduced = false;
            int width = getSize().width;
            int height = getSize().height;
            // This undoes a reduced size by adding back the current vertical insets minus Y_INSETS
            // and REDUCED_SIZE_INSET. myInsets must already be set, which happens when
            // createBalloon lays the balloon out.
            height =
                    height + myInsets.top + myInsets.bottom - Y_INSETS - REDUCED_SIZE_INSET;
            setSize(width, height);
        }

        createBalloon();
    }

    

    /**
     * Gets current host of the balloon.
     *
     * @return balloons host
     */
    public JComponent getHost() {
        return myComponent;
    }

    /**
     * Moves balloon to new host component. Ancestor listener ensures that balloon will stay
     * with regards to new host positioned to the old one.
     *
     * @param component new host component
     */
    public void relocateBalloon(JComponent component) {
        setComponent(component);
        attachBalloon();
    }

    /**
     * Moves balloon to new host component. Ancestor listener ensures that balloon will stay
     * with regards to new host positioned to the old one.
     *
     * @param table new host table
     * @param row new row
     * @param column new column
     */
    public void relocateBalloon(JTable table, int row, int column) {
        setComponent(table);
        myTableColumn = column;
        myTableRow = row;
        attachBalloon();
    }

    /**
     *  Gets row where balloon is shown.
     *
     * @return host row which is holder of balloon
     */
    public int getTableRow() {
        return myTableRow;
    }

    /**
     * Gets column where balloon is shown.
     *
     * @return host column which is holder of balloon
     */
    public int getTableColumn() {
        return myTableColumn;
    }

    private boolean createBalloon() {
        // A detached balloon keeps its position; nothing is recomputed.
        if (myAttached) {
            // Without an explicit parent, the host's window is used, resolved lazily here because
            // the host may not have been in a window at construction time.
            if (myParentFrame == null && myComponent != null) {
                myParentFrame = SwingUtilities.getWindowAncestor(myComponent);
            }

            // nothing to show without a visible parent
            if (myParentFrame == null || !myParentFrame.isShowing()) {
                return false;
            }

            int hackyAddOffsetForX = 0;

            int maxComponentX = myParentFrame.getWidth();

            int xLocationOnScreen = 0;

            int yLocationOnScreen = 0;                

            // Table and list hosts are measured only while showing; getLocationOnScreen would fail
            // otherwise.
            if (myComponent instanceof JTable && myComponent.isShowing()) {
                JTable table = (JTable) myComponent;
                if (myScrollHostVisible && myTableRow >= 0) {
                    Container c = table.getParent();

                    if (c != null) {
                        c = c.getParent();
                    }

                    // The table's grandparent is the scroll pane when the table sits in a
                    // viewport. Its whole bounds are scrolled first, then the specific cell.
                    if (c != null && c instanceof JScrollPane) {
                        ((JScrollPane) c).scrollRectToVisible(myComponent.getBounds());
                    }

                    scrollToVisible(table, getTableRect(table));
                }
                // component is not always on upper left (scroll pane...), shift by component's location
                Point tablePoint = table.getLocationOnScreen();
                Rectangle cellRect = getTableRect(table);

                xLocationOnScreen = cellRect.x + tablePoint.x;
                yLocationOnScreen = cellRect.y + tablePoint.y;

                // header rectangle is relative to the header, which sits above the table
                if (myTableRow < 0 && table.getTableHeader() != null) {
                    yLocationOnScreen -= table.getTableHeader().getHeight();
                }
            } else if (myComponent instanceof JList && myComponent.isShowing()) {
                JList list = (JList) myComponent;
                if (myScrollHostVisible && myListIndex >= 0) {
                    Container c = list.getParent();

                    if (c != null) {
                        c = c.getParent();
                    }

                    if (c != null && c instanceof JScrollPane) {
                        ((JScrollPane) c).scrollRectToVisible(list.getCellBounds(myListIndex, myListIndex));
                    }

                    scrollToVisible(list, list.getCellBounds(myListIndex, myListIndex));
                }

                // component is not always on upper left (scroll pane...), shift by component's location
                xLocationOnScreen = myComponent.getLocationOnScreen().x + list.getCellBounds(myListIndex, myListIndex).x;

                yLocationOnScreen = myComponent.getLocationOnScreen().y + list.getCellBounds(myListIndex, myListIndex).y;

            } else {
                if (myComponent.isShowing()) {

                    if (myScrollHostVisible) {
                        scrollToVisible(myComponent.getParent(), myComponent.getBounds());
                    }

                    xLocationOnScreen = myComponent.getLocationOnScreen().x;
                    yLocationOnScreen = myComponent.getLocationOnScreen().y;

                    if (!(myComponent instanceof JPanel)) {
                        // For up arrows on components other than panels, half the host height is
                        // added to the final Y in setLocation (not to X), so the arrow tip points
                        // at the host's middle. For example, a 20 px high field moves the balloon
                        // 10 px down.
                        hackyAddOffsetForX = (myArrowDirection == RIGHT_UP_ARROW || myArrowDirection == LEFT_UP_ARROW) ? myComponent.getHeight() / 2 : 0;
                    }
                } else {
                    // For a host that is not showing, earlier coordinates are kept if they are
                    // positive. Otherwise the balloon is centred on the screen using its own size.
                    if (myComponentX > 0) {
                        xLocationOnScreen = myComponentX;
                    } else {
                        xLocationOnScreen = (Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (getWidth() / 2);
                    }
                    if (myComponentY > 0) {
                        yLocationOnScreen = myComponentY;
                    } else {
                        yLocationOnScreen = (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (getHeight() / 2);
                    }
                }
            }

            setParametersForBalloon(maxComponentX,
                    xLocationOnScreen,
                    yLocationOnScreen);

            // The offsets and clamps from setParametersForBalloon are already in myComponentX and
            // myComponentY. These are coordinates in the parent's layered pane, not screen
            // coordinates.
            setLocation(myComponentX, myComponentY + hackyAddOffsetForX);

            BalloonBorder b = new BalloonBorder(this, myInsets, myAttached, myArrowDirection, myArrowOffset);
            b.setAlpha(1);
            setBorder(b);
        }
        return true;
    }

    private Point getLocationOfParentInScreen() {
        if (myParentFrame instanceof RootPaneContainer) {
            return ((RootPaneContainer) myParentFrame).getLayeredPane().getLocationOnScreen();
        } else {
            return myParentFrame.getLocationOnScreen();
        }
    }

    private Rectangle getTableRect(JTable table) {
        // A negative row selects the column header cell instead of a body cell.
        if (myTableRow < 0 && table.getTableHeader() != null) {
            return table.getTableHeader().getHeaderRect(myTableColumn);
        } else {
            return table.getCellRect(myTableRow, myTableColumn, true);
        }
    }

    /**
     * The rectangle is translated into each ancestor's coordinates until the first viewport, which
     * then scrolls it into view. The passed rectangle is modified in place.
     */
    private void scrollToVisible(Container initContainer, Rectangle rectangle) {
        Container container = initContainer;
        while (container != null) {
            if (container instanceof JViewport) {
                ((JViewport) container).scrollRectToVisible(rectangle);
                container = null;
            } else {
                rectangle.translate(container.getX(), container.getY());
                container = container.getParent();
            }
        }
    }

    private Dimension getBalloonDimension(JLabel messageLabel) {
        // Width is the wider of two values. The first is the label plus the left/right insets
        // twice and X_GAP. The second is the frame's own preferred width plus one inset pair. For
        // example, a 200 px label gives max(200 + 14 + 15 + 14 = 243, pref + 14).
        int x = Math.max((messageLabel.getPreferredSize().width + X_INSETS * 2 + X_GAP + X_INSETS * 2),
                (getPreferredSize().width + X_INSETS * 2));
        // Height is the label plus the frame's own preferred height, plus room for the arrow (11)
        // and vertical padding 2 * (5 + 4) = 18.
        int y = messageLabel.getPreferredSize().height + getPreferredSize().height + ARROW_Y_INSETS + 2 * (5 + Y_INSETS);
        return new Dimension(x, y);
    }

    private void setParametersForBalloon(int maxComponentX,
                                         int xLocationOnScreen,
                                         int yLocationOnScreen) {
        // Only RIGHT_DOWN_ARROW, RIGHT_UP_ARROW, DEFAULT_ARROW and LEFT_UP_ARROW are handled; init
        // rejects any other value.
        if (myArrowDirection == DEFAULT_ARROW) {
            setParametersForDefaultArrowBalloon(maxComponentX, xLocationOnScreen, yLocationOnScreen);
        } else if (myArrowDirection == RIGHT_DOWN_ARROW) {
            setParametersForRightDownArrowBalloon(maxComponentX, xLocationOnScreen, yLocationOnScreen);
        } else if (myArrowDirection == RIGHT_UP_ARROW) {
            setParametersForRightUpBalloon(maxComponentX, xLocationOnScreen, yLocationOnScreen);
        }
        // This is a separate if, not part of the chain above, on purpose.
        // setParametersForDefaultArrowBalloon switches myArrowDirection to LEFT_UP_ARROW when the
        // balloon would start above the parent's top edge. This check then lays it out again below
        // the host. Folding it into the else-if chain would leave such a balloon with a negative
        // Y, later clamped to 0, and with insets for a downward arrow.
        if (myArrowDirection == LEFT_UP_ARROW) {
            setParametersForLeftUpArrowBalloon(maxComponentX, xLocationOnScreen, yLocationOnScreen);
        }

        // The balloon's left edge is moved left by the left inset so that its visible body, not
        // its border area, lines up with the computed X.
        myComponentX -= myInsets.left;

        // Narrow-host correction applies only when the caller set no X offset and the arrow points
        // from the left. An explicit X offset is added unchanged instead.
        if (myComponentXOffset == 0 && (myArrowDirection == DEFAULT_ARROW || myArrowDirection == LEFT_UP_ARROW)
                && myParentFrame instanceof RootPaneContainer) {
            RootPaneContainer container = (RootPaneContainer) myParentFrame;
            JLayeredPane layeredPane = container.getLayeredPane();

            if (layeredPane != null && layeredPane.isShowing() && myComponent.isShowing()) {

                // keep the balloon from extending past the right edge of a narrow component (e.g. checkbox)

                int componenLeftEdge = myComponent.getLocationOnScreen().x - layeredPane.getLocationOnScreen().x;
                int componentRightEdge = componenLeftEdge + myComponent.getWidth();
                int xCorrect = 6;
                // The balloon is shifted left so its arrow area (2 * X_INSETS + X_GAP = 29 px)
                // ends 6 px inside the host's right edge. For example, with the right edge at 100,
                // X becomes 100 - 14 - 15 - 6 = 65.
                if (myComponentX + X_INSETS * 2 + X_GAP > componentRightEdge) {
                    myComponentX = componentRightEdge - X_INSETS * 2 - X_GAP - xCorrect;
                }

            }
        } else {
            myComponentX += myComponentXOffset;
        }

        myComponentY += myComponentYOffset;

        // The final clamp keeps the balloon inside the parent's top-left corner after the offsets
        // are applied; the arrow offset is not adjusted here.
        if (myComponentX < 0) {
            myComponentX = 0;
        }

        if (myComponentY < 0) {
            myComponentY = 0;
        }
    }


    private void setParametersForRightUpBalloon(
            int maxComponentX,
            int xLocationOnScreen,
            int yLocationOnScreen) {

        int preferredXSize = getSize().width;

        Point parentLocationInsScreen = getLocationOfParentInScreen();
        // The balloon is placed left of the host so the up arrow sits about 60 px (NORMAL_OFFSET +
        // LARGE_OFFSET) in from the balloon's right edge. For example, with the host at screen x
        // 500, the parent at 100 and a width of 250: 500 - 100 - 250 + 60 = 210.
        myComponentX = xLocationOnScreen - parentLocationInsScreen.x - preferredXSize + NORMAL_OFFSET + LARGE_OFFSET;

        myComponentY = yLocationOnScreen - parentLocationInsScreen.y + SMALL_OFFSET + 2;
        myInsets = new Insets(ARROW_Y_INSETS, X_INSETS, Y_INSETS + 3, REDUCED_SIZE_INSET);
        myArrowOffset = preferredXSize;

        // If the balloon would cross the left margin, it is pinned at SMALL_OFFSET and the arrow
        // moves toward the host instead. The arrow offset is never below 42 px, so it stays clear
        // of the rounded corner.
        if (myComponentX < SMALL_OFFSET) {
            myArrowOffset = (xLocationOnScreen - myParentFrame.getLocationOnScreen().x) + NORMAL_OFFSET;
            if (myArrowOffset < LARGE_OFFSET + 2) {
                myArrowOffset = LARGE_OFFSET + 2;
            }
            myComponentX = SMALL_OFFSET;
        } else if (myComponentX + preferredXSize > maxComponentX) {
            myArrowOffset = (myComponentX - maxComponentX) + preferredXSize - SMALL_OFFSET;
            myComponentX = maxComponentX - preferredXSize - NORMAL_OFFSET;
        }
    }

    private void setParametersForLeftUpArrowBalloon(
            int maxComponentX,
            int xLocationOnScreen,
            int yLocationOnScreen) {

        int preferredXSize = getSize().width;

        Point parentLocationInsScreen = getLocationOfParentInScreen();
        // Left-up balloons start exactly at the host's left edge and hang below it, SMALL_OFFSET +
        // 3 px under the host's top.
        myComponentX = xLocationOnScreen - parentLocationInsScreen.x;

        myComponentY = yLocationOnScreen - parentLocationInsScreen.y + SMALL_OFFSET + 3;
        myInsets = new Insets(ARROW_Y_INSETS, X_INSETS, Y_INSETS + 3, REDUCED_SIZE_INSET);

        // A negative X means the host starts left of the parent. The balloon is pinned at
        // SMALL_OFFSET, and the arrow is pushed right by the same amount plus the margin. For
        // example, X = -5 gives an arrow offset of 15.
        if (myComponentX < 0) {
            myArrowOffset = SMALL_OFFSET - myComponentX;
            myComponentX = SMALL_OFFSET;
        } else if (myComponentX + preferredXSize > maxComponentX) {
            myArrowOffset = (myComponentX - maxComponentX) + preferredXSize;
            myComponentX = maxComponentX - preferredXSize;
        }
    }

    private void setParametersForRightDownArrowBalloon(
            int maxComponentX,
            int xLocationOnScreen,
            int yLocationOnScreen) {

        int preferredXSize = getSize().width;
        int preferredYSize = getSize().height;

        Point parentLocationInsScreen = getLocationOfParentInScreen();
        // Same horizontal rule as the right-up balloon, but the balloon sits above the host: its
        // bottom overlaps the host's top by 3 px.
        myComponentX = xLocationOnScreen - parentLocationInsScreen.x - preferredXSize + NORMAL_OFFSET + LARGE_OFFSET;

        myComponentY = yLocationOnScreen - parentLocationInsScreen.y - preferredYSize + 3;
        myInsets = new Insets(Y_INSETS, X_INSETS, ARROW_Y_INSETS, REDUCED_SIZE_INSET);
        myArrowOffset = preferredXSize;

        if (myComponentX < SMALL_OFFSET) {
            myArrowOffset = (xLocationOnScreen - myParentFrame.getLocationOnScreen().x) + NORMAL_OFFSET;
            if (myArrowOffset < LARGE_OFFSET + 2) {
                myArrowOffset = LARGE_OFFSET + 2;
            }
            myComponentX = SMALL_OFFSET;
        } else if (myComponentX + preferredXSize > maxComponentX) {
            // On right overflow the arrow offset is the distance from the unclamped X to the
            // parent's right edge, measured before X is moved back.
            myArrowOffset = maxComponentX - myComponentX;
            myComponentX = maxComponentX - preferredXSize - SMALL_OFFSET;

        }
    }

    private void setParametersForDefaultArrowBalloon(
            int maxComponentX,
            int xLocationOnScreen,
            int yLocationOnScreen) {

        int preferredXSize = getSize().width;
        int preferredYSize = getSize().height;

        Point parentLocationInsScreen = getLocationOfParentInScreen();
        myComponentX = xLocationOnScreen - parentLocationInsScreen.x;
        // The default balloon sits above the host with its bottom 3 px below the host's top, so
        // the downward arrow touches the host.
        myComponentY = yLocationOnScreen - parentLocationInsScreen.y - preferredYSize + 3;
        myInsets = new Insets(Y_INSETS, X_INSETS, ARROW_Y_INSETS, REDUCED_SIZE_INSET);

        // There is no room above the host, so the direction flips. setParametersForBalloon checks
        // LEFT_UP_ARROW afterwards and redoes the layout, and the new direction also reaches the
        // BalloonBorder built in createBalloon.
        if (myComponentY < 0) {
            myArrowDirection = LEFT_UP_ARROW;
        }

        if (myComponentX < 0) {
            myArrowOffset = SMALL_OFFSET - myComponentX;
            myComponentX = SMALL_OFFSET;
        } else if (myComponentX + preferredXSize > maxComponentX) {
            // This is minus the overflow: maxX - X - width. The border subtracts the offset, so the
            // arrow moves right as the balloon moves left. For example, X = 700, width 250 and maxX
            // 800 give an arrow offset of -150 before X moves to 540.
            myArrowOffset = (maxComponentX - myComponentX) - preferredXSize;
            myComponentX = maxComponentX - preferredXSize - SMALL_OFFSET;

        }
    }


    private class MyTimer implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // First tick jumps from 0 to 0.1, then each tick adds 0.2: 0.1, 0.3, 0.5, 0.7, 0.9,
            // then 1.1 is capped to 1. That is six ticks at 75 ms, roughly 450 ms to full opacity.
            // The exact-zero test uses SystemUtils.isEqual rather than == on the float.
            if (SystemUtils.isEqual(myAlpha, 0.0)) {
                myAlpha = 0.1f;
            } else {
                myAlpha += 0.2f;
            }
            // Reaching full opacity stops the timer, so a finished fade costs no further repaints.
            if (myAlpha > 1) {
                myAlpha = 1;
                myAlphaTimer.stop();
            }
            // The border keeps its own alpha, so it fades in step with the content.
            if (getBorder() instanceof BalloonBorder) {
                ((BalloonBorder) getBorder()).setAlpha(myAlpha);
            }
            repaint(); // paintComponent applies the new alpha
        }
    }


    private final static class MyLabel extends PLabel {

        private Balloon myBalloon;

        private MyLabel(Balloon balloon) {
            myBalloon = balloon;
            setOpaque(false);
            setForeground(Color.WHITE);
            setFont(UIManager.getFont("BalloonInternalFrame.font"));
            setAutoTooltipEnabled(false); // don't want to overlap
        }

        protected void paintComponent(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;
            // Each child paints with the balloon's shared alpha so the whole balloon fades
            // uniformly; the panel and link below follow the same pattern.
            AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, myBalloon.myAlpha);            
            g2d.setComposite(composite);
                
            super.paintComponent(g);

            g2d.setComposite(OPAQUE_COMPOSITE);

        }
    }

    private final static class MyPanel extends JPanel {
        private Balloon balloon;

        private MyPanel(Balloon b) {
            balloon = b;
            setFocusable(false);
            setOpaque(false);
        }

        protected void paintComponent(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;
            AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.myAlpha);            
            g2d.setComposite(composite);
                
            super.paintComponent(g);

            g2d.setComposite(OPAQUE_COMPOSITE);
        }
    }

    private final static class MyHyperlink extends Hyperlink {
        private Balloon myBalloon;

        private MyHyperlink(Balloon balloon) {
            myBalloon = balloon;
            setNegative(true);
            setFocusable(false);            
            // The link border repeats the balloon's gaps: X_GAP on the left to line up with the
            // message, and the arrow inset plus one at the bottom.
            setBorder(BorderFactory.createEmptyBorder(Y_INSETS - 3, X_GAP, ARROW_Y_INSETS + 1, X_INSETS - 3));
            setOpaque(false);
        }

        protected void paintComponent(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;
            AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, myBalloon.myAlpha);
            g2d.setComposite(composite);

            super.paintComponent(g);

            g2d.setComposite(OPAQUE_COMPOSITE);
        }
    }

}
