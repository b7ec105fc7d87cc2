package com.jalsalor.widgets.infotip;

import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.icons.CommonIcons;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This component provides an Info-Button for displaying help texts or other
 * useful information in a popup. Either an existing panel (e.g. a {@code JLabel}) can be 
 * shown in a {@code JScrollPanel} on the popup or a String can be given to the constructor.
 */
public class InfoButton extends PToolButton {
	/**
	 * Created once in initInfoButton and never replaced, so the delegating methods below assume
	 * the constructor has completed.
	 */
	private InfoTip myInfoTip;
	/**
	 * Non-null only when the content handed in is itself a JScrollPane; the toggle action then
	 * sizes the popup from it.
	 */
	private JScrollPane myScrollP;

	public InfoButton(JComponent tipContent) {
		super();
		myInfoTip = null;
		myScrollP = null;
		initInfoButton(tipContent);
	}
	
	public InfoButton(String tipText) {
		super();
		myInfoTip = null;
		myScrollP = null;
		// The text goes into a plain JLabel with a 6-pixel empty border, not the styled label that
		// InfoTip builds for its own string constructors.
		JComponent label = new JLabel(tipText);
		label.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		initInfoButton(label);
	}
	
	/**
	 * Creates a new InfoButton-instance with an empty popup.
	 */
	public InfoButton() {
		this("");
	}
	
	/**
	 * Returns the {@code InfoTip}-instance that is used to show this InfoButton's popup.
	 * 
	 * @return the InfoTip-instance displayed when the InfoButton is activated.
	 */
	public InfoTip getInfoTip() {
		return myInfoTip;
	}
	
	/**
	 * Sets the location of the popup associated with this InfoButton.
	 * See {@code InfoTip.setPreferredLocation()} for more information.
	 * 
	 * @param point
	 *        The preferred location of the popup
	 */
	public void setTipLocation(Point point) {
		myInfoTip.setPreferredLocation(point);
	}
	
	/**
	 * Sets the timespan in milliseconds after which the popup gets hidden when it
	 * is opened the next time.
	 * 
	 * @param delay
	 *        The delay in milliseconds that the popup stays visible before it disappears
	 *        (if no user interation with the popup is done and until the popup is opened
	 *        again).
	 */
	public void setDismissDelay(int delay) {
		myInfoTip.setDismissDelay(delay);
	}
	
	/**
	 * Returns the current delay in milliseconds for the InfoButton's popup
	 * to disappear automatically, if no mouse action on the popup occured.
	 * 
	 * @return the delay in milliseconds
	 */
	public int getDismissDelay() {
		return myInfoTip.getDismissDelay();
	}
	
	/**
	 * Initializes a new InfoButton component with the specified contents component.
	 * 
	 * @param tipContent
	 *        The component that is to be displayed in the popup
	 */
	protected void initInfoButton(JComponent tipContent) {
		// A scroll pane's viewport border is cleared so that only the tip's own border frames the
		// content.
		if(tipContent instanceof JScrollPane) {
			myScrollP = (JScrollPane) tipContent;
			myScrollP.setViewportBorder(BorderFactory.createEmptyBorder());
		}			
		this.setIcon(CommonIcons.getInfoIcon());
		this.setMargin(new Insets(2, 2, 2, 2));	
		
		// reuse the combo box's marker so that pressing this button does not
		// cancel an open popup
		JComboBox<?> combo = new JComboBox();
		// Copies the marker that a combo box sets, so that a press on this button is not treated
		// as a click outside an open popup.
		this.putClientProperty("doNotCancelPopup", combo.getClientProperty("doNotCancelPopup"));
		
		
		// the popup is only shown on demand
		InfoTip tip = new InfoTip(this, tipContent);
		// Hover does not show the tip; only the toggle action, Escape and focus loss change its
		// visibility.
		tip.setDisplayStrategy(InfoTip.DISPLAY_ON_NONE);
		myInfoTip = tip;
		// The popup does not take focus, so focus stays on the button and Escape and focus loss
		// can still close the tip.
		myInfoTip.setFocusable(false);
		this.setFocusable(true);
		
		initListener();
	}
	
	private void initListener() {		
		addActionListener(new ToggleTipAction());

		addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent keyEvent) {
			}

			public void keyReleased(KeyEvent keyEvent) {
			}

			public void keyPressed(KeyEvent keyEvent) {
				if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE
						&& keyEvent.getID() == KeyEvent.KEY_PRESSED
						&& myInfoTip.isVisible())
					myInfoTip.setVisible(false);
			}
		});

		addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent focusEvent) {
				if (myInfoTip.isVisible()) {
					Component oppositeComponent = focusEvent
							.getOppositeComponent();
					// A focus move into the tip itself keeps it open; any other target, including
					// null, closes it.
					if (oppositeComponent != null
							&& SwingUtilities.getAncestorOfClass(
									InfoTip.class, oppositeComponent) != null)
						return;
					else
						myInfoTip.setVisible(false);
				}
			}
			
			public void focusGained(FocusEvent focusEvent) {
				// Do nothing
			}
		});
	}
	
	/**
	 * Toggles the popup on each click. When the content is a scroll pane, it also bounds the popup
	 * height by the screen the button is on.
	 */
	protected class ToggleTipAction extends AbstractAction {
		
		/**
		 * Returns the bounds of the first device configuration that contains the point. If none
		 * does, it falls back to the maximum window bounds of the local environment.
		 */
		private Rectangle getBoundsForPoint(Point point){
	      GraphicsEnvironment environment = 
	            GraphicsEnvironment.getLocalGraphicsEnvironment();
	         GraphicsDevice devices [] = environment.getScreenDevices();

	         for (GraphicsDevice currentDevice:devices) {
	            GraphicsConfiguration configurations [] = 
	               currentDevice.getConfigurations();
	            for (GraphicsConfiguration current:configurations) {
	               Rectangle bounds = current.getBounds();

	               if(bounds.contains(point)){
	            	   return bounds;
	               }
	            }
	         }
	        
	      return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		}
		
		public void actionPerformed(ActionEvent e) {
			if (myInfoTip.isVisible())
				myInfoTip.setVisible(false);				
			else {
				// If the content has been removed, the click does nothing.
				if (myInfoTip.getTipContent() != null) { // display the infoTip			
					// The default position is 14 pixels left of the button and 3 pixels below its
					// preferred height. It is stored, so it is computed only on the first show.
					if (myInfoTip.getPreferredLocation() == null) {
						// set a default position for the popup
						Point p = new Point(-14,
								InfoButton.this.getPreferredSize().height + 3);
						InfoButton.this.setTipLocation(p);
					}
					if (myScrollP != null) {
						// calculate the preferred size of the scrollpanel
						Dimension di = myScrollP.getPreferredSize();
						
						// the height is limited to 43/59 of the screen height,
						// the width isn't limited
						Point p = InfoButton.this.getLocationOnScreen();
						// Converts the point once more with the popup as the origin, so the value
						// passed on is no longer the button's plain screen position.
						SwingUtilities.convertPointToScreen(p, InfoButton.this.myInfoTip);
						Rectangle bounds = getBoundsForPoint(p);
						double screenHeight = bounds.getHeight();
						// With a 1180-pixel-high screen the limit is 1180 * 43 / 59 = 860. Content
						// taller than that gets a popup 860 high, with 12 pixels added to its
						// width. Otherwise the popup is the content size plus 12 wide and 5 high.
						if (((screenHeight * 43.0) / 59.0) < di.getHeight())
							InfoButton.this.myInfoTip.setPreferredSize(new Dimension(
									(int) di.getWidth() + 12, (int) screenHeight * 43 / 59));
						else
							// adjust preferred size for the popup
							InfoButton.this.myInfoTip.setPreferredSize(new Dimension(
								(int) di.getWidth() + 12, (int) di.getHeight() + 5));
					}
					// InfoTip.show only starts the show timer, so the popup appears asynchronously
					// and the location is resolved when that timer fires.
					myInfoTip.show();
				}
			}
		}
	}
	
}
