/*
 * Paints toggle buttons with vertical gradients whose UIManager keys depend on enabled, focus,
 * selected and rollover state and on the OrangeTouch.visualVariant client property. It also gives
 * segmented ("first", "middle", "last") and icon-only buttons tuned margins. One instance is
 * shared by every button, so the methods read state from the button, its model and its client
 * properties. update picks and draws the background gradient and then calls paint. paint runs the
 * Metal chain, which reaches the overridden paintButtonPressed, paintIcon, paintText and
 * paintFocus, and then adds the rollover highlight. Margins are set at install time and recomputed
 * by the nested listener when position, size variant, icon or text change.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalToggleButtonUI;

/**
 * Toggle button UI that fills the button with vertical gradients depending on its
 * enabled, focus, selected and rollover states.
 */
public class NetToggleButtonUI extends MetalToggleButtonUI {
    /**
     * Shared by all toggle buttons: createUI ignores its argument and returns this instance, so
     * this class keeps no per-button data in its own fields.
     */
    private static final NetToggleButtonUI theToggleButtonUI = new NetToggleButtonUI();

    public static ComponentUI createUI(JComponent comp) {
        return theToggleButtonUI;
    }

    @Override
	public void installDefaults(AbstractButton btn) {
        // The Metal defaults run first so the settings below override them. Non-opaque means Swing
        // paints the parent behind the button, and the area outside the drawn outline is not
        // filled.
        super.installDefaults(btn);
        NetUtils.setCursor(btn);
        btn.setRolloverEnabled(true);
        btn.setOpaque(false);

        // Buttons flagged with the toolButton property, which NetToolBarUI sets on its buttons,
        // get the tool border and never take focus.
        if (Boolean.TRUE.equals(btn.getClientProperty("toolButton"))) {
            LookAndFeel.installBorder(btn, getPropertyPrefix() + "toolBorder");
            btn.setFocusable(false);
        }
        
        // The base margin and font come first because setTabButtonMargin may then replace the
        // margin for segmented or icon-only buttons, so the tab margins win.
        NetUtils.setMarginAndFont(btn, getPropertyPrefix());
        setTabButtonMargin(btn);
    }
    
    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);

        AbstractButton btn = (AbstractButton) c;
        ButtonModel model = btn.getModel();

        // The highlight is skipped while pressed, or when BlueTouch.rolloverHighlightDisabled
        // holds any non-null value, Boolean.FALSE included, since only null is tested.
        if (model.isRollover() && !model.isPressed() && null == btn.getClientProperty("BlueTouch.rolloverHighlightDisabled")) {
			paintRolloverHighlight(btn, g);
		}
    }
    
    /**
     *  Paints a focused variant of the icon when the button has focus and is
     *  neither selected nor pressed.
     */
    @Override
    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {
    	
        ButtonModel model = b.getModel();

        Icon icon = b.getIcon();
        
        // All four conditions must hold. Otherwise the Metal icon handling runs. A new focused
        // icon is built from the current icon on every such paint.
        if (icon != null && b.isFocusOwner() && b.isFocusPainted() && !model.isSelected() && !model.isPressed()) {
            
        	Icon focusedIcon = ImageUtils.createFocusedIcon(b, icon);
        	
        	focusedIcon.paintIcon(b, g, iconRect.x, iconRect.y);
        	
        } else {
        	
        	super.paintIcon(g, b, iconRect);
        	
        }
    }

    /**
     * No rollover highlight is painted by default.
     */
    protected void paintRolloverHighlight(AbstractButton btn, Graphics g) {
    }

    /**
     * Focus is shown through the fill gradient, text and icon, so no focus
     * border is painted.
     */
    @Override
	protected void paintFocus(Graphics g, AbstractButton btn,
            Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
    }
    
    /**
     * Draws the rollover frame inset 2 pixels when selected and 1 otherwise, plus a focus dash one
     * pixel further in. For a focused 80x24 button the frame is (2,2,76,20) and the dash
     * (3,3,74,18) when selected, or (1,1,78,22) and (2,2,76,20) when not.
     */
    protected void drawRolloverHighlight(AbstractButton btn, Graphics g) {
        ButtonModel model = btn.getModel();
        
        if (model.isRollover() && !model.isPressed()) {
            int width = btn.getWidth();
            int height = btn.getHeight();
            
            if (model.isSelected()) {
                NetUtils.drawRollover(g, 2, 2, width - 4, height - 4);
            } else {
                NetUtils.drawRollover(g, 1, 1, width - 2, height - 2);
            }

            if (btn.hasFocus() && btn.isFocusPainted()) {
            	int offset = (model.isSelected()) ? 1 : 0;
            	NetUtils.drawDash(g, 2 + offset, 2 + offset,
                        width - 4 - 2 * offset, height - 4 - 2 * offset);
            }
        }
    }

    @Override
	public Dimension getPreferredSize(JComponent button) {
        AbstractButton b = (AbstractButton)button;
        
        // The size comes wholly from NetUtils using the icon-text gap. The Metal preferred-size
        // computation is not consulted.
        return NetUtils.getPreferredButtonSize(b, b.getIconTextGap());
    }

    @Override
	public Dimension getMaximumSize(JComponent c) { 
        Dimension size = super.getMaximumSize(c);
        
        AbstractButton b = (AbstractButton)c;

        // Only tool buttons (flagged, or inside a JToolBar) whose border is still a UIResource get
        // the taller floor. A button with an application border keeps the Metal maximum. With top
        // and bottom insets of 3, the floor is 22, so a maximum height of 20 becomes 22.
        if ((ClientPropertyUtil.booleanValue(c, "toolButton")
        		|| c.getParent() instanceof JToolBar) && b.getBorder() instanceof UIResource) {
            // Ensures that it can fill the vertical space in a toolbar 
            Insets insets = b.getInsets();
            int minimumMaxSize = 16 + insets.top + insets.bottom;
            if (size.height < minimumMaxSize) {
                size.height = minimumMaxSize;
            }
        }

        return size;
    }
    
    @Override
	protected void paintButtonPressed(Graphics g, AbstractButton btn) { 
        // BasicToggleButtonUI.paint calls this for selected buttons as well as pressed ones. A
        // selected button therefore gets this fill drawn over the gradient that update painted.
        if (btn.isContentAreaFilled()) {
        	
            // Plain buttons use the pressed gradient whether enabled or not. Only the alternate1
            // and alternate2 variants have separate disabled keys.
            String gradientKey = "ToggleButton.pressedGradient";
            
            Object type = btn.getClientProperty("OrangeTouch.visualVariant");
            
            if ("alternate1".equals(type)) {
            	gradientKey = (btn.isEnabled() ? "ToggleButton.alternate1PressedGradient" : "ToggleButton.disabledAlternate1PressedGradient");
            } else if ("alternate2".equals(type)) {
            	gradientKey = (btn.isEnabled() ? "ToggleButton.alternate2PressedGradient" : "ToggleButton.disabledAlternate2PressedGradient");
            }
            
			int x = 0;
			int width = btn.getWidth();

			Object position = btn
					.getClientProperty("JToggleButton.segmentPosition");

			// Segmented buttons stretch the outline 1000 pixels past each side that joins a
			// neighbour, so the outline's ends show only on the group's outer edges. For a
			// 60-pixel button, first spans 0 to 1060, middle -1000 to 1060 and last -1000 to 60.
			if ("first".equals(position)) {

				width += 1000;
			} else if ("middle".equals(position)) {

				x -= 1000;
				width += 2000;
			} else if ("last".equals(position)) {

				x -= 1000;

				width += 1000;
			}
            
            GradientUtils.drawVerticalGradient(btn, g, gradientKey,
            		NetUtils.getButtonOutline(btn, x, 0, width, btn.getHeight()));
        } else {
        	super.paintButtonPressed(g, btn);
        }
        // Runs in both branches. It sets the shift that paintText adds to both text coordinates.
        setTextShiftOffset();
    }
    
    @Override
    protected void paintText(Graphics g, JComponent comp, Rectangle textRect, String text) {
        AbstractButton button = (AbstractButton) comp;
        ButtonModel model = button.getModel();

        Object type = button.getClientProperty("OrangeTouch.visualVariant");
        // Counts as pressed only while the model is also armed. A selected button is handled the
        // same way below.
        boolean isPressed = model.isPressed() && model.isArmed();
        boolean isSelected = model.isSelected();
        boolean isHover = model.isRollover();
        boolean isFocus = button.isFocusOwner() && button.isFocusPainted();
        boolean isAlternate = ("alternate1".equals(type) || "alternate2".equals(type));
        FontMetrics fm = g.getFontMetrics();
        int mnemIndex = button.getDisplayedMnemonicIndex();

        Color textColor = button.getForeground();
        Color offsetColor = NetTheme.getTextShadowColor();
        int offset = 1;
        // Pressed or selected takes precedence over focus, and focus over hover. Plain selected
        // buttons keep foreground text over the theme shadow at a 1-pixel offset. The alternate
        // variants, and any focused button that is not pressed or selected, switch to
        // COLOR_WHITE_20 text with the foreground as an unshifted shadow.
        if (isPressed || isSelected) {
            if (isAlternate) {            	
                offsetColor = button.getForeground();
            	textColor = NetTheme.COLOR_WHITE_20;
                offset = 0;
            }
        } else if (isFocus) {
        	
        	offsetColor = button.getForeground();
        	textColor = NetTheme.COLOR_WHITE_20;
            offset = 0;  
        } else if (isHover) {
            textColor = NetTheme.getTextHoverColor();
        }

        // Disabled or read-only text uses the disabled colour and no shadow colour, but keeps the
        // offset chosen above.
        if (model.isEnabled() && !ComponentUtils.isReadOnly(comp)) {
            g.setColor(button.getForeground());
            NetUtils.paintText(g, text, mnemIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset(), textColor, offsetColor, offset);
        } else {
            textColor = getDisabledTextColor();
            NetUtils.paintText(g, text, mnemIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset(), textColor, null, offset);
        }
    }

    /**
     * Paints a gradient in place of a UIResource background colour.
     */
    @Override
    public void update(Graphics g, JComponent comp) {
    	NetLookAndFeel.toggleTextAntialiasing(g);
        AbstractButton btn = (AbstractButton)comp;
        ButtonModel model = btn.getModel();
        Color background = btn.getBackground();
        String gradient = "";

        boolean isSelected = model.isSelected();
        boolean isHover = model.isRollover();
        boolean isFocus = btn.isFocusOwner() && btn.isFocusPainted();
        boolean isToolButton = Boolean.TRUE.equals(btn.getClientProperty("toolButton")) || btn.getParent() instanceof JToolBar;
        
        // Only a look-and-feel background is replaced by a gradient. A colour set by the
        // application falls through to the Metal update.
        if (background instanceof UIResource) {
            Color oldColor = g.getColor();
            
            // Nothing is drawn behind a tool button unless it is hovered and its content area is
            // filled.
            if (isToolButton) {
                if (isHover && btn.isContentAreaFilled()) {
                	gradient = "ToggleButton.gradient";
                	GradientUtils.drawVerticalGradient(comp, g, gradient,
                    		NetUtils.getButtonOutlineForFill(comp));
                } 
            } else {
                // Disabled outranks focus, and focus outranks selection. A focused selected button
                // gets the focus gradient here, but when its content area is filled,
                // paintButtonPressed draws the pressed gradient over it.
                if (!btn.isEnabled()) {
                    gradient = "ToggleButton.disabledButtonGradient";
        		} else if (isFocus) {
        			gradient = "ToggleButton.focusButtonGradient";
                } else if (isSelected) {
                	gradient = "ToggleButton.pressedGradient";
                } else {
                    gradient = "ToggleButton.gradient";
                }
                
                // The same outline stretching as in paintButtonPressed, applied to the fill
                // outline.
                int x = 0;
                int width = btn.getWidth();
                
                Object position = btn.getClientProperty("JToggleButton.segmentPosition");
                
                if ("first".equals(position)) {
                	
                	width += 1000;
	            } else if ("middle".equals(position)) {
	            	
	            	x -= 1000;
	            	width += 2000;
	            } else if ("last".equals(position)) {
	            	
	            	x -= 1000;
	            	
	            	width += 1000;
	            }
                
                GradientUtils.drawVerticalGradient(comp, g,
                		gradient, 
                		NetUtils.getButtonOutlineForFill(comp, x, 0, width, comp.getHeight()));
            }
        	// paint is called directly instead of super.update, so the gradient is not replaced by
        	// the superclass background handling. The saved colour is then restored.
        	paint(g, comp);
            
            g.setColor(oldColor);
        } else {
            super.update(g, btn);
        }
    }

    // Tab buttons use specific margins to position them nicely within the container.

    private void setTabButtonMargin(AbstractButton button) {
        // When NetUtils.lookAndFeelCanReplace rejects the current margin, nothing is changed, and
        // revalidate and repaint are skipped too.
        if (NetUtils.lookAndFeelCanReplace(button.getMargin())) {
            Object position = button.getClientProperty("JToggleButton.segmentPosition");

            if (position != null) {

                boolean small = ComponentUtils.isSmall(button);
                Insets insets = small ? UIManager.getInsets("ToggleButton.tabbutton.smallmargin") : UIManager.getInsets("ToggleButton.tabbutton.margin");
                // Copied into a new InsetsUIResource so the adjustments below never alter the
                // Insets object returned by UIManager.
                Insets margin = new InsetsUIResource(insets.top, insets.left, insets.bottom, insets.right);

                // With a base left and right of 10, a normal-size last button ends at left 6 and
                // right 16, and a small last button at left 10 and right 13.
                if ("last".equals(position)) {
                    margin.left -= small ? 0 : 4;
                    margin.right += small ? 3 : 6;
                } else if ("middle".equals(position)) {
                    margin.left -= small ? 0 : 4;
                } else if ("first".equals(position)) {
                    margin.left += small ? 1 : 0;
                }

                button.setMargin(margin);
            }

            // A button with null or empty text gets icon-only insets, which replace any segment
            // margin set above. A missing key falls back to zero insets. Without a segment
            // position, no branch below matches and the base insets are used as they are.
            if (button.getText() == null || "".equals(button.getText())) {

                Insets iconMargin = ComponentUtils.isSmall(button) ? UIManager.getInsets("ToggleButton.tabbutton.smallIconOnlyMargin") : UIManager.getInsets("ToggleButton.tabbutton.iconOnlyMargin");
                iconMargin = iconMargin != null ? new InsetsUIResource(iconMargin.top, iconMargin.left, iconMargin.bottom, iconMargin.right) : new InsetsUIResource(0, 0, 0, 0);
                
                // With zero base insets, a middle icon-only button ends at left -2 and right -3,
                // and a first one at left 1 and right -3.
                if ("last".equals(position)) {
                	iconMargin.left -= 2;
                	iconMargin.right++;
                } else if ("middle".equals(position)) {
                    iconMargin.left -= 2;
                    iconMargin.right -= 3;
                } else if ("first".equals(position)) {
                    iconMargin.right -= 3;
                    iconMargin.left++;
                }

                button.setMargin(iconMargin);
            }
            
            button.revalidate();
            button.repaint();
        }
    }

    @Override
	protected BasicButtonListener createButtonListener(AbstractButton btn) {
    	// Each button gets its own listener. It carries the property prefix so the margin and font
    	// lookups use the toggle-button keys.
    	return new BasicToggleButtonListener(btn, getPropertyPrefix());
    }
    
	protected class BasicToggleButtonListener extends BasicNetButtonListener {
 	
	 	public BasicToggleButtonListener(AbstractButton btn, String propertyPrefix) {
			super(btn, propertyPrefix);
		}
	
        @Override
		public void propertyChange(PropertyChangeEvent event) {
        	// The base handling runs first. A segment position or size-variant change only redoes
        	// the tab margin. An icon or text change (text matched case-insensitively) first
        	// reapplies the base margin and font, because setTabButtonMargin adjusts on top of
        	// them.
        	super.propertyChange(event);
        	final JComponent source = ( JComponent )event.getSource();
        	
		 	final String propertyName = event.getPropertyName();
		 	if( ( "JToggleButton.segmentPosition".equals( propertyName )
		 		 	||	"JComponent.sizeVariant".equals( propertyName ) )
		 		&& source instanceof AbstractButton ) {
                AbstractButton button = ( AbstractButton )source;
                setTabButtonMargin( button );
	        } else {
	        	if((( "icon".equals(propertyName)
                            || "text".equalsIgnoreCase(propertyName) )
			&& ( source instanceof AbstractButton ))) {
	        		NetUtils.setMarginAndFont((AbstractButton) source, getPropertyPrefix());
	        		setTabButtonMargin((AbstractButton) source);
	        	}
	        }
		 }
	}
}
