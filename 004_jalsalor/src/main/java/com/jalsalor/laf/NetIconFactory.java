/*
 * Supplies the Swing icons for the Net look and feel's radio buttons, check boxes, menu items,
 * slider thumbs, combo box arrow, help button and image buttons. Most icons load image resources
 * from an icons folder in this class's package. They paint by choosing one image for the current
 * button or slider state, and draw a check image on top when the control is selected. The state
 * logic lives in RadioButtonIcon, and each subclass supplies its own image names through
 * initIcons, a different size or its own paintIcon. The fixed icons are created on first request
 * and shared after that, while each image-button and internal-frame request builds a new icon
 * wrapped in IconUIResource.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;

/**
 * This class implements icon factory for the Net LaF.
 */
public class NetIconFactory {

    /**
     * Cached shared instances, one per fixed icon kind; each is filled by the first call of its
     * getter and returned unchanged by every later call.
     */
    private static Icon theRadioButtonIcon;

    private static Icon theCheckBoxIcon;

    private static Icon theComboBoxIcon;

    private static Icon theRadioButtonMenuItemIcon;

    private static Icon theCheckBoxMenuItemIcon;

    private static Icon theSliderIcon;

    private static Icon theVerticalSliderIcon;

    private static Icon theHelpIcon;

    private static Icon theEmptyIcon;

    private NetIconFactory() {
    }

    public static Icon getRadioButtonIcon() {
        if (theRadioButtonIcon == null) {
            theRadioButtonIcon = new RadioButtonIcon();
        }
        return theRadioButtonIcon;
    }

    public static Icon getComboBoxIcon() {
        if (theComboBoxIcon == null) {
            theComboBoxIcon = new ComboBoxIcon();
        }
        return theComboBoxIcon;
    }

    public static Icon getCheckBoxIcon() {
        if (theCheckBoxIcon == null) {
            theCheckBoxIcon = new CheckBoxIcon();
        }
        return theCheckBoxIcon;
    }

    public static Icon getRadioButtonMenuItemIcon() {
        if (theRadioButtonMenuItemIcon == null) {
            theRadioButtonMenuItemIcon = new RadioButtonMenuItemIcon();
        }
        return theRadioButtonMenuItemIcon;
    }

    public static Icon getCheckBoxMenuItemIcon() {
        if (theCheckBoxMenuItemIcon == null) {
            theCheckBoxMenuItemIcon = new CheckBoxMenuItemIcon();
        }
        return theCheckBoxMenuItemIcon;
    }

    public static Icon getVerticalSliderIcon() {
        if (theVerticalSliderIcon == null) {
            theVerticalSliderIcon = new VerticalSliderIcon();
        }
        return theVerticalSliderIcon;
    }

    public static Icon getSliderIcon() {
        if (theSliderIcon == null) {
            theSliderIcon = new SliderIcon();
        }
        return theSliderIcon;
    }

    public static Icon getHelpIcon() {
        if (theHelpIcon == null) {
            theHelpIcon = new HelpIcon();
        }
        return theHelpIcon;
    }

    public static Icon getEmptyIcon() {
        if (theEmptyIcon == null) {
            // EmptyIcon does not implement UIResource itself, so it is wrapped here, unlike the
            // other shared icons.
            theEmptyIcon = new IconUIResource(new EmptyIcon());
        }
        return theEmptyIcon;
    }

    /**
     * @param base_path name of the basic icon
     * @param rollover_path name of the rollover icon
     * @param disabled_path name of the disabled icon
     * @return almost general icon
     */
    public static Icon getButtonIcon(String base_path, String rollover_path,
            String disabled_path) {
        // A new icon is built on each call. With no pressed image, a pressed button falls back to
        // its rollover or basic image.
        return new IconUIResource(
                new ButtonIcon(base_path, rollover_path, disabled_path));
    }

    /**
     * @param base_path name of the basic icon
     * @param rollover_path name of the rollover icon
     * @param disabled_path name of the disabled icon
     * @param pressed_path name of the pressed icon
     * @return icon for internal frame buttons 
     */
    public static Icon getInternalFrameIcon(String base_path,
            String rollover_path, String disabled_path, String pressed_path) {
        // Each call returns a new icon that paints only inside an internal frame title pane; see
        // InternalFrameIcon.
        return new IconUIResource(new InternalFrameIcon(base_path,
                rollover_path, disabled_path, pressed_path));
    }

    /**
     * @param base_path name of the basic icon
     * @param rollover_path name of the rollover icon
     * @param disabled_path name of the disabled icon
     * @param pressed_path name of the pressed icon
     * @return general icon with a pressed state
     */
    public static Icon getButtonIcon(String base_path, String rollover_path,
            String disabled_path, String pressed_path) {
        return new IconUIResource(new ButtonIcon(base_path, rollover_path,
                disabled_path, pressed_path));
    }

    /**
     * Base image icon: a SIZE by SIZE square that picks a frame image from the button model and
     * overlays a check image when the button is selected.
     */
    private static class RadioButtonIcon implements Icon, UIResource,
            Serializable {

        /**
         * State images set by initIcons or a subclass constructor. The paintIcon here skips or
         * replaces any that are null, but the slider and menu-item subclasses call their images
         * directly, so there every image must load.
         */
        protected Icon myBasicIcon;

        protected Icon myRolloverIcon;

        protected Icon myPressedIcon;

        protected Icon myDisabledIcon;

        protected Icon myCheckIcon;

        protected Icon myDisabledCheck;

        /**
         * Edge length in pixels reported as both width and height: 13 by default and 20 for the
         * menu-item and help icons. Subclasses that report other dimensions ignore it.
         */
        private final int SIZE;

        RadioButtonIcon(int size) {
            SIZE = size;
            // initIcons runs here, before subclass field initializers run. Subclass fields that
            // initIcons sets, such as myFocusIcon and myBasicToolIcon, must therefore have no
            // initializer, or they would be reset to null afterwards.
            initIcons();
        }

        RadioButtonIcon() {
            this(13);
        }

        protected void initIcons() {
            myBasicIcon = loadIcon("radiobutton_basic.gif");
            myRolloverIcon = loadIcon("radiobutton_rollover.gif");
            myPressedIcon = loadIcon("radiobutton_pressed.gif");
            myDisabledIcon = loadIcon("radiobutton_disabled.gif");
            myCheckIcon = loadIcon("radiobutton_check.gif");
            myDisabledCheck = loadIcon("radiobutton_check_disabled.gif");
        }

        /**
         * Resolves the name against the icons folder next to this class. A null name yields null,
         * which is how ButtonIcon leaves optional states unset.
         */
        protected static Icon loadIcon(String iconName) {
            if (iconName == null)
                return null;

            Icon icon = new ImageIcon(
                    NetIconFactory.class.getResource("icons/" + iconName));
            return icon;
        }

        public int getIconHeight() {
            return SIZE;
        }

        public int getIconWidth() {
            return SIZE;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The component must be an AbstractButton; any other component fails this cast.
            ButtonModel model = ((AbstractButton) c).getModel();

            boolean enabled = model.isEnabled();

            if (enabled) {
                boolean pressed = model.isPressed();
                boolean armed = model.isArmed();

                // The pressed image needs both pressed and armed, so a held button dragged off
                // shows its rollover or basic image instead. For example, the combo box arrow has
                // no pressed or rollover image, so while enabled it always paints its basic image.
                if (pressed && armed && myPressedIcon != null) {
                    myPressedIcon.paintIcon(c, g, x, y);
                } else if (model.isRollover() && myRolloverIcon != null) {
                    myRolloverIcon.paintIcon(c, g, x, y);
                } else {
                    myBasicIcon.paintIcon(c, g, x, y);
                }

                // The check is drawn over the frame image, so it must be painted second.
                if (model.isSelected() && myCheckIcon != null) {
                    myCheckIcon.paintIcon(c, g, x, y);
                }
            } else {
                // A disabled button with no disabled image paints no frame at all.
                if (myDisabledIcon != null) {
                    myDisabledIcon.paintIcon(c, g, x, y);
                }
                if (model.isSelected() && myDisabledCheck != null) {
                    myDisabledCheck.paintIcon(c, g, x, y);
                }
            }
        }

    }

    /**
     * Keeps the radio button's state rules and 13-pixel size and changes only the images.
     */
    private static class CheckBoxIcon extends RadioButtonIcon {

        protected void initIcons() {
            myBasicIcon = loadIcon("checkbox_basic.gif");
            myRolloverIcon = loadIcon("checkbox_rollover.gif");
            myPressedIcon = loadIcon("checkbox_pressed.gif");
            myDisabledIcon = loadIcon("checkbox_disabled.gif");
            myCheckIcon = loadIcon("checkbox_check.gif");
            myDisabledCheck = loadIcon("checkbox_check_disabled.gif");
        }
    }

    /**
     * Swaps the horizontal thumb's dimensions: super.getIconWidth() resolves to SliderIcon's 9, so
     * this icon reports 19 wide by 9 high.
     */
    private static class VerticalSliderIcon extends SliderIcon {

        protected void initIcons() {
            myBasicIcon = loadIcon("slider_thumb_normal_vert.gif");
            myRolloverIcon = loadIcon("slider_thumb_rollover_vert.gif");
            myPressedIcon = loadIcon("slider_thumb_pressed_vert.gif");
            myDisabledIcon = loadIcon("slider_thumb_disabled_vert.gif");
            myFocusIcon = loadIcon("slider_thumb_focus_vert.gif");
        }

        public int getIconHeight() {
            return super.getIconWidth();
        }

        public int getIconWidth() {
            return super.getIconHeight();
        }
    }

    /**
     * Slider thumb, 9 by 19 pixels, whose state comes from the JSlider and its client properties
     * rather than from a button model.
     */
    private static class SliderIcon extends RadioButtonIcon {
        private static final int WIDTH = 9;

        private static final int HEIGHT = 19;

        /**
         * Shown when the slider has focus but is neither pressed nor hovered. It has no
         * initializer because initIcons assigns it during the superclass constructor.
         */
        protected Icon myFocusIcon;

        protected void initIcons() {
            myBasicIcon = loadIcon("slider_thumb_normal.gif");
            myRolloverIcon = loadIcon("slider_thumb_rollover.gif");
            myPressedIcon = loadIcon("slider_thumb_pressed.gif");
            myDisabledIcon = loadIcon("slider_thumb_disabled.gif");
            myFocusIcon = loadIcon("slider_thumb_focus.gif");
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // A component that is not a slider gets the basic image and skips the JSlider cast.
            if (!(c instanceof JSlider)) {
                myBasicIcon.paintIcon(c, g, x, y);
                return;
            }
            JSlider slider = (JSlider) c;

            boolean horiz = slider.getOrientation() == JSlider.HORIZONTAL;
            // Vertical thumbs are drawn one pixel to the right of the given x.
            if (!horiz) {
                x++;
            }

            if (!slider.isEnabled()) {
                myDisabledIcon.paintIcon(c, g, x, y);
                return;
            }

            // Press and hover come from the slider's componentPressed and componentMouseOver
            // client properties, not from a model.
            boolean pressed = ClientPropertyUtil.booleanValue(slider,
                    "componentPressed");
            boolean over = ClientPropertyUtil.booleanValue(slider,
                    "componentMouseOver");

            // Priority order is pressed, then hover, then focus, then basic; the disabled case
            // already returned above.
            if (pressed) {
                myPressedIcon.paintIcon(c, g, x, y);
            } else if (over) {
                myRolloverIcon.paintIcon(c, g, x, y);
            } else if (slider.hasFocus()) {
                myFocusIcon.paintIcon(c, g, x, y);
            } else {
                myBasicIcon.paintIcon(c, g, x, y);
            }
        }

        public int getIconHeight() {
            return HEIGHT;
        }

        public int getIconWidth() {
            return WIDTH;
        }

    }

    /**
     * Menu-item radio icon, 20 pixels square, with no rollover image.
     */
    private static class RadioButtonMenuItemIcon extends RadioButtonIcon {

        RadioButtonMenuItemIcon() {
            super(20);
        }

        protected void initIcons() {
            myBasicIcon = loadIcon("menuitem_radiobutton_basic.gif");
            myPressedIcon = loadIcon("menuitem_radiobutton_pressed.gif");
            myDisabledIcon = loadIcon("menuitem_radiobutton_disabled.gif");
            myCheckIcon = loadIcon("menuitem_radiobutton_check.gif");
            myDisabledCheck = loadIcon("menuitem_radiobutton_ch_disabled.gif");
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Casts to JMenuItem. Unlike the base class, pressed or armed alone selects the
            // pressed image, and no image is null-checked, so every image set in initIcons must
            // load.
            ButtonModel model = ((JMenuItem) c).getModel();
            boolean itemSelected = model.isSelected();
            boolean enabled = model.isEnabled();
            boolean pressed = model.isPressed();
            boolean armed = model.isArmed();

            if (enabled) {
                if (pressed || armed) {
                    myPressedIcon.paintIcon(c, g, x, y);
                } else {
                    myBasicIcon.paintIcon(c, g, x, y);
                }
            } else {
                myDisabledIcon.paintIcon(c, g, x, y);
            }

            // A selected item gets the enabled check when enabled and the disabled check
            // otherwise, drawn over the frame.
            if (itemSelected) {
                if (enabled) {
                    if (armed || (c instanceof JMenu && itemSelected)) {
                        myCheckIcon.paintIcon(c, g, x, y);

                    } else {
                        myCheckIcon.paintIcon(c, g, x, y);

                    }
                } else {
                    myDisabledCheck.paintIcon(c, g, x, y);

                }
            }
        }

    }

    /**
     * Its implicit constructor calls RadioButtonMenuItemIcon(), so it keeps the 20-pixel size and
     * the menu-item painting.
     */
    private static class CheckBoxMenuItemIcon extends
            RadioButtonMenuItemIcon {

        protected void initIcons() {
            myBasicIcon = loadIcon("menuitem_checkbox_basic.gif");
            myPressedIcon = loadIcon("menuitem_checkbox_pressed.gif");
            myDisabledIcon = loadIcon("menuitem_checkbox_disabled.gif");
            myCheckIcon = loadIcon("menuitem_checkbox_check.gif");
            myDisabledCheck = loadIcon("menuitem_checkbox_check_disabled.gif");
        }

    }

    /**
     * Combo box arrow, 7 by 4 pixels. Only the basic and disabled images exist, so no check is
     * ever drawn.
     */
    private static class ComboBoxIcon extends RadioButtonIcon {
        private static final int WIDTH = 7;

        private static final int HEIGHT = 4;

        protected void initIcons() {
            myBasicIcon = loadIcon("combobox_button_arrow_normal.gif");
            myDisabledIcon = loadIcon("combobox_button_arrow_disabled.gif");
        }

        public int getIconHeight() {
            return HEIGHT;
        }

        public int getIconWidth() {
            return WIDTH;
        }
    }

    /**
     * Help icon, 20 pixels square, in which every state loads the same image.
     */
    private static class HelpIcon extends RadioButtonIcon {
        private Icon myBasicToolIcon;

        protected void initIcons() {
            myBasicIcon = loadIcon("helpEnabled.png");
            myBasicToolIcon = loadIcon("helpEnabled.png");
            myPressedIcon = loadIcon("helpEnabled.png");
            myDisabledIcon = loadIcon("helpEnabled.png");
            myRolloverIcon = loadIcon("helpEnabled.png");
        }

        public HelpIcon() {
            super(20);
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            AbstractButton ab = (AbstractButton) c;
            ButtonModel model = ab.getModel();
            // An enabled, idle button whose toolButton client property equals Boolean.TRUE paints
            // the tool image. Any other case, including a missing property, uses the base state
            // logic.
            if (model.isEnabled() && !model.isPressed() && !model.isArmed()
                    && !model.isRollover()
                    && Boolean.TRUE.equals(ab.getClientProperty("toolButton"))) {

                myBasicToolIcon.paintIcon(c, g, x, y);
            } else {
                super.paintIcon(c, g, x, y);
            }
        }
    }

    /**
     * Icon built from caller-given image names. Its size follows the basic image, so base_path
     * must name a loadable resource.
     */
    private static class ButtonIcon extends RadioButtonIcon {
        /**
         * The implicit super() first runs RadioButtonIcon(13) with the empty initIcons, and then
         * these fields are set. The 13 goes unused because the size getters are overridden.
         */
        public ButtonIcon(String base_path, String rollover_path,
                String disabled_path) {
            myBasicIcon = loadIcon(base_path);
            myRolloverIcon = loadIcon(rollover_path);
            myDisabledIcon = loadIcon(disabled_path);
        }

        public ButtonIcon(String base_path, String rollover_path,
                String disabled_path, String pressed_path) {
            this(base_path, rollover_path, disabled_path);
            myPressedIcon = loadIcon(pressed_path);
        }

        /**
         * Empty so the superclass constructor loads nothing; the constructors assign the images
         * instead.
         */
        protected void initIcons() {
        }

        public int getIconHeight() {
            return myBasicIcon.getIconHeight();
        }

        public int getIconWidth() {
            return myBasicIcon.getIconWidth();
        }

    }

    private static class InternalFrameIcon extends ButtonIcon {

        public InternalFrameIcon(String base_path, String rollover_path,
                String disabled_path, String pressed_path) {
            super(base_path, rollover_path, disabled_path, pressed_path);
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {

            // The component must be a JButton for this cast.
            ButtonModel model = ((JButton) c).getModel();

            // Paints only when the button sits in a NetInternalFrameTitlePane; anywhere else
            // nothing is drawn.
            if (c.getParent() instanceof NetInternalFrameTitlePane) {
                boolean isSelected = ((NetInternalFrameTitlePane) c
                        .getParent()).getFrame().isSelected();

                // Buttons of an unselected frame show the disabled image unless hovered. A
                // selected frame uses the normal button states.
                if (!isSelected && !model.isRollover()) {
                    myDisabledIcon.paintIcon(c, g, x, y);
                } else {
                    super.paintIcon(c, g, x, y);
                }
            }

        }

    }

    /**
     * Paints nothing but takes up 20 by 20 pixels, the same size as the menu-item icons.
     */
    private static class EmptyIcon implements Icon {
        public int getIconHeight() {
            return 20;
        }

        public int getIconWidth() {
            return 20;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
        }
    }
}
