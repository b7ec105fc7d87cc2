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
 * A sliding panel to show messages. <br>
 * The message can contain a title, a text/component(described by SystemText) and/or an icon.
 * Dynamic change of title, text, icon is possible. <br>
 * <p>
 * Call setInfotipText(..)/setInfotip(..) to link an infotip control to this fly-in message. 
 * An additional close button can be activated by calling setCloseVisible(..).
 */
public class FlyInMessage extends SlidingPanel {

    /**
     * Indicates an error message (usually red). 
     */
    public static final int ERROR_MESSAGE = 2;
    /**
     * Indicates an information message (usually blue). 
     */
    public static final int INFORMATION_MESSAGE = 1;
    /**
     * Indicates a warning message (usually orange). 
     */
    public static final int WARNING_MESSAGE = 0;

   
    /**
     * The displayed title.
     */
    protected String myTitle;
    
    /**
     * The displayed component or text.
     */
    protected JComponent myMsg;
    
    /**
     * The icon to display.
     */
    protected Icon myIcon;
    
    /**
     * An (optional) infotip linked to this message.
     */
    protected InfoTip myInfoTip;

    /**
     * Whether to show the additional close button or not.
     */
    private boolean myShowCloseButton;
	
    /**
     * An action listener to react on clicks on the close button.
     */
    private ActionListener myCloseListener;

    /**
     * Creates a new FlyInMessage object for displaying the given string and icon index.
     */
    public FlyInMessage(String title, String message, int icon) {
		// Each constructor sends the message through init, so the UI is built once all three
		// fields are set.
		super();
		init(title, PLabel.createSystemText(message), loadIcon(icon));
	}

    
    /**
     * Creates a new FlyInMessage object for displaying the given string and icon.
     */
    public FlyInMessage(String title, String message, Icon icon) {
		super();
		init(title, PLabel.createSystemText(message), icon);
	}
	
    
    /**
     * Creates a new FlyInMessage object for displaying the given component and icon index.
     */
    public FlyInMessage(String title, JComponent comp, int icon) {
		super();
		init(title, comp, loadIcon(icon));
	}

	
    /**
     * Creates a new FlyInMessage object for displaying the given component and icon.
     */
    public FlyInMessage(String title, JComponent comp, Icon icon) {
		super();
		init(title, comp, icon);
	}

	
    /**
     * Sets the infotip text, creating the infotip if needed.
     */
    public void setInfotipText(String infotipText) {
		if (myInfoTip == null) {
			// A tip created here starts with empty content and is filled in on the next line.
			myInfoTip = new InfoTip(this,"");
		}
		myInfoTip.setTipContent(infotipText);
	}
	
    
    /**
     * Sets the infotip to use by the panel.
     */
    public void setInfotip(InfoTip tip) {
		// The previous tip is disposed before it is replaced, and passing null just removes the
		// tip.
		if (myInfoTip!=null) {
			myInfoTip.disposeTip();
		}
		myInfoTip=tip;
	}
    
    
    /** Controls the appearance of an additional close button.
     *  If needed a custom action listener could be set to be informed about a click on the close button.
     */
    public void setCloseVisible(boolean visible, ActionListener closeActionListener) {
        myShowCloseButton = visible;
        // A null listener means the close button only hides the message.
        myCloseListener   = closeActionListener;
        reBuildUI();
    }
    
   

    /**
     * Gets the title of the panel.
     */
    public String getTitle() {
		return myTitle;
	}

	
    /**
     * Sets the title of the panel.
     */
    public void setTitle(String title) {
		myTitle=title;
		reBuildUI();
	}

    
    /**
     * Gets the text of the panel if it is a SystemText, otherwise null.
     */
    public String getMessageText() {
		// Only text set as a PLabel is returned; any other component gives null.
		if (myMsg instanceof PLabel) {
			return ((PLabel) myMsg).getText();
		} else {
			return null;
		}
	}

    
    /**
     * Gets the JComponent of this panel.
     */
    public JComponent getMessageComponent() {
		return myMsg;
	}

    
    /**
     * Sets the text of the component.
     */
    public void setMessageText(String message) {
		myMsg = PLabel.createSystemText(message);
		reBuildUI();
	}

    
    /**
     * Sets the component that is displayed in the panel.
     */
    public void setMessageComponent(JComponent comp) {
		myMsg=comp;
		reBuildUI();
	}

    
    /**
     * Gets the icon of this panel.
     */
    public Icon getIcon() {
		return myIcon;
	}

	
    /**
     * Sets the icon of this panel.
     */
    public void setIcon(Icon icon) {
		myIcon=icon;
		reBuildUI();
	}

	
    /**
     * Displays this fly-in panel.
     */
    public void showMessage() {
		showPanel();
	}

	
    /**
     * Hides this fly-in panel.
     */
    public void hideMessage() {
		hidePanel();
	}

	
    /**
     * Returns true if the message is displayed.
     */
    public boolean isMessageVisible() {
		return isPanelVisible();
	}

	
    /**
     * Initializes this message with the given data.
     */
    protected void init(String title, JComponent msg, Icon icon) {
		myTitle = title;
		myMsg   = msg;
		myIcon  = icon;
		reBuildUI();
	}

	
    /**
     * Loads one of the given icons from WidgetResources (info, warning, error).
     */
    protected Icon loadIcon(int icon) {
		// Icon indexes other than WARNING_MESSAGE (0) and ERROR_MESSAGE (2), including unknown
		// ones, fall back to the info icon.
		if (icon == WARNING_MESSAGE) {
			return WidgetResources.getImageIcon("Warning.Icon");
		} else if (icon == ERROR_MESSAGE) {
			return WidgetResources.getImageIcon("Error.Icon");
		} else {
			return WidgetResources.getImageIcon("Info.Icon");
		}
	}

	  
    /**
     * Updates the design of the message with the new settings.
     * The layout and the additional close buttons are recreated.
     */
    protected void reBuildUI() {
        // Every setter calls this method, so all children are dropped and built again, and
        // components that were added elsewhere do not survive a rebuild.
        removeAll();
        setLayout(new BorderLayout());
		// With two columns, cells fill row by row: the icon and title form row one, and an empty
		// spacer and the message form row two, which keeps the message below the title.
		JPanel topPanel = new JPanel(new PMatrixLayout(2, 6, 6, 6, 6));
		topPanel.setBackground(new Color(255, 245, 201)); // pastel yellow
        topPanel.add(new PLabel(myIcon));
		topPanel.add(PLabel.createTitle(myTitle));
		// This spacer keeps the message in the second column.
		topPanel.add(new PLabel());
		topPanel.add(myMsg);
		add(topPanel, BorderLayout.CENTER);
		
		if (myShowCloseButton) {
		    JButton closeButton = new JButton(WidgetResources.getImageIcon("Exit.Icon"));
            closeButton.setRolloverIcon(WidgetResources.getImageIcon("Exit.Icon.Mouseover"));
            closeButton.putClientProperty(ClientProperties.ROLLOVER_FRAME_HIDDEN, Boolean.TRUE);
            closeButton.setDefaultCapable(false);
	        closeButton.setFocusable(false);
	        closeButton.setMargin(new Insets(0 ,0, 0, 0));
	        closeButton.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 1));
	        closeButton.setAlignmentY(Component.TOP_ALIGNMENT);
	        closeButton.setFocusPainted(false);
	        closeButton.setContentAreaFilled(false);    

	        // The hide listener is added first, so the message is already hidden when the custom
	        // listener runs.
	        closeButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) { hideMessage(); } });
            if (myCloseListener != null) closeButton.addActionListener(myCloseListener);
	        
            JPanel buttonPnl = new JPanel();
            buttonPnl.add(closeButton);
            // The button panel uses the same background as the top panel, so the close area blends
            // in.
            buttonPnl.setBackground(new Color(255, 245, 201)); // pastel yellow
		    add(buttonPnl, BorderLayout.EAST);
		}

		// Revalidation is needed because the component tree has changed.
		revalidate();
        repaint();
	}
}
