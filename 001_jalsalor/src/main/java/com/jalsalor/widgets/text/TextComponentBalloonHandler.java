/*
 * Shows a balloon tip with a validation message when the pointer is over a text component's error
 * icon at its right edge, and hides it on press, exit or moving away. setMessage replaces the tip,
 * mouseMoved decides whether to show or hide it using client properties and the component's
 * validity, and isOnErrorIcon tests the hit area.
 */
package com.jalsalor.widgets.text;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.JTextComponent;

class TextComponentBalloonHandler extends MouseAdapter implements MouseMotionListener {
  private final JTextComponent myTextComponent;
  private InfoTip myInfoTip;

  public TextComponentBalloonHandler(JTextComponent textComponent, String message) {
    myTextComponent = textComponent;
    setMessage(message);
  }

  public void setMessage(String message) {
    if (myInfoTip != null) {
      // Hides the old tip before it is replaced, so no stale balloon stays on screen; message must
      // not be null.
      myInfoTip.setVisible(false);
    }
    myInfoTip = new InfoTip(myTextComponent, message.toString());
    myInfoTip.setDisplayStrategy(3);
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    mouseMoved(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    // Empty method body
  }

  @Override
  public void mousePressed(MouseEvent e) {
    if (myInfoTip != null) {
      myInfoTip.setVisible(false);
    }
  }

  @Override
  public void mouseExited(MouseEvent e) {
    if (myInfoTip != null) {
      myInfoTip.setVisible(false);
    }
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    boolean showErrorIcon = ClientPropertyUtil.booleanValue(myTextComponent,
        "OrangeTouch.displayErrorIcon", true);
    // displayErrorIcon counts as true when unset. Nothing happens while the tip is already visible
    // and the pointer stays on the icon, so moves inside the icon do not show it again.
    if (showErrorIcon && myInfoTip != null && myTextComponent.isEnabled()
        && (!myInfoTip.isVisible() || !isOnErrorIcon(e.getPoint()))) {
      if (myInfoTip != null && isOnErrorIcon(e.getPoint()) && ClientPropertyUtil.booleanValue(myTextComponent,
          "OrangeTouch.displayInvalidEntry")
          && ComponentUtils.isInvalid(myTextComponent)
          && !NetUtils.isTableEditorTextField(myTextComponent)) {
        myTextComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        Insets insets = myInfoTip.getInsets();
        // Puts the tip just below the field with its right side near the field's right edge: field
        // width 200, tip width 150, insets 5 and 5 give x = -150+200+5+5+4 = 64.
        myInfoTip.setPreferredLocation(new Point(
            -myInfoTip.getPreferredSize().width + myTextComponent.getWidth() + insets.left
                + insets.right + 4, myTextComponent.getHeight() + 1));
        myInfoTip.setArrowXLocation(myTextComponent.getWidth() - 10);
        myInfoTip.show();
      } else if (myInfoTip != null) {
        myInfoTip.setVisible(false);
        myTextComponent.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
      }
    }
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    // Empty method body
  }

  /**
   * @param position to check
   * @return {@code true} if <b>position</b> point is over component's error icon
   */
  protected boolean isOnErrorIcon(Point position) {
    if (!ComponentUtils.isInvalid(myTextComponent)) {
      return false;
    }
    // The hit area is a strip one field height wide at the right edge, less 2 px: width 200 and
    // height 24 give x > 178.
    return position.x > myTextComponent.getWidth() - myTextComponent.getHeight() + 2;
  }

}
