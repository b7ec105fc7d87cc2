package com.jalsalor.widgets.text;

import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.JTextComponent;

/**
 * Helper class for deliver the balloon message of a text component.
 */
class TextComponentBalloonHandler extends MouseAdapter implements MouseMotionListener
  {
    //------------------------------------------------------------------------------------------------
    //  Non-public instance attributes
    //------------------------------------------------------------------------------------------------
    private final JTextComponent myTextComponent;
    /**
     * Each new message replaces the balloon; the old one is closed first so two never show at
     * once.
     */
    private Balloon myBalloon;

    //------------------------------------------------------------------------------------------------
    /**
     * constructor with initial message.
     * 
     * @param textComponent Text component.
     * 
     * @param message Initial message.
     */
    public TextComponentBalloonHandler(JTextComponent textComponent, String message)
      {
        myTextComponent = textComponent;
        setMessage(message);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Sets the message (user interface label) of the text component.
     *
     * @param message The message.
     */
    public void setMessage(String message)
      {
        if (myBalloon != null)
            myBalloon.close();

        // The balloon is placed using the component size at this moment, so a later resize does
        // not move it until the message is set again.
        myBalloon = new Balloon(myTextComponent, null, message.toString(), "", Balloon.INFO_BALLOON, Balloon.RIGHT_UP_ARROW);
        myBalloon.setClosable(false);
        myBalloon.setLocationOffset(myTextComponent.getWidth() - myTextComponent.getHeight() - 2,
                                    myTextComponent.getHeight() - 10);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Forwards the Mouse entered an event to {@link #mouseMoved(MouseEvent)}.
     * 
     * @param e The mouse entered an event.
     */
    @Override
    public void mouseEntered(MouseEvent e)
      {
        mouseMoved(e);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Mouse released method intentionally left blank.
     * 
     * @param e The mouse released event.
     *
     * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseReleased(MouseEvent e)
      {
        // Intentionally left blank.
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Closes the balloon on exit.
     *
     * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseExited(MouseEvent e)
      {
        if (myBalloon != null) myBalloon.close();
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Handles movements of the mouse across the text component.
     * 
     * @param e The mouse moved event.
     * 
     * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseMoved(MouseEvent e)
      {
        // The error icon counts as shown unless "OrangeTouch.displayErrorIcon" is set to false.
        boolean showErrorIcon = ClientPropertyUtil.booleanValue(myTextComponent, "OrangeTouch.displayErrorIcon", true);
        if (!showErrorIcon || myBalloon == null || !myTextComponent.isEnabled())
            return;

        // The balloon is shown only when invalid entry display is enabled.
        boolean forceUseOfBalloon = ClientPropertyUtil.booleanValue(myTextComponent, "OrangeTouch.displayInvalidEntry");
        // The balloon only opens when the pointer is over the error icon, the entry is invalid and
        // invalid-entry display is turned on; otherwise it is closed and the text cursor is
        // restored.
        if (myBalloon.isVisible() && isOnErrorIcon(e.getPoint()))
          {
            // No need to do anything, balloon is visible already.
            }
        else
            if ((myBalloon != null) && isOnErrorIcon(e.getPoint()) && forceUseOfBalloon
                && ComponentUtils.isInvalid(myTextComponent))
            {
            myTextComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            myBalloon.showBalloon();
            }
        else
            if (myBalloon != null)
              {
              myBalloon.close();
              myTextComponent.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
              }
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Mouse dragged method intentionally left blank.
     * 
     * @param e The mouse dragged event.
     *
     * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseDragged(MouseEvent e)
      {
        // Intentionally left blank.
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Checks whether given position is over the error icon.
     *
     * @param position The position to check.
     * @return <code>true</code>, if the position is over the error icon, otherwise <code>false</code>.
     */
    protected boolean isOnErrorIcon(Point position)
      {
        if (!ComponentUtils.isInvalid(myTextComponent)) return false;

        // The error icon area is taken as a square at the right end: anything right of width -
        // height + 2 counts.
        return position.x > myTextComponent.getWidth() - myTextComponent.getHeight() + 2;
        }
    }
