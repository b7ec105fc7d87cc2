/*
 * Paints a tristate check box's icon. When the model reports pending, it picks a pending-specific
 * icon by enabled, pressed and rollover state, and otherwise it defers to the superclass painting.
 */
package com.jalsalor.widgets.tristatecheckbox;

import com.jalsalor.laf.NetCheckBoxUI;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * A TristateCheckBox-specific extension of Net Checbox UI. 
 */
public class TristateCheckBoxUI extends NetCheckBoxUI
{
    /**
     * Every component gets this one instance from createUI.
     */
    private static final TristateCheckBoxUI sharedInstance =
           new TristateCheckBoxUI();

    /**
     * Returns the shared TristateCheckBoxUI instance.
     * @return shared TristateCheckBoxUI
     */
    public static ComponentUI createUI(final JComponent c) 
    {
    	return sharedInstance;
    }
    
    /**
     * Paints the component's icon.
     * Uses several icons in priority order in order to
	 * select the icon to paint.
     */
    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect)
    {
     final boolean flipped=TristateCheckBox.flipped;
     TristateButtonModel model = (TristateButtonModel) b.getModel();
     Icon icon = null;

     if (model.isPending())
     {
      TristateCheckBox cb = (TristateCheckBox) b;

      // With the shared flag set, the choice depends only on enabled: the rollover pending icon
      // when enabled, else the plain pending icon.
      if (flipped)

      {

       icon = model.isEnabled() ? cb.getRolloverPendingIcon() : cb.getPendingIcon();

      }

      else

      {

       // Priority order is disabled, then pressed-and-armed, then rollover.
       if (!model.isEnabled())

       {

        icon = cb.getDisabledPendingIcon();

       }

       else if (model.isPressed() && model.isArmed())

       {

        icon = b.getPressedIcon();

        if (icon == null)

        {

         icon = getDefaultIcon();

        }

       }

       else if (!b.isRolloverEnabled())

       {

        icon = cb.getPendingIcon();

       }

       else if (model.isRollover())

       {

        icon = cb.getRolloverPendingIcon();

        // If no rollover pending icon is set, it falls back to the plain pending icon.
        if (icon == null)

        {

         icon = cb.getPendingIcon();

        }

       }

       else

       {

        icon = cb.getPendingIcon();

       }

       // If every pending choice is null, the button's ordinary icon is used.
       if (icon == null)

       {

        icon = cb.getIcon();

       }

      }

      icon.paintIcon(b, g, iconRect.x, iconRect.y);
     } else {
       super.paintIcon(g, b, iconRect);
    }
  }
}
