/*
 * Builds a message panel on a sliding panel from a title, a body component and an icon kept in
 * fields. Every setter overwrites its field and then calls reBuildUI, which discards all children
 * and lays the panel out again from the current fields. Body text is wrapped in a system-text
 * PLabel, and an int message type picks a bundled warning, error or information icon. Showing and
 * hiding delegate to the sliding panel, and an optional close button hides the panel and also
 * notifies a caller-supplied listener.
 */
package com.jalsalor.widgets;

import com.jalsalor.widgets.icons.CloseIcon;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.slidingpanel.SlidingPanel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This class is a message panel that is created out of a sliding panel.
 */
public class FlyInMessage extends SlidingPanel {

	public static final int WARNING_MESSAGE         = 0;
    public static final int INFORMATION_MESSAGE     = 1;
    public static final int ERROR_MESSAGE           = 2;

	protected String myTitle;
	protected JComponent myMsg;
	protected Icon myIcon;
	protected InfoTip myInfoTip;
	private boolean myShowCloseButton;
	private ActionListener myCloseListener;

	
	public FlyInMessage(String title, String message, int messageType) {
        init(title, PLabel.createSystemText(message), loadIcon(messageType));
	}
	
	
	public FlyInMessage(String title, String message, Icon icon) {
        init(title, PLabel.createSystemText(message), icon);
	}
	
	
	public FlyInMessage(String title, JComponent message, int messageType) {
	    init(title, message, loadIcon(messageType));
	}


    public FlyInMessage(String title, JComponent message, Icon icon) {
        init(title, message, icon);
    }


    /**
     * Creates the InfoTip with empty text on first use and then replaces its content, so repeated
     * calls reuse one tip.
     */
    public void setInfotipText(String infoText) {
		if (myInfoTip == null) {
			myInfoTip = new InfoTip(this, "");
		}

		myInfoTip.setTipContent(infoText);
	}
	
	
	/**
	 * The old tip is disposed before the field is replaced; passing null disposes it and leaves no
	 * tip.
	 */
	public void setInfotip(InfoTip tip) {
		if (myInfoTip != null) {
			myInfoTip.disposeTip();
		}
		
		myInfoTip = tip;
	}
	
	
	/**
	 * Both values are stored because reBuildUI creates a new close button on every rebuild and
	 * attaches the listener from the field.
	 */
	public void setCloseVisible(boolean visible, ActionListener closeListener) {
	    myShowCloseButton = visible;
	    myCloseListener = closeListener;
	    reBuildUI();
	}

	
	public String getTitle() {
		return myTitle;
	}

	
	public void setTitle(String title) {
		myTitle = title;
		reBuildUI();
	}

    
	/**
	 * This returns the message text.  If the component is not a label then it
	 * returns null.  Tool tip text will probably be a label so this will return the text correctly.
	 * This returns null if setMessageComponent is called with a component that is not a PLabel.
	 */
	public String getMessageText() {
	    String str = null;
	    // Only a PLabel body yields text; any other component set through setMessageComponent
	    // gives null.
	    if (myMsg instanceof PLabel) {
	        str = ((PLabel)myMsg).getText();
	    }
		
		return str;
	}
	
	
	public JComponent getMessageComponent() {
	    return myMsg;
	}
	
	
	public void setMessageText(String text) {
        myMsg = PLabel.createSystemText(text);
		reBuildUI();
	}
	
	
	public void setMessageComponent(JComponent comp) {
	    myMsg = comp;
        reBuildUI();
    }

	
	public Icon getIcon() {
		return myIcon;
	}
	
	
	public void setIcon(Icon icon) {
		myIcon = icon;
		reBuildUI();
	}
	
	
	/**
	 * Displays the message.
	 */
	public void showMessage() {
		showPanel();
	}
	

	/**
	 * Hides the message.
	 */
	public void hideMessage() {
		hidePanel();
	}
	

	/**
	 * Returns a <code>boolean</code> indicating if the message is
	 * currently being displayed.
	 */
	public boolean isMessageVisible() {
		return isPanelVisible();
	}

	
	protected void init(String title, JComponent message, Icon icon) {
		myTitle = title;
		myMsg = message;
		myIcon = icon;
		
		reBuildUI();
	}


	/**
	 * Types other than WARNING_MESSAGE and ERROR_MESSAGE fall through to the information icon, so
	 * 1 and 7 both load Info.Icon.
	 */
	protected Icon loadIcon(int messageType) {
	    Icon icon = null;
	    if (messageType == WARNING_MESSAGE) {
	        icon = WidgetResources.getImageIcon("Warning.Icon");
	    }
	    else {
	        if (messageType == ERROR_MESSAGE) {
	            icon = WidgetResources.getImageIcon("Error.Icon");
	        }
	        else { // Defaulting here to information
	            icon = WidgetResources.getImageIcon("Info.Icon");
	        }
	    }
        
        return icon;
	}
	

	protected void reBuildUI() {
		
	    // Clearing first stops repeated setter calls from stacking old children; the cells are
	    // then added in order icon, title, empty label, message.
	    removeAll();
	    
		setLayout(new BorderLayout());
		
		JPanel main = new JPanel(new PMatrixLayout(2, 6, 6, 6, 6));		
		main.setBackground(new Color(255, 245, 201));

		PLabel lbl = new PLabel(myIcon);
		main.add(lbl);

		main.add(PLabel.createTitle(myTitle));
		main.add(new PLabel());
		main.add(myMsg);
		
		add(main, BorderLayout.CENTER);
		

		
		// The close button is transparent, unfocusable and not default-capable, so it never takes
		// keyboard focus or becomes a default button.
		if (myShowCloseButton) {
    		
    		// Put the close button on the right side of the panel
    		JButton myXButton = new JButton(new CloseIcon());
	        myXButton.putClientProperty(ClientProperties.ROLLOVER_FRAME_HIDDEN, Boolean.TRUE);
    		myXButton.setDefaultCapable(false);
    		myXButton.setFocusable(false);
			myXButton.setMargin(new Insets(0, 0, 0, 0));
			myXButton.setBorder(BorderFactory.createEmptyBorder(1,0,0,1));
			myXButton.setAlignmentY(0f);
    
			// make transparent button
			myXButton.setFocusPainted(false);
			myXButton.setContentAreaFilled(false);

			// This listener always hides the message; the caller's listener from setCloseVisible
			// is attached to the same button only when it is non-null.
			myXButton.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent e) {
    				hideMessage();
    			}
    		});
    		
    		if (myCloseListener != null) {
    		    myXButton.addActionListener(myCloseListener);
    		}
    		
    		
    		JPanel button = new JPanel();
    		button.add(myXButton);

			button.setBackground(new Color(255, 245, 201));
							    		
			add(button, BorderLayout.EAST);
		}
	    		
		// The children change after the panel may already be showing, so layout and painting are
		// requested again.
		revalidate();
		repaint();

	}

}
