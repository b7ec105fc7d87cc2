package com.jalsalor.widgets;

/**
 * These keys and values are used with JComponent.putClientProperty, so every key must stay unique
 * and unchanged, or components that look it up by name silently lose the setting.
 */
public interface ClientProperties {

    //===== common properties ==========================================
    public static final Integer UNKNOWN_VALUE = new Integer(- 1);

    //===== related to color and border of container components ========
    public static final Integer PANEL_USER_FOREGROUND = new Integer(1);
    /**
     * The Integer constants are compared as property values, and UNKNOWN_VALUE (-1) stays outside
     * the range 1 to 9 used by the real types.
     */
    public static final Integer PANEL_USER_BACKGROUND = new Integer(2);
    public static final Integer PANEL_BUTTONAREA_BACKGROUND = new Integer(3);

    //===== related to the type of labels ============================
    public static final Integer LABEL_TOOLTIP = new Integer(4);
    /**
     * The label type values 4 to 9 must stay distinct from each other and from the panel values 1
     * to 3, because the same Integer objects may be stored under different keys.
     */
    public static final Integer LABEL_SYSTEM_TEXT = new Integer(5);
    public static final Integer LABEL_TITLE = new Integer(6);
    public static final Integer LABEL_DEFAULT = new Integer(7);
    public static final Integer LABEL_RANGE = new Integer(8);
    public static final Integer LABEL_VALUE_TEXT = new Integer(9);

    /**
     * Plain keys without a prefix share one namespace with every other client property on the
     * component, so a new key must not reuse one of these strings.
     */
    public static final String FOR_TIP = "forTip";
    public static final String LABEL_TYPE = "labelType";
    public static final String VISIBLE_UPPER_EDGE = "visibleUpperEdge";
    public static final String VISIBLE_LOWER_EDGE = "visibleLowerEdge";
    public static final String VISIBLE_LEADING_EDGE = "visibleLeadingEdge";
    public static final String VISIBLE_TRAILING_EDGE = "visibleTrailingEdge";

    // multi line properties
    public static final String LABEL_MULTI_ALIGNMENT_MODE = "multiAlignmentMode";
    /**
     * LABEL_INDIVIDUAL is a value for the LABEL_MULTI_ALIGNMENT_MODE key, and LABEL_CLIPPED is a
     * value for LABEL_CLIPPED_MODE, so keys and values come in pairs.
     */
    public static final String LABEL_INDIVIDUAL = "individual";
    public static final String LABEL_CLIPPED_MODE = "clippedMode";
    public static final String LABEL_CLIPPED = "clipped";

    public static final String LABEL_ORIENTATION_MODE = "orientationMode";
    /**
     * LABEL_HORIZONTAL and LABEL_VERTICAL are the two values for LABEL_ORIENTATION_MODE.
     */
    public static final String LABEL_HORIZONTAL = "horizontal";
    public static final String LABEL_VERTICAL = "vertical";

    public static final String LABEL_VERTICAL_SPACE = "verticalSpace";
    public static final String LABEL_VERTICAL_WIDTH = "verticalWidth";

    /**
     * These keys carry a "Label." prefix, unlike the unprefixed label keys above, and must keep
     * their exact spelling.
     */
    public static final String LABEL_RANGE_TEXT_INDEX = "Label.rangeTextIndex";
    public static final String LABEL_RANGE_PATTERN = "Label.rangePattern";

    //===== related to the type of container components ===============
    public static final String PANEL_TYPE = "panelType";
    /**
     * The constant name and its string differ, and the string "foregroundArea" is the one stored,
     * so readers must match on the string.
     */
    public static final String PANEL_BORDER_TYPE = "foregroundArea";

    //===== related to update/save/help button ======================
    public static final String TOOL_BUTTON = "toolButton";

    //===== related to slider ================
    public static final String SLIDER_FILLED = "JSlider.isFilled";

    //===== related to button composite=======
    public static final String COMPONENT_PRESSED = "componentPressed";
    /**
     * These keys hold component state rather than configuration.
     */
    public static final String COMPONENT_MOUSE_OVER = "componentMouseOver";

    //===== related to mandatory/required fields =====================
    public static final String MANDATORY = "mandatoryEntry";
    /**
     * These keys go with MANDATORY.
     */
    public static final String USE_FLASH = "useflash";
    public static final String REQUIRED_BUT_MISSING = "requiredButMissing";

    //===== related to invalid field =================================
    public static final String INVALID = "invalidEntry";

    //===== combo box =====
    public static final String VALIDATE_ON_FOCUS_LOST = "TextField.validateOnFocusLost";

    //===== related to context sensitive help =========================
    public static final String HELP = "help";

    //===== editable combo box ========================================
    public static final String IS_TABLE_CELL_EDITOR = "JComboBox.isTableCellEditor";

    //===== Property for special row which should not be editable =====

    public static final String INFO_ROW = "infoRow";
    public static final String INFO_ROW_VISIBLE = "infoRowVisible";

    //====== Alignment ================================================
    public static final String HORIZONTAL_ALIGNMENT = "Combobox.horizontalAlignment";

    //==== to know whether helpListener set or not ===================
    public static final String HELP_LISTENER_SET = "helpListenerSet";

    //==== to paint content border
    public static final String CONTENT_BORDER_PAINTED = "contentBorderPainted";
    /**
     * Prefixed keys keep this library's properties apart from those of other look-and-feel code on
     * the same component.
     */
    public static final String PAINTED_CONTENT_BORDER_SEGMENTS = "OrangeTouch.paintedContentBorderSegments";

//==== Used to store unmodified values for change tracking in dialogs/values in certain widgets =====
    public static final String UNMODIFIED_VALUE = "BlueTouch.unmodifiedValue";
    /**
     * UNMODIFIED_VALUE keeps the original value, and IS_MODIFIED marks a change measured against
     * that value.
     */
    public static final String IS_MODIFIED = "BlueTouch.isModified";

//====Used to set the position of the over frame	====
    public static final String ROLLOVER_POSITION = "BlueTouch.rolloveredCell";
    /**
     * FlyInMessage sets this key to Boolean.TRUE on its close button.
     */
    public static final String ROLLOVER_FRAME_HIDDEN = "BlueTouch.rolloverHighlightDisabled";

//==== Used to set the width of a combo-Box popup ======
    public static final String COMBOBOX_POPUP_WIDTH = "BlueTouch.ComboBox.popupWidth";

//==== Used to set a status icon in a textfield ========
    public static final String STATUS_ICON_ALIGNMENT = "BlueTouch.statusIconAlignmemt";

//=== Used to paint string on a JProgressBar ======
    public static final String STRING_PAINTED_ON_TRACK = "OrangeTouch.stringPaintedOnTrack";
    
//=== Property to paint percent on a JProgressBar ======
    public static final String PERCENT_PAINTED = "OrangeTouch.percentPainted";
    
//=== Used to specify whether a registered Tooltip should be shown immediately or not ======
    public static final String AUTOMATIC_TOOLTIP_ENABLED = "OrangeTouch.automaticTooltipEnabled";

//=== Used to set the txt clip orientation ======
    public static final String TEXT_CLIP_ORIENTATION = "OrangeTouch.textClipOrientation";

//=== Used to set the combo-Box popup max. row count ======
    public static final String POPUP_MAXIMUM_ROW_COUNT = "OrangeTouch.popupMaximumRowCount";

//=== Used to enable/disable overflow of NetToolBars (double arrows) ======
    public static final String TOOLBAR_OVERFLOW_ENABLED = "OrangeTouch.toolbarOverflowEnabled";
    
//=== Used to enable/disable wrapping of the toolbars ======
    public static final String TOOLBAR_WRAPPING_ENABLED = "OrangeTouch.toolbarWrappingEnabled";
    
    /**
     * The spelling of "statusIconAlignmemt" in STATUS_ICON_ALIGNMENT is part of the stored key and
     * must not be corrected on one side only.
     */
    public static final String RESIZE_CORNER_VISIBLE = "OrangeTouch.resizeCornerVisible";

//=== Used to close windows on escape ======
    public static final String CLOSE_WINDOW_ON_ESCAPE = "OrangeTouch.closeWindowOnEscape";
    
//=== Used to store a button that shall be used as default button for a button panel ======
    public static final String DEFAULT_BUTTON = "OrangeTouch.defaultButton";

//=== Used to store a button that shall be used as functional button for a button panel ======
    public static final String FUNCTION_BUTTON = "OrangeTouch.functionButton";

//=== Used to store a validator for a JComponent ======
    public static final String VALIDATOR = "OrangeTouch.validator";
    
//=== Used to refresh the nodes of a tree ======
    public static final String REFRESH_TREE_LAYOUT_ON_PAINT = "OrangeTouch.refreshTreeLayoutOnPaint";

//=== Used to exclude a JComponent from the keyboard/focus traversal cycle ======
    public static final String IS_KEYBOARD_FOCUS_TRAVERSABLE = "OrangeTouch.isKeyboardFocusTraversable";

//=== Used to define an empty text to be shown if the textcomponent is empty ====	
	public static final String EMPTY_TEXT = "OrangeTouch.emptyText";
}
