/*
 * Lets the user drag a balloon. A press raises the balloon and records the grab point in component
 * coordinates. Each drag moves the balloon by the pointer's distance from that point. On the first
 * drag it also shrinks the balloon by its border insets and swaps in a new, opaque BalloonBorder.
 * The press, the drag and the release share the myX/myY fields and the drag flag.
 */
package com.jalsalor.widgets.balloon;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * MouseAdapter for the Balloon. <br>
 * Handles MouseEvents and takes care of dragging behavior with border
 * changes.
 *
 */
class BalloonMouseAdapter extends MouseInputAdapter {

    protected Balloon myBalloon;
    protected int myX, myY;
    protected boolean myLocationChangedMouseDragging = false;
    protected static final int ARROW_HEIGHT = 23;

    protected BalloonMouseAdapter(final Balloon balloon) {
        this.myBalloon = balloon;
    }

    /**
     * @param e
     *            MouseEvent
     * @see MouseInputAdapter#mouseDragged(MouseEvent)
     */
    @Override
    public void mouseDragged(final MouseEvent e) {
        int counter = Balloon.sharedCounter;
        int direction = myBalloon.getArrowDirection();
        int newX;
        int newY;
        boolean shifted;
        if (counter == 0) {
            // A balloon with its arrow at the top (directions 2 and 3) that has not yet been
            // shrunk gets an extra shift of 8 and ARROW_HEIGHT.
            if ((direction == 2 || direction == 3) && !myBalloon.locationChangedDuringMouseDragging) {
                shifted = true;
            } else {
                shifted = myLocationChangedMouseDragging;
            }
        } else {
            shifted = true;
        }

        if (shifted) {
            // Example: grab point (40,40), pointer at (50,60), balloon at (100,200) gives a new
            // location of (50-40+100+8, 60-40+200+23) = (118,243).
            newX = e.getX() - myX + myBalloon.getX() + 8;
            newY = e.getY() - myY + myBalloon.getY() + ARROW_HEIGHT;
            myLocationChangedMouseDragging = true;
            if (counter != 0) {
                newX = e.getX() - myX + myBalloon.getX();
                newY = e.getY() - myY + myBalloon.getY();
            }
        } else {
            newX = e.getX() - myX + myBalloon.getX();
            newY = e.getY() - myY + myBalloon.getY();
        }

        myBalloon.setLocation(newX, newY);

        int value = myBalloon.locationChangedDuringMouseDragging ? 1 : 0;

        if (counter == 0) {
            // shrink the balloon once by its border insets, plus 8 pixels
            if (value == 0) {
                int width = myBalloon.getSize().width;
                int height = myBalloon.getSize().height;

                // Shrinks by the insets and adds back 8. With width 300 and left and right insets
                // of 8, the new width is 8+300-16 = 292.
                myBalloon.setSize(8 + width - myBalloon.borderInsets.left - myBalloon.borderInsets.right,
                    8 + height - myBalloon.borderInsets.top - myBalloon.borderInsets.bottom);

                // The flag is never cleared in this class, so the shrink happens at most once for
                // each balloon.
                myBalloon.locationChangedDuringMouseDragging = true;
            }
            value = myBalloon.positioned ? 1 : 0;
        }

        // to be sure all insets are fine, change the border (to update insets)
        if (counter == 0) {
            if (value == 0) {
                return;
            }
            // Clearing positioned first means the new BalloonBorder gets isFlipped false and, with
            // the shared counter at 0, uses insets of 2,2,6,6.
            myBalloon.positioned = false;
            value = myBalloon.getSize().width;
        }

        int height = myBalloon.getSize().height;

        BalloonBorder newBorder = new BalloonBorder(myBalloon.positioned, value, height, direction);
        // A new BalloonBorder starts with alpha 0, so without this line the new frame would be
        // invisible.
        newBorder.setAlpha(1.0F);
        myBalloon.setBorder(newBorder);

    }

    /**
     * @param e
     *            MouseEvent
     * @see MouseInputAdapter#mousePressed(MouseEvent)
     */
    @Override
    public void mousePressed(final MouseEvent e) {
        // Records the press point so that mouseDragged can keep the balloon fixed relative to the
        // pointer.
        myBalloon.toFront();
        myX = e.getX();
        myY = e.getY();
    }

    /**
     * @param e
     *            MouseEvent
     * @see MouseInputAdapter#mouseReleased(MouseEvent)
     */
    @Override
    public void mouseReleased(final MouseEvent e) {
        // Resets the drag shift state, so the next drag works out its shift again.
        myLocationChangedMouseDragging = false;
    }

}
