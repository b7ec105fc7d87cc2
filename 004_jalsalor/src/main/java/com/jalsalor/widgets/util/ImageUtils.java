package com.jalsalor.widgets.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *
 * Utilities class for image files
 */
public class ImageUtils {

  /** ImageObserver needed for createXImage */
  private static ImageObserver EMPTY_OBSERVER = new ImageObserver() {
    /** @see java.awt.image.ImageObserver#imageUpdate(java.awt.Image, int, int, int, int, int) */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
      // Returning true keeps the observer registered for further updates; it exists only so
      // getWidth and getHeight have an observer.
      return true;
    }
  };

  /**
   * Reads a single image
   *
   * @param filename
   *          String
   * @return BufferedImage
   */
  public static BufferedImage readImage(String filename) {
    try {
      // The class lookup is cached in a static field after the first successful load; a missing
      // resource makes ImageIO.read throw and yields a 6x6 empty image.
      return ImageIO.read((netLookAndFeelClass == null? (netLookAndFeelClass = loadClass("com.jalsalor.laf.NetLookAndFeel")) : netLookAndFeelClass).getResource("icons/" + filename));
    } catch (Exception e) {
      System.out.println("ImageUtils.readImage: " + e.getMessage());
      return createEmptyImage(6, 6);
    }
  }

  /**
   * Reads an image from a resource path resolved relative to this class.
   *
   * @param path
   * @return
   */
  public static BufferedImage readImageFromPath(String path) {
    try {
      // A path without a leading slash resolves relative to this class's package.
      return ImageIO.read((imageUtilsClass == null? (imageUtilsClass = loadClass("com.jalsalor.widgets.util.ImageUtils")) : imageUtilsClass).getResourceAsStream(path));
    } catch (Exception e) {
      e.printStackTrace();
      return createEmptyImage(6, 6);
    }

  }

  /**
   * Compare two images pixel by pixel. Needs the same size and dimensions.<br>For debugging, you can pass the result image to visually compare.
   *
   * @param original
   *          BufferedImage
   * @param mask
   *          BufferedImage
   * @param result
   *          BufferedImage to store the result image
   * @return boolean
   */
  public static boolean compareImages(BufferedImage original, BufferedImage mask, BufferedImage result) {
    // Differing sizes return false at once and leave result untouched.
    if (original.getWidth() != mask.getWidth()) {
      return false;
    }
    if (original.getHeight() != mask.getHeight()) {
      return false;
    }
    int w = original.getWidth();
    int h = original.getHeight();
    // The loop continues after the first mismatch so result marks every differing pixel in red.
    boolean retVal = true; // true, when the images match.
    for (int j = 0; j < h; j++) {
      for (int i = 0; i < w; i++) {
        if (original.getRGB(i, j) != mask.getRGB(i, j)) {
          retVal = false;
          if (result != null) {
            result.setRGB(i, j, Color.RED.getRGB()); // will display the discrepancies.
          }
        } else {
          if (result != null) {
            result.setRGB(i, j, original.getRGB(i, j)); // use the image data for comparison
          }
        }
      }
    }
    return retVal;
  }

  /**
   * Mirrors an BufferedImage via graphics2D. Removes the need for looping and createing every pixel.
   *
   * @param image
   * @return
   */
  public static BufferedImage createMirrorImage(final Image image) {
    int width = image.getWidth(EMPTY_OBSERVER);
    BufferedImage mirroredImage = createEmptyImage(width, image.getHeight(EMPTY_OBSERVER));
    Graphics2D g2 = mirroredImage.createGraphics();
    // Scaling x by -1 then translating by -width maps source x into width - x, a horizontal
    // mirror.
    g2.scale(-1.0, 1.0);
    g2.translate(-width, 0);
    g2.drawImage(image, 0, 0, null);
    g2.dispose();
    return mirroredImage;
  }

  /**
   * flip image vertically, mirror horizontally
   *
   * @param image
   * @return
   */
  public static BufferedImage createFlippedImage(final Image image) {
    int width = image.getWidth(EMPTY_OBSERVER);
    int height = image.getHeight(EMPTY_OBSERVER);
    BufferedImage flippedImage = createEmptyImage(width, height);
    Graphics2D g2 = flippedImage.createGraphics();
    // Scaling y by -1 then translating by -height maps source y into height - y, an upside-down
    // flip.
    g2.scale(1.0, -1.0);
    g2.translate(0, -height);
    g2.drawImage(image, 0, 0, null);
    g2.dispose();
    return flippedImage;

  }

  /**
   * Creates a rotated instance from the given image.<br>Exif orientation values:<br>
   *
   * <pre>
   * 1        2       3      4         5            6           7          8
   *
   * 888888  888888      88  88      8888888888  88                  88  8888888888
   * 88          88      88  88      88  88      88  88          88  88      88  88
   * 8888      8888    8888  8888    88          8888888888  8888888888          88
   * 88          88      88  88
   * 88          88  888888  888888
   * </pre>
   *
   * @param aImage
   *          The image to rotate.
   * @param orientation
   *          The orientation-tag specified in the Exif data of a image.
   * @return rotated instance, ie rotate and flip according to orientation
   */
  public static BufferedImage createRotatedImage(BufferedImage aImage, int orientation) {
      // Only 1, 3, 5 and 7 are handled; any other orientation returns a blank image of the same
      // size.
      switch (orientation) {

      case 1:
      {
        return createRotatedImage(aImage, false);
      }

      case 3:
      {
        return aImage;
      }

      case 5:
      {
        return createRotatedImage(aImage, true);
      }

      case 7:
      {
        return createMirrorImage(aImage);
      }

      default:
      {
        return createEmptyImage(aImage.getWidth(), aImage.getHeight());
      }

      }
  }

  /**
   * Creates an instance of the image rotated by 90 degrees, clockwise if <code>rot</code> is true and counter-clockwise otherwise.
   *
   * @param img
   * @param rot
   * @return
   */
  public static BufferedImage createRotatedImage(final Image img, boolean rot) {
    int w = img.getWidth(EMPTY_OBSERVER);
    int h = img.getHeight(EMPTY_OBSERVER);

    // Width and height are swapped because a 90-degree rotation exchanges them, e.g. a 40x20 image
    // becomes 20x40.
    BufferedImage bufferedImage = createEmptyImage(h, w);
    // Get the 2D graphics object of the new image
    Graphics2D g2 = bufferedImage.createGraphics();
    g2.rotate(rot ? (Math.PI / 2d) : -(Math.PI / 2d));
    // now we have to translate the image x or y in such a way that we can keep it in the left top corner.
    g2.translate(rot ? 0 : -w, rot ? -h : 0);
    g2.drawImage(img, 0, 0, null);
    g2.dispose();

    return bufferedImage;
  }

  /**
   * Create an empty buffered image
   *
   * @param width
   *          integer
   * @param height
   *          integer
   * @return BufferedImage
   */
  public static BufferedImage createEmptyImage(int width, int height) {
    return createEmptyImage(width, height, null);
  }

  /**
   * Creates a empty image with given dimension. Beside it is painted with an given color using a SRC composite.
   *
   * @param width
   * @param height
   * @param background
   *          color
   * @return empty image with the given dimension and the color used for painting
   */
  public static BufferedImage createEmptyImage(int width, int height, Color background) {
    BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

    if (background != null) {
      Graphics2D graphics = result.createGraphics();
      graphics.setColor(background);
      // Src composite writes the colour directly, replacing the transparent pixels, so a
      // translucent background keeps its alpha instead of being blended.
      graphics.setComposite(AlphaComposite.Src);
      graphics.fillRect(0, 0, width, height);
      graphics.dispose();
    }
    return result;
  }

  /**
   * Create a disabled image
   *
   * @param image
   *          Img
   * @return Img
   */
  public static Image createDisabledImage(Image image) {
    // true brightens the grey result; 60 is the percentage passed as the grey level.
    GrayFilter grayFilter = new GrayFilter(true, 60);
    FilteredImageSource filteredImageSource = new FilteredImageSource(image.getSource(), grayFilter);
    return Toolkit.getDefaultToolkit().createImage(filteredImageSource);
  }

  /**
   * Creates an opaque image in the format of the default screen, which draws fastest.
   *
   * @param width
   * @param height
   * @return opaque image
   */
  public static BufferedImage createCompatibleOpaqueImage(int width, int height) {
    return createCompatibleImage(width, height, Transparency.OPAQUE);
  }

  /**
   * Creates a translucent (fully transparent) image in the format of the default screen.
   *
   * @param width
   * @param height
   * @return translucent image
   */
  public static BufferedImage createCompatibleTranslucentImage(int width, int height) {
    return createCompatibleImage(width, height, Transparency.TRANSLUCENT);
  }

  private static BufferedImage createCompatibleImage(int width, int height, int transparency) {
    return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration()
        .createCompatibleImage(width, height, transparency);
  }

  /**
   * Paints an icon into a new translucent image of the icon's size.
   *
   * @param c
   *          component passed to the icon's paintIcon, may be null
   * @param icon
   * @return image holding the icon
   */
  public static BufferedImage createImage(Component c, Icon icon) {
    BufferedImage image = createEmptyImage(icon.getIconWidth(), icon.getIconHeight());
    Graphics2D g2 = image.createGraphics();
    icon.paintIcon(c, g2, 0, 0);
    g2.dispose();
    return image;
  }

  /**
   * Paints an icon into a new image and flips it vertically.
   *
   * @param c
   *          component passed to the icon's paintIcon, may be null
   * @param icon
   * @return flipped image of the icon
   */
  public static BufferedImage createFlippedImage(Component c, Icon icon) {
    return createFlippedImage(createImage(c, icon));
  }

  /**
   * Creates an image of the same shape as the given one, all in one colour: each pixel keeps its
   * alpha and takes the colour.
   *
   * @param image
   * @param color
   * @return single coloured image
   */
  public static BufferedImage createSolidColorImage(Image image, Color color) {
    BufferedImage result = createEmptyImage(image.getWidth(EMPTY_OBSERVER), image.getHeight(EMPTY_OBSERVER));
    Graphics2D g2 = result.createGraphics();
    g2.drawImage(image, 0, 0, null);
    // SrcIn keeps the alpha of the drawn image and replaces its colour.
    g2.setComposite(AlphaComposite.SrcIn);
    g2.setColor(color);
    g2.fillRect(0, 0, result.getWidth(), result.getHeight());
    g2.dispose();
    return result;
  }

  /**
   * Creates an icon of the same shape as the given one, all in one colour.
   *
   * @param c
   *          component passed to the icon's paintIcon, may be null
   * @param icon
   * @param color
   * @return single coloured icon
   */
  public static ImageIcon createSolidColorIcon(Component c, Icon icon, Color color) {
    return new ImageIcon(createSolidColorImage(createImage(c, icon), color));
  }

  /**
   * Creates the icon shown on a focused button or on a dark background: the icon's shape in white.
   *
   * @param c
   *          component passed to the icon's paintIcon
   * @param icon
   * @return focused icon
   */
  public static ImageIcon createFocusedIcon(Component c, Icon icon) {
    return createSolidColorIcon(c, icon, Color.WHITE);
  }

  /**
   * Creates the image shown while the mouse is over a control: the given image lightened.
   *
   * @param image
   * @return lightened image
   */
  public static BufferedImage createRolloverImage(Image image) {
    BufferedImage result = createEmptyImage(image.getWidth(EMPTY_OBSERVER), image.getHeight(EMPTY_OBSERVER));
    Graphics2D g2 = result.createGraphics();
    g2.drawImage(image, 0, 0, null);
    // SrcAtop blends the white only into the pixels already drawn, so the shape stays the same.
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.35f));
    g2.setColor(Color.WHITE);
    g2.fillRect(0, 0, result.getWidth(), result.getHeight());
    g2.dispose();
    return result;
  }

  /**
   * Creates a scaled copy of the image, drawn with bilinear interpolation.
   *
   * @param image
   * @param width
   * @param height
   * @return scaled image
   */
  public static BufferedImage createScaledInstance(BufferedImage image, int width, int height) {
    BufferedImage result = createEmptyImage(width, height);
    Graphics2D g2 = result.createGraphics();
    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    g2.drawImage(image, 0, 0, width, height, null);
    g2.dispose();
    return result;
  }

  /**
   * Creates a translucent image of white pixels with small random alpha values, painted over
   * backgrounds as a faint texture.
   *
   * @param width
   * @param height
   * @return noise image
   */
  public static BufferedImage createWhiteNoiseImage(int width, int height) {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    Random random = new Random();
    int[] pixels = new int[width * height];
    for (int i = 0; i < pixels.length; i++) {
      pixels[i] = (random.nextInt(12) << 24) | 0xFFFFFF;
    }
    image.setRGB(0, 0, width, height, pixels, 0, width);
    return image;
  }

  static Class imageUtilsClass;
  static Class netLookAndFeelClass;
  
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Rethrown as an Error so callers need not handle a checked exception for a class the
      // library itself ships.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
