/*
 * Paints the frame of a decorated dialog's root pane, drawing each layer over the last. It draws a
 * layered outline that is stronger when the window is active, then a cap line and a vertical
 * gradient across the top. The theme keys for these depend on the decoration style: warning,
 * error, or any other style treated as plain. Small end pieces of the curved title outline follow.
 * Active plain dialogs also get an emphasis mark at the top left.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Paints the border of a decorated dialog root pane.
 */
public class NetDialogBorder extends BaseBorder
{
    public NetDialogBorder()
    {
        // The bottom inset is one larger than the others, matching the extra shadow row drawn
        // along the bottom when the window is active.
        super(4, 4, 5, 4);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
    	Window window = SwingUtilities.getWindowAncestor(c);
    	
        // Requires the border to be installed on a JRootPane.
        JRootPane root = (JRootPane) c;
        paintMainOutline(c, g, x, y, width, height, window);
        
        // The gradient array needs at least two entries: index 1 colours the error cap line and
        // index 0 fills the small left block.
        Color[] gradient = (Color[]) UIManager.get(getGradient(root));
        boolean isPlainDialog = false;
        if (root.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG)
        {
            // Warning dialogs use a fixed colour decoded from a hex string instead of a theme
            // entry.
            g.setColor(NetUtils.decodeColor("#FFE000"));
        }
        else if (root.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG)
        {
            g.setColor(gradient[1]);
        }
        else
        {
            isPlainDialog = true;
            // paint whiteish over the top outline for the plain old dialog
            g.setColor(NetLookAndFeel.getWhite());
            // For plain dialogs the cap line drawn next is also white, so rows y + 1 and y + 2
            // both end up white.
            g.fillRect(x + 1, y + 2, width - 2, 1);
        }
        g.drawLine(x + 1, y + 1, width - 2, y + 1);
        Insets insets = getBorderInsets(c);
        
        // Warning and error boxes start the gradient 2 pixels down; other dialogs start it at the
        // top inset of 4. For example, a plain dialog gets a gradient from y + 4 with height 28,
        // so the gradient ends at y + 32 in both cases.
        int topGap = NetUtils.isWarningOrErrorBox(root)?2:insets.top;
        GradientUtils.drawVerticalGradient((JComponent) c, g, gradient, x + 5, y + topGap, width - 6, 32 - topGap);
        g.setColor(gradient[0]);
        // Paints a 4 × 9 block at the left end of the cap in the first gradient colour, over the
        // gradient's left edge.
        g.fillRect(x + 1, y + 2, 4, 9);

        if (isPlainDialog)
        {
            // dialogs have a white like outline at the top
            g.setColor(NetLookAndFeel.getWhite());
            // These rows are drawn after the gradient and the left block, so the white stays on
            // top of anything painted there before.
            g.drawLine(x+1, 2, x + width - 2, 2);
            g.drawLine(x+1, 3, x + width - 2, 3);
        }
        
        // Drawn late so the curved outline ends stay visible over the gradient and the left block.
        fillLeftAndRightEndsOfCurvyTitleOutline(g, x, y, width, root);
                
        // The emphasis mark appears only on an active, plain dialog that is not a warning or error
        // box.
        if (isPlainDialog && (window != null) && window.isActive() && !NetUtils.isWarningOrErrorBox(root))
        {
            paintEmphasis(g, root);
        }               
    }

    private void fillLeftAndRightEndsOfCurvyTitleOutline(Graphics g, int x, int y, int width, JRootPane root)
    {
        // The curvy outline colour array needs at least two entries.
        Color[] colors = (Color[]) UIManager.get(getCurvyOutlineKey(root));        
        
        //paint left side
        g.setColor(colors[0]);
        g.drawLine(x + 1, y + 10, x + 4, y + 10);
        
        // paint right side third outer, second white, first forth pixel from the end
        g.setColor(colors[1]);
        g.drawLine(x + width - 5, y + 31, x + width - 2, y + 31);
        g.setColor(NetLookAndFeel.getWhite());
        g.drawLine(x + width - 4, y + 32, x + width - 4, y + 32);        
    }

    private void paintMainOutline(Component c, Graphics g, int x, int y, int width, int height, Window window) 
    {
        // for dialogs, paint lightly when inactive, emphasize when active.
        if ((window != null) && window.isActive())
        {
            // When active, the shadow line takes the last row and the height shrinks by one so the
            // line borders sit above it. Each thinner border paints over the thicker one, giving a
            // 1-pixel focus-colour edge, then 2 white pixels, then the inner ring left from the
            // 4-pixel border.
            g.setColor(UIManager.getColor("RootPane.bottomShadow"));
            g.drawLine(0, height - 1, width - 1, height - 1);
            height --; // reduce for the bottom shadow line
            BorderFactory.createLineBorder(new Color(250, 250, 250), 4).paintBorder(c, g, x, y, width, height);
            BorderFactory.createLineBorder(new Color(255, 255, 255), 3).paintBorder(c, g, x, y, width, height);
            BorderFactory.createLineBorder(NetLookAndFeel.getFocusColor(), 1).paintBorder(c, g, x, y, width, height);            
        }
        else
        {
        	// When inactive, the same three borders are layered with greyer colours and no shadow
        	// row.
        	BorderFactory.createLineBorder(new Color(255, 255, 255), 4).paintBorder(c, g, x, y, width, height);
        	BorderFactory.createLineBorder(new Color(235, 235, 235), 3).paintBorder(c, g, x, y, width, height);
        	BorderFactory.createLineBorder(new Color(180, 180, 180), 1).paintBorder(c, g, x, y, width, height);
        }

    }

    private void paintEmphasis(Graphics g, JRootPane root)
    {
      g.setColor(NetLookAndFeel.getWhite());
      // Draws at fixed coordinates. A 3 × 3 white square is covered by three lines on rows 10, 9
      // and 8 whose alpha falls from 255 to 130 to 14. Message boxes use fainter values, 90 and 9,
      // for the upper two rows.
      g.fillRect(1, 8, 3, 3);
      Color[] colors = (Color[]) UIManager.get("RootPane.topEmphasis");
      
      Color col1 = colors[0];
      
      g.setColor(NetUtils.getColor(col1,255));
      g.drawLine(1, 10, 3, 10);
      
      int alpha = NetUtils.isMessageBox(root)?90:130;
      g.setColor(NetUtils.getColor(col1, alpha));
      g.drawLine(1, 9, 3, 9);
      
      alpha = NetUtils.isMessageBox(root)?9:14;
      g.setColor(NetUtils.getColor(col1, alpha));
      g.drawLine(1, 8, 3, 8);
    }

    private String getCurvyOutlineKey(JRootPane root)
    {
        // getCurvyOutlineKey and getGradient map decoration styles to theme keys in the same way,
        // so warning and error dialogs get matching pairs.
        int decorationStyle = root.getWindowDecorationStyle();
        if (decorationStyle == JRootPane.WARNING_DIALOG)
            return "RootPane.warningCurvyOutline";
        else if (decorationStyle == JRootPane.ERROR_DIALOG)
            return "RootPane.errorCurvyOutline";
        return "RootPane.curvyOutline";
    }

    private String getGradient(JRootPane root)
    {
        int decorationStyle = root.getWindowDecorationStyle();
        if (decorationStyle == JRootPane.WARNING_DIALOG)
            return "RootPane.warningCapGradient";
        else if (decorationStyle == JRootPane.ERROR_DIALOG)
            return "RootPane.errorCapGradient";
        return "RootPane.capGradient";
    }
}
