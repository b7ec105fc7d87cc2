/*
 * Wraps an InfoTip in a small icon button that opens the tip only when clicked. initInfoButton
 * sets the tip's strategy to DISPLAY_ON_NONE, so hovering never opens it. It also registers
 * ToggleTipAction, which hides a visible tip or otherwise starts the tip's show timer. Callers
 * reach the tip through getInfoTip and the delegating setters.
 */
package com.jalsalor.widgets.infotip;

import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class InfoButton extends PToolButton
{
    public InfoButton(JComponent popupContent) 
	{
        initInfoButton(popupContent);
    }
 
    public InfoButton(String text)
	{
	    JComponent popupContent = new JLabel(text);
	    popupContent.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	    initInfoButton(popupContent);
    }
	
    public InfoButton()
	{
	    this("");
    }

    public InfoTip getInfoTip()
	{
        return myInfoTip;
    }

    /**
     * Forwards to InfoTip.setPreferredLocation, which keeps a copy; the point is relative to this
     * button and is still clamped to the screen.
     */
    public void setTipLocation(Point location)
	{
	    myInfoTip.setPreferredLocation(location);
    }

    public void setDismissDelay(int delayInMillis)
	{
        myInfoTip.setDismissDelay(delayInMillis);
    }

    public int getDismissDelay()
	{
        return myInfoTip.getDismissDelay();
    }

    protected void initInfoButton(JComponent popupContent)
	{
        // This must come before the InfoTip is built, because the tip copies the content's
        // background when it is constructed.
        popupContent.setBackground(Color.WHITE);
        Icon icon = WidgetResources.getImageIcon("InfoTip.Icon");
        setIcon(icon);
        setMargin(new Insets(2, 2, 2, 2));
        // Reuse the combo box marker so clicking this button does not close the open tip popup
        Object jComboBoxDoNotCancelPopup = (new JComboBox()).getClientProperty("doNotCancelPopup");
        putClientProperty("doNotCancelPopup", jComboBoxDoNotCancelPopup);
        InfoTip infoTip = new InfoTip(this, popupContent);
        infoTip.setDisplayStrategy(InfoTip.DISPLAY_ON_NONE);
        addActionListener(new InfoButton.ToggleTipAction(this));
        myInfoTip = infoTip;
    }

    protected static class ToggleTipAction extends AbstractAction
	{
        protected ToggleTipAction(InfoButton inButton)
		{
	        button = inButton;
        }

        /**
         * A tip without content is never shown. Hiding a visible tip also stops its timers and
         * notifies its listeners.
         */
        public void actionPerformed(ActionEvent actionevent)
		{
		    if(button.myInfoTip.isVisible()) 
			{
		        button.myInfoTip.setVisible(false);
		    } 
			else if(button.myInfoTip.getTipContent() != null) 
			{
		        button.myInfoTip.show();
		    }
        }

        private final InfoButton button;
    }

	private InfoTip myInfoTip = null;
}
