/*
 * Moves a balloon by mouse drag, using the press point stored by mousePressed as the anchor. The
 * first drag also shrinks the balloon once to its inner area plus 8 pixels, flagged by
 * mySizeReduced. It then swaps in a detached border sized to the new size and drawn at alpha 1.
 */
package com.jalsalor.widgets.balloon;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Mouse adapter for balloon
 */
class BalloonMouseAdapter extends MouseInputAdapter {
    protected Balloon myBalloon;
    protected int myX;
    protected int myY;
    // flag for moving the balloon, initially false
    protected boolean myLocationChangedMouseDragging = false;

    // constants

    protected static final int ARROW_HEIGHT = 23;

    protected BalloonMouseAdapter(Balloon balloon) {
        myBalloon = balloon;
    }

    public void mouseDragged(MouseEvent me) {
        int newx;
        int newy;

        // Arrow directions 2 and 3, before the size is reduced, take the shifted branch. That
        // branch sets the flag, so every later event of that drag is shifted too until release.
        // Example: press x 40, event x 50 and balloon x 100 give 110 plain or 118 shifted; y gains
        // 23.
        int direction = myBalloon.getArrowDirection();
        // balloons with an upward arrow keep an offset for the whole first drag
        if ((!((direction == 2) || (direction == 3)) || myBalloon.mySizeReduced)
                && !myLocationChangedMouseDragging) {
            newx = me.getX() - myX + myBalloon.getX();
            newy = me.getY() - myY + myBalloon.getY();
        } else {
            newx = me.getX() - myX + myBalloon.getX() + 8;
            newy = me.getY() - myY + myBalloon.getY() + BalloonMouseAdapter.ARROW_HEIGHT;
            myLocationChangedMouseDragging = true;
        }
        myBalloon.setLocation(newx, newy);
        if (!myBalloon.mySizeReduced) {
            int width = myBalloon.getSize().width;
            int height = myBalloon.getSize().height;
            // Height 200 with top inset 8 and bottom inset 36 becomes 164.
            width = width - myBalloon.myInsets.left - myBalloon.myInsets.right;
            width += 8;
            height = height - myBalloon.myInsets.top - myBalloon.myInsets.bottom;
            height += 8;
            myBalloon.setSize(width, height);
            myBalloon.mySizeReduced = true;
        }
        // detach the balloon and replace its border with one without arrow
        if (myBalloon.myAttached) {
            myBalloon.myAttached = false;
            int btWidth = myBalloon.getSize().width;
            int btHeight = myBalloon.getSize().height;

            BalloonBorder bd = new BalloonBorder(myBalloon.myAttached, btWidth, btHeight, direction);
            bd.setAlpha(1.0f);
            myBalloon.setBorder(bd);
        }

    }

    public void mousePressed(MouseEvent me) {
        myBalloon.toFront();
        myX = me.getX();
        myY = me.getY();
    }

    public void mouseReleased(MouseEvent e) {
        // Reset the below flag on mouse release
        myLocationChangedMouseDragging = false;
    }
}
