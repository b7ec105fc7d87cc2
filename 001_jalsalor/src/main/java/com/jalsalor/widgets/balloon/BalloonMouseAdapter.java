/*
 * Lets the user drag a Balloon around inside its parent container. mousePressed brings the balloon
 * to the front and records the press point. mouseDragged moves the balloon by the mouse's offset
 * from that point and keeps it inside the parent. On the first drag it also shrinks the height and
 * replaces an attached border with a detached one. mouseReleased clears the flag that holds the
 * arrow-offset branch for the rest of a gesture.
 */
package com.jalsalor.widgets.balloon;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class BalloonMouseAdapter extends MouseInputAdapter {
	
	protected Balloon myBalloon;
	
	protected int myX;
	
	protected int myY;
	
	protected boolean myLocationChangedMouseDragging = false;
	
	protected static final int ARROW_HEIGHT = 11;
	
	private Container myBalloonParent;
	
	protected BalloonMouseAdapter(Balloon balloon) {
		myBalloon = balloon;
		
	}
	
	/**
	 * Event handler for every ongoing drag of the balloon
	 */
	
	@Override
	public void mouseDragged(MouseEvent e) {
		
		int width = 0;
		
		int height = 0;
		
		int arrowDirection = myBalloon.getArrowDirection();
		
		int newX = 0;
		
		int newY = 0;
		
		// The shifted branch (+7 x, +ARROW_HEIGHT y) is used while an up-arrow balloon is still
		// unreduced, or once it was taken earlier in this gesture.
		if ((arrowDirection != Balloon.LEFT_UP_ARROW && arrowDirection != Balloon.RIGHT_UP_ARROW || myBalloon.mySizeReduced) && !myLocationChangedMouseDragging) {
			newX = e.getX() - myX + myBalloon.getX();
			newY = e.getY() - myY + myBalloon.getY();
		}
		else {
			// compensate for the arrow that is removed once the drag starts
			newX = e.getX() - myX + myBalloon.getX() + 7;
			newY = e.getY() - myY + myBalloon.getY() + ARROW_HEIGHT;
			myLocationChangedMouseDragging = true;
		}
		
		// Read before the clamp, because inBoundX and inBoundY measure against this parent.
		myBalloonParent = myBalloon.getParent();
		
		myBalloon.setLocation(inBoundX(newX), inBoundY(newY));
		
		width = myBalloon.getWidth();
		
		height = myBalloon.getHeight();
		
		// removing the beak when the drag starts
		if (!myBalloon.mySizeReduced) {
			// The new height drops the top and bottom insets and adds 11.
			height = height - myBalloon.myInsets.top - myBalloon.myInsets.bottom + 4 + 7;
			
			myBalloon.setSize(width, height);
			
			myBalloon.mySizeReduced = true;
		}
		
		//Replacing the attached border as soon as the mouse dragging starts
		
		if (myBalloon.myAttached) {
			
			myBalloon.myAttached = false;
			
			// Built after myAttached is cleared, using the reduced height.
			BalloonBorder border = new BalloonBorder(myBalloon.myAttached, width, height, arrowDirection);
			
			border.setAlpha(1f);
			
			myBalloon.setBorder(border);
		}
	}
	
	/**
	 * Called every time the balloon is pressed by mouse.
	 */
	
	@Override
	public void mousePressed(MouseEvent e) {
		myBalloon.toFront();
		
		myX = e.getX();
		myY = e.getY();
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		myLocationChangedMouseDragging = false;
	}
	
	/**
	 * Example: a parent 300 wide and a balloon 100 wide turn x=250 into 200. If the parent is
	 * narrower than the balloon, the result goes negative and is set to 0, so the left edge stays
	 * visible.
	 */
	private int inBoundX(int x) {
		int pointX = x;
		
		if (x + myBalloon.getWidth() > myBalloonParent.getWidth()) {
			pointX = myBalloonParent.getWidth() - myBalloon.getWidth();
		}
		if (pointX < 0) {
			pointX = 0;
		}
		
		return pointX;
	}
	
	private int inBoundY(int y) {
		int pointY = y;
		
		if (y + myBalloon.getHeight() > myBalloonParent.getHeight()) {
			pointY = myBalloonParent.getHeight() - myBalloon.getHeight();
		}
		if (pointY < 0) {
			pointY = 0;
		}
		
		return pointY;
	}
}
