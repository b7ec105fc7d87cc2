package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class AnimatedScrollPanel extends JPanel
{
	// Statics
	private static final Insets SCROLL_BUTTON_MARGIN = new Insets(0,3,0,3);
	private static final int 	TIMER_DELAY	   	=	30;
	private static final float 	MIN_SPEED 		= 2.0f;
	private static final float 	MAX_SPEED 		= 24.0f;
	private static final float 	SPEED_CHANGE 	= 0.80f;
	private static final int	SCROLL_BUTTON_SPACE		=	1;
	private static final float BUFFER_ZONE_PIXELS = 8.0f;
								
	private static final int SCROLL_UP		=	0,
							SCROLL_DOWN		=	1;
	protected PPanel	myComponentPanel; 
	protected float 	mySpeed 	= MIN_SPEED;
	private   transient ActionListener   myAnimateScrollDownListener = new ActionListener() {
		public void actionPerformed(ActionEvent e)
		{
			animateScrollDown();
		}
	};
	private   transient ActionListener   myAnimateScrollUpListener = new ActionListener() {
		public void actionPerformed(ActionEvent e)
		{
			animateScrollUp();
		}
	};
	private Icon myScrollDownIcon;
	private Icon myScrollUpIcon;
	private AbstractButton myScrollDownButton;
	private AbstractButton myScrollUpButton;
	private JViewport myComponentPanelViewPort = new JViewport();
	private List myComponentList;
	private transient MouseListener myMouseOverListener = new MouseAdapter()
	{
		public void mouseEntered(MouseEvent e)
		{
			AnimatedScrollPanel.this.mouseEntered(e.getComponent());
		}
	};
	private Timer myScrollAnimationTimer = null;
	private boolean myEnableAnimation = true;
	private int	myTopSpace	=6;
	private int	myBottomSpace=6;
	private int	myInterComponentSpace	=	6;
	private int	myCurrentScrollComponentIndex;
	private int	myScrollDirection;
	private int	myTargetScrollPosition = 0;
		
	
	/**	
	 * Creates the panel with no components
	 */
	public AnimatedScrollPanel()
	{
		this(null);
	}	

	
	
	/**	
	 * Loads the panel based on the input component list.  The list does not have to contain components.
	 * @param	componentList	The initial list of components, can be null
	 */
	public AnimatedScrollPanel(List componentList)
	{
		setLayout(new GridBagLayout());
		
		// Initialize the Scroll Up Button
		myScrollUpIcon	=	WidgetResources.getImageIcon("PAnimatedScrollPanel.UpEnabledIcon");
		myScrollUpButton = createScrollUpButton();			

	
		// Initialize the Scroll Down Button
		myScrollDownIcon = WidgetResources.getImageIcon("PAnimatedScrollPanel.DownEnabledIcon");
		myScrollDownButton = createScrollDownButton();
	
	
		// Initialize the Component Panel
		myComponentPanel = new PPanel()
		{
			protected void paintComponent(Graphics g)
			{
				Graphics2D graphics = (Graphics2D)g;
				graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				Color oldColor = graphics.getColor();
				// The gradient sheet is painted only when there are components. An empty or null
				// list leaves the panel transparent.
				if ( myComponentList != null && myComponentList.size() != 0 )
				{
					Shape roundRect = NetUtils.getOutline(this);
					graphics.setColor( new Color(0,0,0,0) );
					graphics.fill( roundRect );
					Shape insideRect = NavigationButtonUI.getRoundRect(getWidth()-4,getHeight()+1);
					int x = insideRect.getBounds().x;
					int w = insideRect.getBounds().width;
					int y = roundRect.getBounds().y;
					int h = roundRect.getBounds().height;
					// The rounded sheet is inset from the outline: 5 px left, 6 px top, with a 14
					// px corner arc.
					RoundRectangle2D.Double rect = new RoundRectangle2D.Double(x + 5, y + 6, x+w - 13, h - 15, 14, 14);
					graphics.setPaint( new GradientPaint( x+(w/2), y, UIManager.getColor("NavigationPanel.color"), x+(w/2), y+h, Color.white) );
					graphics.fill( rect );
					graphics.setColor( Color.white );
					graphics.setStroke( new BasicStroke(1) );
					graphics.draw( rect );
				}
				// The colour is restored and antialiasing is switched off again, so children
				// painted afterwards keep the original settings.
				graphics.setColor(oldColor);				
				graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
			}
		};
		
		myComponentPanel.setLayout(new GridBagLayout());
		myComponentPanel.setOpaque(false);
		myComponentPanel.setCurvedSheet(true);
		myComponentPanel.setPaintSheetOutline(false);    	
		
		
		setOpaque( false );


		myComponentPanelViewPort.setView(myComponentPanel);
		myComponentPanelViewPort.setOpaque( false );		
		
		// Add the Scroll Buttons And Component Panel to the Panel
		GridBagConstraints gbc = new GridBagConstraints();
				
		gbc.gridheight = 1;												
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets.left = 2;
		gbc.insets.right = 2;		
		// Row 0 holds the up button, row 2 holds the down button, and row 1 holds the viewport.
		// Only the viewport row has vertical weight, so it takes all the height left over.
		gbc.fill = gbc.HORIZONTAL;
		gbc.insets.top = SCROLL_BUTTON_SPACE;
		add(myScrollUpButton,gbc);				
		
		gbc.gridy = 2;
		gbc.insets.top = 0;
		gbc.insets.bottom = SCROLL_BUTTON_SPACE;
		add(myScrollDownButton,gbc);				
		gbc.insets.left = 0;
		gbc.insets.right = 0;
		gbc.insets.bottom = 0;
		
		gbc.gridy = 1;
		gbc.weighty = 1.0;					
		gbc.fill = gbc.BOTH;
		add(myComponentPanelViewPort,gbc);		








	
		if ( componentList != null )
		{
			loadComponents(componentList);			
		}
		
		
		setupListeners();
	}


	
	
	/**	
	 * Sets the amount of space at the bottom of the panel
	 *
	 * @param	bottomSpace	The amount of space at the bottom of the panel.
	 */
	public void setBottomSpace(int bottomSpace)
	{
		myBottomSpace = bottomSpace;
	}
	
	
	
	
	/**	
	 *
	 * @return	The amount of space at the bottom of the panel.
	 */
	public int getBottomSpace()
	{
		return myBottomSpace;
	}
	
	
	
	
	/**	
	 *	Sets the component list to "componentList".  This is not a copy of a list.
	 *	It is a reference of the actually list in memory.  Any changes made to the
	 *	list outside of the animated panel will cause misbehavior
	 *
	 *	@param	componentList	The new list
	 */
	public void setComponentList(List componentList)
	{
		// The running animation is stopped before the contents change, because its target refers
		// to the old layout.
		if (myScrollAnimationTimer != null)
		{
			myScrollAnimationTimer.stop();
			myScrollAnimationTimer = null;
			mySpeed = MIN_SPEED;			
		}
				
		myComponentPanel.removeAll();
		
		// Hover listeners are removed from the old components so that they no longer scroll this
		// panel.
		if (myComponentList != null)
		{
			int componentListSize = myComponentList.size();
			for (int componentCounter = 0; componentCounter < componentListSize; ++componentCounter)
			{
				Component currentComponent = (Component) myComponentList.get(componentCounter);
				currentComponent.removeMouseListener(myMouseOverListener);
			}
		}
		loadComponents(componentList);
		myComponentPanel.revalidate();
		myComponentPanel.repaint();
		
		// Deferred so that layout of the new components has run before heights are compared.
		scheduleRefreshGUI();
	}
	
	
	
	
	/**	
	 * Sets whether or not animation scrollup scrolldown is enabled.
	 *
	 * @param	enableAnimation	If true, animation is enabled.  If false, animation is disabled
	 */
	public void setEnableAnimation(boolean enableAnimation)
	{
		myEnableAnimation = enableAnimation;
	}
	
	
	
	
	/**	
	 * Sets the vertical space between each component within the scroll.
	 *
	 * @param	interComponentSpace	The space
	 */
	public void setInterComponentSpace(int interComponentSpace)
	{
		myInterComponentSpace = interComponentSpace;
	}
	
	
	
	
	/**
	 * @return	The amount of space in vertical pixels between each component within the scroll.
	 */
	public int getInterComponentSpace()
	{
		return myInterComponentSpace;
	}
	

	
	
	/**
	 *	Sets the panel's space at the top of the panel.
	 *
	 *	@param	topSpace	The amount of vertical space in pixels
	 */
	public void setTopSpace(int topSpace)
	{
		myTopSpace = topSpace;
	}
	
	
	
	
	/**
	 * @return	The amount of panel space at the top of the panel in vertical pixels
	 */
	public int getTopSpace()
	{
		return myTopSpace;
	}
	
	
	
	
	/**
	 * Sets the width of the component panel inside the viewport.
	 *
	 *	@param	width	The new width of the component panel
	 */
	public void setWidth(int width)
	{
		// Only the width changes. The height stays whatever the layout last gave the component
		// panel.
		myComponentPanel.setSize(width,myComponentPanel.getHeight());
	}
	
	
	
	
	/**
	 * @param	component	The component that the mouse just entered
	 */	
	public void mouseEntered(Component component)
	{
		// if the component panel is scrolling, don't bother registering
		// this move.  Trying to scroll while the panel is scrolling is not good.
		if (myScrollAnimationTimer != null)
		{
			return;
		}
		
		int componentTopY = component.getY();
		int componentBottomY = componentTopY + component.getHeight();
		int viewTopY = myComponentPanelViewPort.getViewPosition().y;
		int viewBottomY = viewTopY + myComponentPanelViewPort.getExtentSize().height;
		
		// The component must be one of myComponentList, since its index decides whether the view
		// goes to the top, to the bottom, or just far enough to show it.
		myCurrentScrollComponentIndex = myComponentList.indexOf(component);
		
		
		// The first component scrolls fully to 0 so the top space becomes visible too.
		if (myCurrentScrollComponentIndex == 0)
		{
			if (viewTopY > 0)
			{
				myScrollDirection	=	SCROLL_UP;
				scrollUp(0);
			}
		}
		else if (myCurrentScrollComponentIndex == myComponentList.size() -1)  // last component in the list
		{
			// Largest valid view y. Scrolling past it would show empty space below the panel.
			int lowestViewPosition =  myComponentPanel.getHeight() - myComponentPanelViewPort.getExtentSize().height;
			
			if (viewTopY < lowestViewPosition)
			{
				myScrollDirection	=	SCROLL_DOWN;
				scrollDown(lowestViewPosition);
			}				
		}
		else if (componentTopY - myInterComponentSpace < viewTopY)
		{
			
			myScrollDirection	=	SCROLL_UP;
			scrollUp(componentTopY - myInterComponentSpace);
		}
		else if (componentBottomY + myInterComponentSpace > viewBottomY)
		{
			myScrollDirection	=	SCROLL_DOWN;
			scrollDown((componentBottomY + myInterComponentSpace) - myComponentPanelViewPort.getExtentSize().height);
		}
	}
	
	
	
	
	/**	
	 * Shows or hides the scroll buttons depending on whether the component panel fits into this panel
	 */
	public void refreshGUI()
	{
		int myHeight = getHeight();
		int componentPanelHeight = myComponentPanel.getHeight();
		
		// everything fits, no scrolling needed
		if (myHeight >= componentPanelHeight)
		{
			myScrollUpButton.setVisible(false);
			myScrollDownButton.setVisible(false);
			return;
		}
					
		myScrollUpButton.setVisible(true);
		myScrollDownButton.setVisible(true);
			
		// Deferred with invokeLater so that the viewport's extent reflects the button visibility
		// just changed.
		scheduleRefreshScrollButtons();
		
	}
	





	protected void scheduleRefreshScrollButtons()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				refreshScrollButtons();
			}
		});
	
	}


	
	
	/**
	 * Animates the smooth scrolling down
	 */
	protected void animateScrollDown()
	{
		int currentPosition = myComponentPanelViewPort.getViewPosition().y;
		if (currentPosition < myTargetScrollPosition)
		{
			int newPosition = currentPosition + (int)mySpeed;
			// Overshooting is clamped so the view lands exactly on the target, and the next tick
			// sees no distance left and ends the animation.
			if (newPosition > myTargetScrollPosition)
			{
				// I am at my destination
				newPosition = myTargetScrollPosition;
			}
			else if (newPosition <=	myTargetScrollPosition - BUFFER_ZONE_PIXELS)
			{
				mySpeed += SPEED_CHANGE;
				mySpeed = Math.min(mySpeed,MAX_SPEED);				
			}
			else
			{
				mySpeed -= SPEED_CHANGE;   // he's in the buffer zone, slow down
				mySpeed = Math.max(mySpeed,MIN_SPEED);			
			}
			myComponentPanelViewPort.setViewPosition(new Point(0,newPosition));
		}
		else
		{
			// Stopping resets the speed and nulls the timer, because a null timer is the "not
			// scrolling" flag that mouseEntered and scrollDown/scrollUp check.
			myScrollAnimationTimer.stop();
			mySpeed	=	MIN_SPEED;	
			myScrollAnimationTimer = null;
			myTargetScrollPosition = 0;
			refreshScrollButtons();
		}		
	}
	
	
	
	
	/**
	 * Wires the scroll buttons and the resize handling
	 */
	protected void setupListeners()
	{
		myScrollUpButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					scrollUp();
				}
			}
		);
		
		myScrollDownButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					scrollDown();
				}
			}
		);

		addComponentListener
		(
			new ComponentAdapter()
			{
				public void componentResized(ComponentEvent e)
				{
					refreshGUI();
				}
			}
		);
	}
	
	
	
	
	protected void scheduleRefreshGUI()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				refreshGUI();
			}
		});
	}
	
	
	
	
	/**
	 * Animates the smooth scrolling up
	 */	protected void animateScrollUp()
	{
		int currentPosition = myComponentPanelViewPort.getViewPosition().y;
		if (currentPosition > myTargetScrollPosition)
		{
			int newPosition = currentPosition - (int)mySpeed;
			if (newPosition < myTargetScrollPosition)
			{
				// I am at my destination
				newPosition = myTargetScrollPosition;
			}
			else if (newPosition >=	myTargetScrollPosition + BUFFER_ZONE_PIXELS)
			{
				mySpeed += SPEED_CHANGE;   // he's NOT in the buffer zone, speed up
				mySpeed = Math.min(mySpeed,MAX_SPEED);				
			}
			else
			{
				mySpeed -= SPEED_CHANGE;   // he's in the buffer zone, slow down
				mySpeed = Math.max(mySpeed,MIN_SPEED);			
			}
			myComponentPanelViewPort.setViewPosition(new Point(0,newPosition));
		}
		else
		{
			myScrollAnimationTimer.stop();
			mySpeed	=	MIN_SPEED;	
			myScrollAnimationTimer = null;
			myTargetScrollPosition = 0;
			refreshScrollButtons();
		}		
	}




	/**
	 * Scrolls (with Animation) to the given target scroll position
	 *
	 * @param	targetScrollPosition	The absolute scroll position
	 */
	protected void scrollDown(int targetScrollPosition)
	{
		// Without animation the view jumps directly, and the timer flag stays null.
		if (myEnableAnimation == false)
		{
			myComponentPanelViewPort.setViewPosition(new Point(0,targetScrollPosition));
			refreshScrollButtons();
		}
		else
		{
			// animate it down
			if (myScrollAnimationTimer != null)
			{
				myScrollAnimationTimer.stop();
				mySpeed	=	MIN_SPEED;			
				myScrollAnimationTimer = null;			
			}
	
			myScrollAnimationTimer = new Timer(TIMER_DELAY,myAnimateScrollDownListener);
			// Coalescing is off, so late ticks are each delivered instead of merged and every step
			// still runs.
			myScrollAnimationTimer.setCoalesce(false);
			myTargetScrollPosition = targetScrollPosition;
			myScrollAnimationTimer.start();
		}
	}




	/**
	 * Scrolls down by one full component
	 */
	protected void scrollDown()
	{
		// see if we need to scroll to the next component
		if (myScrollAnimationTimer != null)
		{
			if (myScrollDirection == SCROLL_DOWN)
			{
				if (myCurrentScrollComponentIndex < myComponentList.size() -1)  // last component in the list?
				{
					++myCurrentScrollComponentIndex;
					if (myCurrentScrollComponentIndex == myComponentList.size() -1)  // last component in the list?
					{
						// The last component scrolls to the very bottom of the panel, which also
						// reveals the bottom space and the filler label, rather than to its own
						// bottom edge.
						myTargetScrollPosition = myComponentPanel.getHeight() - myComponentPanelViewPort.getExtentSize().height;
						myScrollDownButton.setEnabled(false);
						myScrollDownButton.setIcon(null);
					}
					else	
					{
						Component currentComponent = (Component) myComponentList.get(myCurrentScrollComponentIndex);
						// The down target puts the component's bottom edge plus one
						// inter-component gap at the bottom of the viewport.
						myTargetScrollPosition = (currentComponent.getY() + currentComponent.getHeight() + myInterComponentSpace) - myComponentPanelViewPort.getExtentSize().height;
					}
				}
				
				return;
			}
			else
			{
				// Clicking against the running direction cancels that animation and starts a fresh
				// probe from the current position.
				myScrollAnimationTimer.stop();
				mySpeed	=	MIN_SPEED;			
				myScrollAnimationTimer = null;			
			}
		}

		// The probe starts 1 px below the visible area and checks at most myInterComponentSpace
		// more pixels. With the view at y=100, an extent of 200 and a gap of 6, rows 301 through
		// 307 are checked.
		int currentPosition = myComponentPanelViewPort.getViewPosition().y + myComponentPanelViewPort.getExtentSize().height + 1;
		int maxComponentPosition = currentPosition + myInterComponentSpace;
		
		Component currentComponent = null;
		
		// probe just below the visible area for the next component
		while((currentComponent==null || currentComponent == myComponentPanel) && currentPosition <= maxComponentPosition)
		{
			// Gaps between components hit the panel itself, which is why the panel is treated like
			// "nothing found". The probe uses x=2 to stay inside the components' 1 px side insets.
			currentComponent = myComponentPanel.getComponentAt(2,currentPosition);					
			++currentPosition;
		}
	
		// If only gap or empty space was found within the range, nothing scrolls.
		if (currentComponent != myComponentPanel && currentComponent != null)
		{
			myCurrentScrollComponentIndex = myComponentList.indexOf(currentComponent);			
			myScrollDirection = SCROLL_DOWN;
			
			if (myCurrentScrollComponentIndex == myComponentList.size() -1)  // last component in the list?
			{
				scrollDown(myComponentPanel.getHeight() - myComponentPanelViewPort.getExtentSize().height);
				myScrollDownButton.setEnabled(false);
				myScrollDownButton.setIcon(null);
			}
			else	
			{
				scrollDown((currentComponent.getY() + currentComponent.getHeight() + myInterComponentSpace) - myComponentPanelViewPort.getExtentSize().height);
			}
		}
	}




	/**
	 * Scrolls (with Animation) to the given target scroll position
	 *
	 * @param	targetScrollPosition	The absolute scroll position
	 */
	protected void scrollUp(int targetScrollPosition)
	{
		if (myEnableAnimation == false)
		{
			myComponentPanelViewPort.setViewPosition(new Point(0,targetScrollPosition));
			refreshScrollButtons();
		}
		else
		{
			// animate it up
			if (myScrollAnimationTimer != null)
			{
				myScrollAnimationTimer.stop();
				myScrollAnimationTimer = null;
				mySpeed	=	MIN_SPEED;			
			}
	
			myScrollAnimationTimer = new Timer(TIMER_DELAY,myAnimateScrollUpListener);
			myScrollAnimationTimer.setCoalesce(false);
			myTargetScrollPosition = targetScrollPosition;
			myScrollAnimationTimer.start();
		}
	}




	/**
	 * Scrolls up by one full component
	 */
	protected void scrollUp()
	{
		// see if we need to scroll to the next component
		if (myScrollAnimationTimer != null)
		{
			if (myScrollDirection == SCROLL_UP)
			{
				if (myCurrentScrollComponentIndex > 0)  // first component in the list?
				{
					--myCurrentScrollComponentIndex;
					if (myCurrentScrollComponentIndex == 0)  // first component in the list?
					{
						myTargetScrollPosition = 0;	
						myScrollUpButton.setEnabled(false);
						myScrollUpButton.setIcon(null);
					}
					else	
					{
						Component currentComponent = (Component) myComponentList.get(myCurrentScrollComponentIndex);
						// The up target puts one inter-component gap above the component's top
						// edge at the top of the viewport.
						myTargetScrollPosition = currentComponent.getY() - myInterComponentSpace;
					}
				}
				
				return;
			}
			else
			{
				myScrollAnimationTimer.stop();
				mySpeed	=	MIN_SPEED;			
				myScrollAnimationTimer = null;			
			}
		}
		
		// The probe starts 1 px above the visible area and walks upward through at most
		// myInterComponentSpace more pixels.
		int currentPosition = myComponentPanelViewPort.getViewPosition().y - 1;
		int minComponentPosition = currentPosition - myInterComponentSpace;
		
		Component currentComponent = null;
		
		// probe just above the visible area for the previous component
		while ((currentComponent==null || currentComponent == myComponentPanel) && currentPosition >= minComponentPosition)
		{
			currentComponent = myComponentPanel.getComponentAt(2,currentPosition);
			--currentPosition;
		}

		if (currentComponent != myComponentPanel && currentComponent != null)
		{
			myCurrentScrollComponentIndex = myComponentList.indexOf(currentComponent);		

			myScrollDirection	=	SCROLL_UP;

			if (myCurrentScrollComponentIndex == 0)
			{
				scrollUp(0);
				myScrollUpButton.setEnabled(false);
				myScrollUpButton.setIcon(null);
			}
			else
			{
				scrollUp(currentComponent.getY() - myInterComponentSpace);
			}				

		}
	}




	protected AbstractButton createScrollDownButton()
	{
		JButton button = new PToolButton();
		button.setName("PAnimatedScrollPanel.ScrollDownButton");
		button.setIcon(myScrollDownIcon);
		button.setMargin(SCROLL_BUTTON_MARGIN);		
		button.setPressedIcon(WidgetResources.getImageIcon("PAnimatedScrollPanel.DownPressedIcon"));
		button.setDisabledIcon(WidgetResources.getImageIcon("PAnimatedScrollPanel.DownDisabledIcon"));
		button.setRolloverIcon(WidgetResources.getImageIcon("PAnimatedScrollPanel.DownRolloverIcon"));
		
		// The minimum size is pinned to the preferred size so that GridBagLayout does not shrink
		// the button to nothing when space is tight.
		button.setMinimumSize(button.getPreferredSize());		
		return button;
	}




	protected AbstractButton createScrollUpButton()
	{
		JButton button = new PToolButton();
		button.setMargin(SCROLL_BUTTON_MARGIN);
		button.setName("PAnimatedScrollPanel.ScrollUpButton");
		button.setIcon(myScrollUpIcon);
		button.setPressedIcon(WidgetResources.getImageIcon("PAnimatedScrollPanel.UpPressedIcon"));
		button.setDisabledIcon(WidgetResources.getImageIcon("PAnimatedScrollPanel.UpDisabledIcon"));
		button.setRolloverIcon(WidgetResources.getImageIcon("PAnimatedScrollPanel.UpRolloverIcon"));		
		
		button.setMinimumSize(button.getPreferredSize());
		return button;
	}




	/**
	 * The list must be non-null because size() is called on it. Each entry must be a Component.
	 * The list is kept by reference, not copied.
	 */
	private void loadComponents(List componentList)
	{		
		myComponentList = componentList;
		int componentListCount = componentList.size();
		GridBagConstraints gbc = new GridBagConstraints();		
		
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		
		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = gbc.BOTH;
		gbc.anchor = GridBagConstraints.PAGE_START;
				
		for (int componentCounter = 0; componentCounter < componentListCount; ++componentCounter)
		{
			// The first component gets the top space above it, and every later one gets the
			// inter-component gap. The space setters therefore only affect components loaded after
			// they are called.
			int insetsTop = 0;
			
			if (componentCounter == 0)
			{
				insetsTop = myTopSpace;
			}
			else
			{
				insetsTop = myInterComponentSpace;
			}
			
			gbc.insets = new Insets(insetsTop,1,0,1);			
			gbc.gridy = componentCounter;
			Component currentComponent	=	(Component)componentList.get(componentCounter);
			myComponentPanel.add(currentComponent,gbc);
			currentComponent.addMouseListener(myMouseOverListener);
		}
		
		// filler label below the last component takes the remaining vertical space
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(myInterComponentSpace,0,myBottomSpace,0);		
		gbc.gridy = componentListCount;
		myComponentPanel.add(new PLabel(),gbc);		
	}




	private void refreshScrollButtons()
	{
		// upper scroll button
		int viewTopY = myComponentPanelViewPort.getViewPosition().y;
		int viewBottomY = viewTopY + myComponentPanelViewPort.getExtentSize().height;
		
		// The up button appears only once the view has scrolled past the top space, so a scroll of
		// less than myTopSpace pixels still counts as "at top".
		if (viewTopY >= myTopSpace)
		{
			myScrollUpButton.setEnabled(true);
			myScrollUpButton.setIcon(myScrollUpIcon);
			myScrollUpButton.setVisible(true);
		}
		else
		{
			myScrollUpButton.setEnabled(false);
			myScrollUpButton.setIcon(null);
			myScrollUpButton.setVisible(false);
		}
		
		// lower scroll button
		if (viewBottomY < myComponentPanel.getHeight()-myBottomSpace)
		{
			myScrollDownButton.setEnabled(true);
			myScrollDownButton.setIcon(myScrollDownIcon);	
			myScrollDownButton.setVisible(true);

		}
		else
		{
			myScrollDownButton.setEnabled(false);
			myScrollDownButton.setIcon(null);
			myScrollDownButton.setVisible(false);
		}
	}
	
	
}
