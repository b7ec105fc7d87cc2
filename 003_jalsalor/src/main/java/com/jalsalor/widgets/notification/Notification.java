/*
 * Shows a borderless popup frame in the bottom-right corner of the parent's layered pane, fades it
 * in, dismisses it after a delay by fading it out, and then removes it. `setVisible(true)` packs
 * and places the frame, adds it to the layered pane, and starts the fade-in timer and the one-shot
 * dismiss timer. When the dismiss timer fires, `AutoCloseAction` starts the fade-out timer, and
 * that timer calls `setVisible(false)` once opacity reaches zero. Both fade timers and the mouse
 * handler change the shared `myAlpha`, which `paint` applies to the whole frame. Hovering pauses
 * dismissal, dragging moves the frame, and resizing the layered pane snaps the frame back to its
 * corner.
 */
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
 * @code Notification is subclass of @code JInternalFrame thats displays the notification messages that disappear in nine seconds.
 * 
 * There are three types of notifications.
 * <ul>
 *   <li>information - {@link #INFO_NOTIFICATION}</li>
 *   <li>warning - {@link #WARNING_NOTIFICATION}</li>
 *   <li>error - {@link #ERROR_NOTIFICATION}</li>
 * </ul>
 */
public class Notification extends JInternalFrame {

    /** Information type */
    public static final int INFO_NOTIFICATION = 0;
    /** Warning type */
    public static final int WARNING_NOTIFICATION = 1;
    /** Error type */
    public static final int ERROR_NOTIFICATION = 2;

    /** Notifications disappear in 9 seconds **/
    public static final int DEFAULT_DISAPPEAR_TIME = 9000;

    /**
     * Expected to be one of the three type constants; the value is stored as given and not
     * checked.
     */
    private int myType;
    private String myHeadline;
    private String myMessage;

    /**
     * Used each time the frame is shown or the pane is resized to find the root pane container
     * whose layered pane hosts the frame.
     */
    private Component myParent;
    /**
     * One-shot timer created in `setDismissDelay`; it fires `AutoCloseAction` after the delay.
     */
    private Timer myDismissTimer;
    /**
     * Fade-in timer; it ticks every 90 ms until the frame is fully opaque.
     */
    private Timer myAlphaTimer;
    /**
     * Fade-out timer; its last tick hides and removes the frame.
     */
    private Timer myCloseAlphaTimer;
    private Action myLink;
    /**
     * Opacity used by `paint`, where it is clamped to the range 0 to 1.
     */
    private float myAlpha = 1;
    /**
     * Offscreen buffer that is reused while the frame keeps the same size.
     */
    private BufferedImage myImage;

    /**
     * Set on the first drag and not reset here; once it is set, moving the mouse out no longer
     * restarts dismissal.
     */
    private boolean myUserChangedLocation = false;

    /**
     * One listener instance, so the listener removed on hide is the same one that was added on
     * show.
     */
    private ComponentListener myComponentListener;

    /**
     * Gap in pixels between the frame and the right and bottom edges of the layered pane.
     */
    private static final int MARGIN = 16;

    /**
     * Constructor that creates a new @code Notification.
     * 
     * @param parent Parent component
     * @param headline Headline of notification dialog
     * @param message Notification message
     */
    public Notification(Component parent, String headline, String message) {
        this(parent, headline, message, INFO_NOTIFICATION, null);
    }

    /**
     * Constructor that creates a new @code Notification.
     * 
     * @param parent Parent component
     * @param headline Headline of notification dialog
     * @param message Notification message
     * @param type Type of notification
     */
    public Notification(Component parent, String headline, String message, int type) {
        this(parent, headline, message, type, null);
    }

    /**
     * Constructor that creates a new @code Notification.
     * 
     * @param parent Parent component
     * @param headline Headline of notification dialog
     * @param message Notification message
     * @param type Type of notification
     * @param action Link action
     */
    public Notification(Component parent, String headline, String message, int type, Action action) {
        myHeadline = headline;
        myMessage = message;
        myType = type;
        myParent = parent;
        myLink = action;

        // Animation timers
        myAlphaTimer = new Timer(90, new AlphaAction(false));
        // Fade-in trace: alpha rises 0, 0.07, ... 0.91, 0.98, and the next tick sees 0.98 ≥ 0.95,
        // sets 1 and stops, so the fade takes 15 ticks, about 1.35 s.
        myCloseAlphaTimer = new Timer(90, new AlphaAction(true));
        myComponentListener = new ComponentHandler();
        // This call creates `myDismissTimer`, which `setVisible` starts, so it must run before the
        // frame is shown.
        setDismissDelay(DEFAULT_DISAPPEAR_TIME);

        setOpaque(false);
        setClosable(false);

        setBorder(new TipShadowBorder());

        // Listeners
        MouseHandler mouseHandler = new MouseHandler();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);

        buildUI();
    }

    /**
     * Returns type of notification.
     * 
     * @return Type of notification
     */
    public int getType() {
        return myType;
    }

    /**
     * Returns headline of notification dialog.
     * 
     * @return Headline of notification dialog
     */
    public String getHeadline() {
        return myHeadline;
    }

    /**
     * Returns message of notification dialog.
     * 
     * @return Message of notification dialog
     */
    public String getMessage() {
        return myMessage;
    }

    @Override
    public Component getMostRecentFocusOwner() {
        return null;
    }

    @Override
    public void restoreSubcomponentFocus() {
    }

    @Override
    public Component getFocusOwner() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {

        // Acting only on a change keeps repeated `setVisible(true)` calls from adding the frame
        // twice or restarting the timers.
        if (visible != isVisible()) {
            if (visible) {
                // Pack size of the notification
                pack();

                // Show on top of the parent component
                RootPaneContainer root = null;
                // Accepts a parent that is itself a root pane container; otherwise the nearest
                // such ancestor is used.
                if (myParent instanceof RootPaneContainer) {
                    root = (RootPaneContainer) myParent;
                } else {
                    root = (RootPaneContainer)SwingUtilities.getAncestorOfClass(RootPaneContainer.class, myParent);
                }

                // With no root found, nothing is added and no timer starts, but
                // `super.setVisible(true)` below still runs.
                if (root != null) {
                    JLayeredPane layeredPane = root.getLayeredPane();
                    // Example: a layered pane of 800x600 and a packed frame of 300x100 give a
                    // location of (484, 484).
                    setLocation(layeredPane.getWidth() - getWidth() - MARGIN, layeredPane.getHeight() - getHeight() - MARGIN);

                    layeredPane.add( this );
                    layeredPane.addComponentListener(myComponentListener);

                    toFront();

                    // Start graphical animation
                    myAlpha = 0;
                    myAlphaTimer.start();
                    myDismissTimer.start();
                }
            } else {
                // Hiding detaches the frame and its listener from the container; the revalidate
                // and repaint calls clear the area the frame covered.
                Container parent = getParent();
                if (parent != null) {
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
     * Sets notification disappear time
     * 
     * @param dismissDelay Notification disappear time
     */
    public void setDismissDelay(int dismissDelay) {
        // -1 is reported as the old value when the timer is first created.
        int oldValue = -1;

        if (myDismissTimer == null) {
            myDismissTimer = new Timer(dismissDelay, new AutoCloseAction());
            myDismissTimer.setRepeats(false);
        } else {
            // Only the initial delay changes; a non-repeating timer uses it on `start` and
            // `restart`.
            oldValue = myDismissTimer.getInitialDelay();
            myDismissTimer.setInitialDelay(dismissDelay);
        }

        firePropertyChange("dismissDelay", oldValue, dismissDelay);
    }

    @Override
    public void updateUI() {
        setUI(new NotificationUI(this));
    }

    @Override
    public void paint(Graphics g) {
        // The buffer is rebuilt only when it is missing or the frame size differs from it.
        if (myImage == null || myImage.getWidth() != getWidth() || myImage.getHeight() != getHeight()) {
            myImage = ImageUtils.createEmptyImage(getWidth(), getHeight());
        }

        Graphics2D g2d = myImage.createGraphics();

        // The fade-out can overshoot, for example 0.02 − 0.07 gives a negative value, so alpha is
        // clamped before use.
        if (myAlpha > 1) myAlpha = 1;
        if (myAlpha < 0) myAlpha = 0;
        // The buffer is cleared to full transparency so pixels from the previous frame do not
        // remain.
        g2d.setComposite(AlphaComposite.Clear);
        g2d.fillRect(0, 0, getWidth(), getHeight());
        g2d.setComposite(AlphaComposite.SrcOver);
        // The frame and its children are painted into the buffer and then drawn once with alpha,
        // so everything fades together.
        super.paint(g2d);
        g2d.dispose();

        Graphics2D screen = (Graphics2D) g.create();
        screen.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, myAlpha));
        screen.drawImage(myImage, 0, 0, null);
        screen.dispose();
    }

    /**
     * Paints the gradient backgroud to notification dialog.
     */
    @Override
    protected void paintComponent(Graphics g) {
        Insets insets = getInsets();

        // The outline is moved and shrunk by the border insets so the gradient fills only the area
        // inside the shadow border.
        RectangularShape internals = NetUtils.getOutline(this);
        internals.setFrame(insets.left, insets.top, internals.getWidth() - (insets.left + insets.right) + 1,
            internals.getHeight() - (insets.top + insets.bottom) + 1);

        GradientUtils.drawVerticalGradient(this, g, "Balloon.backgroundGradient", internals);
    }

    /**
     * Builds the UI for the notification: headline, close button, message
     * and an optional link.
     */
    protected void buildUI() {
        ExtendedGridBagConstraints gc = new ExtendedGridBagConstraints();
        // Insets for the headline row: 11 top, 15 left, 0 bottom, 5 right; later cells reuse this
        // object unless it is changed.
        gc.insets = new Insets(11, 15, 0, 5);

        Container contentPane = getContentPane();
        ((JComponent) contentPane).setOpaque(false);

        contentPane.setLayout(new GridBagLayout());

        // The headline sits in the first column and the close button in the next column of the
        // same row.
        JLabel headlineLabel = PLabel.createTipText(myHeadline);
        contentPane.add(headlineLabel, gc);

        gc.nextColumn();

        // The close button hides the frame at once, without a fade-out.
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
        closeButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
        closeButton.setFocusable(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setBorderPainted(false);

        contentPane.add(closeButton, gc);

        gc.nextRow();

        JLabel messageLabel = PLabel.createTipText(myMessage);
        // The message row keeps the left and right insets but uses 4 on top and 10 at the bottom;
        // an optional link row inherits these.
        gc.setBottomInset(10);
        gc.setTopInset(4);
        contentPane.add(messageLabel, gc);

        // The link is placed under the message, in the same column.
        if (myLink != null) {
            gc.nextRowSameColumn();
            contentPane.add(new Hyperlink(myLink), gc);
        }
    }

    /**
     * Private class used for code animation
     */
    private final class AlphaAction implements ActionListener {

        private boolean  myFadeOut;
        /**
         * Step size applied to alpha on each 90 ms tick of either fade timer.
         */
        private static final float myAlphaDelta = 0.07f;

        public AlphaAction (boolean fadeOut) {
            myFadeOut = fadeOut;
        }

        /**
         * Fade-out trace from 1: after 14 ticks alpha is about 0.02, which is not above 0.05, so
         * the next tick sets 0, stops the timer and hides the frame.
         */
        public void actionPerformed(ActionEvent e) {
            if (myFadeOut) {
                if (myAlpha > 0.05) {
                    myAlpha -= myAlphaDelta;
                } else {
                    myAlpha = 0f;
                    myCloseAlphaTimer.stop();
                    setVisible(false);
                }
            } else if (myAlpha < 0.95f) {
                myAlpha += myAlphaDelta;
            } else {
                myAlpha = 1f;
                myAlphaTimer.stop();
            }

            repaint();
        }
    }

    private class CloseAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            setVisible(false);
        }
    }

    /**
     * Starts the fade-out instead of hiding directly; `restart` also resets a fade-out that is
     * already running.
     */
    private class AutoCloseAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            myCloseAlphaTimer.restart();
        }
    }

    /**
     * Frame UI class for Notification
     */
    private static class NotificationUI extends NetInternalFrameUI {

        public NotificationUI(JInternalFrame frame) {
            super(frame);
        }

        /**
         * Returning no north pane leaves the frame without a title bar.
         */
        protected JComponent createNorthPane(JInternalFrame jframe) {
            return null;
        }
    }

    /**
     * Class listens if user has changed window's container size
     */
    private class ComponentHandler extends ComponentAdapter {

        /**
         * Re-anchors the frame to the bottom-right corner on every resize, even if the user
         * dragged it elsewhere.
         */
        public void componentResized(ComponentEvent e) {

            // Like setVisible, this also accepts a parent that is itself a root pane container.
            RootPaneContainer root = myParent instanceof RootPaneContainer ? (RootPaneContainer) myParent
                : (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, myParent);
            if (root != null) {
                JLayeredPane layeredPane = root.getLayeredPane();
                setLocation(layeredPane.getWidth() - getWidth() - MARGIN, layeredPane.getHeight() - getHeight() - MARGIN);
                repaint();
            }
        }
    }

    private class MouseHandler extends MouseAdapter implements MouseMotionListener {

        private Point myMousePressPoint;

        /**
         * Hovering cancels a pending dismissal and any fade-out and shows the frame fully opaque;
         * a running fade-in then stops on its next tick because alpha is already 1.
         */
        public void mouseEntered(MouseEvent e) {
            myCloseAlphaTimer.stop();
            myDismissTimer.stop();
            myAlpha = 1;
            repaint();
        }

        /**
         * A dragged frame stays up after the mouse leaves, until the close button is used.
         */
        public void mouseExited(MouseEvent e) {
            if (myUserChangedLocation) return;
            myDismissTimer.restart();
            repaint();
        }

        public void mouseReleased(MouseEvent e) {
            myMousePressPoint = null;
        }

        public void mousePressed(MouseEvent e) {
            myMousePressPoint = e.getPoint();
        }

        /**
         * Assumes a preceding press set `myMousePressPoint`; the frame moves by the drag offset
         * from the press point, for example a press at (10,10), a drag to (25,12) and a frame at
         * (484,484) give (499,486).
         */
        public void mouseDragged(MouseEvent e) {
            myUserChangedLocation = true;
            myCloseAlphaTimer.stop();

            int x = (int)( e.getX() - myMousePressPoint.getX() + getX() );
            int y = (int)( e.getY() - myMousePressPoint.getY() + getY() );
            setLocation(x,y);
            repaint();
        }

        public void mouseMoved(MouseEvent e) {
        }
    }

}
