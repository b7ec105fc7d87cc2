package com.jalsalor.laf.tabbedpane;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * Utilities for painting JTabbedPanes.
 *
 */
public class TabbedPaneUtils {

  /**
   * Utility to get a tab shape, matching the NetTabbedPaneUI.
   * @param placement One of JTabbedPane.TOP, JTabbedPane.LEFT, JTabbedPane.BOTTOM, JTabbedPane.RIGHT. 
   * @param x X offset of the shape
   * @param y Y offset of the shape
   * @param width Width of the tab
   * @param height Height of the tab
   * @return A Shape, translated to (x,y)
   */
  public static Shape getTabShape(int placement, int x, int y, int width, int height) {
    GeneralPath path = new GeneralPath();
    // The corners use NetTheme's normal rounding plus 2. Each quadratic corner spans round/2 px.
    int round = NetTheme.getNormalRounding()+2;
    switch (placement) {
      case JTabbedPane.TOP:
        // The path is open along the edge that meets the content area, which is the bottom edge
        // for TOP placement. Coordinates are inclusive, so the far edges sit at width-1 and
        // height-1.
        path.moveTo(0, height-1);
        path.lineTo(0, round/2+1);
        path.quadTo(0, 0, round/2+1, 0);
        path.lineTo(width-round/2-2, 0);
        path.quadTo(width-1, 0, width-1, round/2+1);
        path.lineTo(width-1, height-1);
        break;
      case JTabbedPane.LEFT:
        path.moveTo(width-1, 0);
        path.lineTo(round/2, 0);
        path.quadTo(0, 0, 0, round/2);
        path.lineTo(0, height-round/2);
        path.quadTo(0, height-1, round/2, height-1);
        path.lineTo(width-1, height-1);
        break;
      case JTabbedPane.BOTTOM:
        path.moveTo(0, 0);
        path.lineTo(0, height-round/2-1);
        path.quadTo(0, height-1, round/2+1, height-1);      
        path.lineTo(width-round/2-2, height-1);
        path.quadTo(width-1, height-1, width-1, height-round/2-1);        
        path.lineTo(width-1, 0);
        break;
      case JTabbedPane.RIGHT:
        path.moveTo(0, 0);
        path.lineTo(width-round/2, 0);
        path.quadTo(width-1, 0, width-1, round/2);
        path.lineTo(width-1, height-round/2);
        path.quadTo(width-1, height-1, width-1-round/2, height-1);
        path.lineTo(0, height-1);
        break;
    }
    // The shape is built at the origin and only then moved to (x,y). Any other placement value
    // gives an empty path.
    path.transform(AffineTransform.getTranslateInstance(x, y));
    return path;
    
  }
  
  /**
   * Paints the gradient emphasis for a selected tab.
   * NOTE: this routine assumes that the emphasis only
   * applies to 'top' or 'bottom' discrete tab shapes.
   * @param tabbedPane  The container component
   * @param tabPlacement Tab placement to define emphasis shape. #see getTabShape
   * @param g2 Graphics2D context
   * @param x X position of the tab
   * @param y Y position of the tab
   * @param width Width of the tab
   * @param height Height of the tab
   * @param paintAsHovered Whether the tab is painted as hovered
   * @param hoveroutline Outline color used when hovered
   */
  public static void paintEmphasis(JComponent tabbedPane, int tabPlacement, Graphics2D g2, int x, int y, int width, int height, boolean paintAsHovered, Color hoveroutline) {
    Color color = UIManager.getColor("TabbedPane.selectedTabEmphasis1");
    // draw gradient rectangle with outline on three sides
    Shape clippy = g2.getClip();

    // setup clip for a 8 pixel heigh strip for the gradient
    g2.clipRect(x, y, width, 8);
    // draw the gradient paint, restricted by the shape
    Shape emphasis = getTabShape(tabPlacement, x, y, width, 9);
    GradientUtils.drawVerticalGradientOutline(tabbedPane, 
                                              g2, 
                                              new Color[] { color, paintAsHovered ? hoveroutline :    UIManager.getColor("TabbedPane.darkShadow") } , 
                                              emphasis);
    
    // Restores the caller's clip before the outside pixels are drawn, so later drawing is not
    // confined to the strip.
    g2.setClip(clippy);

    // draw solid line at top
    g2.setColor(UIManager.getColor( "TabbedPane.selectedTabEmphasis2" ));
    g2.drawLine(x+4, y+1, x+width-5, y+1);
    // draw highlight pixels
    g2.setColor(NetUtils.getColor("TabbedPane.selectedTabEmphasis2", 110));
    g2.drawLine(x+3, y+2, x+3, y+2);
    g2.drawLine(x+width-4, y+2, x+width-4, y+2);
    g2.setColor(NetUtils.getColor("TabbedPane.selectedTabEmphasis2", 200));
    g2.drawLine(x+4, y+1, x+4, y+1);
    g2.drawLine(x+width-5, y+1, x+width-5, y+1);
    // draw side pixels
    g2.setColor(paintAsHovered ? hoveroutline : UIManager.getColor("TabbedPane.darkShadow"));
    // The side edges go on from y+8, where the clipped gradient outline stops, down to the bottom
    // of the tab.
    g2.drawLine(x, y+8, x, y+height-1);
    g2.drawLine(x+width-1, y+8, x+width-1, y+height-1);
  }
}
