package com.jalsalor.widgets.hyperlink;

import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * <code>Hyperlink</code> is used to contain hyperlinks that refers to the certain
 * predefined URL.
 * 
 * <p><b>Note:</b> It is strongly adviced to format hyperlinks so that the
 * hyperlink text is on one single line.</p>
 * 
 */
public class Hyperlink extends JButton implements ActionListener, FocusListener
{

    /**
     * Key under which the UI delegate is registered; getUIClassID returns it so UIManager.getUI
     * resolves to HyperlinkUI.
     */
    private static final String uiClassID = "LinkUI";

    private boolean myIsVisitsRemembered = false;
    private boolean myLinkVisited = false;

    private URL myURL = null;

    /**
     * Registers the delegate class once, when the class is loaded, so every instance created
     * afterwards finds HyperlinkUI under the "LinkUI" key.
     */
    static
    {
        UIManager.put(uiClassID, HyperlinkUI.class.getName());
    }

    public Hyperlink()
    {
        // The cast picks the String constructor over the Action one, which would otherwise be
        // ambiguous for a null argument.
        this( (String) null);
    }

    public Hyperlink(Action action)
    {
        // Runs the full String setup first, so the action's text and icon are applied on top of
        // the link styling.
        this( (String) null);
        setAction(action);
    }

    /**
     * Creates an hyperlink that leads to the provided URL.
     * 
     * @param text - name of the link
     * @param target - URL to which the hyperlink leads
     */
    public Hyperlink(String text, URL target)
    {
        this(text);
        setURL(target);
    }

    /**
     * Creates an hyperlink with the defined text (name of the link).
     * 
     * @param text - name to the link
     */
    public Hyperlink(String text)
    {
        // Every other constructor funnels through here, so the styling and the listener
        // registrations below happen exactly once per instance.
        super(text);
        setIconTextGap(3);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setBackground(UIManager.getColor("Hyperlink.background"));
        setForeground(UIManager.getColor("Hyperlink.foreground"));
        setDefaultCapable(false);
        setBorder(UIManager.getBorder("Hyperlink.border"));
        setBorderPainted(false);
        setContentAreaFilled(false);
        setRolloverEnabled(true);
        // The border is hidden until focus arrives; focusGained and focusLost toggle
        // setBorderPainted to show focus instead.
        setFocusPainted(true);
        putClientProperty("OrangeTouch.darkBackground", Boolean.FALSE);

        // The link listens to itself, so every click, whether by mouse, keyboard or doClick, goes
        // through actionPerformed.
        addActionListener(this);
        addFocusListener(this);
        addMouseListener(new HyperlinkMouseListener());
    }

    /**
     * Creates an hyperlink with defined text and icon.
     * 
     * @param text  name of the link
     * @param icon  icon of the link
     */
    public Hyperlink(String text, Icon icon)
    {
        this(text);
        setIcon(icon);
    }

    /**
     * @param negative True sets negative UI settings.
     */
    public void setNegative(boolean negative)
    {
        // Negative mode switches to the light foreground and sets the client property that the
        // look and feel reads for dark backgrounds.
        setForeground(
            UIManager.getColor(
                negative ? "Hyperlink.lightForeground" : "Hyperlink.foreground"));
        putClientProperty("OrangeTouch.darkBackground", negative);
    }

    /**
     * Narrows the parameter type so only a HyperlinkUI can be installed through this overload.
     */
    public void setUI(HyperlinkUI newUI)
    {
        super.setUI(newUI);
    }

    public String getUIClassID()
    {
        return uiClassID;
    }

    public void updateUI()
    {
        // The cast assumes the registered class for "LinkUI" is still HyperlinkUI; a different
        // registration throws ClassCastException.
        setUI( (HyperlinkUI) UIManager.getUI(this));
    }

    /**
     * Sets the URL to which the hyperlink redirects.
     * 
     * Example how to construct URL:
     * <pre>
     * URL url = null;
     * try {
     *     url = new URL(address);
     * } catch (MalformedURLException e1) {
     *     e1.printStackTrace();
     * }
     * Hyperlink link = new Hyperlink("Some link", url);
     * </pre>
     * 
     * @param url  URL to which this hyperlink leads
     * @see #getURL()
     */
    public void setURL(URL url)
    {
        // No event is sent when the old URL was null, so the first assignment of a URL is never
        // announced to listeners.
        URL oldURL = myURL;
        myURL = url;
        if (oldURL != null)
        {
            // fire a property change event if the old value was not null
            PropertyChangeEvent event = new PropertyChangeEvent(this, "url changed", oldURL, url);
            // Listeners are called directly under the name "url changed", and no old versus new
            // equality check is made, so setting the same URL again still notifies them.
            PropertyChangeListener[] l = getPropertyChangeListeners();
            for (int i = 0; i < l.length; i++)
            {
                l[i].propertyChange(event);
            }
        }
    }

    /**
     * Returns the URL associated to this hyperlink.
     * 
     * @return The URL of this hyperlink.
     * @see #setURL(URL)
     */
    public URL getURL()
    {
        return myURL;
    }

    /**
     * Opens the URL associated to this hyperlink in the default browser of
     * the platform.
     * 
     * @return <code>true</code> if the operation was successful. 
     * 
     * @see #getURL()
     * @see #setURL(URL)
     */
    public boolean openURL()
    {
        // Without a URL, nothing is opened and the visited state stays unchanged.
        if (myURL == null)
        {
            return false;
        }
        // The link is marked visited only when the browser call reports success.
        boolean flag = SystemUtils.openInBrowser(myURL);
        if (flag)
        {
            myLinkVisited = true;
        }
        return flag;
    }

    /**
     * Sets whether the hyperlink visits are remembered.
     * Hyperlinks implementing links to already visited sites are identified 
     * by different text color.
     * 
     * @param remember true or false
     * @see #isVisitsRemembered()
     */
    public void setVisitsRemembered(boolean remember)
    {
        // Turning remembering off puts the normal color back straight away; turning it on changes
        // nothing until the next click.
        myIsVisitsRemembered = remember;
        if (!remember)
        {
            setForeground(UIManager.getColor("Hyperlink.foreground"));
        }
    }

    /**
     * Are vists remembered?
     * 
     * @return True if visits are remembered. False otherwise.
     * @see #setVisitsRemembered(boolean)
     */
    public boolean isVisitsRemembered()
    {
        return myIsVisitsRemembered;
    }

    public void setLinkVisited(boolean aFlag)
    {
        myLinkVisited = aFlag;
    }

    public boolean isLinkVisited()
    {
        return myLinkVisited;
    }

    /**
     * Handles the click the hyperlink.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // A click counts as a visit even without a URL, so the condition below depends only on
        // myIsVisitsRemembered.
        myLinkVisited = true;
        if (myIsVisitsRemembered && myLinkVisited)
            setForeground(UIManager.getColor("Hyperlink.visited"));
        else
            setForeground(UIManager.getColor("Hyperlink.foreground"));

        // The color is updated before the browser opens, and openURL sets the visited flag again
        // only on success.
        if (myURL != null)
        {
            openURL();
        }
    }

    /**
     * Private class used to provide support for remembering the hyperlinks visit
     * in browser based hyperlinks.
     *
     */
    private class HyperlinkMouseListener extends MouseAdapter
    {

        /**
         * Called because of the mouse entering the hyperlink. In case the hyperlink
         * string visits are remebered and the hyperlink was visited before the hyperlink
         * string foreground is modified to be the color of unvisited hyperlinks.
         * 
         * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
         */
        public void mouseEntered(MouseEvent event)
        {
            // Hovering over a visited link shows the normal color, and mouseExited restores the
            // visited color.
            if (myIsVisitsRemembered && myLinkVisited)
                setForeground(UIManager.getColor("Hyperlink.foreground"));
        }

        /** 
         * Called because of the mouse exiting the hyperlink. In case the hyperlink
         * string visits are remebered and the hyperlink was visited before the hyperlink
         * string foreground is modified to be the color of visited hyperlinks.
         * 
         * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
         */
        public void mouseExited(MouseEvent event)
        {
            if (myIsVisitsRemembered && myLinkVisited)
                setForeground(UIManager.getColor("Hyperlink.visited"));
        }
    }

    public void focusGained(FocusEvent event)
    {
        // Focus is shown by the border from Hyperlink.border, since the constructor hides it by
        // default.
        setBorderPainted(true);
    }

    public void focusLost(FocusEvent event)
    {
        setBorderPainted(false);
    }
}
