package com.jalsalor.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * <CODE>ResizeCorner</CODE> provides a corner handle to resize a Frame or Dialog by using a mouse drag event.
 * The grip is painted at the lower right corner of the label's icon.
 *  
 *	<strong>Usage:</strong>
 *  <PRE>
 *  JFrame frame = new JFrame();
 *  ResizeCorner resizeCorner = new ResizeCorner(frame);
 *  frame.add(resizeCorner, BorderLayout.SOUTH);
 *	</PRE>
 *	<p>
 *  Here is an example showing a JDialog with a resize corner. The JDialog is constructed
 *  with a <CODE>BorderLayout</CODE>, and the <CODE>JButton</CODE> is place into the
 *  WEST position. Note the use of the <CODE>Box</CODE> containing an invisible
 *  <CODE>Filler</CODE> in the SOUTH position; this "adds in" the extra height needed
 *  to put the resize corner in the SOUTH position.
 *  <PRE>
 *  JDialog dialog = new JDialog();
 *  ResizeCorner resizeCorner = new ResizeCorner(dialog);
 *  Container cp = dialog.getContentPane();
 *  cp.setLayout(new BorderLayout());
 *	cp.add(new JButton("Button"), BorderLayout.WEST);
 *	Box box = Box.createHorizontalBox();
 *	box.add(Box.createHorizontalGlue());
 *  Filler filler = new Filler(new Dimension(), new Dimension(14, 14), new Dimension(14, 14));
 *  filler.setAlignmentX(Filler.RIGHT_ALIGNMENT);
 *	box.add(filler);
 *	cp.add(box, BorderLayout.SOUTH);
 * </PRE>
 */
public class ResizeCorner extends JLabel
//---------------------------------------------------------------------------------------
{
	private Window myParentWindow;
	
	/**
	 * Starts true, but every constructor path through setParent or init sets it from the window
	 * state.
	 */
	private boolean myParentIsResizable = true;
	
	/** Starting point during a drag */
	private Point myStartingPoint;
	
	/** Ending point during a drag */
	private Point myEndPoint;
	
	private WindowStateListener myWindowStateListener;

//---------------------------------------------------------------------------------------
	/**
	 * Default constructor that creates a <CODE>ResizeCorner</CODE> instance that is not associated with any Window.
	 */
	public ResizeCorner()
	//---------------------------------------------------------------------------------------
	{
		init();
	}

//---------------------------------------------------------------------------------------
	/**
	 * Constructor that creates a <CODE>ResizeCorner</CODE> instance that is associated
	 * with the specified input. 
	 * @param parent A Window of Frame that is to be resized
	 */
	public ResizeCorner(Window parent)
	//---------------------------------------------------------------------------------------
	{
		init();
		// init comes first so that the listeners and the cursor exist before the window state can
		// override the cursor.
		setParent(parent);
	}

//---------------------------------------------------------------------------------------
	/**
	 * Method that will initialize the ResizeCorner JLabel and add listeners for handling the drag event.
	 */
	private void init()
	//---------------------------------------------------------------------------------------
	{
		setIcon(new GripCornerIcon());
		
		setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
		
		// add mouse listener
		addMouseListener(new MyMouseListener(this));
		
		// add mouse motion listener
		addMouseMotionListener(new MyMouseMotionListener(this));		
	}

//---------------------------------------------------------------------------------------
	/**
	 *  Method that will set the parent Window to be used during resizing
	 *  @param parentWindow The parent Window used during resizing
	 *  @see Window#setSize(Dimension)
	 *  @see Window#getSize()
	 *  @see Window#validate()
	 */
	public void setParent(Window parentWindow)
	//---------------------------------------------------------------------------------------
	{
		// The listener on the previous window is detached first, so an old window cannot keep
		// changing this corner's state.
		if (myWindowStateListener != null && myParentWindow != null) {
			myParentWindow.removeWindowStateListener(myWindowStateListener);
		}
		myParentWindow = parentWindow;

		// addWindowStateListener
		if (myParentWindow != null) {
			myWindowStateListener = new MyWindowStateListener();
			myParentWindow.addWindowStateListener(myWindowStateListener);
			testIfParentResizable();
		} else {
			// Without a window, the grip is hidden and the cursor cleared, so no resize is
			// suggested.
			doParentNonResizable();
		}
	}

//---------------------------------------------------------------------------------------
	/**
	 * Method that will test is the parent {@link Window} is resizable and take action accordingly.
	 */
	private void testIfParentResizable()
	{
		if (myParentWindow instanceof Frame && ((Frame) myParentWindow).isResizable()) {
			// A maximized or iconified frame must not be drag-resized, so only the NORMAL state
			// enables the grip.
			if (((Frame) myParentWindow).getExtendedState() == Frame.NORMAL) {
				doParentResizable();
			} else {
				doParentNonResizable();
			}
		} else if (myParentWindow instanceof Dialog && ((Dialog) myParentWindow).isResizable()) {
			doParentResizable();
		} else {
			doParentNonResizable();
		}
	}

//---------------------------------------------------------------------------------------
	/**
	 * Method that will be called when the parent {@link Window} is determined to be resizable.
	 */
	private void doParentResizable()
	//---------------------------------------------------------------------------------------
	{
		myParentIsResizable = true;
		setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
	}

//---------------------------------------------------------------------------------------
	/**
	 * Method that will be called when the parent {@link Window} is determined to be non-resizable.
	 */
	private void doParentNonResizable()
	//---------------------------------------------------------------------------------------
	{
		myParentIsResizable = false;
		// A null cursor makes the label inherit its parent's cursor.
		setCursor(null);
	}
	
//---------------------------------------------------------------------------------------
	/**
	 * Icon class that will paint a grip to the corner of the container.
	 */
	private class GripCornerIcon implements Icon
	//---------------------------------------------------------------------------------------
	{
		/** gray grip color */
		private final Color myColor = new Color(173, 173, 173);

//---------------------------------------------------------------------------------------
		/**
		 * Override for grip icon height
		 * @see Icon#getIconHeight()
		 */
		public int getIconHeight() 
		//---------------------------------------------------------------------------------------
		{
			// 14x14 matches the Filler size in the class example that reserves room for the
			// corner.
			return 14;
		}

//---------------------------------------------------------------------------------------
		/**
		 * Override for grip icon width
		 * @see Icon#getIconWidth()
		 */
		public int getIconWidth() 
		//---------------------------------------------------------------------------------------
		{
			return 14;
		}

//---------------------------------------------------------------------------------------
		/**
		 * Method that will paint the grip icon
		 * @see Icon#paintIcon(Component, Graphics, int, int)
		 */
		public void paintIcon(Component c, Graphics g, int x, int y)
		//---------------------------------------------------------------------------------------
		{
			// Returning early hides the grip whenever resizing is not allowed, while the label
			// keeps its 14x14 size.
			if (!myParentIsResizable)
				return;
			
			// Coordinates are taken from the icon size, not the x and y passed in, so the dots are
			// drawn relative to the label's origin.
			int startX = getIconWidth();
			int startY = getIconHeight();
			
			Color origColor = g.getColor();
			
			// white grip dots
			g.setColor(Color.WHITE);
			
			// paint last row
			g.drawRect(startX-2, startY-2, 1, 1);
			g.drawRect(startX-6, startY-2, 1, 1);
			g.drawRect(startX-10, startY-2, 1, 1);
			
			// paint remaining dots
			g.drawRect(startX-2, startY-6, 1, 1);
			g.drawRect(startX-6, startY-6, 1, 1);
			g.drawRect(startX-2, startY-10, 1, 1);
			
			// gray grip dots, offset by one pixel
			g.setColor(myColor);
			
			// paint last row
			g.drawRect(startX-3, startY-3, 1, 1);
			g.drawRect(startX-7, startY-3, 1, 1);
			g.drawRect(startX-11, startY-3, 1, 1);
			
			// paint remaining dots
			g.drawRect(startX-3, startY-7, 1, 1);
			g.drawRect(startX-7, startY-7, 1, 1);
			g.drawRect(startX-3, startY-11, 1, 1);

			// restore original color so this will not confuse the Graphics
			g.setColor(origColor);
		}
	}
	
	public class MyWindowStateListener implements WindowStateListener {

		public void windowStateChanged(WindowEvent e) {

			// The new state is checked even for a Dialog's window, so any state other than NORMAL
			// disables the grip. On NORMAL the window's own resizable flag is tested again.
			if (e.getNewState() == Frame.NORMAL) {
				testIfParentResizable();
			} else {
				doParentNonResizable();
			}

		}
	}

//---------------------------------------------------------------------------------------
	/**
	 * A MouseMotionListener that will resize the myParentWindow when the user starts a drag on the ResizeCorner. 
	 */
	private static class MyMouseMotionListener extends MouseMotionAdapter 
	//---------------------------------------------------------------------------------------
	{
		/** The parent ResizeCorner */
		private final ResizeCorner resizeCorner;

        //---------------------------------------------------------------------------------------
        /**
         * Constructor
         * @param parentResizeCorner  owner
         */
        private MyMouseMotionListener(ResizeCorner parentResizeCorner) {
            this.resizeCorner = parentResizeCorner;
        }

		
//---------------------------------------------------------------------------------------		
		/**
		 * Method that will update the myParentWindows size during a drag event on the ResizeCorner label.
		 */
		public void mouseDragged(MouseEvent e)
		//---------------------------------------------------------------------------------------
	    {    		    	
			// Dragging is ignored without a window or while resizing is off. A drag with no prior
			// press would find myStartingPoint null.
			if (resizeCorner.myParentWindow != null && resizeCorner.myParentIsResizable) {
				// myEndPoint is end of drag event
				resizeCorner.myEndPoint = new Point(((Component)e.getSource()).getLocationOnScreen().x + e.getX(), ((Component)e.getSource()).getLocationOnScreen().y + e.getY());
				
				// get current Window size
				Dimension size = resizeCorner.myParentWindow.getSize();
				
				// determine the amount of pixels the user has dragged along X and Y axes
				size.height -= (resizeCorner.myStartingPoint.y - resizeCorner.myEndPoint.y);
				size.width  -= (resizeCorner.myStartingPoint.x - resizeCorner.myEndPoint.x);
				resizeCorner.myParentWindow.setSize(size);
				resizeCorner.myParentWindow.validate();
				
				// reset the starting point
				resizeCorner.myStartingPoint = resizeCorner.myEndPoint;				
			}
	    }   		
	}

//---------------------------------------------------------------------------------------
	/**
	 * MouseListener implementation that will set the starting point to the point where
	 * the user initially presses mouse.
	 */
	protected static class MyMouseListener extends MouseAdapter
	//---------------------------------------------------------------------------------------
	{
		/** The parent ResizeCorner */
		private final ResizeCorner resizeCorner;

        //---------------------------------------------------------------------------------------
        /**
         * Constructor
         * @param parentResizeCorner  owner
         */
        protected MyMouseListener(ResizeCorner parentResizeCorner)
        {
            this.resizeCorner = parentResizeCorner;
        }

		/**
		 * Mouse press work is to set the starting point
		 */
		public void mousePressed(MouseEvent e)
		//---------------------------------------------------------------------------------------
		{
			// Screen coordinates are stored so that the drag deltas do not depend on where the
			// label sits inside the window.
			int startX = ((Component)e.getSource()).getLocationOnScreen().x + e.getX();
			int startY = ((Component)e.getSource()).getLocationOnScreen().y + e.getY();
			resizeCorner.myStartingPoint = new Point(startX, startY);
		}
	}
}
// EOF
