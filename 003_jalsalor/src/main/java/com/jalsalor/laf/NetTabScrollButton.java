/*
 * Arrow button for scrolling the tabs of a tabbed pane. Its normal and disabled icons are shared
 * arrow images rotated to the given SwingConstants direction, and its size is fixed at 15x14.
 * Implementing the UIResource marker tags the button as installed by the look and feel.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * Scroll button for a tabbed pane.
 * 
 */
class NetTabScrollButton extends JButton implements UIResource {

  /**
   * Both images are read once, when the class is initialized, and every button rotates its own
   * copy from them.
   */
  public static final BufferedImage SCROLL_ARROW = ImageUtils.readImage("tabbedpane_scrollarrow.png");

  public static final BufferedImage DISABLED_SCROLL_ARROW = ImageUtils
      .readImage("tabbedpane_scrollarrow_disabled.png");

  /**
   * Constructor.
   * 
   * @param direction Direction.
   */
  public NetTabScrollButton(final int direction) {
    BufferedImage image = ImageUtils.createRotatedImage(SCROLL_ARROW, direction);
    BufferedImage disabledImage = ImageUtils.createRotatedImage(DISABLED_SCROLL_ARROW, direction);
    setIcon(new ImageIcon(image));
    setDisabledIcon(new ImageIcon(disabledImage));

    putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
    setRequestFocusEnabled(false);

    setBorder(UIManager.getBorder("TabbePane.scrollButtonBorder"));
    // The minimum size is set equal to the preferred size, so layouts cannot shrink the button
    // below 15x14.
    setPreferredSize(new Dimension(15, 14));
    setMinimumSize(getPreferredSize());

    if (direction == SwingConstants.EAST || direction == SwingConstants.WEST) {
      // Align arrows vertically
      setMargin(new Insets(0, direction == SwingConstants.EAST ? 2 : 0, 0, 0));
      setVerticalAlignment(SwingConstants.TOP);
    } else {
      // Align arrows horizontally. Center
      setMargin(new Insets(1, 0, 0, 0));
      setVerticalAlignment(SwingConstants.CENTER);
    }
  }

}
