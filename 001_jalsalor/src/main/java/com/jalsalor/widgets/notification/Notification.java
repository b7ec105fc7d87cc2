package com.jalsalor.widgets.notification;

import com.jalsalor.laf.NetInternalFrameUI;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.hyperlink.Hyperlink;
import com.jalsalor.widgets.icons.CloseIcon;
import com.jalsalor.widgets.infotip.TipShadowBorder;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The Notification class is a gloss notification window. It can be placed in any
 * {@link JLayeredPane}. Generally, you'll put it at the lower right hand
 * corner. You should only hold a reference to the Notification object as long
 * as it is visible.
 * 
 */
public class Notification extends JInternalFrame
{
    /**
     * The informational notification type.
     */
    public static final int INFO_NOTIFICATION = 0;

    /**
     * The warning notification type.
     */
    public static final int WARNING_NOTIFICATION = 1;

    /**
     * The error notification type.
     */
    public static final int ERROR_NOTIFICATION = 2;

    /**
     * The default time the Notification window stays visible (9 seconds).
     */
    public static final int DEFAULT_DISAPPEAR_TIME = 9000;

    /**
     * What type is this notification?
     * 
     * @see Notification#INFO_NOTIFICATION
     * @see Notification#WARNING_NOTIFICATION
     * @see Notification#ERROR_NOTIFICATION
     */
    private int myType;

    /**
     * The headline for this notification.
     */
    private String myHeadline;

    /**
     * The message for this notification.
     */
    private String myMessage;

    /**
     * The parent component. Used to find the JLayeredPane to install myself
     * into.
     */
    private Component myParent;

    /**
     * The timer that dismisses me.
     */
    private Timer myDismissTimer;

    /**
     * The timer used to raise the alpha when showing me.
     */
    private Timer myAlphaTimer;

    /**
     * The timer used to lower the alpha when closing me.
     */
    private Timer myCloseAlphaTimer;

    /**
     * The optional call-to-action link of this notification.
     */
    private Action myLink;

    /**
     * The alpha, which controls how see-through I am.
     */
    private float myAlpha = 1f;

    /**
     * The image buffer we use to implement transparency.
     */
    private BufferedImage myImage;

    /**
     * We need to know when the user manually moves us around.
     */
    private boolean myUserChangedLocation = false;

    /**
     * Listener that keeps us at the right location when the parent component is
     * resized.
     */
    private ComponentListener myComponentListener;

    /**
     * The margin from arbitrary components, that we keep ourselves away.
     */
    private static final int MARGIN = 16;

    /**
     * Constructs a notification with the given headline and message.
     * 
     * @param parent
     *            The parent component. Used to find the JLayeredPane to install
     *            myself into.
     * @param headline
     *            The headline.
     * @param message
     *            The message in the body.
     */
    public Notification(Component parent, String headline, String message)
    {
        // Defaults to the informational type with no call-to-action link.
        this(parent, headline, message, INFO_NOTIFICATION, null);
    }

    /**
     * Constructs a notification with the given headline, message and type.
     * 
     * @param parent
     *            The parent component. Used to find the JLayeredPane to install
     *            myself into.
     * @param headline
     *            The headline.
     * @param message
     *            The message in the body.
     * @param notificationType
     *            How important this notification is.
     */
    public Notification(Component parent, String headline, String message,
            int notificationType)
    {
        this(parent, headline, message, notificationType, null);
    }

    /**
     * Constructs a notification with the given headline, message, type and link
     * (call-to-action).
     * 
     * @param parent
     *            The parent component. Used to find the JLayeredPane to install
     *            myself into.
     * @param headline
     *            The headline.
     * @param message
     *            The message in the body.
     * @param notificationType
     *            How important this notification is.
     * @param action
     *            The call to action, that will display as a hyperlink.
     */
    public Notification(Component parent, String headline, String message,
            int notificationType, Action action)
    {
        // Fields must be set before buildUI() runs at the end, because it reads headline, message
        // and link.
        myHeadline = headline;
        myMessage = message;
        myType = notificationType;
        myParent = parent;
        myLink = action;
        // Fade-in: each 90 ms tick adds 0.07 alpha. From 0 it passes 0.95 after 14 ticks (about
        // 0.98), so it is fully opaque after roughly 1.3 seconds.
        myAlphaTimer = new Timer(90, new AlphaAction(false));
        // Fade-out: each 90 ms tick subtracts 0.07 alpha. From 1 it drops to about 0.02 after 14
        // ticks, and the next tick hides the frame.
        myCloseAlphaTimer = new Timer(90, new AlphaAction(true));
        myComponentListener = new ComponentHandler();

        // myDismissTimer is still null here, so this call creates it. setVisible(true) starts it
        // and relies on it existing.
        setDismissDelay(DEFAULT_DISAPPEAR_TIME);

        // We handle our own translucency
        setOpaque(false);
        // We handle our own closing
        setClosable(false);
        // We paint our own shadows in this look
        setBorder(new TipShadowBorder());

        // One handler serves both listener types, so the drag state from mousePressed is seen by
        // mouseDragged.
        MouseHandler mouseHandler = new MouseHandler();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);

        // Install the look
        buildUI();
    }

    /**
     * What type is this notification?
     * 
     * @return The notification type, which is one of
     *         {@link Notification#INFO_NOTIFICATION},
     *         {@link Notification#WARNING_NOTIFICATION} or
     *         {@link Notification#ERROR_NOTIFICATION}.
     */
    public int getType()
    {
        return myType;
    }

    /**
     * Gets the headline for this notification.
     * 
     * @return The headline text which, as you saw, is bold and big.
     */
    public String getHeadline()
    {
        return myHeadline;
    }

    /**
     * Gets the message for this notification.
     * 
     * @return The message text which, as you saw, is smaller than the headline.
     */
    public String getMessage()
    {
        return myMessage;
    }

    /**
     * Reports no focus owner and never a selected state, so this frame is never treated as the
     * focused or active internal frame.
     */
    @Override
    public Component getMostRecentFocusOwner()
    {
        return null;
    }

    @Override
    public void restoreSubcomponentFocus()
    {
    }

    @Override
    public Component getFocusOwner()
    {
        return null;
    }

    @Override
    public boolean isSelected()
    {
        return false;
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Acts only on a real change, so a repeated setVisible(true) does not add the frame or its
        // resize listener twice.
        if (visible != isVisible())
        {
            if (visible)
            {
                // Pack this window
                pack();

                // Find the root pane container
                RootPaneContainer root = null;
                if (myParent instanceof RootPaneContainer)
                {
                    root = (RootPaneContainer) myParent;
                }
                else
                {
                    root = (RootPaneContainer) SwingUtilities
                            .getAncestorOfClass(RootPaneContainer.class,
                                    myParent);
                }

                // With no RootPaneContainer ancestor nothing is installed and no timers start, but
                // super.setVisible is still called below.
                if (root != null)
                {
                    JLayeredPane layeredPane = root.getLayeredPane();

                    // Make sure we always report our position as
                    // (width - notificationWidth - margin, height -
                    // notificationHeight - margin)
                    setLocation(layeredPane.getWidth() - getWidth() - MARGIN,
                            layeredPane.getHeight() - getHeight() - MARGIN);

                    layeredPane.add(this);
                    // Keeps the frame pinned to the corner while the pane is resized. It is
                    // removed again when hidden.
                    layeredPane.addComponentListener(myComponentListener);
                    toFront();

                    // And start as completely transparent
                    myAlpha = 0f;
                    myAlphaTimer.start();
                    myDismissTimer.start();
                }
            }
            else
            {
                Container parent = getParent();

                if (parent != null)
                {
                    // The parent is cast to JComponent, so it must be one, as the JLayeredPane
                    // added to above is.
                    parent.remove(this);
                    ((JComponent) parent).revalidate();
                    ((JComponent) parent).repaint();
                    parent.removeComponentListener(myComponentListener);
                }
            }
        }

        super.setVisible(visible);
    }

    /**
     * Sets how long it takes before this Notification is automatically
     * dismissed.
     * 
     * @param dismissDelay
     *            The time in milliseconds this Notification stays on the
     *            screen, until it begins to fade.
     * @see Notification#DEFAULT_DISAPPEAR_TIME
     */
    public void setDismissDelay(int dismissDelay)
    {
        // -1 is reported as the old value when the timer is first created.
        int oldValue = -1;

        if (myDismissTimer == null)
        {
            myDismissTimer = new Timer(dismissDelay, new AutoCloseAction());
            // The dismiss fires once. It only starts the fade-out, which then hides the frame.
            myDismissTimer.setRepeats(false);
        }
        else
        {
            oldValue = myDismissTimer.getInitialDelay();
            // Only the initial delay matters because the timer does not repeat. A running timer
            // keeps its current schedule until restarted.
            myDismissTimer.setInitialDelay(dismissDelay);
        }

        firePropertyChange("dismissDelay", oldValue, dismissDelay);
    }

    @Override
    public void updateUI()
    {
        // Always installs the NotificationUI, so a look-and-feel change cannot bring back the
        // standard title bar.
        setUI(new NotificationUI(this));
    }

    @Override
    public void paint(Graphics g)
    {
        if (myImage == null || myImage.getWidth() != getWidth()
                || myImage.getHeight() != getHeight())
        {
            if (myImage != null)
            {
                myImage.flush();
            }

            myImage = ImageUtils.createCompatibleTranslucentImage(getWidth(),
                    getHeight());
        }

        Graphics2D g2d = myImage.createGraphics();

        // Fade steps of 0.07 can overshoot the range. AlphaComposite.getInstance rejects values
        // outside 0..1.
        if (myAlpha > 1f)
        {
            myAlpha = 1f;
        }

        if (myAlpha < 0f)
        {
            myAlpha = 0f;
        }

        g2d.setComposite(AlphaComposite.Clear);
        g2d.fillRect(0, 0, getWidth(), getHeight());
        g2d.setComposite(AlphaComposite.SrcOver);

        super.paint(g2d);
        g2d.dispose();

        Graphics2D screen = (Graphics2D) g.create();
        screen.setComposite(AlphaComposite.getInstance(
                AlphaComposite.SRC_OVER, myAlpha));
        screen.drawImage(myImage, 0, 0, null);
        screen.dispose();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        Insets insets = getInsets();
        RectangularShape internals = NetUtils.getOutline(this);
        // Insets are subtracted from the outline size. The +1 widens the gradient area by one
        // pixel in each direction.
        internals.setFrame(insets.left, insets.top, internals.getWidth()
                - (insets.left + insets.right) + 1, internals.getHeight()
                - (insets.top + insets.bottom) + 1);

        GradientUtils.drawVerticalGradient(this, g,
                "Balloon.backgroundGradient", internals);
    }

    /**
     * Called by the constructor to install the UI.
     */
    protected void buildUI()
    {
        ExtendedGridBagConstraints gc = new ExtendedGridBagConstraints();
        // Top 11, left 15, right 5: the headline sits away from the shadow border. The close
        // button in the next column shares these insets.
        gc.insets = new Insets(11, 15, 0, 5);

        Container contentPane = getContentPane();
        ((JComponent) contentPane).setOpaque(false);
        contentPane.setLayout(new GridBagLayout());

        // Create headline
        JLabel headlineLabel = PLabel.createTipText(myHeadline);
        contentPane.add(headlineLabel, gc);
        gc.nextColumn();

        // Close button
        JButton closeButton = new JButton(new CloseAction());
        closeButton.setContentAreaFilled(false);
        CloseIcon closeIcon = new CloseIcon();
        closeIcon.setPaintRoundBackground(true);
        closeIcon.setSize(16);
        closeIcon.setMargin(5);
        closeIcon.setStrokeWidth(2);

        closeButton.setIcon(closeIcon);
        closeButton.setRolloverIcon(closeIcon);

        closeButton.setMargin(new Insets(0, 0, 0, 2));
        closeButton
                .putClientProperty("BlueTouch.rolloverHighlightDisabled",
                        Boolean.TRUE);
        closeButton.setFocusable(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setBorderPainted(false);

        contentPane.add(closeButton, gc);
        gc.nextRow();

        // Create message
        JLabel messageLabel = PLabel.createTipText(myMessage);
        // The message row uses a smaller top gap and a 10 px bottom gap.
        gc.setBottomInset(10);
        gc.setTopInset(4);
        contentPane.add(messageLabel, gc);

        // Create link
        if (myLink != null)
        {
            // The link goes on its own row under the message, in the same column.
            gc.nextRowSameColumn();
            contentPane.add(new Hyperlink(myLink), gc);
        }
    }

    /**
     * This class is responsible for fading us into, and out of, view. If the
     * fadeOut parameter is passed into the constructor as true, then we
     * continuously fade out until we disappear.
     */
    private final class AlphaAction implements ActionListener
    {
        /**
         * Whether we fade in or out.
         */
        private boolean myFadeOut;

        /**
         * This number is the alpha we either add or subtract every time this
         * action is called.
         */
        private static final float myAlphaDelta = 0.07f;

        /**
         * Constructor.
         * 
         * @param fadeOut
         *            Whether we fade in or out.
         */
        public AlphaAction(boolean fadeOut)
        {
            myFadeOut = fadeOut;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (myFadeOut)
            {
                // Close
                if (myAlpha > 0.05)
                {
                    myAlpha -= myAlphaDelta;
                }
                else
                {
                    myAlpha = 0f;
                    myCloseAlphaTimer.stop();
                    // Hiding removes the frame from its layered pane and detaches the resize
                    // listener.
                    setVisible(false);
                }
            }
            else
            {
                // Open
                if (myAlpha < 0.95f)
                {
                    myAlpha += myAlphaDelta;
                }
                else
                {
                    myAlpha = 1f;
                    myAlphaTimer.stop();
                }
            }

            repaint();
        }
    }

    /**
     * Class which closes the Notification.
     */
    private class CloseAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            setVisible(false);
        }
    }

    /**
     * Class which starts closing the Notification as soon as the timer runs out.
     */
    private class AutoCloseAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // restart() begins the fade-out from its full delay even if a previous fade was
            // interrupted by hovering.
            myCloseAlphaTimer.restart();
        }
    }

    /**
     * A custom UI class for internal frames used by Notifications.
     */
    private static class NotificationUI extends NetInternalFrameUI
    {
        /**
         * Constructs a NotificationUI for the given internal frame.
         * 
         * @param frame
         *            The internal frame to delegate to.
         */
        public NotificationUI(JInternalFrame frame)
        {
            super(frame);
        }

        @Override
        protected JComponent createNorthPane(JInternalFrame jframe)
        {
            // No north pane, so the frame has no title bar. Dragging is handled by MouseHandler
            // instead.
            return null;
        }
    }

    /**
     * This class handles when the user moves the Notification to another
     * location.
     */
    private class MouseHandler extends MouseAdapter implements
            MouseMotionListener
    {
        /**
         * The mouse press point.
         */
        private Point myMousePressPoint;

        @Override
        public void mouseEntered(MouseEvent e)
        {
            // Hovering cancels any pending or running fade-out and shows the frame fully opaque.
            myCloseAlphaTimer.stop();
            myDismissTimer.stop();
            myAlpha = 1f;
            repaint();
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            // Do not automatically close if the user has manually moved it.
            if (myUserChangedLocation)
            {
                return;
            }

            // Leaving restarts the full dismiss delay rather than resuming the old one.
            myDismissTimer.restart();
            repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            myMousePressPoint = null;
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            myMousePressPoint = e.getPoint();
        }

        @Override
        public void mouseDragged(MouseEvent e)
        {
            myUserChangedLocation = true;
            // Any fade-out in progress is cancelled while dragging.
            myCloseAlphaTimer.stop();

            // Event points are frame-relative. Example: pressed at (10,5) and dragged to (30,20)
            // moves the frame by (20,15).
            int x = (int) (e.getX() - myMousePressPoint.getX() + getX());
            int y = (int) (e.getY() - myMousePressPoint.getY() + getY());
            setLocation(x, y);
            repaint();
        }

        @Override
        public void mouseMoved(MouseEvent e)
        {
        }
    }

    /**
     * This class handles resizing of the parent component.
     */
    private class ComponentHandler extends ComponentAdapter
    {
        @Override
        public void componentResized(ComponentEvent e)
        {
            RootPaneContainer root = (myParent instanceof RootPaneContainer)
                    ? (RootPaneContainer) myParent
                    : (RootPaneContainer) SwingUtilities.getAncestorOfClass(
                            RootPaneContainer.class, myParent);

            if (root != null)
            {
                JLayeredPane layeredPane = root.getLayeredPane();

                // Recomputes the lower-right corner with the same MARGIN as when shown. Any manual
                // drag position is overridden.
                setLocation(layeredPane.getWidth() - getWidth() - MARGIN,
                        layeredPane.getHeight() - getHeight() - MARGIN);
                repaint();
            }
        }
    }
}
