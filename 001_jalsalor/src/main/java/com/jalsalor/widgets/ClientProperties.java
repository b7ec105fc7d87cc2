package com.jalsalor.widgets;

/**         
 * ClientProperties is  interface all orangetouch constants.           
 */
public interface ClientProperties {
	
	/** Flags. */
	Integer UNKNOWN_VALUE = Integer.valueOf(-1);
	
	/**
	 * Values for the panel type key; the negative flag above marks an unknown value.
	 */
	Integer PANEL_USER_FOREGROUND = Integer.valueOf(1);
	Integer PANEL_USER_BACKGROUND = Integer.valueOf(2);
	Integer PANEL_BUTTONAREA_BACKGROUND = Integer.valueOf(3);
	
	/**
	 * Values stored under LABEL_TYPE; each label type has its own number.
	 */
	Integer LABEL_TOOLTIP = Integer.valueOf(4);
	Integer LABEL_SYSTEM_TEXT = Integer.valueOf(5);
	Integer LABEL_TITLE = Integer.valueOf(6);
	/** PLabel - Default Label Type - there a several default types
	 * normally the default type are other defined constant types
	 * SYSTEM_TEXT, TITLE, DATA, RANGE
	 */
	Integer LABEL_DEFAULT = Integer.valueOf(7);
	Integer LABEL_RANGE = Integer.valueOf(8);
	Integer LABEL_VALUE_TEXT = Integer.valueOf(9);
	Integer LABEL_VISUALIZATION_HEADER= Integer.valueOf(10);
	Integer LABEL_PRODUCT_NAME= Integer.valueOf(11);
	Integer LABEL_HEADER = Integer.valueOf(12);
	Integer LABEL_SUB_HEADER = Integer.valueOf(13);
	Integer LABEL_TEXT = Integer.valueOf(14);
	/** Used for calendar to render day names */
	Integer LABEL_CALENDAR_DAYS = Integer.valueOf(15);
	
	Integer LABEL_TIP_TEXT = Integer.valueOf(16);
	Integer LABEL_TIP_LABEL = Integer.valueOf(17);
	Integer LABEL_TIP_TITLE = Integer.valueOf(18);
	
	/**
	 * Client property key whose value is one of the LABEL_ integers above.
	 */
	String LABEL_TYPE = "labelType";
	/** Visibility of every edge */
	String VISIBLE_UPPER_EDGE = "visibleUpperEdge";
	String VISIBLE_LOWER_EDGE = "visibleLowerEdge";
	String VISIBLE_LEADING_EDGE = "visibleLeadingEdge";
	String VISIBLE_TRAILING_EDGE = "visibleTrailingEdge";
	
	/** Label Multi Alignment Mode */
	String LABEL_MULTI_ALIGNMENT_MODE = "multiAlignmentMode";
	/**
	 * Value for LABEL_MULTI_ALIGNMENT_MODE.
	 */
	String LABEL_INDIVIDUAL = "individual";
	
	/** Label clipped mode */
	String LABEL_CLIPPED_MODE = "clippedMode";
	/**
	 * Value for LABEL_CLIPPED_MODE.
	 */
	String LABEL_CLIPPED = "clipped";
	
	/** Label Orientation Mode */
	String LABEL_ORIENTATION_MODE = "orientationMode";
	/**
	 * Values for LABEL_ORIENTATION_MODE.
	 */
	String LABEL_HORIZONTAL = "horizontal";
	String LABEL_VERTICAL = "vertical";
	/** Label Component Client Properties for Multi-Line Labels*/
	String LABEL_VERTICAL_SPACE = "verticalSpace";
	String LABEL_VERTICAL_WIDTH = "verticalWidth";
	/** Label Component Client Properties for its Ranges*/
	String LABEL_RANGE_TEXT_INDEX = "Label.rangeTextIndex";
	String LABEL_RANGE_PATTERN = "Label.rangePattern";
	/** JLabel Foreground Color in case of an Offset visualization set on the Label client property */
	String LABEL_OFFSET_FOREGROUND = "OrangeTouch.labelOffsetColor";
	
	/** Panel type client properties */
	String PANEL_TYPE = "panelType";
	/**
	 * The key string differs from the constant name; lookups must use the string.
	 */
	String PANEL_BORDER_TYPE = "foregroundArea";
	
	/** Rollover Client Properties */
	String TOOL_BUTTON = "toolButton";
	/**
	 * Key shared with the name JSlider itself uses for a filled track.
	 */
	String SLIDER_FILLED = "JSlider.isFilled";
	
	/** Components States */
	String COMPONENT_PRESSED = "componentPressed";
	String COMPONENT_MOUSE_OVER = "componentMouseOver";
	String MANDATORY = "mandatoryEntry";
	String USE_FLASH = "useflash";
	/** TextField is Empty and required but empty */
	String REQUIRED_BUT_MISSING = "requiredButMissing";
	/** TextField does not contains a valid value */
	String INVALID = "invalidEntry";

	/**
	 * java.lang.Boolean 
	 * In case of a not accepted value at the text field an error message out of the validator is shown.
	 */
	String DISPLAY_INVALID_ENTY = "OrangeTouch.displayInvalidEntry";
	/**
	 * Keys are plain strings, so they collide with any other client property that uses the same
	 * text.
	 */
	String VALIDATE_ON_FOCUS_LOST = "TextField.validateOnFocusLost";
	String CIRCULAR_INDETERMINATE = "OrangeTouch.circularIndeterminate";
	String HELP = "help";
	/** Flag to allow PComboBox acts as a renderer in Tables */
	String IS_TABLE_CELL_EDITOR = "JComboBox.isTableCellEditor";
	/** Flag to allow PTable Filtering */
	String SIMPLE_FILTERING_ENABLED = "OrangeTouch.simpleFilteringEnabled";
	String TABLE_INLINE_FILTER_CONFIGURATION= "OrangeTouch.inlineFilterConfiguration";
	/**  java.lang.Boolean:
	 * With this key it's possible to set to swith the simple filtering on/off per column
	 */
	String SIMPLE_FILTERING_ENABLED_COLUMNS = "OrangeTouch.simpleFilteringEnabledColumns";
	/**  java.lang.Boolean:
	 * With this key it's possible to set several columns are editable with the delivered filter components
	 */
	String SIMPLE_FILTERING_EDITABLE_COLUMNS = "OrangeTouch.simpleFilteringEditableColumns";
	/**  java.lang.Boolean:
	 * With this key it's possible to set several column renderer with the filter components
	 */
	String SIMPLE_FILTER_RENDERERS = "OrangeTouch.inlineFilterRenderers";
	/** Client Property for Errorcode Display within the Header - Default=true */
	String DISPLAY_ERROR_ICON = "OrangeTouch.displayErrorIcon";
	
	/** Flag for rendering a search field out of PTextField */
	String SEARCH_FIELD = "OrangeTouch.searchField";
	/** Flag for rendering a search button */
	String SEARCH_BUTTON = "OceanTouch.searchButton";
	/** Flag for rendering a search box of PComboBox */
	String SEARCH_DROPDOWN = "OceanTouch.searchDropdown";
	
	/**
	 * String value. Allows to paint the outline of sheets in an custom color.
	 */
	String PAINT_SHEET_OUTLINE = "OrangeTouch.paintSheetOutline";
	String FLOATING_PANE = "OrangeTouch.floatingPane";
	/**
	 * The background of the sheet is drawn from the Poseidon Plus bundle if set to true
	 */
	String USE_RIBBON_BACKGROUND = "OrangeTouch.useRibbonBackground";
	
	String INFO_ROW = "infoRow";	
	String INFO_ROW_VISIBLE = "infoRowVisible";
	
	String HORIZONTAL_ALIGNMENT = "Combobox.horizontalAlignment";
	
	String HELP_LISTENER_SET = "helpListenerSet";
	
	String CONTENT_BORDER_PAINTED = "contentBorderPainted";
	String PAINTED_CONTENT_BORDER_SEGMENTS = "OrangeTouch.paintedContentBorderSegments";
	
	/**  java.lang.Object:
	 * in case of a user edit, the original value is stored in order to be able to distinguish the values edited by system
	 */
	String UNMODIFIED_VALUE = "BlueTouch.unmodifiedValue";
	
	/**  java.lang.Boolean:
	 * if the given value is valid is set to True
	 * used in combination of java.lang.String 
	 */
	String DISPLAY_VALID_VALUE = "OrangeTouch.displayValidValue";
	
	/**  java.lang.Boolean:
	 * set to true after a modification of the cell editor field
	 * also the unmodified value and the 
	 */
	String IS_MODIFIED = "BlueTouch.isModified";
	
	/**  java.awt.Point:
	 * cell position of the actual rollover cell
	 */
	String ROLLOVER_POSITION = "BlueTouch.rolloveredCell";
	
	/**  java.lang.Boolean:
	 * if rollover frame should be painted
	 */
	String ROLLOVER_FRAME_HIDDEN = "BlueTouch.rolloverHighlightDisabled";
	
	/**  java.lang.Integer:
	 * if popup width should be calculated by key/value map
	 */
	String COMBOBOX_POPUP_WIDTH = "BlueTouch.ComboBox.popupWidth";
	
	/**  java.lang.Boolean:
	 * specifies if key/value binding popup width should be packed according to longest entry
	 */
	String COMBOBOX_PACK_POPUP_WIDTH = "OrangeTouch.ComboBox.packPopupWidth";
	
	/** java.lang.Object:
	 * icon to which position should be used
	 */
	String STATUS_ICON_ALIGNMENT = "BlueTouch.statusIconAlignmemt";
	
	/**
	 * String value. Allows to print the percent-complete as String on the current progress bar.
	 */
	String STRING_PAINTED_ON_TRACK = "OrangeTouch.stringPaintedOnTrack";

	/**
	 * Boolean value. To directly show the percentage of the result/preview.
	 */
	String PERCENT_PAINTED = "OrangeTouch.percentPainted";

	/**
	 * Boolean value. Allows to enable/disable the automatic tooltip capability for cell
	 * renderers in tables/trees. Tooltips are enabled by default.
	 */
	String AUTOMATIC_TOOLTIP_ENABLED = "OrangeTouch.automaticTooltipEnabled";

	/**
	 * Int value. Allows to define the clip orientation.
	 */
	String TEXT_CLIP_ORIENTATION = "OrangeTouch.textClipOrientation";

	/**
	 * Integer value. This value is used to constraint the maximum number of rows shown in the popup,
	 * if it exceeds a scrollbar will be used.
	 */
	String POPUP_MAXIMUM_ROW_COUNT = "OrangeTouch.popupMaximumRowCount";

	/**
	 * Boolean value. Enables or disables if overflowed components gets pushed to the overflow
	 * menu.
	 */
	String TOOLBAR_OVERFLOW_ENABLED = "OrangeTouch.toolbarOverflowEnabled";

	/**
	 * Boolean value. Indicates if a toolbar allows it's children to wrap into a new line or not.
	 */
	String TOOLBAR_WRAPPING_ENABLED = "OrangeTouch.toolbarWrappingEnabled";

	/**
	 * Boolean value. Set this if the corner grabber should be visible even if the resizable of 
	 * JDailog is false.
	 */
	String RESIZE_CORNER_VISIBLE = "OrangeTouch.resizeCornerVisible";

	/**
	 * Boolean value. If diaglogs can be closed by pressing ESCAPE key.
	 */
	String CLOSE_WINDOW_ON_ESCAPE = "OrangeTouch.closeWindowOnEscape";

	/**
	 * Boolean value. If the button is the default button.
	 */
	String DEFAULT_BUTTON = "OrangeTouch.defaultButton";

	/**
	 * Boolean value. If the button is the cancel button.  
	 */
	String FUNCTION_BUTTON = "OrangeTouch.functionButton";

	/** String value. Allows to validate the value of the current component
	 * Built up an validation strategy as factory pattern and enforce here the validation mode.
	 */
	String VALIDATOR = "OrangeTouch.validator";

	/** String value. Allows to configure the paint behavior of JTree background.
	 * A possible value is "firstColumn" to force an complete repaint in the first nodes column
	 * The default value is "never".
	 */
	String REFRESH_TREE_LAYOUT_ON_PAINT = "OrangeTouch.refreshTreeLayoutOnPaint";

	/** Boolean value. Hides the dashed separator line between tree nodes. */
	String HIDE_TREE_NODE_DASHED_SEPARATOR = "OrangeTouch.hideTreeNodeDashedSeparator";

	/** Boolean value. Hides the tree node selection border. */
	String HIDE_TREE_NODE_SELECTION_BORDER = "OrangeTouch.hideTreeNodeSelectionBorder";
	/** Boolean value. Set this if the component can get/loses focus by tab traversal . */
	String IS_KEYBOARD_FOCUS_TRAVERSABLE = "OrangeTouch.isKeyboardFocusTraversable";

	/** String value. Set text to show when the text field component is empty.*/
	String EMPTY_TEXT = "OrangeTouch.emptyText";
	
	/** Boolean value. Set the field to be read-only. 
	 * If the field is set to be readonly, the user will not be able to change the content of the field and press enter. 
	 */
	String READ_ONLY = "OrangeTouch.readOnly";
	
	/** Java.lang.Object value: Set to java.util.List<JComponent> and they will be added 
	 * to the top of the header of a table. Please see PTable.setHeaderGroups for an example of how to use this feature
	 */
	String HEADER_GROUPS = "OrangeTouch.headerGroups";
	
	/** Set this to choose different font for the header grouping area than for the header area
	 * THis works only if the LookAndFeel is running via the Widget setting
	 */
	String HEADER_GROUPS_FONT = "OrangeTouch.headerGroups.font";
	
	/** With this key it's possible to set the caption to the type of a visual variant */
	String LABEL = "OrangeTouch.label";
	
	/** PTable does not have getPrompt/setPrompt so we need to use PTextField component
	 * to support Prompt in this table. This set the text of the prompt we want to use */
	String PROMPT = "OrangeTouch.prompt";
	
	/** Java.lang.Boolean value: Default false. Set this with true and you'll get 
	 * a 'x' button in the tab that closes the tab when you send an event on the dispatcher.
	 */
	String CLOSABLE_TABS = "OrangeTouch.closableTabs";
	
	/** Java.lang.Boolean value: Default false. Set this with true and you'll get
	 * a "Close all Tabs" item in the popup menu of the tabs that closes ALL tabs
	 * when you send an event on the dispatcher.
	 */
	String CLOSABLE_ALL_TABS = "OrangeTouch.closableAllTabs";
	
	/** java.lang.Integer value: This is the max tab width for every tab but the selected one. 
	 *  If the width is less then this it will not be used.
	 */
	String MAX_TAB_WIDTH = "OrangeTouch.maxTabWidth";

	/** This is usually set by the LAF itself. If you set this your choice is overwritten. 
	 * If you really want to remove a listener then add it everytime with SwingUtilities.addLocalClientsProperty
	 * So that you don't forget it next time. This holds the TabCloseListener instance used 
	 * for default close action when closeTab or closeAllTabs events are received */
	String TAB_CLOSE_LISTENERS = "OrangeTouch.tabCloseListeners"; 

	/** java.awt.Point value: in header renderers - the point calculated from mouse motion event in the renderer where the
	 * mouse is. */
	String HEADER_ROLLOVER_LOCATION = "OrangeTouch.headerRolloverLocation";
	
	/** Should column header heights be calculated from renderer heights
	 * Normally tables calculate header heights according to the header font but this is not good if the 
	 * header renderers contain lists, buttons etc. */
	String CALCULATE_HEADER_HEIGHT_FROM_RENDERER_HEIGHTS = "OrangeTouch.calculateHeaderHeightFromRendererHeights";

	/** For a table column you can add a client property "Highlighter" with one of the following constants: */
	String HIGHLIGHTER = "OrangeTouch.highlighter";
	/**
	 * Values for the HIGHLIGHTER key on a table column.
	 */
	static final String HIGHLIGHT_TEXT = "OrangeTouch.highlightText";
	static final String TREE_EMPHASIZED_HIGHLIGHT = "OrangeTouch.treeEmphasizedHighlight";
	static final String TABLE_EMPHASIZED_HIGHLIGHT = "OrangeTouch.tableEmphasizedHighlight";

	/* The sizeVariant provides information about how much space a component needs to
	 * provide. It can be changed for some components as menu, button.
	 * The keys can be used with the client property ClientProperties.SIZE_VARIANT
	 * Do NOT use this property for relative size relation like toolBar > toolBarSmall
	 */
	String SIZE_VARIANT = "JComponent.sizeVariant";
	/**
	 * Values for SIZE_VARIANT; STANDARD maps to "normal", not "standard".
	 */
	String LARGE="large";
	String STANDARD="normal";
	String SMALL="small";

	/** With this property you can set some non-blue typical variant of a component. In OceanTouch the default is 
	 * standard. In OceanTouch the other option is alternate */
	String ALTERNATE = "OrangeTouch.alternate";
	/**
	 * Key whose values are the TYPE_ constants below.
	 */
	String VISUAL_VARIANT = "OrangeTouch.visualVariant";
	String TYPE_STANDARD = "standard";
	String TYPE_ALTERNATE_1 = "alternate1";
	String TYPE_ALTERNATE_2 = "alternate2";
	
	/** These positions are needed for the square button segments. This property is set automatically when you call PToggleButton.setSegmentKeys(Object[] keys) */
	String SEGMENT_POSITION = "JToggleButton.segmentPosition";
	/**
	 * Values for SEGMENT_POSITION.
	 */
	String FIRST_BUTTON = "first";
	String MIDDLE_BUTTON = "middle";
	String LAST_BUTTON = "last";
	String ONLY_BUTTON = "only";

	/** a curved sheet is added to the button area if active. See SwingUtilities. */
	String CURVED_SHEET = "OrangeTouch.curvedSheet";

	/** whether or not error-counts should be visible in header for a table cell renderer.
	 * by default disabled
	 * @return Boolean */
	String ERRORCOUNTS_VISIBLE_IN_HEADER = "OrangeTouch.errorCountVisibleInHeader";

	/** In a renderer if this is set to true and progressbar or similar are painted in it then
	 * blue dotted pattern is painted
	 * @return Boolean */
	String PROGRESS_ONGOING = "OrangeTouch.progressOngoing";

	/** If true then a rectangle outline with rounded corners is painted around
	 * component or window boundaries by some of our heavyweight components
	 * @return Boolean */
	String ROUNDED_OUTLINE = "OrangeTouch.roundedOutline";
		
	/** Is the component is to be painted inside a Lightbox
	 * @return Boolean */
	String IS_LIGHTBOX="OrangeTouch.isLightbox";

	/** Lazy creation of standalone PComboBoxes is created in PColumnGroups.
	 * This is to reduce memory and startup time. However, you may  want to force
	 * PColumnGroups to use standalone combo boxes if your combos have been a lot created in a MVC-structure that is at the top of your JFrame and
	 * view is often changed from within itself. In this case set this property with Boolean.TRUE on parent and call PColumnGroups addListenerForAllChildren on it.
	 * @return Boolean */
    String STANDALONE="OrangeTouch.isStandalone";

    /** A popup is scrollable if its height and / or width is limited. (By default true)
     * Setting this becomes important when using SwingUtilities.scrollComponentToVisible
     * @return Boolean */
    String SCROLLABLE_POPUP="OrangeTouch.scrollablePopup";

    /** Browser type components tend to have different looks from other components -
     * normally no gradient painting on the header. If PBrowser::init is called with
     * handleListeners = true then also this key is set true. Of course if in LAF level user wants this to be false
     * then it is possible to do it.
     * @return Boolean */
    String HEADER_GRADIENT_PAINTED="OrangeTouch.headerGradientPainted";

    /** Shorter and less saturated widget look.
     * @value Boolean */
    Object IS_MINIMALISTIC = createIsMinimalistic();
    
    /** A valueComparator
     * @value java.util.Comparator */
    Object VALUE_COMPARATOR = createValueComparator();
    
    /** Font to be used in different types of panel titled borders
     * @value java.awt.Font */
    Object PANEL_HEADER_FONT = createPanelHeaderFont();

    /**
     * Boolean key for painting a frame on hover.
     */
    String PAINT_HOVER_FRAME = "OrangeTouch.paintHoverFrame";

    /**
     * Boolean value. Set this to true to make the selection in a tree render on the complete row.
     */
    String WHOLE_ROW_ACTIVE_IN_TREE = "OrangeTouch.wholeRowActiveInTree";

    /**
     * Boolean value. To distinguish between table cell editor and ordinary text area.
     */
    String TEXT_AREA_IS_CELL_EDITOR = "TextArea.isTableCellEditor";

    /**
     * String value. OrangeTouch.leading or OrangeTouch.trailing. By default the Ocean segment buttons align by their center. With this value it's possible to change this into leading or trailing.
     */
    String SEGMENT_ORIENTATION = "OceanTouch.segmentOrientation";
    
    /**
     * String/ PStringProvider / PStringKey value. Description text shown on products log in page (ProductDEscriptionPanel).
     */
    String PRODUCT_BANNER_DESCRIPTION = "OceanTouch.productBannerDescription";

    /**
     * Boolean value. When true, the border is drawn in the "outline" color of the
     * active LAF
     */
    String PAINT_BORDER_OUTLINE = "OceanTouch.paintBorderOutline";

	/** Boolean value: Component displays the coloured footer panel at the buttom of the screen.
	 * @return Boolean */
	String FOOTER_COMPONENT = "OceanTouch.footerComponent";

	/**
	 * Boolean: Defines if the popup appears over the right edge of th ebutton  
	 * or in respect to its center point 
	 */
	String OPEN_RIGHT_EDGE = "OrangeTouch.openRightEdge";

    /**
     * Default copmarator to be used within a component.
     * In addition to component which support TableRowSorter for this purpose
     * 
     * @return java.lang.Object  
     * */
    static Object createValueComparator() {
        // Returns a constant string, so the field set from it is just a property key.
        return "OrangeTouch.valueComparator";
    }

    /**
     * Returns the key string used for IS_MINIMALISTIC.
     */
    static Object createIsMinimalistic() {
        return "OrangeTouch.isMinimalistic";
    }


    /**
     * Font to be used in panel headers/titles, over-riding the active LAF
     * 
     * @return java.lang.Object  
     * */
    static Object createPanelHeaderFont() {
        // Returns the key string used for PANEL_HEADER_FONT.
        return "OrangeTouch.headerFont";
    }
     
}
