/*
 * Supplies the Swing icons of the look and feel: radio buttons, check boxes, sliders, combo-box
 * and date-picker arrows, menu marks, tree handles, spinners and image-based buttons. Most static
 * getters build their icon on the first call and cache it in a static field, so one instance
 * serves every component and reads all state from the component passed to paintIcon; tree, button
 * and internal-frame icons are built anew on each call. Most image icons extend RadioButtonIcon,
 * whose constructor calls the overridable initIcons to fill a fixed set of state images, and whose
 * paintIcon picks one image, or layers two, from the button model, focus and client properties.
 * Subclasses swap the images, the reported size or the painting rule, while the menu icons draw
 * dots, check marks and arrows directly.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;

public class NetIconFactory
{
    /**
     * Lazily filled caches, one per getter below. Each holds a single instance that every
     * component asking for it shares, which works because the icon classes keep no per-component
     * state and read everything from the component at paint time.
     */
    private static Icon theRadioButtonIcon;
    private static Icon theCheckBoxIcon;
    private static Icon theComboBoxIcon;
    private static Icon theTableEditorComboBoxIcon;
    private static Icon theRadioButtonMenuItemIcon;
    private static Icon theMenuArrowIcon;
    private static Icon theCheckBoxMenuItemIcon;
    private static Icon theSliderIcon;
    private static Icon theVerticalSliderIcon;
    private static Icon theHelpIcon;
    private static Icon theEmptyIcon;
    private static Icon theSmallRadioButtonIcon;
    private static Icon theSmallCheckBoxIcon;
    private static Icon theDatePickerIcon;
    private static Icon theCircularIcon;
    private static Icon theSmallCircularIcon;
    private static Icon theSmallComboBoxIcon;

    /**
     * The class is used only through its static members, so the private constructor keeps it from
     * being instantiated.
     */
    private NetIconFactory()
    {
    }


    /**
     * Builds the 36 by 36 spinner on the first call and returns the cached instance on later
     * calls; getCircularSmallIcon does the same with the 16 by 16 spinner.
     */
    public static Icon getCircularIcon()
    {
        if (theCircularIcon == null)
            theCircularIcon = new CircularIcon();
        return theCircularIcon;
    }

    public static Icon getCircularSmallIcon()
    {
        if (theSmallCircularIcon == null)
            theSmallCircularIcon = new CircularSmallIcon();
        return theSmallCircularIcon;
    }

    public static Icon getRadioButtonIcon()
    {
        if (theRadioButtonIcon == null)
            theRadioButtonIcon = new RadioButtonIcon();
        return theRadioButtonIcon;
    }

    public static Icon getMenuArrowIcon()
    {
        if (theMenuArrowIcon == null)
            theMenuArrowIcon = new MenuArrowIcon();
        return theMenuArrowIcon;
    }

    /**
     * Not cached: each call builds a fresh TreeNodeIcon, and collapsed picks which of its two
     * arrow sets the constructor creates.
     */
    public static Icon getTreeNodeIcon(boolean collapsed)
    {
        return new TreeNodeIcon(collapsed);
    }

    /**
     * Also uncached, so every call loads the leaf image again through a new TreeLeafIcon.
     */
    public static Icon getTreeLeafIcon()
    {
        return new TreeLeafIcon();
    }

    public static Icon getComboBoxIcon()
    {
        if (theComboBoxIcon == null)
            theComboBoxIcon = new ComboBoxIcon();
        return theComboBoxIcon;
    }

    public static Icon getSmallComboBoxIcon()
    {
        if (theSmallComboBoxIcon == null)
            theSmallComboBoxIcon = new SmallComboBoxIcon();
        return theSmallComboBoxIcon;
    }

    public static Icon getTableEditorComboBoxIcon()
    {
        if (theTableEditorComboBoxIcon == null)
            theTableEditorComboBoxIcon = new TableEditorComboBoxIcon();
        return theTableEditorComboBoxIcon;
    }

    public static Icon getDatePickerIcon()
    {
        if (theDatePickerIcon == null)
            theDatePickerIcon = new DatePickerIcon();
        return theDatePickerIcon;
    }

    public static Icon getCheckBoxIcon()
    {
        if (theCheckBoxIcon == null)
            theCheckBoxIcon = new CheckBoxIcon();
        return theCheckBoxIcon;
    }

    public static Icon getSmallCheckBoxIcon()
    {
        if (theSmallCheckBoxIcon == null)
            theSmallCheckBoxIcon = new SmallCheckBoxIcon();
        return theSmallCheckBoxIcon;
    }

    public static Icon getSmallRadioButtonIcon()
    {
        if (theSmallRadioButtonIcon == null)
            theSmallRadioButtonIcon = new SmallRadioButtonIcon();
        return theSmallRadioButtonIcon;
    }

    public static Icon getRadioButtonMenuItemIcon()
    {
        if (theRadioButtonMenuItemIcon == null)
         {
            // The 7 by 7 dot is wrapped in a CompoundIcon.UIResource given 16 and 16 and centred
            // on both axes, so menu items reserve a larger slot while the dot sits in its middle.
            // The check-box menu icon below is wrapped the same way.
            final CompoundIcon.UIResource result = new CompoundIcon.UIResource(16, 16, new RadioButtonMenuItemIcon());
            result.setInnerIconHorizontalAlignment(SwingConstants.CENTER);
            result.setInnerIconVerticalAlignment(SwingConstants.CENTER);
            theRadioButtonMenuItemIcon = result;
         }
        return theRadioButtonMenuItemIcon;
    }

    public static Icon getCheckBoxMenuItemIcon()
    {
    	if (theCheckBoxMenuItemIcon == null)
         {
        	final CompoundIcon.UIResource result = new CompoundIcon.UIResource(16, 16, new CheckBoxMenuItemIcon());
            result.setInnerIconHorizontalAlignment(SwingConstants.CENTER);
            result.setInnerIconVerticalAlignment(SwingConstants.CENTER);
            theCheckBoxMenuItemIcon = result;
         }
        return theCheckBoxMenuItemIcon;
    }
    
    public static Icon getVerticalSliderIcon()
    {
        if (theVerticalSliderIcon == null)
            theVerticalSliderIcon = new VerticalSliderIcon();
        return theVerticalSliderIcon;
    }

    public static Icon getSliderIcon()
    {
        if (theSliderIcon == null)
            theSliderIcon = new SliderIcon();
        return theSliderIcon;
    }

    public static Icon getHelpIcon()
    {
        if (theHelpIcon == null)
            theHelpIcon = new HelpIcon();
        return theHelpIcon;
    }

    /**
     * The blank 13 by 13 icon is wrapped in IconUIResource so that Swing treats it as a
     * look-and-feel default that can be replaced when the look and feel changes.
     */
    public static Icon getEmptyIcon()
    {
        if (theEmptyIcon == null)
            theEmptyIcon = new IconUIResource(new EmptyIcon());
        return theEmptyIcon;
    }




    /**
     * Each call builds a new ButtonIcon from resource names under the icons folder. The
     * three-argument form leaves the pressed image null, which the base painter tolerates because
     * its pressed branch checks for null before using it.
     */
    public static Icon getButtonIcon(final String icon, final String rolloverIcon, final String disabledIcon)
    {
        return new IconUIResource(new ButtonIcon(icon, rolloverIcon, disabledIcon));
    }

    /**
     * Like getButtonIcon with a pressed image, but the result paints only inside
     * NetInternalFrameTitlePane and shows the disabled image while the frame is not selected.
     */
    public static Icon getInternalFrameIcon(final String icon, final String rolloverIcon, final String disabledIcon, final String pressedIcon)
    {
        return new IconUIResource(new InternalFrameIcon(icon, rolloverIcon, disabledIcon, pressedIcon));
    }

    public static Icon getButtonIcon(final String icon, final String rolloverIcon, final String disabledIcon, final String pressedIcon)
    {
        return new IconUIResource(new ButtonIcon(icon, rolloverIcon, disabledIcon, pressedIcon));
    }

    private static class CircularIcon implements Icon
    {
        /**
         * Loaded once per instance when the object is built; because the getter caches the
         * instance, this happens at most once per cache fill.
         */
        protected Icon myBasicIcon = NetUtils.loadIcon("s_ot2_progress-verification_spinner36.gif");

        public CircularIcon()
        {
        }

        @Override
        public int getIconHeight()
        {
            // The reported size is fixed at 36 and does not come from the loaded image, so layout
            // stays the same even if the image differs in size.
            return 36;
        }

        @Override
        public int getIconWidth()
        {
            return 36;
        }

        @Override
        public void paintIcon(final Component c, final Graphics g, final int x, final int y)
        {
            myBasicIcon.paintIcon(c, g, x, y);
        }
    }

    private static class CircularSmallIcon implements Icon
    {
        protected Icon myBasicIcon = NetUtils.loadIcon("s_ot2_progress-verification_spinner16.gif");

        public CircularSmallIcon()
        {
        }

        @Override
        public int getIconHeight()
        {
            return 16;
        }

        @Override
        public int getIconWidth()
        {
            return 16;
        }

        @Override
        public void paintIcon(final Component c, final Graphics g, final int x, final int y)
        {
            myBasicIcon.paintIcon(c, g, x, y);
        }
    }

    private static class RadioButtonIcon implements Icon, UIResource, Serializable
    {
        /**
         * Square edge length reported for both width and height, set once by the constructor;
         * subclasses that override the size getters leave it unused.
         */
        private final int SIZE;
        /**
         * Twelve state images: six for unselected and six for selected buttons. Subclasses fill
         * only the slots they need, and the rest stay null, which steers paintIcon past the
         * branches guarded by null checks.
         */
        protected Icon myBasicIcon;
        protected Icon myRolloverIcon;
        protected Icon myPressedIcon;
        protected Icon myDisabledIcon;
        protected Icon myUnselectedFocusedIcon;
        protected Icon myUnselectedFocusedPressedIcon;
        protected Icon myCheckIcon;
        protected Icon myDisabledCheck;
        protected Icon mySelectedHoverIcon;
        protected Icon mySelectedPressedIcon;
        protected Icon mySelectedFocusedIcon;
        protected Icon mySelectedFocusedPressedIcon;

        /**
         * initIcons runs inside the base constructor, before any subclass constructor body and
         * before subclass field initializers. A subclass field filled in initIcons must therefore
         * have no initializer, not even = null, or the initializer would overwrite the loaded
         * image once super returns.
         */
        RadioButtonIcon(final int iconSize)
        {
            SIZE = iconSize;
            initIcons();
        }

        RadioButtonIcon()
        {
            // Default edge of 20 pixels, used by plain radio buttons and by subclasses that report
            // their own size anyway.
            this(20);
        }

        protected void initIcons()
        {
            myBasicIcon = loadIcon("radiobutton_std_unselected_normal.png");
            myRolloverIcon = loadIcon("radiobutton_std_unselected_hover.png");
            myPressedIcon = loadIcon("radiobutton_std_unselected_pressed.png");
            myDisabledIcon = loadIcon("radiobutton_std_unselected_disabled.png");
            myUnselectedFocusedIcon = loadIcon("radiobutton_std_unselected_infocus.png");
            myUnselectedFocusedPressedIcon = loadIcon("radiobutton_std_unselected_infocuspressed.png");
            myCheckIcon = loadIcon("radiobutton_std_selected_normal.png");
            mySelectedHoverIcon = loadIcon("radiobutton_std_selected_hover.png");
            mySelectedPressedIcon = loadIcon("radiobutton_std_selected_pressed.png");
            myDisabledCheck = loadIcon("radiobutton_std_selected_disabled.png");
            mySelectedFocusedIcon = loadIcon("radiobutton_std_selected_infocus.png");
            mySelectedFocusedPressedIcon = loadIcon("radiobutton_std_selected_infocuspressed.png");
        }

        /**
         * Returns null for a null name, which lets ButtonIcon pass optional image names straight
         * through. Names are resolved relative to this class's package, so
         * "radiobutton_std_unselected_normal.png" is looked up as
         * com/jalsalor/laf/icons/radiobutton_std_unselected_normal.png on the class path.
         */
        protected static Icon loadIcon(final String fileName)
        {
            if (fileName == null)
                return null;
            return new ImageIcon(NetIconFactory.class.getResource("icons/" + fileName));
        }

        @Override
        public int getIconHeight()
        {
            return SIZE;
        }

        @Override
        public int getIconWidth()
        {
            return SIZE;
        }

        @Override
        public void paintIcon(final Component comp, final Graphics g, final int x, final int y)
        {
            // The component must be an AbstractButton; the cast throws ClassCastException
            // otherwise.
            final AbstractButton btn = (AbstractButton) comp;
            final ButtonModel model = btn.getModel();
            // The selected look is used only when the button is selected, not read-only, and the
            // subclass loaded a selected image. A selected but read-only button therefore falls
            // through to the unselected branches and is drawn as unselected, as are icons such as
            // ComboBoxIcon that load no selected image.
            if (model.isSelected() && !ComponentUtils.isReadOnly(btn) && myCheckIcon != null)
            {
                // A table cell marked non-editable through the "Table.isEditable" client property
                // gets the disabled look even while the model is enabled. Only Boolean.FALSE
                // counts; a missing property does not.
                if (!model.isEnabled() || Boolean.FALSE.equals(btn.getClientProperty("Table.isEditable")))
                    myDisabledCheck.paintIcon(comp, g, x, y);
                else if (btn.isFocusOwner())
                {
                    // Focused selection: pressed shows its own image; otherwise the focused image
                    // is drawn and, when hovered, the selected hover image is painted over it.
                    if (model.isPressed())
                        mySelectedFocusedPressedIcon.paintIcon(comp, g, x, y);
                    else
                    {
                        mySelectedFocusedIcon.paintIcon(comp, g, x, y);
                        if (model.isRollover())
                        {
                            mySelectedHoverIcon.paintIcon(comp, g, x, y);
                        }
                    }
                }
                else if (model.isPressed())
                    mySelectedPressedIcon.paintIcon(comp, g, x, y);
                else
                {
                    // Unfocused, unpressed selection: the normal selected image, with the hover
                    // image layered on top while the mouse is over the button.
                    myCheckIcon.paintIcon(comp, g, x, y);
                    if (model.isRollover())
                    {
                        mySelectedHoverIcon.paintIcon(comp, g, x, y);
                    }
                }
            }
            else if (!model.isEnabled() || Boolean.FALSE.equals(btn.getClientProperty("Table.isEditable")))
                myDisabledIcon.paintIcon(comp, g, x, y);
            else if (btn.isFocusOwner() && myUnselectedFocusedIcon != null)
            {
                // Focus is honoured only when a focused image was loaded, so icons without one
                // skip this branch even when the button owns focus.
                if (model.isPressed())
                    myUnselectedFocusedPressedIcon.paintIcon(comp, g, x, y);
                else
                {
                    // The hover image is painted first and, when the mouse is not over the button,
                    // the focused image is layered on top, so a focused button is built from two
                    // images unless hovered.
                    myRolloverIcon.paintIcon(comp, g, x, y);
                    if (!model.isRollover())
                        myUnselectedFocusedIcon.paintIcon(comp, g, x, y);
                }
            }
            else if (model.isPressed() && myPressedIcon != null)
                myPressedIcon.paintIcon(comp, g, x, y);
            else
            {
                // Fallback for the idle unselected state. The rollover overlay is skipped when no
                // rollover image exists, for example in a ButtonIcon given a null rollover name.
                myBasicIcon.paintIcon(comp, g, x, y);
                if (model.isRollover() && myRolloverIcon != null)
                    myRolloverIcon.paintIcon(comp, g, x, y);
            }
        }
    }

    private static class TreeNodeIcon implements Icon
    {

        /**
         * The arrow is 4 by 4 pixels; ICON_SIZE reuses it so the height formula matches the width.
         */
        private static final int ARROW_SIZE = 4;
        private static final int ICON_SIZE = ARROW_SIZE;

        /**
         * Colour of the arrow in the normal state; the other states take theme colours in the
         * constructor.
         */
        private static final Color ARROW_COLOR = NetUtils.decodeColor("#5B5B5B");

        private Icon myNormalIcon;
        private Icon myHoverIcon;
        private Icon mySelectedIcon;
        private Icon myDisabledIcon;

        /**
         * Builds four arrows, one per state colour. Collapsed nodes pass the extra argument 3 to
         * PArrowIcon, while expanded nodes use its constructor without it.
         */
        public TreeNodeIcon(final boolean collapsed)
        {
            if (collapsed)
            {
                myNormalIcon = new PArrowIcon(ARROW_SIZE, ARROW_SIZE, ARROW_COLOR, 3);
                myHoverIcon = new PArrowIcon(ARROW_SIZE, ARROW_SIZE, NetTheme.getHoverColor(), 3);
                mySelectedIcon = new PArrowIcon(ARROW_SIZE, ARROW_SIZE, NetTheme.COLOR_WHITE_20, 3);
                myDisabledIcon = new PArrowIcon(ARROW_SIZE, ARROW_SIZE, NetUtils.decodeColor("#AAAAAA"), 3);
            }
            else
            {
                myNormalIcon = new PArrowIcon(ARROW_SIZE, ARROW_SIZE, ARROW_COLOR);
                myHoverIcon = new PArrowIcon(ARROW_SIZE, ARROW_SIZE, NetTheme.getHoverColor());
                mySelectedIcon = new PArrowIcon(ARROW_SIZE, ARROW_SIZE, NetTheme.COLOR_WHITE_20);
                myDisabledIcon = new PArrowIcon(ARROW_SIZE, ARROW_SIZE, NetUtils.decodeColor("#AAAAAA"));
            }
        }

        @Override
        public void paintIcon(final Component c, final Graphics g, final int x, final int y)
        {
            // Outside a JTree there is no row state to consult, so the normal arrow is drawn.
            // Every branch offsets the arrow by 3 pixels on both axes inside the reported box.
            if (c instanceof JTree)
            {
                final JTree tree = (JTree) c;
                // The rollover client property is read as a Point whose x holds a row index,
                // compared with currentRow below; a negative x means no row is hovered.
                final Point point = (Point) tree.getClientProperty("BlueTouch.rolloveredCell");
                // Finds the row from the vertical centre of the icon: with height 11 and y = 40,
                // it probes y 45 at x 0, and getClosestRowForLocation returns the nearest row even
                // when 45 lies between rows.
                final int currentRow = tree.getClosestRowForLocation(0, y + getIconHeight() / 2);

                // A disabled tree gets the grey arrow; the selected, hovered and default branches
                // each paint myNormalIcon.
                if (!tree.isEnabled())
                    myDisabledIcon.paintIcon(c, g, x + 3, y + 3);
                else if (isSelected(tree, currentRow))
                    myNormalIcon.paintIcon(c, g, x + 3, y + 3);
                else if (point != null && point.getX() >= 0 && currentRow == (int) point.getX())
                    myNormalIcon.paintIcon(c, g, x + 3, y + 3);
                else
                    myNormalIcon.paintIcon(c, g, x + 3, y + 3);
            }
            else
                myNormalIcon.paintIcon(c, g, x + 3, y + 3);
        }

        @Override
        public int getIconWidth()
        {
            // 4 pixels of arrow plus the 3-pixel leading offset used in paintIcon plus 4 pixels of
            // trailing space gives 11, and the height uses the same sum.
            return ARROW_SIZE + 3 + 4;
        }

        @Override
        public int getIconHeight()
        {
            return ICON_SIZE + 3 + 4;
        }
    }

    /**
     * Checks whether a row is selected, preferring the row array stored in the
     * "OrangeTouch.paintedSelectionRow" client property over the tree's own selection.
     */
    private static boolean isSelected(final JTree tree, final int row)
    {

        int[] selectionRows;
        // The client property must hold an int[]; any other type fails the cast with
        // ClassCastException.
        selectionRows = (int[]) tree.getClientProperty("OrangeTouch.paintedSelectionRow");
        if (selectionRows == null)
            selectionRows = tree.getSelectionRows();

        // JTree may report no selection as null, which here counts as not selected.
        if(selectionRows == null)
            return false;

        for (final int selectionRow : selectionRows)
            if (selectionRow == row)
                return true;
        return false;
    }


    private static class TreeLeafIcon implements Icon
    {
        /**
         * Both states load the same image file, so the selected branch in paintIcon draws the same
         * picture as the normal one.
         */
        private Icon myNormalIcon = NetUtils.loadIcon("tree_leaf.png");
        private Icon mySelectedIcon = NetUtils.loadIcon("tree_leaf.png");

        public TreeLeafIcon()
        {

        }

        @Override
        public void paintIcon(final Component c, final Graphics g, final int x, final int y)
        {
            // The selected state is read from the boolean client property "OrangeTouch.isSelected"
            // on the component, so the renderer must set it per cell before painting.
            if (c instanceof JComponent && ClientPropertyUtil.booleanValue((JComponent) c, "OrangeTouch.isSelected"))
                mySelectedIcon.paintIcon(c, g, x, y);
            else
                myNormalIcon.paintIcon(c, g, x, y);
        }

        @Override
        public int getIconWidth()
        {
            // Reports 3 pixels more than the image width, leaving a gap after the leaf image since
            // paintIcon draws at x unshifted.
            return myNormalIcon.getIconWidth() + 3;
        }

        @Override
        public int getIconHeight()
        {
            return myNormalIcon.getIconHeight();
        }
    }

  private static class CheckBoxIcon extends RadioButtonIcon
  {
      /**
       * Uses the "action" image set at a 22-pixel edge; the painting rules are inherited unchanged
       * from RadioButtonIcon.
       */
      CheckBoxIcon()
      {
          super(22);
      }

      @Override
    protected void initIcons()
      {
          myBasicIcon = loadIcon("action_std_unselected_normal.png");
          myRolloverIcon = loadIcon("action_std_unselected_hover.png");
          myPressedIcon = loadIcon("action_std_unselected_pressed.png");
          myDisabledIcon = loadIcon("action_std_unselected_disabled.png");
          myUnselectedFocusedIcon = loadIcon("action_std_unselected_infocus.png");
          myUnselectedFocusedPressedIcon = loadIcon("action_std_unselected_infocuspressed.png");
          myCheckIcon = loadIcon("action_std_selected_normal.png");
          mySelectedHoverIcon = loadIcon("action_std_selected_hover.png");
          mySelectedPressedIcon = loadIcon("action_std_selected_pressed.png");
          myDisabledCheck = loadIcon("action_std_selected_disabled.png");
          mySelectedFocusedIcon = loadIcon("action_std_selected_infocus.png");
          mySelectedFocusedPressedIcon = loadIcon("action_std_selected_infocuspressed.png");
      }
  }

  private static class SmallRadioButtonIcon extends RadioButtonIcon
  {
      SmallRadioButtonIcon()
      {
          // 13-pixel variant of the radio button with its own small image set; SmallCheckBoxIcon
          // below does the same at 14 pixels.
          super(13);
      }


      @Override
    protected void initIcons()
      {
          myBasicIcon = loadIcon("radiobutton_small_unselected_normal.png");
          myRolloverIcon = loadIcon("radiobutton_small_unselected_hover.png");
          myPressedIcon = loadIcon("radiobutton_small_unselected_pressed.png");
          myDisabledIcon = loadIcon("radiobutton_small_unselected_disabled.png");
          myUnselectedFocusedIcon = loadIcon("radiobutton_small_unselected_infocus.png");
          myUnselectedFocusedPressedIcon = loadIcon("radiobutton_small_unselected_infocuspressed.png");
          myCheckIcon = loadIcon("radiobutton_small_selected_normal.png");
          mySelectedHoverIcon = loadIcon("radiobutton_small_selected_hover.png");
          mySelectedPressedIcon = loadIcon("radiobutton_small_selected_pressed.png");
          myDisabledCheck = loadIcon("radiobutton_small_selected_disabled.png");
          mySelectedFocusedIcon = loadIcon("radiobutton_small_selected_infocus.png");
          mySelectedFocusedPressedIcon = loadIcon("radiobutton_small_selected_infocuspressed.png");
      }
  }

  private static class SmallCheckBoxIcon extends RadioButtonIcon
  {
      SmallCheckBoxIcon()
      {
          super(14);
      }

      @Override
    protected void initIcons()
      {
          myBasicIcon = loadIcon("action_small_unselected_normal.png");
          myRolloverIcon = loadIcon("action_small_unselected_hover.png");
          myPressedIcon = loadIcon("action_small_unselected_pressed.png");
          myDisabledIcon = loadIcon("action_small_unselected_disabled.png");
          myUnselectedFocusedIcon = loadIcon("action_small_unselected_infocus.png");
          myUnselectedFocusedPressedIcon = loadIcon("action_small_unselected_infocuspressed.png");
          myCheckIcon = loadIcon("action_small_selected_normal.png");
          mySelectedHoverIcon = loadIcon("action_small_selected_hover.png");
          mySelectedPressedIcon = loadIcon("action_small_selected_pressed.png");
          myDisabledCheck = loadIcon("action_small_selected_disabled.png");
          mySelectedFocusedIcon = loadIcon("action_small_selected_infocus.png");
          mySelectedFocusedPressedIcon = loadIcon("action_small_selected_infocuspressed.png");
      }
  }

    private static class VerticalSliderIcon extends SliderIcon
    {
        /**
         * Loads the same images as SliderIcon and swaps the reported width and height; with both
         * at 16 the size stays 16 by 16 unless those constants change.
         */
        private VerticalSliderIcon()
        {
            super();
        }

        @Override
        protected void initIcons()
        {
            myBasicIcon = loadIcon("slider_normal.png");
            myRolloverIcon = loadIcon("slider_hover.png");
            myPressedIcon = loadIcon("slider_pressed.png");
            myDisabledIcon = loadIcon("slider_disabled.png");
            myFocusIcon = loadIcon("slider_focused.png");
            mySelectedFocusedPressedIcon = loadIcon("slider_focusedpressed.png");
        }

        /**
         * Swapped on purpose for vertical sliders: height reports the horizontal width and vice
         * versa.
         */
        @Override
        public int getIconHeight()
        {
            return super.getIconWidth();
        }

        @Override
        public int getIconWidth()
        {
            return super.getIconHeight();
        }

    }

  /**
   * Slider thumb icon that ignores the button model and reads state from the JSlider and its
   * client properties.
   */
  private static class SliderIcon extends RadioButtonIcon
  {
      /**
       * Reported size of the thumb; the inherited SIZE of 20 set by the default constructor is
       * unused because both getters are overridden.
       */
      private static final int WIDTH = 16;
      private static final int HEIGHT = 16;

      /**
       * No initializer here, so the value set in initIcons during the base constructor survives.
       */
      protected Icon myFocusIcon;

      SliderIcon()
      {
          super();
      }

      @Override
      protected void initIcons()
      {
          myBasicIcon = loadIcon("slider_normal.png");
          myRolloverIcon = loadIcon("slider_hover.png");
          myPressedIcon = loadIcon("slider_pressed.png");
          myDisabledIcon = loadIcon("slider_disabled.png");
          myFocusIcon = loadIcon("slider_focused.png");
          mySelectedFocusedPressedIcon = loadIcon("slider_focusedpressed.png");
      }

      @Override
      public void paintIcon(final Component c, final Graphics g, final int x, final int y)
      {
          // Any component other than a JSlider gets the plain image at the given position.
          if (!(c instanceof JSlider))
          {
              myBasicIcon.paintIcon(c, g, x, y);
              return;
          }

          final JSlider comp = (JSlider) c;
          final boolean horizontal = comp.getOrientation() == SwingConstants.HORIZONTAL;
          // Vertical sliders draw one pixel to the right of x; horizontal sliders draw at x.
          final int fixedX = horizontal ? x : x + 1;
          // Disabled and read-only sliders share the disabled image and skip the hover and press
          // checks.
          if (!comp.isEnabled() || ComponentUtils.isReadOnly(comp))
              myDisabledIcon.paintIcon(c, g, fixedX, y);
          else
          {
              // Pressed comes from the "componentPressed" client property rather than from a
              // model, so the slider UI must keep that property current.
              final boolean pressed = ClientPropertyUtil.booleanValue(comp, "componentPressed");
              final Point mousePosition = (Point) comp.getClientProperty("BlueTouch.rolloveredCell");
              // The hover test compares the mouse point stored in "BlueTouch.rolloveredCell" with
              // the icon's own rectangle at its paint position, so hovering elsewhere on the track
              // does not count.
              final Rectangle iconRect = new Rectangle(x, y, getIconWidth(), getIconHeight());
              final boolean mouseOver = mousePosition != null && iconRect.contains(mousePosition);

              // Pressed matters only while the mouse is over the thumb: with the property set but
              // the mouse at another spot, the slider falls to the focused or normal image.
              if (pressed && mouseOver)
              {
                  if (comp.hasFocus())
                      mySelectedFocusedPressedIcon.paintIcon(c, g, fixedX, y);
                  else
                      myPressedIcon.paintIcon(c, g, fixedX, y);
              }
              else if (mouseOver)
                  myRolloverIcon.paintIcon(c, g, fixedX, y);
              else if (comp.hasFocus())
                  myFocusIcon.paintIcon(c, g, fixedX, y);
              else
                  myBasicIcon.paintIcon(c, g, fixedX, y);
          }
      }

      @Override
      public int getIconHeight()
      {
          return HEIGHT;
      }

      @Override
      public int getIconWidth()
      {
          return WIDTH;
      }
  }

  private static class ComboBoxIcon extends RadioButtonIcon
  {
      /**
       * Arrow size for the combo box button, 7 by 4; the default constructor's SIZE is unused.
       */
      private static final int WIDTH = 7;
      private static final int HEIGHT = 4;

      /**
       * Filled in initIcons during the base constructor, so it carries no initializer.
       */
      private Icon myFocusedIcon;

      ComboBoxIcon()
      {
          super();
      }

      /**
       * Only four images load, leaving the selected, pressed and focused-button slots null, so the
       * inherited painter shows only the disabled, normal or rollover arrow.
       */
      @Override
      protected void initIcons()
      {
          myBasicIcon = loadIcon("combobox_arrow.png");
          myDisabledIcon = loadIcon("combobox_arrow_disabled.png");
          myFocusedIcon = loadIcon("combobox_arrow_focused.png");
          myRolloverIcon = loadIcon("combobox_arrow_rollover.png");
      }

      @Override
      public int getIconHeight()
      {
          return HEIGHT;
      }

      @Override
      public int getIconWidth()
      {
          return WIDTH;
      }


      public void paintIcon(final Component comp, final Graphics g, final int x, final int y)
      {
          // The component must be a NetComboBoxButton; focus is judged on its combo box rather
          // than on the button itself.
          final NetComboBoxButton comboButton = (NetComboBoxButton) comp;
          final JComboBox comboBox = comboButton.getComboBox();

          // A focused combo box gets the focused arrow whatever its enabled or hover state;
          // otherwise the inherited button-model rules apply.
          if (NetUtils.isFocused(comboBox))
              myFocusedIcon.paintIcon(comp, g, x, y);
          else
              super.paintIcon(comp, g, x, y);
      }
  }

  private static class SmallComboBoxIcon extends RadioButtonIcon
  {
      private static final int WIDTH = 4;
      private static final int HEIGHT = 4;

      private Icon myFocusedIcon;

      SmallComboBoxIcon()
      {
          super();
      }

      @Override
      protected void initIcons()
      {
          // Arrows are drawn shapes rather than images, one PArrowIcon per state colour at 4 by 4.
          myBasicIcon = new PArrowIcon(WIDTH, HEIGHT, Color.decode("#6E6E6E"));
          myDisabledIcon = new PArrowIcon(WIDTH, HEIGHT, NetTheme.getDisabledComponentOutlineColor());
          myFocusedIcon = new PArrowIcon(WIDTH, HEIGHT, NetLookAndFeel.getWhite());
          myRolloverIcon = new PArrowIcon(WIDTH, HEIGHT, NetTheme.getHoverColor());
      }

      @Override
      public void paintIcon(final Component comp, final Graphics g, final int x, final int y)
      {
          // The parent must be a JComboBox or the cast throws. When it is focused and enabled,
          // only the white focused arrow is drawn.
          if (NetUtils.isFocused((JComboBox) comp.getParent()) && comp.getParent().isEnabled())
              myFocusedIcon.paintIcon(comp, g, x, y);
          else
          {
              // For an enabled button the white arrow is painted one pixel lower first, then the
              // state arrow is painted on top at y, so a line of the white arrow shows beneath it.
              if (comp.isEnabled())
                  myFocusedIcon.paintIcon(comp, g, x, y + 1);
              super.paintIcon(comp, g, x, y);
          }
      }

      @Override
      public int getIconHeight()
      {
          return HEIGHT;
      }

      @Override
      public int getIconWidth()
      {
          return WIDTH;
      }
  }

  private static class TableEditorComboBoxIcon extends RadioButtonIcon
  {
      private static final int WIDTH = 4;
      private static final int HEIGHT = 4;

      private Icon myFocusedIcon;

      TableEditorComboBoxIcon()
      {
          super();
      }

      @Override
      protected void initIcons()
      {
          // Same scheme as SmallComboBoxIcon, but each arrow is drawn one pixel shorter than the
          // reported height: HEIGHT - 1 gives 3.
          myBasicIcon = new PArrowIcon(WIDTH, HEIGHT - 1, NetLookAndFeel.getFocusColor());
          myDisabledIcon = new PArrowIcon(WIDTH, HEIGHT - 1, NetTheme.getDisabledComponentOutlineColor());
          myFocusedIcon = new PArrowIcon(WIDTH, HEIGHT - 1, NetLookAndFeel.getWhite());
          myRolloverIcon = new PArrowIcon(WIDTH, HEIGHT - 1, NetTheme.getHoverColor());
      }

      @Override
      public void paintIcon(final Component comp, final Graphics g, final int x, final int y)
      {
          // As in SmallComboBoxIcon, a focused and enabled parent combo box shows only the white
          // arrow.
          if (NetUtils.isFocused((JComboBox) comp.getParent()) && comp.getParent().isEnabled())
              myFocusedIcon.paintIcon(comp, g, x, y);
          else
          {
              // Enabled buttons get the white arrow one pixel lower beneath the state arrow.
              if (comp.isEnabled())
                  myFocusedIcon.paintIcon(comp, g, x, y + 1);
              super.paintIcon(comp, g, x, y);
          }
      }

      @Override
      public int getIconHeight()
      {
          return HEIGHT;
      }

      @Override
      public int getIconWidth()
      {
          return WIDTH;
      }
  }

  /**
   * Calendar button for a date picker; it replaces the images and the painting rule of
   * ComboBoxIcon.
   */
  private static class DatePickerIcon extends ComboBoxIcon
  {
      /**
       * These constants hide the ones in ComboBoxIcon with the same values, 7 by 4.
       */
      private static final int WIDTH = 7;
      private static final int HEIGHT = 4;

      private DatePickerIcon()
      {
          super();
      }

      @Override
    protected void initIcons()
      {
          // No focused image is loaded; the focus case uses the focused-pressed image instead, and
          // only while the button is pressed.
          myBasicIcon = loadIcon("n_ot2_action-navi_calendar_normal16.png");
          myDisabledIcon = loadIcon("n_ot2_action-navi_calendar_disabled16.png");
          myRolloverIcon = loadIcon("n_ot2_action-navi_calendar_hover16.png");
          myPressedIcon = loadIcon("n_ot2_action-navi_calendar_pressed16.png");
          mySelectedFocusedPressedIcon = loadIcon("n_ot2_action-navi_calendar_focuspressed16.png");
      }

      @Override
      public int getIconHeight()
      {
          return HEIGHT;
      }

      @Override
      public int getIconWidth()
      {
          return WIDTH;
      }

      public void paintIcon(final Component c, final Graphics g, final int x, final int y)
      {
          // The component must be a NetComboBoxButton, since both its model and its combo box are
          // needed.
          final NetComboBoxButton comp = (NetComboBoxButton) c;
          final ButtonModel model = comp.getModel();
          // The disabled image is drawn at x + 1, y - 5 while every other state is drawn at x - 2,
          // y - 7, so the images extend up and left of the 7 by 4 box the icon reports.
          if (!c.isEnabled())
              myDisabledIcon.paintIcon(c, g, x + 1, y - 5);
          else
          {
              // Focus is taken from the combo box and matters only for the pressed image; hover
              // and idle states ignore it.
              final boolean isFocus = NetUtils.isFocused(comp.getComboBox());
              if (model.isPressed())
              {
                  if (isFocus)
                      mySelectedFocusedPressedIcon.paintIcon(c, g, x - 2, y - 7);
                  else
                      myPressedIcon.paintIcon(c, g, x - 2, y - 7);
              }
              else if (model.isRollover())
                  myRolloverIcon.paintIcon(c, g, x - 2, y - 7);
              else
                  myBasicIcon.paintIcon(c, g, x - 2, y - 7);
          }
      }
  }

    /**
     * Menu radio mark: a filled circle in a 7 by 7 box, painted only when the item is selected, so
     * unselected items stay blank.
     */
    private static class RadioButtonMenuItemIcon implements Icon, UIResource
    {
        RadioButtonMenuItemIcon()
        {
        }

        @Override
        public void paintIcon(final Component comp, final Graphics g, final int x, final int y)
        {
            final AbstractButton menuItem = ((AbstractButton) comp);
            final ButtonModel model = menuItem.getModel();
            if (!model.isSelected())
                return;

            // Anti-aliasing and colour are saved and restored around the drawing so the shared
            // Graphics is left as it was for the rest of the menu item.
            final Object oldAa = NetUtils.antiAliasingOn(g);
            final Color oldColor = g.getColor();
            g.setColor(getIconColor(menuItem));
            // fillOval with the size minus one gives a 6 by 6 circle starting at x, y.
            g.fillOval(x, y, getIconWidth() - 1, getIconHeight() - 1);
            g.setColor(oldColor);
            NetUtils.setAntialiasing(g, oldAa);
        }

        /**
         * Armed or hovered items use the hover colour ahead of every other case, then read-only or
         * disabled items use the theme's inactive text colour, else the "MenuItem.checkColor"
         * default from UIManager.
         */
        protected Color getIconColor(final AbstractButton menuItem)
        {
            if (menuItem.getModel().isArmed() || menuItem.getModel().isRollover())
                return NetTheme.getHoverColor();
            else if (ComponentUtils.isReadOnly(menuItem) || !menuItem.isEnabled())
                return NetLookAndFeel.getCurrentTheme().getInactiveControlTextColor();
            else
                return UIManager.getColor("MenuItem.checkColor");
        }

        @Override
        public int getIconWidth()
        {
            return 7;
        }

        @Override
        public int getIconHeight()
        {
            return 7;
        }
    }

    /**
     * Menu check mark drawn as two strokes in an 8 by 6 box, using the colour rules inherited from
     * RadioButtonMenuItemIcon.
     */
    private static class CheckBoxMenuItemIcon extends RadioButtonMenuItemIcon
    {
        @Override
        public void paintIcon(final Component comp, final Graphics g, final int x, final int y)
        {
            final AbstractButton menuItem = ((AbstractButton) comp);
            final ButtonModel model = menuItem.getModel();
            if (!model.isSelected())
                return;

            final Object oldAa = NetUtils.antiAliasingOn(g);
            final Color oldColor = g.getColor();
            g.setColor(getIconColor(menuItem));

            // The Graphics must be a Graphics2D to change the stroke; the old stroke is put back
            // after drawing.
            final Stroke oldStroke = ((Graphics2D) g).getStroke();
            ((Graphics2D) g).setStroke(new BasicStroke(1.5f));
            // With width 8 and height 6 the first stroke runs from (x, y+3) to (x+2, y+5) and the
            // second from (x+2, y+5) up to (x+7, y+1), forming the tick.
            g.drawLine(x, y + getIconHeight() / 2, x + getIconWidth() / 3, y + getIconHeight() - 1);
            g.drawLine(x + getIconWidth() / 3, y + getIconHeight() - 1, x + getIconWidth() - 1, y + 1);
            g.setColor(oldColor);
            ((Graphics2D) g).setStroke(oldStroke);
            NetUtils.setAntialiasing(g, oldAa);
        }

        @Override
        public int getIconWidth()
        {
            return 8;
        }

        @Override
        public int getIconHeight()
        {
            return 6;
        }
    }

    private static class MenuArrowIcon implements Icon, UIResource
    {
        /**
         * Both arrows are static and built once when the class loads, so the colours are those
         * UIManager and the theme hold at that moment.
         */
        private static Icon NORMAL_ARROW = new PArrowIcon(4, 4, UIManager.getColor("Menu.foreground"), 3);
        private static Icon HOVER_ARROW = new PArrowIcon(4, 4, NetTheme.getHoverColor(), 3);

        @Override
        public void paintIcon(final Component c, final Graphics g, final int x, final int y)
        {
            final JMenu menu = (JMenu) c;
            // Armed, selected or hovered menus show the hover arrow. The component must be a
            // JMenu, and the 4-pixel arrow is drawn 3 pixels down inside the 10 by 10 box.
            if (menu.isArmed() || menu.isSelected() || menu.getModel().isRollover())
                HOVER_ARROW.paintIcon(c, g, x, y + 3);
            else
                NORMAL_ARROW.paintIcon(c, g, x, y + 3);
        }

        @Override
        public int getIconWidth()
        {
            return 10;
        }

        @Override
        public int getIconHeight()
        {
            return 10;
        }
    }

    /**
     * Reserves 13 by 13 pixels of space and draws nothing.
     */
    private static class EmptyIcon implements Icon
    {
        @Override
        public int getIconHeight()
        {
            return 13;
        }

        @Override
        public int getIconWidth()
        {
            return 13;
        }

        @Override
        public void paintIcon(final Component comp, final Graphics g, final int x, final int y)
        {
        }
    }

    private static class HelpIcon extends RadioButtonIcon
    {
        /**
         * Image for tool buttons in the idle state; it is filled in initIcons, so it has no
         * initializer.
         */
        private Icon myBasicToolIcon;

        public HelpIcon()
        {
            super(20);
        }

        @Override
        protected void initIcons()
        {
            // The normal, tool, pressed and disabled slots all load the same enabled image; only
            // rollover differs.
            myBasicIcon = loadIcon("helpEnabled.png");
            myBasicToolIcon = loadIcon("helpEnabled.png");
            myPressedIcon = loadIcon("helpEnabled.png");
            myDisabledIcon = loadIcon("helpEnabled.png");
            myRolloverIcon = loadIcon("helpRollover.png");
        }

        @Override
        public void paintIcon(final Component comp, final Graphics g, final int x, final int y)
        {
            final AbstractButton cb = (AbstractButton) comp;
            final ButtonModel model = cb.getModel();
            // An enabled tool button, marked by the "toolButton" client property being
            // Boolean.TRUE, that is not pressed, armed or hovered, gets the tool image; every
            // other case goes through the inherited rules.
            if (model.isEnabled() && !model.isPressed() && !model.isArmed() && !model.isRollover() && Boolean.TRUE
              .equals(cb.getClientProperty("toolButton")))
                myBasicToolIcon.paintIcon(comp, g, x, y);
            else
                super.paintIcon(comp, g, x, y);

        }
    }

    private static class ButtonIcon extends RadioButtonIcon
    {


        /**
         * The implicit super() runs RadioButtonIcon(), which sets SIZE to 20 and calls the empty
         * initIcons; the images are loaded only afterwards, here. The icon name must resolve to an
         * image, because both size getters read it.
         */
        public ButtonIcon(final String icon, final String rolloverIcon, final String disabledIcon)
        {
            myBasicIcon = loadIcon(icon);
            myRolloverIcon = loadIcon(rolloverIcon);
            myDisabledIcon = loadIcon(disabledIcon);
        }

        /**
         * Delegates to the three-name constructor first, then adds the pressed image.
         */
        public ButtonIcon(final String icon, final String rolloverIcon, final String disabledIcon, final String pressedIcon)
        {
            this(icon, rolloverIcon, disabledIcon);
            myPressedIcon = loadIcon(pressedIcon);
        }

        /**
         * Left empty because the images come from constructor arguments that are not yet stored
         * when the base constructor calls this.
         */
        @Override
      protected void initIcons()
        {
        }

        @Override
        public int getIconHeight()
        {
            // The size comes from the normal image, so the inherited SIZE of 20 is unused.
            return myBasicIcon.getIconHeight();
        }

        @Override
        public int getIconWidth()
        {
            return myBasicIcon.getIconWidth();
        }
    }

    private static class InternalFrameIcon extends ButtonIcon
    {
        public InternalFrameIcon(final String icon, final String rolloverIcon, final String disabledIcon, final String pressedIcon)
        {
            super(icon, rolloverIcon, disabledIcon, pressedIcon);
        }

        @Override
        public void paintIcon(final Component comp, final Graphics g, final int x, final int y)
        {
            // The component must be a JButton or the cast throws.
            JButton btn = (JButton) comp;
            final ButtonModel model = btn.getModel();

            // Outside a NetInternalFrameTitlePane this method paints nothing at all.
            if (comp.getParent() instanceof NetInternalFrameTitlePane)
            {
                final NetInternalFrameTitlePane titlePane = (NetInternalFrameTitlePane) comp.getParent();
                final JInternalFrame frame = titlePane.getFrame();
                // A selected frame, or a hovered button on an unselected frame, uses the inherited
                // button-model rules; otherwise the disabled image marks the inactive frame.
                if (frame.isSelected() || model.isRollover())
                    super.paintIcon(comp, g, x, y);
                else
                    myDisabledIcon.paintIcon(comp, g, x, y);
            }
        }
    }
}
