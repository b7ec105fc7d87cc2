/*
 * Supplies the Swing icons this look and feel uses for radio buttons, check boxes, sliders, combo
 * box and date picker arrows, tree handles and leaves, menu marks, help buttons and internal frame
 * title buttons. Most public getters build their icon on the first call, keep it in a private
 * static field and return that same instance afterwards. Tree icons and button icons are built
 * fresh on every call. Many icon classes extend RadioButtonIcon. Its constructor calls the
 * overridable initIcons to fill the shared image fields, and its paintIcon picks one image from
 * the button model's selected, enabled, focus, pressed and rollover state. Subclasses either only
 * swap the images in initIcons or override paintIcon to read state from their own component type.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.SystemUtils;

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

public class NetIconFactory {
    
    /**
     * Cached instances, one per caching getter; each stays null until its getter first runs and is
     * then shared by every caller.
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
     * Holds only static factory methods and nested icon classes, so it is never instantiated.
     */
    private NetIconFactory(){}
    
    /**
     * Returns a shared icon that reports 36 by 36 and paints a spinner image loaded once when the
     * instance is built.
     */
    public static Icon getCircularIcon(){
        if (theCircularIcon == null){
            theCircularIcon = new CircularIcon();
        }
        return theCircularIcon;
    }
    
    /**
     * Same as getCircularIcon but with the 16 by 16 spinner image.
     */
    public static Icon getCircularSmallIcon(){
        if (theSmallCircularIcon == null){
            theSmallCircularIcon = new CircularSmallIcon();
        }
        return theSmallCircularIcon;
    }
    
    public static Icon getRadioButtonIcon(){
        if ( theRadioButtonIcon == null ){
            theRadioButtonIcon = new RadioButtonIcon();
        }
        return theRadioButtonIcon;
    }

    public static Icon getMenuArrowIcon(){
        if (theMenuArrowIcon == null){
            theMenuArrowIcon = new MenuArrowIcon();
        }
        
        return theMenuArrowIcon;
    }

    /**
     * Built new on each call because the collapsed flag picks the arrow variant and the arrow
     * colours are read from the theme and UIManager at construction time.
     */
    public static Icon getTreeNodeIcon(boolean collapsed){
        return new TreeNodeIcon(collapsed);
    }

    /**
     * New instance on each call; its selected image is derived from the current
     * TextField.selectionForeground colour when it is constructed.
     */
    public static Icon getTreeLeafIcon(){
        return new TreeLeafIcon();
    }
    
    public static Icon getComboBoxIcon(){
        if ( theComboBoxIcon == null ){
            theComboBoxIcon = new ComboBoxIcon();
        }
        return theComboBoxIcon;
    }
    public static Icon getSmallComboBoxIcon() {
        if ( theSmallComboBoxIcon == null ){
            theSmallComboBoxIcon = new SmallComboBoxIcon();
        }
        return theSmallComboBoxIcon;
    }
    public static Icon getTableEditorComboBoxIcon(){
        if ( theTableEditorComboBoxIcon == null ){
            theTableEditorComboBoxIcon = new TableEditorComboBoxIcon();
        }
        return theTableEditorComboBoxIcon;
    }
    public static Icon getDatePickerIcon(){
        if (theDatePickerIcon == null) {
            theDatePickerIcon = new DatePickerIcon();
        }
        return theDatePickerIcon;
    }

    public static Icon getCheckBoxIcon(){
        if ( theCheckBoxIcon == null ){
            theCheckBoxIcon = new CheckBoxIcon();
        }
        return theCheckBoxIcon;
    }
   
    public static Icon getSmallCheckBoxIcon() {
        if ( theSmallCheckBoxIcon == null ){
            theSmallCheckBoxIcon = new SmallCheckBoxIcon();
        }
        return theSmallCheckBoxIcon;
    }
    
    public static Icon getSmallRadioButtonIcon() {
        if (theSmallRadioButtonIcon == null){
            theSmallRadioButtonIcon = new SmallRadioButtonIcon();
        }
        return theSmallRadioButtonIcon;
    }
    
    /**
     * The 7 by 7 dot is wrapped in a 16 by 16 compound icon and centred both ways, so the menu's
     * check area stays 16 pixels wide whatever the dot size.
     */
    public static Icon getRadioButtonMenuItemIcon(){
        if ( theRadioButtonMenuItemIcon == null ){
            CompoundIcon.UIResource result = new CompoundIcon.UIResource(16,16, new RadioButtonMenuItemIcon());
            result.setInnerIconHorizontalAlignment(SwingConstants.CENTER);
            result.setInnerIconVerticalAlignment(SwingConstants.CENTER);
            theRadioButtonMenuItemIcon = result;
        }
        return theRadioButtonMenuItemIcon;
   }
   
    /**
     * Same wrapping as the radio menu item icon, here around the 8 by 6 check mark.
     */
    public static Icon getCheckBoxMenuItemIcon(){
        if ( theCheckBoxMenuItemIcon == null ){
            CompoundIcon.UIResource result = new CompoundIcon.UIResource(16,16, new CheckBoxMenuItemIcon());
            result.setInnerIconHorizontalAlignment(SwingConstants.CENTER);
            result.setInnerIconVerticalAlignment(SwingConstants.CENTER);
            theCheckBoxMenuItemIcon = result;
        }
        return theCheckBoxMenuItemIcon;
    }
   
    /**
     * Returns a SliderIcon separate from getSliderIcon's, with identical behaviour; orientation is
     * read from the JSlider at paint time, not fixed here.
     */
    public static Icon getVerticalSliderIcon(){
        if ( theVerticalSliderIcon == null ){
            theVerticalSliderIcon = new SliderIcon();
        }
        return theVerticalSliderIcon;
    }
    
    public static Icon getSliderIcon(){
        if ( theSliderIcon == null ){
            theSliderIcon = new SliderIcon();
        }
        return theSliderIcon;
    }
    
    public static Icon getHelpIcon(){
        if (theHelpIcon == null) {
            theHelpIcon = new HelpIcon();
        }
        return theHelpIcon;
    }
    /**
     * The 13 by 13 blank icon is wrapped in IconUIResource so the look and feel can tell it apart
     * from icons an application sets itself.
     */
    public static Icon getEmptyIcon(){
        if (theEmptyIcon == null) {
            theEmptyIcon = new IconUIResource(new EmptyIcon());
        }
        return theEmptyIcon;
    }
    
    /**
     * Each call loads the named images afresh; a null name leaves that state's image null. The
     * icon's size comes from the normal image, so icon must name an existing image.
     */
    public static Icon getButtonIcon(String icon, String rolloverIcon, String disabledIcon ){
        return new IconUIResource( new ButtonIcon( icon, rolloverIcon, disabledIcon ));
    }
    /**
     * Like the four-argument getButtonIcon, but the returned icon only paints when its button sits
     * in a NetInternalFrameTitlePane.
     */
    public static Icon getInternalFrameIcon(String icon, String rolloverIcon, String disabledIcon, String pressedIcon ){
        return new IconUIResource( new InternalFrameIcon( icon, rolloverIcon, disabledIcon, pressedIcon));
    }
    public static Icon getButtonIcon(String icon, String rolloverIcon, String disabledIcon, String pressedIcon ){
        return new IconUIResource( new ButtonIcon( icon, rolloverIcon, disabledIcon, pressedIcon));
    }
    
    private static class CircularIcon implements Icon {
        /**
         * Loaded when the instance is created; getIconWidth and getIconHeight report 36 regardless
         * of the image's real size.
         */
        protected Icon myBasicIcon = NetUtils.loadIcon("s_ot2_progress-verification_spinner36.gif");
    
        public CircularIcon(){
        }
        public int getIconHeight() {
            return 36;
        }
        
        public int getIconWidth() {
            return 36;
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y) {
            myBasicIcon.paintIcon(c, g, x, y);
        }
    }
    private static class CircularSmallIcon implements Icon{
        protected Icon myBasicIcon = NetUtils.loadIcon("s_ot2_progress-verification_spinner16.gif");

        public CircularSmallIcon(){
        }
        public int getIconHeight() {
            return 16;
        }
        
        public int getIconWidth() {
            return 16;
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y) {
            myBasicIcon.paintIcon(c, g, x, y);
        }
    }
    
    
    /**
     * Base for most image-based icons. Subclasses override initIcons to fill the image fields and
     * may override the size getters or paintIcon. A null image field switches off the branch that
     * would use it wherever paintIcon checks for null.
     */
    private static class RadioButtonIcon implements Icon, UIResource, Serializable{
        /**
         * Reported as both width and height unless a subclass overrides the getters: 20 by
         * default, 22 for CheckBoxIcon, 13 and 14 for the small variants.
         */
        private final int SIZE ;
        // Normal Icons
        protected Icon myBasicIcon;
        protected Icon myRolloverIcon;
        protected Icon myPressedIcon;
        protected Icon myDisabledIcon;
        protected Icon myUnselectedFocusedIcon;
        protected Icon myUnselectedFocusedPressedIcon;
        // Checked Icons
        protected Icon myCheckIcon;
        protected Icon myDisabledCheck;
        protected Icon mySelectedHoverIcon;
        protected Icon mySelectedPressedIcon;
        protected Icon mySelectedFocusedIcon;
        protected Icon mySelectedFocusedPressedIcon;
        /**
         * This initializer runs before the constructor body calls initIcons, so a subclass that
         * assigns the field in initIcons keeps its value. Classes that never assign it fall back
         * to the disabled check image.
         */
        protected Icon mySelectedReadOnlyIcon = null;
        
        /**
         * initIcons is called here, from the superclass constructor, before any subclass field
         * initializers run. A subclass field filled in initIcons must therefore have no
         * initializer of its own, or that initializer would overwrite the loaded image.
         */
        RadioButtonIcon(int iconSize){
            SIZE = iconSize;
            initIcons();
        }
        RadioButtonIcon(){
            this(20);
        }
        
        protected void initIcons(){
            myBasicIcon = loadIcon("radiobutton_std_unselected_normal.png");
            myRolloverIcon = loadIcon("radiobutton_std_unselected_hover.png");
            myPressedIcon = loadIcon("radiobutton_std_unselected_pressed.png");
            myDisabledIcon = loadIcon("radiobutton_std_unselected_disabled.png");
            myUnselectedFocusedIcon = loadIcon( "radiobutton_std_unselected_infocus.png");
            myUnselectedFocusedPressedIcon = loadIcon("radiobutton_std_unselected_infocuspressed.png");
            
            myCheckIcon = loadIcon("radiobutton_std_selected_normal.png");
            mySelectedHoverIcon = loadIcon("radiobutton_std_selected_hover.png");
            mySelectedPressedIcon = loadIcon("radiobutton_std_selected_pressed.png");
            myDisabledCheck = loadIcon("radiobutton_std_selected_disabled.png");
            mySelectedFocusedIcon = loadIcon("radiobutton_std_selected_infocus.png");
            mySelectedFocusedPressedIcon = loadIcon("radiobutton_std_selected_infocuspressed.png");
        }
        
        /**
         * Resolves "icons/<fileName>" relative to this class's package on the classpath; a null
         * name gives a null icon, which paintIcon treats as that state being unavailable.
         */
        protected static Icon loadIcon( String fileName){
            if ( fileName == null ){
                return null;
            }
            return new ImageIcon(NetIconFactory.class.getResource( "icons" +
                    "/" + fileName));
        }

        public int getIconHeight() {
            return SIZE;
        }

        public int getIconWidth() {
            return SIZE;
        }

        /**
         * The component must be an AbstractButton, since its ButtonModel drives the choice.
         * Overlays are painted at the same x and y as the base image, so an overlay image is drawn
         * on top of the base.
         */
        public void paintIcon(Component comp, Graphics g, int x, int y) {
            AbstractButton btn = (AbstractButton) comp;
            ButtonModel model = btn.getModel();
            // The selected branch is taken only when a check image exists; subclasses that load
            // none, such as the combo box and help icons, always use the unselected branch.
            if ( model.isSelected() && myCheckIcon != null ){
                // A Table.isEditable client property that is exactly FALSE counts as not editable
                // and takes the disabled-looking branch; an absent property or TRUE counts as
                // editable.
                if ( model.isEnabled() && !Boolean.FALSE.equals( 
                        btn.getClientProperty("Table.isEditable")) ) {
                    // Check focus
                    if ( btn.isFocusOwner() ){
                        if ( model.isPressed() ){
                            mySelectedFocusedPressedIcon.paintIcon(comp, g, x, y);
                        }
                        else {
                            mySelectedFocusedIcon.paintIcon(comp, g, x, y);
                            if ( model.isRollover() ){
                                mySelectedHoverIcon.paintIcon(comp, g, x, y);
                            }
                        }
                    }
                    else {
                        // Not focused
                        if ( ComponentUtils.isReadOnly( btn)) {
                            myDisabledCheck.paintIcon(comp, g, x, y);
                        }
                        else if( model.isPressed() ) {
                            mySelectedPressedIcon.paintIcon(comp, g, x, y);
                        }
                        else {
                            myCheckIcon.paintIcon(comp, g, x, y);
                            if ( model.isRollover() ){
                                mySelectedHoverIcon.paintIcon(comp, g, x, y);
                            }
                        }
                    }
                }
                else if ( (!Boolean.FALSE.equals( btn.getClientProperty("Table.isEditable")) 
                        && !ComponentUtils.isReadOnly( btn)) 
                            || mySelectedReadOnlyIcon == null ){
                    myDisabledCheck.paintIcon(comp, g, x, y);
                }
                else{
                    mySelectedReadOnlyIcon.paintIcon(comp, g, x, y);
                }
            }
            else{
                // Button is not selected
                if ( model.isEnabled() && !Boolean.FALSE.equals( btn.getClientProperty("Table.isEditable")) ){
                    // The focused branch needs a focused image; subclasses without one, such as
                    // the combo box icons, go straight to the unfocused logic.
                    if ( btn.isFocusOwner() && myUnselectedFocusedIcon != null ){
                        if ( model.isPressed() ){
                            myUnselectedFocusedPressedIcon.paintIcon(comp, g, x, y);
                        }
                        else{
                            // The hover image is the base here, and the focused image is drawn
                            // over it only when the mouse is away. While rolling over, only the
                            // hover image shows.
                            myRolloverIcon.paintIcon(comp, g, x, y);
                            if ( !model.isRollover() ){
                                myUnselectedFocusedIcon.paintIcon(comp, g, x, y);
                            }
                        }
                    }
                    else {
                        // Not focused
                        if ( ComponentUtils.isReadOnly(btn)){
                            myDisabledIcon.paintIcon(comp, g, x, y);
                        }
                        else if(  model.isPressed() && myPressedIcon != null) {
                            myPressedIcon.paintIcon(comp, g, x, y);
                        }
                        else{
                            myBasicIcon.paintIcon(comp, g, x, y);
                            if ( model.isRollover() && myRolloverIcon != null ){
                                myRolloverIcon.paintIcon(comp, g, x, y);
                            }
                        }
                    }
                }
                else {
                    // Disabled
                    myDisabledIcon.paintIcon(comp, g, x, y);
                } 
            }
        }
    }
    
    /**
     * This is the icon for all the tree node that can be expanded or collapsed
     */
    private static class TreeNodeIcon implements Icon {

        /**
         * The two 4s are passed to every PArrowIcon below; the arrow is drawn at a 3-pixel offset
         * inside the 11 by 11 area reported by the size getters.
         */
        private static final int ARROW_SIZE = 4;
        private static final int ICON_SIZE = 4;
        /**
         * Decoded once, when the class is initialised, and shared by every TreeNodeIcon.
         */
        private static  final Color ARROW_COLOR = NetUtils.decodeColor("#5B5B5B");
        private Icon myNormalIcon;
        private Icon myHoverIcon;
        private Icon mySelectedIcon;
        private Icon myDisabledIcon;
        
        /**
         * All four arrows are created once per instance, so a later theme or UIManager change only
         * shows up in icons created afterwards. The collapsed variant passes an extra argument of
         * 3 to each PArrowIcon.
         */
        public TreeNodeIcon(boolean collapsed){
            Color disabledArrowColor = NetLookAndFeel.getCurrentTheme().getControlDisabled();
            
            if (collapsed){
                myNormalIcon = new PArrowIcon(ARROW_SIZE, ICON_SIZE, ARROW_COLOR, 3);
                myHoverIcon = new PArrowIcon(ARROW_SIZE, ICON_SIZE, NetTheme.getHoverColor(), 3);
                mySelectedIcon = new PArrowIcon(ARROW_SIZE, ICON_SIZE, UIManager.getColor("Tree.selectionForeground"), 3);
                myDisabledIcon = new PArrowIcon(ARROW_SIZE, ICON_SIZE, disabledArrowColor, 3);
            }
            else{
                myNormalIcon = new PArrowIcon(ARROW_SIZE, ICON_SIZE, ARROW_COLOR);
                myHoverIcon = new PArrowIcon(ARROW_SIZE, ICON_SIZE, NetTheme.getHoverColor());
                mySelectedIcon = new PArrowIcon(ARROW_SIZE, ICON_SIZE, UIManager.getColor("Tree.selectionForeground"));
                myDisabledIcon =  new PArrowIcon(ARROW_SIZE, ICON_SIZE, disabledArrowColor);
            }
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Outside a JTree there is no row state to consult, so the normal arrow is drawn.
            if ( !( c instanceof JTree) ){
                myNormalIcon.paintIcon(c, g, x + 3, y + 3);
                return;
            }
            JTree tree = (JTree) c;
            Point point = (Point) tree.getClientProperty("BlueTouch.rolloveredCell");
            // The row is found from the icon's vertical midpoint: for y = 40 it queries y 45 (40 +
            // 11 / 2) at x 0, taking the row closest to that point.
            int currentRow = tree.getClosestRowForLocation(0, y + getIconHeight() / 2);
            if (!tree.isEnabled()){
                myDisabledIcon.paintIcon(c, g, x + 3, y + 3);
            }
            else if (tree.isRowSelected(currentRow)){
                boolean hideSelection = Boolean.TRUE.equals( tree.getClientProperty( "OrangeTouch.hideTreeNodeSelectionBorder"));
                if (hideSelection){
                    myNormalIcon.paintIcon(c, g, x + 3, y + 3);
                }
                else{
                    mySelectedIcon.paintIcon(c, g, x + 3, y + 3);
                }
            }
            else if (point != null && point.getX() >= 0 && (currentRow == (int)point.getX())){
                myNormalIcon.paintIcon(c, g, x + 3, y + 3);
            }
            else{
                myNormalIcon.paintIcon(c, g, x + 3, y + 3);
            }
        }
        
        /**
         * The 11 by 11 size leaves room for the 4-pixel arrow drawn 3 pixels in from x and y.
         */
        public int getIconWidth() {
            return 11;
        }

        public int getIconHeight() {
            return 11;
        }
    }
    
    /**
     * This is the icon for al the leafs in the tree
     */    
    private static class TreeLeafIcon implements Icon {

        private Icon myNormalIcon;
        private Icon mySelectedIcon;
        
        /**
         * The selected image is made from the leaf image and the text field selection colour by
         * ImageUtils, once per instance.
         */
        public TreeLeafIcon(){
            myNormalIcon = NetUtils.loadIcon("tree_leaf.png");
            mySelectedIcon = ImageUtils.createSolidColorIcon(null, myNormalIcon, UIManager.getColor("TextField.selectionForeground"));
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The selected look depends only on a boolean client property of the component being
            // painted, not on any tree selection state; components that are not JComponents always
            // get the normal image.
            if ( c instanceof JComponent &&
                    ClientPropertyUtil.booleanValue( (JComponent) c, "OrangeTouch.isSelected")){
                mySelectedIcon.paintIcon(c, g, x, y);
            }
            else{
                myNormalIcon.paintIcon(c, g, x, y);
            }
        }
        
        /**
         * Three pixels wider than the image, giving a gap to the right; the image itself is drawn
         * at x without shifting.
         */
        public int getIconWidth() {
            return  myNormalIcon.getIconWidth() + 3;
        }

        public int getIconHeight() {
            return myNormalIcon.getIconHeight();
        }
    }
    
    /**
     * Same state logic as RadioButtonIcon with check box images, reported as 22 by 22.
     */
    private static class CheckBoxIcon extends RadioButtonIcon{
       CheckBoxIcon(){
            super(22);
        }
        
        protected void initIcons() {
            myBasicIcon = loadIcon("action_std_unselected_normal.png");
            myRolloverIcon = loadIcon("action_std_unselected_hover.png");
            myPressedIcon = loadIcon("action_std_unselected_pressed.png");
            myDisabledIcon = loadIcon("action_std_unselected_disabled.png");
            myUnselectedFocusedIcon = loadIcon( "action_std_unselected_infocus.png");
            myUnselectedFocusedPressedIcon = loadIcon("action_std_unselected_infocuspressed.png");
            
            myCheckIcon = loadIcon("action_std_selected_normal.png");
            mySelectedHoverIcon = loadIcon("action_std_selected_hover.png");
            mySelectedPressedIcon = loadIcon("action_std_selected_pressed.png");
            myDisabledCheck = loadIcon("action_std_selected_disabled.png");
            mySelectedFocusedIcon = loadIcon("action_std_selected_infocus.png");
            mySelectedFocusedPressedIcon = loadIcon("action_std_selected_infocuspressed.png");
        }
    }
    
    /**
     * Reports 13 wide (via the superclass SIZE) but 15 high, and adds a read-only selected image
     * used when the button is disabled and read-only.
     */
    private static class SmallRadioButtonIcon extends RadioButtonIcon{
        SmallRadioButtonIcon(){
            super(13);
        }
        protected void initIcons(){
            myBasicIcon = loadIcon("radiobutton_small_unselected_normal.png");
            // The unselected and selected hover images each come from one of two files, chosen by
            // a SystemUtils platform check when the icon is built.
            myRolloverIcon = loadIcon(SystemUtils.isOrangeTouch()?
                    "radiobutton_small_unselected_hover.png":"nokia_radio_unselected_hover.png");
            myPressedIcon = loadIcon("radiobutton_small_unselected_pressed.png");
            myDisabledIcon = loadIcon("radiobutton_small_unselected_disabled.png");
            myUnselectedFocusedIcon = loadIcon( "radiobutton_small_unselected_infocus.png");
            myUnselectedFocusedPressedIcon = loadIcon("radiobutton_small_unselected_infocuspressed.png");
            
            myCheckIcon = loadIcon("radiobutton_small_selected_normal.png");
            mySelectedHoverIcon = loadIcon(SystemUtils.isOrangeTouch()?
                    "radiobutton_small_selected_hover.png":"nokia_radio_selected_hover.png");
            mySelectedPressedIcon = loadIcon("radiobutton_small_selected_pressed.png");
            myDisabledCheck = loadIcon("radiobutton_small_selected_disabled.png");
            mySelectedFocusedIcon = loadIcon("radiobutton_small_selected_infocus.png");
            mySelectedFocusedPressedIcon = loadIcon("radiobutton_small_selected_infocuspressed.png");
            mySelectedReadOnlyIcon = loadIcon("radiobutton_small_selected_readonly.png");
        }
        @Override
        public int getIconHeight() {
            return 15;
        }
    }
    
    /**
     * Reports 14 wide and 17 high; it follows the same pattern as the small radio button,
     * including the read-only image and the platform-chosen hover images.
     */
    private static class SmallCheckBoxIcon extends RadioButtonIcon{
        SmallCheckBoxIcon(){
            super(14);
        }
        public int getIconHeight() {
            return 17;
        }
        protected void initIcons() {
            myBasicIcon = loadIcon("action_small_unselected_normal.png");
            myRolloverIcon = loadIcon(SystemUtils.isOrangeTouch()?
                    "action_small_unselected_hover.png":"nokia_check_unselected_hover.png");
            myPressedIcon = loadIcon("action_small_unselected_pressed.png");
            myDisabledIcon = loadIcon("action_small_unselected_disabled.png");
            myUnselectedFocusedIcon = loadIcon( "action_small_unselected_infocus.png");
            myUnselectedFocusedPressedIcon = loadIcon("action_small_unselected_infocuspressed.png");
            
            myCheckIcon = loadIcon("action_small_selected_normal.png");
            mySelectedHoverIcon = loadIcon(SystemUtils.isOrangeTouch()?
                    "action_small_selected_hover.png":"nokia_check_selected_hover.png");
            mySelectedPressedIcon = loadIcon("action_small_selected_pressed.png");
            myDisabledCheck = loadIcon("action_small_selected_disabled.png");
            mySelectedFocusedIcon = loadIcon("action_small_selected_infocus.png");
            mySelectedFocusedPressedIcon = loadIcon("action_small_selected_infocuspressed.png");
            mySelectedReadOnlyIcon = loadIcon("action_small_selected_readonly.png");
        }
    }


    /**
     * Built through the inherited default constructor, so SIZE is 20 and initIcons runs there, but
     * the size getters override it to 16 by 16.
     */
    private static class SliderIcon extends RadioButtonIcon {
        private static final int WIDTH = 16;
    	private static final int HEIGHT = 16;

        /**
         * Assigned in initIcons, which runs from the superclass constructor, so this field must
         * keep having no initializer.
         */
        protected Icon myFocusIcon;

        protected void  initIcons(){
            myBasicIcon = loadIcon( "slider_normal.png");
            myRolloverIcon = loadIcon(SystemUtils.isOrangeTouch()?
                    "slider_hover.png":"nokia_slider_hover.png");
            myPressedIcon = loadIcon( "slider_pressed.png");
            myDisabledIcon = loadIcon( "slider_disabled.png");
            
            myFocusIcon = loadIcon( "slider_focused.png");
            mySelectedFocusedPressedIcon = loadIcon("slider_focusedpressed.png");
        }

        /**
         * Non-slider components get the normal image. On a JSlider the state comes from client
         * properties and focus rather than from a ButtonModel, because the thumb is not a button.
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            if ( ! (c instanceof JSlider) ) {
                myBasicIcon.paintIcon(c, g, x, y);
                return;
            }
            JSlider comp = (JSlider)c;
            boolean horizontal = comp.getOrientation() == SwingConstants.HORIZONTAL;
            // The vertical icon is painted one pixel further to the right
            int fixedX = horizontal? x : x + 1;
            
            if(comp.isEnabled() && !ComponentUtils.isReadOnly( (JComponent)c)){
                // Pressed state is read from a boolean client property on the slider.
                boolean pressed = ClientPropertyUtil.booleanValue(comp, "componentPressed");
                Point mousePosition = (Point) comp.getClientProperty("BlueTouch.rolloveredCell");
                // The hit test uses the unshifted x. Example: at x = 10, y = 2 the area spans x 10
                // to 25 and y 2 to 17, so a rollover point (12, 5) counts as over the thumb even
                // when a vertical slider draws it at x 11.
                Rectangle iconRect = new Rectangle(x, y, getIconWidth(), getIconHeight()); 
                boolean mouseOver = (mousePosition != null && iconRect.contains(mousePosition));
                // The pressed images need both the pressed flag and the mouse over the thumb.
                // Hover outranks focus, and focus outranks the normal image.
                if ( pressed && mouseOver ){
                    if ( comp.hasFocus() ){
                        mySelectedFocusedPressedIcon.paintIcon(c, g, fixedX, y);
                    }
                    else{
                        myPressedIcon.paintIcon(c, g, fixedX, y);
                    }
                }
                else if(mouseOver){
                    myRolloverIcon.paintIcon(c, g, fixedX, y);
                }
                else if (comp.hasFocus()){
                    myFocusIcon.paintIcon(c, g, fixedX, y);
                }
                else{
                    myBasicIcon.paintIcon(c, g, fixedX, y);
                }
            }
            else {
                // Disabled
                myDisabledIcon.paintIcon(c, g, fixedX, y);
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
     * Loads no check, pressed or unselected-focused images, so the inherited painting always takes
     * the unselected, unfocused path: the normal arrow with the rollover arrow over it while
     * hovering, or the disabled arrow.
     */
    private static class ComboBoxIcon extends RadioButtonIcon{
        private final static int WIDTH = 7;
        private final static int HEIGHT = 4;

        private Icon myFocusedIcon;
        
        protected void initIcons() {
            myBasicIcon = loadIcon("combobox_arrow.png");
            myDisabledIcon = loadIcon("combobox_arrow_disabled.png");
            myFocusedIcon = loadIcon("combobox_arrow_focused.png");
            myRolloverIcon = loadIcon("combobox_arrow_rollover.png");
        }

        public int getIconHeight() {
            return HEIGHT;
        }

        public int getIconWidth() {
            return WIDTH;
        }
        
        /**
         * The component must be a NetComboBoxButton; focus is taken from its owning combo box, not
         * from the button, and a focused combo box always shows the focused arrow.
         */
        public void paintIcon(Component comp, Graphics g, int x, int y) {
            NetComboBoxButton comboButton = (NetComboBoxButton)comp;
            JComboBox comboBox = comboButton.getComboBox();
            if ( NetUtils.isFocused( comboBox) ){
                myFocusedIcon.paintIcon(comp, g, x, y);
            }
            else{
                super.paintIcon(comp, g, x, y);
            }
        }
      
    }
    
    /**
     * The arrows are drawn by PArrowIcon at 4 by 4 instead of loaded from files; the rollover and
     * disabled colours come from NetTheme when the instance is built.
     */
    private static class SmallComboBoxIcon extends RadioButtonIcon{
        private final static int WIDTH = 4;
        private final static int HEIGHT = 4;

        private Icon myFocusedIcon;
        
        protected void initIcons() {
            myBasicIcon = new PArrowIcon(WIDTH, HEIGHT, Color.decode("#6E6E6E"));
            myDisabledIcon =  new PArrowIcon(WIDTH, HEIGHT, NetTheme.getDisabledComponentOutlineColor());
            myFocusedIcon =  new PArrowIcon(WIDTH, HEIGHT, NetLookAndFeel.getWhite());
            myRolloverIcon =  new PArrowIcon(WIDTH, HEIGHT, NetTheme.getHoverColor());
        }
        
        /**
         * The component's parent must be a JComboBox; the focused arrow is used only when that
         * parent is both focused and enabled.
         */
        public void paintIcon(Component comp, Graphics g, int x, int y) {
            if ( NetUtils.isFocused( (JComboBox)comp.getParent()) && comp.getParent().isEnabled()){
                myFocusedIcon.paintIcon(comp, g, x, y);
            }
            else{
                // For an enabled button the focused-colour arrow is drawn one pixel lower first,
                // and the normal, hover or disabled arrow is then drawn on top. Only the bottom
                // edge of the first arrow stays visible.
                if (comp.isEnabled()) {
                    myFocusedIcon.paintIcon(comp, g, x, y + 1);  
                }
                super.paintIcon(comp, g, x, y);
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
  * Same painting as SmallComboBoxIcon, but its arrows are built 4 by 3 (HEIGHT - 1) while the icon
  * still reports 4 by 4, and the normal arrow uses the focus colour.
  */
 private static class TableEditorComboBoxIcon extends RadioButtonIcon{
        private final static int WIDTH = 4;
        private final static int HEIGHT = 4;

        private Icon myFocusedIcon;
        
        protected void initIcons() {
            myBasicIcon = new PArrowIcon(WIDTH, HEIGHT-1, NetLookAndFeel.getFocusColor());
            myDisabledIcon =  new PArrowIcon(WIDTH, HEIGHT-1, NetTheme.getDisabledComponentOutlineColor());
            myFocusedIcon =  new PArrowIcon(WIDTH, HEIGHT-1, NetLookAndFeel.getWhite());
            myRolloverIcon =  new PArrowIcon(WIDTH, HEIGHT-1, NetTheme.getHoverColor());
        }
        
        public void paintIcon(Component comp, Graphics g, int x, int y) {
            if ( NetUtils.isFocused( (JComboBox)comp.getParent()) && comp.getParent().isEnabled()){
                myFocusedIcon.paintIcon(comp, g, x, y);
            }
            else{
                if (comp.isEnabled()) {
                    myFocusedIcon.paintIcon(comp, g, x, y + 1);  
                }
                super.paintIcon(comp, g, x, y);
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
    * Its initIcons replaces ComboBoxIcon's, so the focused arrow field stays null; its own
    * paintIcon never delegates to the superclass and never reads that field.
    */
   private static class DatePickerIcon extends ComboBoxIcon {
    /**
     * These constants hide ComboBoxIcon's constants of the same values; the layout sees a 7 by 4
     * icon even though the loaded calendar images are larger.
     */
    private final static int WIDTH = 7;
    private final static int HEIGHT = 4;

    private DatePickerIcon(){
        super();
    }
    
    @Override
    protected void initIcons(){
        myBasicIcon = loadIcon("n_ot2_action-navi_calendar_normal16.png");
        myDisabledIcon = loadIcon("n_ot2_action-navi_calendar_disabled16.png");
        myRolloverIcon = loadIcon("n_ot2_action-navi_calendar_hover16.png");
        myPressedIcon = loadIcon("n_ot2_action-navi_calendar_pressed16.png");
        mySelectedFocusedPressedIcon = loadIcon("n_ot2_action-navi_calendar_focuspressed16.png");
    }

    @Override
    public int getIconHeight() {
        return HEIGHT;
    }
    
    @Override
    public int getIconWidth() {
        return WIDTH;
    }

    /**
     * The calendar images are drawn 2 pixels left and 7 pixels up from the reported 7 by 4 box, or
     * 1 right and 5 up when disabled, so they extend past that box. The component must be a
     * NetComboBoxButton.
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        NetComboBoxButton comp = (NetComboBoxButton) c;
        ButtonModel model = comp.getModel();
        if (!c.isEnabled()) {
            myDisabledIcon.paintIcon(c, g, x + 1, y - 5);
            return;
        }
        // Combo box focus only changes the pressed image; rollover and idle look the same whether
        // or not it is focused.
        boolean isFocus = NetUtils.isFocused(comp.getComboBox());
        
        if (model.isPressed()) {
            if (isFocus) {
                mySelectedFocusedPressedIcon.paintIcon(c, g, x - 2, y - 7);
            }
            else {
                myPressedIcon.paintIcon(c, g, x - 2, y - 7);
            }
        }
        else if (model.isRollover()) {
            myRolloverIcon.paintIcon(c, g, x - 2, y - 7);
        }
        else {
            myBasicIcon.paintIcon(c, g, x - 2, y - 7);
        }
    }
}
        
   /**
    * Paints a filled dot for a selected radio menu item and nothing otherwise;
    * getRadioButtonMenuItemIcon centres it in a 16 by 16 box.
    */
   private static class  RadioButtonMenuItemIcon implements Icon, UIResource{
       
        
        RadioButtonMenuItemIcon(){
        }
        /**
         * The oval is 6 by 6 (size minus one), since a fill of size n covers n pixels. The colour
         * and antialiasing are restored afterwards so later painting with the same Graphics is
         * unaffected.
         */
        public void paintIcon(Component comp, Graphics g, int x, int y) {
            AbstractButton menuItem = (AbstractButton) comp;
            ButtonModel model = menuItem.getModel();
            if (!model.isSelected()){
                return;
            }
            
            Object oldAa = NetUtils.antiAliasingOn(g);
            Color oldColor = g.getColor();
            g.setColor(getIconColor(menuItem));
            g.fillOval(x, y, getIconWidth() - 1, getIconHeight() - 1);
            g.setColor(oldColor);
            NetUtils.setAntialiasing(g, oldAa);
        }
        
        /**
         * Armed or rollover takes precedence and gives the hover colour. Otherwise an enabled,
         * writable item uses MenuItem.checkColor and any other item uses the theme's inactive text
         * colour.
         */
        protected Color getIconColor(AbstractButton menuItem){
            if ( menuItem.getModel().isArmed() || menuItem.getModel().isRollover() ){
                return NetTheme.getHoverColor();
            }
            return !ComponentUtils.isReadOnly( menuItem) && menuItem.isEnabled() ?
                    UIManager.getColor( "MenuItem.checkColor") : 
                    NetLookAndFeel.getCurrentTheme().getInactiveControlTextColor();        
        }

        public int getIconWidth() {
            return 7;
        }

        public int getIconHeight() {
            return 7;
        }
        
    }
    
    /**
     * Reuses the parent's colour rule but draws a check mark instead of a dot.
     */
    private static  class CheckBoxMenuItemIcon extends RadioButtonMenuItemIcon{

        public void paintIcon(Component comp, Graphics g, int x, int y) {
            AbstractButton menuItem = (AbstractButton) comp;
            ButtonModel model = menuItem.getModel();
            if (!model.isSelected()){
                return;
            }
            
            Object oldAa = NetUtils.antiAliasingOn(g);
            Color oldColor = g.getColor();
            g.setColor(getIconColor(menuItem));
            // Needs a Graphics2D to change the stroke; the old stroke is saved so the 1.5-pixel
            // stroke does not leak into later painting.
            Stroke oldStroke = ((Graphics2D)g).getStroke();
            ((Graphics2D)g).setStroke( new BasicStroke( 1.5f));
            // With the 8 by 6 size, the first stroke goes from (x, y+3) down to (x+2, y+5), and
            // the second from there up to (x+7, y+1).
            g.drawLine(x, y + getIconHeight() / 2, x + getIconWidth() / 3, y + getIconHeight() - 1);
            g.drawLine(x + getIconWidth() / 3, y + getIconHeight() - 1, x + getIconWidth() - 1, y + 1);
            g.setColor(oldColor);
            ((Graphics2D)g).setStroke( oldStroke);
            NetUtils.setAntialiasing(g, oldAa);
            
        }

        public int getIconWidth() {
            return 8;
        }

        public int getIconHeight() {
            return 6;
        }
        
    }  
    
    private static class MenuArrowIcon implements Icon, UIResource{
        /**
         * Both arrows are static, so they are built once when this class is first used; a later
         * change to Menu.foreground or the hover colour does not reach them.
         */
        private static Icon NORMAL_ARROW = new PArrowIcon(4, 4, 
                UIManager.getColor("Menu.foreground"), 3);
        private static Icon HOVER_ARROW = new PArrowIcon(4, 4, NetTheme.getHoverColor(),
                3);
        
        /**
         * The component must be a JMenu. The arrow is drawn 3 pixels down inside the reported 10
         * by 10 box, and armed, selected and rollover all show the hover colour.
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            JMenu menu = (JMenu) c;

            if ((menu.isArmed() || menu.isSelected()) || menu.getModel().isRollover()){
                HOVER_ARROW.paintIcon(c, g, x, y + 3);
            }
            else{
                NORMAL_ARROW.paintIcon(c, g, x, y + 3);
            }
        }

        public int getIconWidth() {
            return 10;
        }

        public int getIconHeight() {
            return 10;
        }
        
    }
    
    /**
     * Reserves 13 by 13 pixels and draws nothing.
     */
    private static class EmptyIcon implements Icon{

        public int getIconHeight() {
            return 13;
        }

        public int getIconWidth() {
            return 13;
        }

        public void paintIcon(Component comp, Graphics g, int x, int y) {}
        
    }
    
    /**
     * Loads no check image, so the selected branch is never taken. It uses the inherited default
     * SIZE of 20, with the shared help images as normal, pressed and disabled, and the help hover
     * image as rollover.
     */
    private static class HelpIcon extends RadioButtonIcon{
        
        private Icon myBasicToolIcon;
        
        public HelpIcon(){
            super(20);
        }
        
        protected void initIcons() {
            myBasicIcon = CommonIcons.getHelpIcon();
            myBasicToolIcon = myBasicIcon;
            myPressedIcon = myBasicIcon;
            myDisabledIcon = myBasicIcon;
            myRolloverIcon = CommonIcons.getHelpHoverIcon();
        }  
        
        /**
         * Only an idle, enabled button whose toolButton client property is TRUE takes the tool
         * branch, and that branch draws the same image as the normal one; every other state goes
         * through the inherited state logic.
         */
        public void paintIcon(Component comp, Graphics g, int x, int y){
            AbstractButton cb = (AbstractButton)comp;
            ButtonModel model = cb.getModel();
            if (!model.isEnabled() 
                    || model.isPressed()
                    || model.isArmed()
                    || model.isRollover()) {
                super.paintIcon(comp, g, x, y);
            }
            else if (Boolean.TRUE.equals( cb.getClientProperty( "toolButton"))){
                myBasicToolIcon.paintIcon(comp, g, x, y);
            }
            else {
                super.paintIcon(comp, g, x, y);
            }
            
        }
    }

    /**
     * The implicit super() runs RadioButtonIcon(), which sets SIZE to 20 and calls the empty
     * initIcons below; only then do these constructor bodies load the caller's images, so every
     * other image field stays null.
     */
    private static class ButtonIcon extends RadioButtonIcon{
       public ButtonIcon( String icon, String rolloverIcon, String disabledIcon ){
           myBasicIcon = loadIcon( icon);
           myRolloverIcon = loadIcon( rolloverIcon);
           myDisabledIcon = loadIcon( disabledIcon);
       }
       
       /**
        * Without a pressed name the pressed state shows the normal image, because the inherited
        * logic skips a null pressed image.
        */
       public  ButtonIcon( String icon, String rolloverIcon, String disabledIcon, String pressedIcon ){
           this( icon, rolloverIcon, disabledIcon);
           myPressedIcon = loadIcon( pressedIcon);
       }
       
        protected void initIcons() {
        }       
        
        /**
         * Size follows the normal image, so the normal image name must not be null, or these
         * getters fail on a null reference.
         */
        public int getIconHeight() {
            return myBasicIcon.getIconHeight();
        }

        public int getIconWidth() {
            return myBasicIcon.getIconWidth();
        }    
    }
    
    private static class InternalFrameIcon extends ButtonIcon {
        public InternalFrameIcon(String icon, String rolloverIcon, String disabledIcon, String pressedIcon) {
            super(icon, rolloverIcon, disabledIcon, pressedIcon);
        }
        

        /**
         * The component must be a JButton. It paints only when its parent is a
         * NetInternalFrameTitlePane; for any other parent nothing is drawn.
         */
        public void paintIcon(Component comp, Graphics g, int x, int y) {
            JButton btn = (JButton) comp;
            ButtonModel model = btn.getModel();
            
            if (comp.getParent() instanceof NetInternalFrameTitlePane) {
                NetInternalFrameTitlePane titlePane = (NetInternalFrameTitlePane) comp.getParent();
                JInternalFrame frame = titlePane.getFrame();
                // An inactive frame dims its buttons to the disabled image unless the mouse is
                // over them; an active frame uses the inherited state logic.
                if (!frame.isSelected() && !model.isRollover()) {
                    myDisabledIcon.paintIcon(comp, g, x, y);
                }
                else {
                    super.paintIcon(comp, g, x, y);
                }
            }
        }
    }
} // End of NetIconFactory class
