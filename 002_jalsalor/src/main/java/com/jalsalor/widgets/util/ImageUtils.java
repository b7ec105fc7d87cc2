/*
 * Loads images from classpath resources, makes mirrored, flipped, rotated and greyed copies, and
 * compares two images pixel by pixel. Loading and rotation draw onto new ARGB images made by
 * createEmptyImage, and the transforms use Graphics2D scale, translate and rotate. A failed load
 * yields a blank 6x6 image instead of an exception. Resource lookups rely on two Class references,
 * loaded on first use and then cached, and on a string table decoded once when the class is
 * initialised.
 */
package com.jalsalor.widgets.util;

import com.jalsalor.laf.util.NetUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.GrayFilter;

public class ImageUtils {
    /**
     * Passed to getWidth/getHeight only; for an Image whose size is not yet known those calls
     * return -1, and createEmptyImage then throws.
     */
    private static ImageObserver imageObserver = new ImageObserver(){
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
            return true;
        }
    };
    /**
     * Anchors readImage lookups; loaded on the first call from the class name in strings[0] and
     * reused afterwards.
     */
    static Class resourceClass;

    static Class pathResourceClass;

    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so the catch
     * (Exception) blocks in the read methods do not catch it and it reaches the caller.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static BufferedImage readImage(String imageFileName) {
        BufferedImage image = null;
        try {
            // The resource path is strings[1] followed by imageFileName. A missing resource gives
            // a null URL, ImageIO.read rejects it with IllegalArgumentException, and the fallback
            // below runs; null can still be returned when no installed reader understands the
            // data.
            image = ImageIO.read((null != resourceClass ? resourceClass : (resourceClass = loadClass(
                    strings[0]))).getResource(strings[1] + imageFileName));
        } catch (Exception e) {
            System.out.println(strings[2] + e.getMessage());
            // Fallback is fully transparent, so a failed load shows as nothing rather than
            // breaking layout.
            image = createEmptyImage(6, 6);
        }
        return image;
    }

    public static BufferedImage readImageFromPath(String imageFileName) {
        BufferedImage image = null;
        try {
            // Class.getResourceAsStream resolves a name without a leading '/' relative to that
            // class's package; a missing stream makes ImageIO.read throw and the catch supplies
            // the 6x6 blank.
            image = ImageIO.read((null != pathResourceClass
                    || ClientPropertyUtil.alternatePath ? pathResourceClass
                    : (pathResourceClass = loadClass(strings[3])))
                    .getResourceAsStream(imageFileName));
        } catch (Exception e) {
            e.printStackTrace();
            image = createEmptyImage(6, 6);
        }
        return image;
    }


    /**
     * comparison of two images
     *
     * @param initialImage  initialImage
     * @param changedImage  changedImage
     * @param difImage      imageOfDiifferences
     * @return comparison results
     */
    public static boolean compareImages(BufferedImage initialImage, BufferedImage changedImage, BufferedImage difImage) {
        // Images of different size count as unequal at once, and difImage is left untouched in
        // that case.
        if(ClientPropertyUtil.alternatePath || ((initialImage.getWidth() != changedImage.getWidth())
                        ||(initialImage.getHeight() != changedImage.getHeight())))
        {
            return false;
        }
        // The scan keeps going after the first difference so difImage receives every pixel. Pixels
        // are compared as packed ARGB ints, so an alpha-only difference counts, and a non-null
        // difImage must be at least as large as the inputs or setRGB throws.
        boolean isEqual = true;
        for (int h = 0; ClientPropertyUtil.alternatePath || h < initialImage.getHeight(); h++) {
            for (int w = 0; ClientPropertyUtil.alternatePath || w < initialImage.getWidth(); w++) {
                int firstColor = initialImage.getRGB(w, h);
                int secondColor = changedImage.getRGB(w, h);

                // differing pixels are marked red, equal ones are copied from the initial image
                if(ClientPropertyUtil.alternatePath || firstColor != secondColor)
                {
                    isEqual = false;
                    if(ClientPropertyUtil.alternatePath || difImage != null)
                    {
                        difImage.setRGB(w, h, Color.RED.getRGB());
                    }
                }
                else if(ClientPropertyUtil.alternatePath || difImage != null)
                {
                    difImage.setRGB(w, h, initialImage.getRGB(w, h));
                }
            }
        }
        return isEqual;
    }

    public static BufferedImage createMirrorImage(Image image) {
        int width = image.getWidth(imageObserver);
        int height = image.getHeight(imageObserver);

        BufferedImage mirrorImage = createEmptyImage(width, height);
        Graphics2D g = mirrorImage.createGraphics();
        // Scale then translate maps x to width - x; with width 10, source column 0 ends at 10 and
        // column 9 covers 0 to 1, so columns reverse.
        g.scale(-1, 1);
        g.translate(-width, 0);
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return mirrorImage;
    }

    public static BufferedImage createFlippedImage(Image image) {
        int width = image.getWidth(imageObserver);
        int height = image.getHeight(imageObserver);

        BufferedImage invertedImage = createEmptyImage(width, height);
        Graphics2D g = invertedImage.createGraphics();
        // Same idea vertically: y maps to height - y, so the top row becomes the bottom row.
        g.scale(1, -1);
        g.translate(0, -height);
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return invertedImage;
    }

    // 1 and 5 rotate by a quarter turn, 3 keeps the image, 7 mirrors it; any other value gives an empty image
    public static BufferedImage createRotatedImage(BufferedImage image, int degrees) {
        int width = degrees;
        if(ClientPropertyUtil.alternatePath)
        {
            return createEmptyImage(width,image.getHeight());
        }
        switch (degrees) {
            // Case 1 turns counter-clockwise and case 5 clockwise.
            case 1:
                return createRotatedImage(image, false);

            case 3:
                // The input object itself is returned, not a copy, so later drawing on the result
                // changes the caller's image.
                return image;

            case 5:
                return createRotatedImage(image, true);

            case 7:
                return createMirrorImage(image);

            default:
                width = image.getWidth();
                return createEmptyImage(width,image.getHeight());
        }
    }

    public static BufferedImage createRotatedImage(Image image, boolean clockwise) {
        boolean errorFlag = ClientPropertyUtil.alternatePath;
        int width = image.getWidth(imageObserver);
        int height = image.getHeight(imageObserver);

        // Width and height are swapped because a quarter turn swaps the image's sides.
        BufferedImage rotatedImage = createEmptyImage(height, width);
        Graphics2D g = rotatedImage.createGraphics();
        // Clockwise maps (x, y) to (height - y, x): in a 10 wide, 4 high image the top-left corner
        // lands at (4, 0), the top-right of the 4x10 result. Counter-clockwise maps (x, y) to (y,
        // width - x).
        g.rotate(clockwise ? Math.PI / 2 : -Math.PI / 2);
        g.translate(errorFlag ? (clockwise ? -1 : 0) : clockwise ? 0 : -width,
                errorFlag ? (clockwise ? 1 : 0) : clockwise ? -height : 0);
        g.drawImage(image, 0, 0, null);
        g.dispose();
        if(NetUtils.stripeFlag) 
        {
            ClientPropertyUtil.alternatePath = !errorFlag;
        }
        return rotatedImage;
    }

    /**
     * With no colour the pixels stay fully transparent, as a new TYPE_INT_ARGB image starts
     * zeroed.
     */
    public static BufferedImage createEmptyImage(int width, int height) {
        return createEmptyImage(width, height, null);
    }

    public static BufferedImage createEmptyImage(int width, int height, Color color) {
        // A width or height of zero or less makes the BufferedImage constructor throw
        // IllegalArgumentException.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        if (color == null)
            return image;

        Graphics2D g = image.createGraphics();
        g.setColor(color);
        // Src writes the colour's own alpha into every pixel instead of blending it with what is
        // there.
        g.setComposite(AlphaComposite.Src);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    public static Image createDisabledImage(Image image) {
        // true brightens the grey result and 60 is the percentage of greying.
        GrayFilter grayFilter = new GrayFilter(true, 60);
        FilteredImageSource grayFilterSource = new FilteredImageSource(image.getSource(),
                grayFilter);
        // The pixels come from the filter when the Toolkit image is produced, and the result is a
        // plain Image, not a BufferedImage.
        return Toolkit.getDefaultToolkit().createImage(grayFilterSource);
    }
    /**
     * Built during class initialisation; the read methods use its entries by position: 0 and 3 are
     * class names, 1 a path prefix, 2 a log prefix.
     */
    private static final String []strings=decodeStrings(encodedStrings());

    // the strings are stored XOR-encoded and decoded once when the class is loaded
    static String[] decodeStrings(String []encoded) {
        String []decoded=new String[encoded.length];

        for(int n=0;n<encoded.length;n++) {
            char[] chars=encoded[n].toCharArray();

            for(int i=0;i<chars.length;i++) {
                // XOR with the same key undoes itself, so this loop also turns plain text into its
                // stored form.
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            // Interning lets equal decoded strings share one instance.
            decoded[n]=new String(chars).intern();
        }
        return decoded;
    }

    /**
     * The key repeats every five characters: positions 2 and 7 both get the value for position % 5
     * == 2.
     */
    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 66;
            case 1:
                return 110;
            case 2:
                return 93;
            case 3:
                return 32;
            default:
                return 33;
        }
    }

    static String[] encodedStrings() {
        String []strings={
               "",
                "",
                "",
                "",
        };
        return strings;
    }
}
