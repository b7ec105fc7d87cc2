/*
 * Keeps a button's look in step with its client properties once the basic listener has handled a
 * change: the toolButton flag swaps focusability, border and colors, while icon, text or
 * size-variant changes recompute margin and font through NetUtils. The prefix given at
 * construction picks the UIManager keys.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.basic.BasicButtonListener;

/*****************************************************************
 * Class needed to override the basic L&F propertyChange behavior.
 */
class BasicNetButtonListener extends BasicButtonListener
{
    private String myPropertyPrefix;

    public BasicNetButtonListener(final AbstractButton btn, final String propertyPrefix)
    {
        super(btn);
        myPropertyPrefix = propertyPrefix;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // The basic handling runs first, so the prefix-based border, colors and margins below are
        // installed over its updates.
        super.propertyChange(event);

        JComponent source = (JComponent)event.getSource();
        String propertyName = event.getPropertyName();
        if ("toolButton".equals(propertyName))
        {
            // Anything but Boolean.TRUE, including null when the property is removed, restores a
            // normal focusable button.
            boolean toolButton = Boolean.TRUE.equals(event.getNewValue());
            source.setFocusable(!toolButton);

            String borderName;
            String background;
            if (toolButton)
            {
                borderName = "toolBorder";
                background = "ToolBar.background";
            }
            else
            {
                borderName = "border";
                background = myPropertyPrefix + "background";
            }

            // With the prefix "ComboBox.Button." a tool button reads "ComboBox.Button.toolBorder",
            // but its background always comes from "ToolBar.background".
            LookAndFeel.installBorder(source, myPropertyPrefix + borderName);
            LookAndFeel.installColors(source, background, myPropertyPrefix + "foreground");
        }
        else if ("icon".equals(propertyName) || "text".equalsIgnoreCase(propertyName) || "JComponent.sizeVariant".equals(propertyName))
        {
            if (source instanceof AbstractButton)
            {
                NetUtils.setMarginAndFont((AbstractButton)source, myPropertyPrefix);
            }
        }

        source.revalidate();
        source.repaint();
    }
}
