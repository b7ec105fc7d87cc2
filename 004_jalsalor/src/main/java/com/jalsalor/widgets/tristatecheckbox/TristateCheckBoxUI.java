/*
 * Paints tristate check boxes. createUI returns one shared delegate for all of them. In the
 * pending state it picks a pending-specific icon; every other state is drawn by the inherited
 * check box painting.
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
 * Look and feel delegate for the tristate check box.
 */

public class TristateCheckBoxUI extends NetCheckBoxUI

{
    private static final TristateCheckBoxUI theCheckBoxUI = new TristateCheckBoxUI();

    public TristateCheckBoxUI()
	{
	}

    public static ComponentUI createUI(JComponent jcomponent)
	{
		return theCheckBoxUI;
	}
      
    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect)
	{
		TristateButtonModel model = (TristateButtonModel)b.getModel();
		Icon icon = null;
		
		if(model.isPending())
		{
			TristateCheckBox box = (TristateCheckBox)b;
			// Checks in order: disabled, then pressed and armed, then rollover (falling back to
			// the normal pending icon), then plain pending.
			if(!model.isEnabled())
				icon = box.getDisabledPendingIcon();
			else if(model.isPressed() && model.isArmed())
			{
				icon = b.getPressedIcon();
				if(icon == null)
				{
					icon = getDefaultIcon();
				}
			} else if(b.isRolloverEnabled() && model.isRollover())
			{
				icon = box.getRolloverPendingIcon();
				if(icon == null)
					icon = box.getPendingIcon();
			} else
			{
				icon = box.getPendingIcon();
			}
			
			// With no pending icon found, the button's regular icon is drawn.
			if(icon == null)
				icon = box.getIcon();
			icon.paintIcon(b, g, iconRect.x, iconRect.y);
		} else
		{
			super.paintIcon(g, b, iconRect);
		}
	}

}
