/*
 * Supplies per-index jump-scroll increments for a rectangle, and per-index tooltip text.
 */
package com.jalsalor.widgets;

import java.awt.Rectangle;

public interface JumpScrollable
{
  int getJumpScrollIncrement(Rectangle rect, int i);

  String getTooltipText(int i);
}
