/*
 * Paints a ColorSlider's track as a rounded bar filled with the slider's current color. The
 * outline color depends on whether the slider is enabled. Thumb placement and the track width are
 * taken from the NetSliderUI base class.
 */
package com.jalsalor.widgets.colorslider;

import com.jalsalor.laf.NetSliderUI;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;

/**
 * This is the UI-Delegate for a ColorSlider component (see {@link ColorSlider
 * ColorSlider}).
 */
public class ColorSliderUI extends NetSliderUI {

    /**
     * Overwrite for creating a plaf flavor of ColorSliderUI.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ColorSliderUI();
    }

    /**
     * Draws the slider track.
     */
    public void paintTrack(Graphics g) {
        // The left-to-right flag only matters for vertical sliders, where it picks the side the
        // track hugs.
        boolean leftToRight = ComponentUtils.isLeftToRight(slider);
        int trackLeft = 0;
        int trackTop = 0;
        int trackRight = 0;
        int trackBottom = 0;

        // Coordinates below are relative to trackRect. The reverse translate at the end undoes
        // this so later painting is not offset.
        g.translate(trackRect.x, trackRect.y);

        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            // Horizontal: the bottom sits above the thumb overhang, the height is track width plus
            // 3, and the left edge stays 0.
            trackBottom = (trackRect.height + 0) - (getThumbOverhang());
            trackTop = trackBottom - (getTrackWidth() + 3);
            trackRight = trackRect.width - 1;
        } else {
            if (!leftToRight) {
                trackLeft = trackRect.width - (getThumbOverhang()) - (getTrackWidth()) - 3;
                trackRight = trackRect.width - (getThumbOverhang()) - 1 + 1;
            } else {
                trackLeft = (getThumbOverhang()) - 2;
                trackRight = (getThumbOverhang()) + (getTrackWidth()) - 1;
            }
            trackBottom = trackRect.height - 1;
        }

        g.setColor(((ColorSlider) slider).getColor());
        // The fill is one pixel wider than the outline drawn next, so the outline's right edge
        // lies on the fill.
        g.fillRoundRect(trackLeft, trackTop, trackRight - trackLeft + 1, trackBottom - trackTop, 2, 2);
        
        if (slider.isEnabled()) {
            g.setColor(NetTheme.getComponentOutlineColor());
            g.drawRoundRect(trackLeft, trackTop, trackRight - trackLeft, trackBottom - trackTop, 2, 2);
        } else {
            g.setColor(NetTheme.getDisabledComponentOutlineColor());
            g.drawRoundRect(trackLeft, trackTop, trackRight - trackLeft, trackBottom - trackTop, 2, 2);
        }
        
        g.translate(-trackRect.x, -trackRect.y);
    }
}
