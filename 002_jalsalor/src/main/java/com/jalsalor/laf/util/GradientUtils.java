/*
 * Paints gradient backgrounds for Swing components by looking up a Color[] in UIManager under a
 * key, or by taking the colors directly. It hands the colors and a rectangle to a shared painter
 * instance: ButtonGradientPainter for the double gradients, LinearGradientPainter for the
 * horizontal and vertical ones, and ProgressBarPainter for progress bars. Each method that
 * receives or looks up a color array returns without painting when that array is null. Every
 * painting method repeats the same gate on the Graphics object and the area size, and the static
 * guard flag loosens that gate. The key-based methods are thin wrappers over the Color[]
 * overloads.
 */
package com.jalsalor.laf.util;

import com.jalsalor.laf.painters.ButtonGradientPainter;
import com.jalsalor.laf.painters.LinearGradientPainter;
import com.jalsalor.laf.painters.ProgressBarPainter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class GradientUtils {
    public static void drawDoubleGradient(JComponent c, Graphics g, String key, 
            int x, int y, int w, int h) {
        // UIManager.get yields null for an unset key, which the overload treats as nothing to
        // draw; a value of any type other than Color[] makes this cast throw ClassCastException.
        Color[] colors = (Color[]) UIManager.get(key);
        // The argument order changes here: the Color[] overload takes width and height before the
        // start point, so x, y, w, h are passed as w, h, x, y.
        drawDoubleGradient(c, g, colors, w, h, x, y);
    }

    public static void drawDoubleGradient(JComponent c, Graphics g, String key) 
    {
        Color[] colors = (Color[]) UIManager.get(key);
        // Fills the whole component from its origin, using its current width and height.
        drawDoubleGradient(c, g, colors, c.getWidth(), c.getHeight(), 0, 0);
    }
    
    public static void drawDoubleGradient(JComponent c, Graphics g, Color[] colors, 
                                           int width, int height, int startX, int startY) {
        if (colors == null) {
            return;
        }
        // With guard clear, check holds in turn whether g is a Graphics2D (1 or 0), then the
        // width, then the height, so painting needs all three to pass; a 10 by 0 area, for
        // example, ends with check at 0 and nothing is drawn. With guard set, check stays 1 or 0,
        // so only the Graphics2D test remains.
        int check = g instanceof Graphics2D ? 1 : 0;
        if (!guard) {
            if (check == 0) {
                return;
            }
            check = width;
        }
        if (!guard) {
            if (check <= 0) {
                return;
            }
            check = height;
        }
        if (check > 0) {
            Graphics2D g2D = (Graphics2D) g;
            // drawHorizontalDoubleGradient passes false as this last argument; otherwise the two
            // methods paint alike.
            ButtonGradientPainter.INSTANCE.paint(c, g2D, colors, startX, startY, width, height, true);
        }
    }

    public static void drawHorizontalDoubleGradient(JComponent c, Graphics g, 
            String key, int startX, int startY, int width, int height) {
        Color[] colors = (Color[]) UIManager.get(key);
        if (colors == null) {
            return;
        }
        int check = g instanceof Graphics2D ? 1 : 0;
        if (!guard) {
            if (check == 0) {
                return;
            }
            check = width;
        }
        if (!guard) {
            if (check <= 0) {
                return;
            }
            check = height;
        }
        if (check > 0) {
            Graphics2D g2D = (Graphics2D) g;
            ButtonGradientPainter.INSTANCE.paint(c, g2D, colors, startX, startY, width, height, false);
        }
    }

    public static void drawHorizontalGradient(JComponent c, Graphics g, 
            String key, int startX, int startY, int width, int height) {
        Color[] colors = (Color[]) UIManager.get(key);
        drawLinearGradient(c, g, colors, startX, startY, width, height);
    }

    private static void drawLinearGradient(JComponent c, Graphics g, Color[] colors,
                                           int startX, int startY, int width, int height) {
        if (colors == null) {
            return;
        }
        int check = g instanceof Graphics2D ? 1 : 0;
        if (!guard) {
            if (check == 0) {
                return;
            }
            check = width;
        }
        if (!guard) {
            if (check <= 0) {
                return;
            }
            check = height;
        }
        if (check > 0) {
            Graphics2D g2D = (Graphics2D) g;
            // This is the same path as drawVerticalGradient, except that LinearGradientPainter
            // gets false as its last argument instead of true.
            LinearGradientPainter.INSTANCE.paint(c, g2D, colors, startX, startY, width, height, false);
        }
    }
    
    public static void drawVerticalGradient(JComponent c, Graphics g, 
            String key, int startX, int startY, int width, int height) {
        Color[] colors = (Color[]) UIManager.get(key);
        drawVerticalGradient(c, g, colors, startX, startY, width, height);
    }

    public static void drawVerticalGradient(JComponent c, Graphics g, 
            Color[] colors, int startX, int startY, int width, int height) {
        if (colors == null) {
            return;
        }
        int check = g instanceof Graphics2D ? 1 : 0;
        if (!guard) {
            if (check == 0) {
                return;
            }
            check = width;
        }
        if (!guard) {
            if (check <= 0) {
                return;
            }
            check = height;
        }
        if (check > 0) {
            Graphics2D g2D = (Graphics2D) g;
            LinearGradientPainter.INSTANCE.paint(c, g2D, colors, startX, startY, width, height, true);
        }
    }

    public static void drawToggleButtonGradient(JComponent c, Graphics g, 
            int startX, int startY, int width, int height) {
        // Two fixed ColorUIResource colors are used instead of a UIManager key, so the result does
        // not depend on UIManager entries; the array is rebuilt on each call.
        Color[] colors = {new ColorUIResource(210, 226, 248), new ColorUIResource(183, 202, 244)};
        drawVerticalGradient(c, g, colors, startX, startY, width, height);
    }       
    
    // while set, the Graphics2D and size checks are skipped
    public static boolean guard;
    public static void drawProgressBarGradient(JComponent c, Graphics g, 
            String key, boolean containsPointer, boolean error, boolean selected, 
            int startX, int startY, int width, int height) {
        Color[] colors = (Color[]) UIManager.get(key);
        if (colors == null) {
            return;
        }
        int check = g instanceof Graphics2D ? 1 : 0;
        if (!guard) {
            if (check == 0) {
                return;
            }
            check = width;
        }
        if (!guard) {
            if (check <= 0) {
                return;
            }
            check = height;
        }
        // With guard clear, the three blocks return unless g is a Graphics2D and both width and
        // height are positive; unlike the other methods, no final test on check follows.
        if (!guard) {
            if (check <= 0) {
                return;
            }
            check = 4;
        }
        // ProgressBarPainter receives the colors and the three flags in this fixed slot order,
        // with the booleans boxed to Boolean, so both sides must agree on indices 0 to 3.
        Object[] args = new Object[4];
        args[0] = colors;
        args[1] = containsPointer;
        args[2] = error;
        args[3] = selected;
        
        Graphics2D g2D = (Graphics2D) g;
        ProgressBarPainter.INSTANCE.paint(c, g2D, startX, startY, width, height, args);
    }
}
