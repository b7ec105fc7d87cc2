package com.jalsalor.laf.painters;

import java.awt.image.RGBImageFilter;

/**
 * Applies a fadeout alpha gradient on an image in order to blend it with another as it fades it in- or out.
 */

public class GradientAlphaFilter extends RGBImageFilter {
  { canFilterIndexColorModel = true; }

  /**
   * In the two-argument width mode, the fade size is applied at both edges.
   */
  private int mySize;
  /**
   * A value of -1 marks the one-sided mode chosen by the boolean constructor.
   */
  private int myImageWidth = -1;
  boolean myLeftToRight = true;

  /**
   * Constructor for fade in and fade out effects
   * @param fadeoutAreaWidth fade area width
   * @param imageWidth image width
   */
  public GradientAlphaFilter(final int fadeoutAreaWidth, final int imageWidth) {
    mySize = fadeoutAreaWidth;
    myImageWidth = imageWidth;
  }

  /**
   * Constructor for a transparent image scrolled to the left (fading to the left invisible)
   * @param sizeToDraw 0 to imagewidth
   * @param isFadeToLeft apply transparent pixels on the left side
   */
  public GradientAlphaFilter(final int sizeToDraw, final boolean isFadeToLeft) {
    mySize = sizeToDraw;
    myLeftToRight = isFadeToLeft;
  }

  @Override
  public int filterRGB(final int xPos, final int yPos, final int rgb) {
    double alphaMultFactor = 1.0;

    // Both edges fade. Example: size 10 and width 100 give factor 0.5 at x=5 and at x=95.
    if (myImageWidth >= 0) {
      if (xPos < mySize) {
        alphaMultFactor = xPos / (double)mySize;
      } else if (xPos > (myImageWidth - mySize)) {
	alphaMultFactor = (myImageWidth - xPos) / (double)mySize;
      }
    } else {
      // When true, alpha grows with x/size from zero at x=0. When false, it falls as (size -
      // x)/size and stays zero at x=size and beyond.
      if (myLeftToRight) alphaMultFactor = Math.min(1.0, xPos / (double)mySize);
      else alphaMultFactor = Math.max(0, (mySize - xPos)) / (double)mySize;
    }

    int alpha = (rgb >> 24) & 0xFF;
    alpha = (int)(alpha * alphaMultFactor);

    // Only the alpha byte changes; the RGB channels pass through.
    return (rgb & 0xFFFFFF) | (alpha << 24);
  }

}
