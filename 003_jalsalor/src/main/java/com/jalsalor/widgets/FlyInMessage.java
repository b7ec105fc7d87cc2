package com.jalsalor.widgets;

import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.slidingpanel.SlidingPanel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A FlyInMessage display a message to the user.
 * Its's a special type of SlidingPanel.
 */
public class FlyInMessage extends SlidingPanel {
    /**
     * Used to specify in the constructors that it should use the default warning message icon.
     */
    public static final int WARNING_MESSAGE = 0;

    /**
     * Used to specify in the constructors that it should use the default information message icon.
     */
    public static final int INFORMATION_MESSAGE = 1;

    /**
     * Used to specify in the constructors that it should use the default error message icon.
     */
    public static final int ERROR_MESSAGE = 2;

    /** Title of the message*/
    protected String myTitle;

    /** The message to display */
    protected JComponent myMsg;

    /** Icon to display */
    protected Icon myIcon;

    /** An optional info tip */
    protected InfoTip myInfoTip;

    /** if true show the close button */
    private boolean myShowCloseButton;

    /** Store the close listener */
    private ActionListener myCloseListener;


    /**
     * Creates a FlyInMessage with the specified title, a PLabel message and uses the default icon for the messageType.
     * The message type is one of <code>WARNING_MESSAGE</code>,
     * <code>INFORMATION_MESSAGE</code>, or <code>ERROR_MESSAGE</code>.
     * @param title The title
     * @param messageType 0 Warning, 1 Infomessage, 2 Errormessage
     * @param message The message
     */
    public FlyInMessage(String title, String message, int messageType) {
        // Any messageType other than WARNING_MESSAGE or ERROR_MESSAGE falls back to the
        // information icon in loadIcon, so invalid values do not throw.
        init(title, PLabel.createSystemText(message), loadIcon(messageType));
    }

    /**
     * Creates a FlyInMessage with the specified title, a PLabel message and the specified icon.
     * @param title The title
     * @param message The message
     * @param icon The icon to use
     */
    public FlyInMessage(String title, String message, Icon icon) {
        init(title, PLabel.createSystemText(message), icon);
    }

    /**
     * Creates a FlyInMessage with the specified title, message and uses the default icon for the messageType.
     * The message type is one of <code>WARNING_MESSAGE</code>,
     * <code>INFORMATION_MESSAGE</code>, or <code>ERROR_MESSAGE</code>.
     * @param title The title
     * @param messageType 0 Warning, 1 Infomessage, 2 Errormessage
     * @param message The message
     */
    public FlyInMessage(String title, JComponent message, int messageType) {
        init(title, message, loadIcon(messageType));
    }

    /**
     * Creates a FlyInMessage with specified title, message and icon.
     * @param title The title
     * @param message The message to display
     * @param icon The icon to use
     */
    public FlyInMessage(String title, JComponent message, Icon icon) {
        init(title, message, icon);
    }


    /**
     * Set an infotip text
     * @param infoText
     */
    public void setInfotipText(String infoText) {
        if(myInfoTip == null) {
            // The tip is created with empty content and filled in on the next line. Later calls
            // reuse the same InfoTip rather than creating another one.
            myInfoTip = new InfoTip(this, "");
        }
        myInfoTip.setTipContent(infoText);
    }

    /**
     * Set an infotip component
     * @param tip
     */
    public void setInfotip(InfoTip tip) {
        if(myInfoTip != null) {
            // The old tip is disposed before it is replaced. Passing null therefore removes the
            // current tip.
            myInfoTip.disposeTip();
        }
        myInfoTip = tip;
    }

    /**
     * Show close button in the right upper corner
     * @param visible
     * @param closeListener
     */
    public void setCloseVisible(boolean visible, ActionListener closeListener) {
        // The listener is stored even when visible is false. It is only attached while the close
        // button is shown, and it is attached again on every rebuild.
        myShowCloseButton = visible;
        myCloseListener = closeListener;
        reBuildUI();
    }

    /**
     * Returns the title used for the message.
     * @return Title for the message.
     */
    public String getTitle() {
        return myTitle;
    }

    /**
     * Sets the title to use for the message.
     * @param newTitle The title to use.
     */
    public void setTitle(String newTitle) {
        myTitle = newTitle;
        reBuildUI();
    }

    /**
     * Returns the message if it is a string.
     * @return The message, if it is a string
     */
    public String getMessageText() {
        // Text is returned only when the message is a PLabel. A custom component that is not a
        // PLabel yields null here.
        if(myMsg instanceof PLabel) {
            return ((PLabel)myMsg).getText();
        }
        return null;
    }

    /**
     * Returns the message component.
     * @return The message component.
     */
    public JComponent getMessageComponent() {
        return myMsg;
    }

    /**
     * Sets the text to use for the message.
     * @param newMessage The text to use.
     */
    public void setMessageText(String newMessage) {
        myMsg = PLabel.createSystemText(newMessage);
        reBuildUI();
    }

    /**
     * Sets the JComponent to use.
     * @param newMessage The JComponent to use.
     */
    public void setMessageComponent(JComponent newMessage) {
        myMsg = newMessage;
        reBuildUI();
    }

    /**
     * Returns the icon used for the message.
     * @return The icon to use
     */
    public Icon getIcon() {
        return myIcon;
    }

    /**
     * Sets the icon to use.
     * @param newIcon The default icon to use.
     */
    public void setIcon(Icon newIcon) {
        myIcon = newIcon;
        reBuildUI();
    }

    /**
     * Show the message and slide in.
     */
    public void showMessage() {
        showPanel();
    }

    /**
     * Hide the message and slide out.
     */
    public void hideMessage() {
        hidePanel();
    }

    /**
     * Returns the current visibility state of the message.
     * @return True if the message is displayed.
     */
    public boolean isMessageVisible() {
        return isPanelVisible();
    }

    //--- Internal helpers

    /**
     * Initialize the fly-in message.
     * @param title The title
     * @param message The message
     * @param icon The icon
     */
    protected void init(String title, JComponent message, Icon icon) {
        myTitle = title;
        myMsg = message;
        myIcon = icon;
        // The UI is built only after all three fields are set, because reBuildUI reads every one
        // of them.
        reBuildUI();
    }

    /**
     * Load the icon with given type
     * @param messageType
     * @return the icon object
     */
    protected Icon loadIcon(int messageType) {
        // Unknown types, including INFORMATION_MESSAGE, fall through to the info icon.
        if(messageType == WARNING_MESSAGE) {
            return WidgetResources.getImageIcon("Warning.Icon");
        } else if (messageType == ERROR_MESSAGE) {
            return WidgetResources.getImageIcon("Error.Icon");
        } else {
            return WidgetResources.getImageIcon("Info.Icon");
        }
    }

    /**
     * Build the message UI.
     */
    protected void reBuildUI() {
        // Every rebuild starts from an empty panel, so each setter can simply call this without
        // leaving duplicate children behind.
        removeAll();
        setLayout(new BorderLayout());
        // With the two-column matrix, the icon and title form the first row. The empty PLabel
        // fills the icon column on the second row, so the message lines up under the title.
        JPanel main = new JPanel(new PMatrixLayout(2, 6, 6, 6, 6));
        // This background must stay the same as the close-button panel below, or the two areas
        // show different colors.
        main.setBackground(new Color(255, 245, 201));
        main.add(new PLabel(myIcon));
        main.add(PLabel.createTitle(myTitle));
        main.add(new PLabel());
        main.add(myMsg);
        add(main, BorderLayout.CENTER);

        // close button
        if(myShowCloseButton) {
            // A new button is built on every rebuild. Listeners therefore never build up on an old
            // button, because the old one is discarded by removeAll.
            JButton myXButton = new JButton(WidgetResources.getImageIcon("Exit.Icon"));
            myXButton.setRolloverIcon(WidgetResources.getImageIcon("Exit.Icon.Mouseover"));
            myXButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
            myXButton.setDefaultCapable(false);
            myXButton.setFocusable(false);
            myXButton.setMargin(new Insets(0, 0, 0, 0));
            myXButton.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 1));
            myXButton.setAlignmentY(Component.TOP_ALIGNMENT);
            myXButton.setFocusPainted(false);
            myXButton.setContentAreaFilled(false);
            // The built-in hide runs first. The caller's listener is added after it, so in Swing's
            // notification order the caller's listener runs before the panel starts sliding out.
            myXButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    hideMessage();
                }
            });

            // add optional action listener
            if(myCloseListener != null) {
                myXButton.addActionListener(myCloseListener);
            }
            JPanel button = new JPanel();
            button.add(myXButton);
            button.setBackground(new Color(255, 245, 201));
            add(button, BorderLayout.EAST);
        }
        // Children were changed after the component may already be displayed. The revalidate and
        // repaint make the layout and screen reflect the new content.
        revalidate();
        repaint();
    }
}
