package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * UI for the button of a combo box.
 *
 *
 */
public class NetComboBoxButtonUI extends NetButtonUI
{
    /**
     * One shared instance serves every combo box button.
     */
    private static NetComboBoxButtonUI theComboBoxButtonUI = new NetComboBoxButtonUI();
    /**
     * Looked up once and then shared by every combo box button. Later changes to the UIManager
     * value are not picked up.
     */
    private static Border theComboBoxBorder;

    /**
     * Constructor configures the gradient keys
     */
    public NetComboBoxButtonUI()
    {
        super();

        // Only these three keys differ from the plain button; the rest are inherited.
        myGradientKey = "ComboBox.nsnGradient";
        myRolloverGradientKey = "Button.nsnRolloverGradient";
        myPressedGradientKey = "ComboBox.nsnPressedGradient";
    }

    public static ComponentUI createUI(JComponent comp)
    {
        return theComboBoxButtonUI;
    }

    @Override
    protected String getPropertyPrefix()
    {
        // Gives keys such as "ComboBox.Button.border".
        return "ComboBox.Button.";
    }

    @Override
    public void installDefaults(AbstractButton button)
    {
        super.installDefaults(button);

        // This UI must be installed only on a NetComboBoxButton; any other button fails this cast.
        NetComboBoxButton cmbButton = (NetComboBoxButton)button;

        if ( theComboBoxBorder == null )
        {
            theComboBoxBorder = UIManager.getBorder("ComboBox.Button.border");
        }

        cmbButton.setRolloverEnabled(true);
        // Unlike installBorder, setBorder replaces any border, including one set by the
        // application.
        cmbButton.setBorder(theComboBoxBorder);
    }

    /** Overriden to get the focus info from the comboBox instead of Button, since
     * the button won't accept focus. */
    @Override
    protected boolean hasDarkBackground(AbstractButton button)
    {
        NetComboBoxButton comboButton = (NetComboBoxButton)button;
        JComboBox combo = comboButton.getComboBox();
        // The dark look follows the combo box's focus, not the button's.
        return NetUtils.isFocused(combo);
    }

    /**
     * Returns the Shape for the given JComponent.
     *
     * @param comp JComponent for which the Shape has to be calculated.
     * @return Shape, that is used to paint this component.
     */
    @Override
    protected Shape getOutlineForFill(JComponent comp)
    {
        NetComboBoxButton button = (NetComboBoxButton) comp;
        JComboBox combo = button.getComboBox();
        int h = comp.getHeight();
        int w = comp.getWidth();

        int x = 0;
        // For an editable combo, the fill starts 1000 px to the left and the right edge stays put.
        // For example, a width of 20 gives x = -1000 and w = 1020.
        if (combo.isEditable())
        {
            // ensures that x and width expanded to paint all over the combobox - on all sides
            x -= 1000;
            w += 1000;
        }

        String segmentPosition = (String)combo.getClientProperty(
            "JToggleButton.segmentPosition");
        // Unknown position values fall through to the ordinary outline below.
        if (segmentPosition != null)
        {
            int rounding = NetTheme.getComponentOutlineRounding(button);

            if ("first".equals(segmentPosition))
            {
                return NetUtils.getRoundedRect(button, x, 0, w, h, rounding, 5, 7);
            }
            else if ("middle".equals(segmentPosition))
            {
                // One pixel above the top and one narrower than the button, with no rounding.
                return new Rectangle(x, -1, w - 1, h + 1);
            }
            else if ("last".equals(segmentPosition))
            {
                return combo.isPopupVisible() ? new Rectangle(x, -1, w - 1, h + 1) : NetUtils.getRoundedRect(button, x, 0, w, h + 1, rounding,
                    1, 7);
            }
            else if ("only".equals(segmentPosition))
            {
                return combo.isPopupVisible() ? NetUtils.getRoundedRect(button, x, 0, w, h + 1, rounding,
                    7, 5) : NetUtils.getRoundedRect(button, x, 0, w, h + 1,
                    rounding, 7);
            }
        }

        RectangularShape outlineForFill = NetUtils.getOutline(comp);
        // Inset one pixel at top and bottom. For example, a height of 24 gives y = 1 and a height
        // of 22.
        outlineForFill.setFrame(x, 1, w, h - 2);

        if (combo.isPopupVisible())
        {
            boolean popupAboveCombo = ClientPropertyUtil.booleanValue(combo, "OrangeTouch.popupAboveCombo");

            // the popup list is showing - make the bottom half rectangular
            int y = popupAboveCombo ? 0 : h / 2;
            // The half facing the popup is squared off. With h = 24 the rectangle covers y 12 to
            // 24, or y 0 to 12 when the popup is above. It starts at x 0, not x.
            Shape bottomRect = new Rectangle2D.Double(0, y, w, h / 2);
            Area result = new Area(bottomRect);
            result.add(new Area(outlineForFill));
            return result;
        }
        return outlineForFill;
    }

    /** Paints the pressed state.
     * @param g the graphics used for painting.
     * @param comp the component for which the graphics will be painted.
     */
    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton comp)
    {
        NetComboBoxButton button = (NetComboBoxButton) comp;
        // The parent must be non-null. Focus on the parent or on the editable editor selects the
        // pressed default gradient.
        String gradientKey = comp.getParent().isFocusOwner() ?
            myPressedDefaultGradientKey :
            myPressedGradientKey;

        JComboBox combo = button.getComboBox();
        if (combo.isEditable() && combo.getEditor().getEditorComponent().isFocusOwner())
        {
            gradientKey = myPressedDefaultGradientKey;
        }

        GradientUtils.drawVerticalGradient(comp, g, gradientKey,
            getOutlineForFill(comp));
    }

    /**
     * Paint according to state. Fill with parent's background color if the
     * combo is disabled or read only.
     */
    @Override
    public void paint(Graphics g, JComponent c)
    {
        super.paint(g, c);

        NetComboBoxButton btn = (NetComboBoxButton)c;
        JComboBox comboBox = btn.getComboBox();
        ComboBoxUI ui = comboBox.getUI();

        // This is done only when the button is opaque
        if (btn.isOpaque())
        {
            // An enabled, editable combo with a custom background has that color fill the button.
            // Disabled or read-only combos take the parent's background instead.
            if (btn.isEnabled() && !ComponentUtils.isReadOnly(comboBox))
            {
                if (!(comboBox.getBackground() instanceof UIResource))
                {
                    g.setColor(comboBox.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
            else
            {
                g.setColor(NetUtils.getParentBackground(comboBox));
                g.fillRect(0, 0, c.getWidth(), c.getHeight());

            }
        }

        // paint the pressed state if the popup list is visible
        if (ui.isPopupVisible(comboBox))
        {
            // While the popup is open, the pressed look is painted even if no mouse button is
            // down.
            paintButtonPressed(g, btn);
        }
    }
}
