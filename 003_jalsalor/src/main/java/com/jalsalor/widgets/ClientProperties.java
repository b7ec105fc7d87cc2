package com.jalsalor.widgets;

/**
 * Shared client-property keys and values. Many keys are plain strings used with putClientProperty,
 * and components match on the exact text, so renaming a string value breaks existing users of it.
 */
public interface ClientProperties {

    /**
     * The integer codes below are label-type values. They must stay distinct, and -1 marks an
     * unknown type.
     */
    public static final Integer UNKNOWN_VALUE = -1;
    public static final Integer PANEL_USER_FOREGROUND = 1;
    public static final Integer PANEL_USER_BACKGROUND = 2;
    public static final Integer PANEL_BUTTONAREA_BACKGROUND = 3;
    public static final Integer LABEL_TOOLTIP = 4;
    public static final Integer LABEL_SYSTEM_TEXT = 5;
    public static final Integer LABEL_TITLE = 6;
    public static final Integer LABEL_DEFAULT = 7;
    public static final Integer LABEL_RANGE = 8;
    public static final Integer LABEL_VALUE_TEXT = 9;
    public static final Integer LABEL_VISUALIZATION_HEADER = 10;
    public static final Integer LABEL_PRODUCT_NAME = 11;
    public static final Integer LABEL_HEADER = 12;
    public static final Integer LABEL_SUB_HEADER = 13;
    public static final Integer LABEL_TEXT = 14;
    public static final Integer LABEL_CALENDAR_DAYS = 15;
    public static final Integer LABEL_TIP_TEXT = 16;
    public static final Integer LABEL_TIP_LABEL = 17;
    public static final Integer LABEL_TIP_TITLE = 18;
    /**
     * Type of label
     */
    public static final String LABEL_TYPE = "labelType";
    public static final String VISIBLE_UPPER_EDGE = "visibleUpperEdge";
    public static final String VISIBLE_LOWER_EDGE = "visibleLowerEdge";
    public static final String VISIBLE_LEADING_EDGE = "visibleLeadingEdge";
    public static final String VISIBLE_TRAILING_EDGE = "visibleTrailingEdge";
    /** Multi-alignment mode.
     *  Options: individual, clipped */
    public static final String LABEL_MULTI_ALIGNMENT_MODE = "multiAlignmentMode";
    /**
     * This value string ("individual") has the same text as the option named in the comment above.
     */
    public static final String LABEL_INDIVIDUAL = "individual";
    /** Clip mode.
     *  Options: clipped */
    public static final String LABEL_CLIPPED_MODE = "clippedMode";
    public static final String LABEL_CLIPPED = "clipped";
    /** Orientation mode.
     *  Options: horizontal, vertical */
    public static final String LABEL_ORIENTATION_MODE = "orientationMode";
    /**
     * All labels are lined up.
     */
    public static final String LABEL_HORIZONTAL = "horizontal";
    /**
     * All labels are lined up vertical
     */
    public static final String LABEL_VERTICAL = "vertical";
    /**
     * Vertical space between label texts
     */
    public static final String LABEL_VERTICAL_SPACE = "verticalSpace";
    /**
     * Width of the frame around the vertical label texts
     */
    public static final String LABEL_VERTICAL_WIDTH = "verticalWidth";
    public static final String LABEL_RANGE_TEXT_INDEX = "Label.rangeTextIndex";
    public static final String LABEL_RANGE_PATTERN = "Label.rangePattern";
    /**
     * Offset foreground color where decimal digits begin.
     * This is expected to be instance of java.awt.Color.
     * For background color BlueTouch.Label.offsetColor is used.
     */
    public static final String LABEL_OFFSET_FOREGROUND = "OrangeTouch.labelOffsetColor";


    // ##########
    // PANELS
    // ##########
    /** Panel types. Options: button, content, buttonArea */
    public static final String PANEL_TYPE = "panelType";
    /** Borders types for panels. Options: normal, wizardArea */
    public static final String PANEL_BORDER_TYPE = "foregroundArea";


    /** Tool Bar Button types. Options: toggle, normal */
    public static final String TOOL_BUTTON = "toolButton";
    /** slider is filled until the current value (marker) */
    public static final String SLIDER_FILLED = "JSlider.isFilled";


    public static final String COMPONENT_PRESSED = "componentPressed";
    public static final String COMPONENT_MOUSE_OVER = "componentMouseOver";

    // Validation states
    public static final String MANDATORY = "mandatoryEntry";
    public static final String USE_FLASH = "useflash";
    public static final String REQUIRED_BUT_MISSING = "requiredButMissing";
    public static final String INVALID = "invalidEntry";
    public static final String DISPLAY_INVALID_ENTY = "OrangeTouch.displayInvalidEntry";
    public static final String VALIDATE_ON_FOCUS_LOST = "TextField.validateOnFocusLost";
    /** Indicates whether progress bar shows circular indeterminate animation */
    public static final String CIRCULAR_INDETERMINATE = "OrangeTouch.circularIndeterminate";

    // Help
    /** Key to bind helpsets to the component. */
    public static final String HELP = "help";

    // Editors
    public static final String IS_TABLE_CELL_EDITOR = "JComboBox.isTableCellEditor";

    // TABLE FILTERING
    /** property in JTableHeader that indicates whether simple filtering feature is turned on */
    public static final String SIMPLE_FILTERING_ENABLED = "OrangeTouch.simpleFilteringEnabled";

    /** property in JTableHeader that contains reference to instance of InlineFilterConfiguration */
    public static final String TABLE_INLINE_FILTER_CONFIGURATION = "OrangeTouch.inlineFilterConfiguration";

    /** property in JTableHeader that defines which columns have simple filtering enabled */
    public static final String SIMPLE_FILTERING_ENABLED_COLUMNS = "OrangeTouch.simpleFilteringEnabledColumns";

    /** property in JTableHeader that defines which columns are editable */
    public static final String SIMPLE_FILTERING_EDITABLE_COLUMNS = "OrangeTouch.simpleFilteringEditableColumns";

    /** property in JTableHeader that contains IntegerMap of column indices to TableCellRenderer instances, used for rendering filters */
    public static final String SIMPLE_FILTER_RENDERERS = "OrangeTouch.inlineFilterRenderers";

    // CROUPIER
    /** Property in JComponent that will enable error icon to be painted if the component is invalid
     *  (see {@link org.jdesktop.swingx.validation.Validator} ), based on JTextField original nimbustemplate */
    public static final String DISPLAY_ERROR_ICON = "OrangeTouch.displayErrorIcon";

    /** marker which indicates whether this text field forms a search field. */
    public static final String SEARCH_FIELD = "OrangeTouch.searchField";
    public static final String PAINT_SHEET_OUTLINE = "OrangeTouch.paintSheetOutline";
    /** Flag indicating that panel is floating pane. */
    public static final String FLOATING_PANE = "OrangeTouch.floatingPane";
    /**
     * Use this property on a toolBarPanel to make it have ribbon-like background gradient.
     * Applies to ribbons and Microsoft toolbars.
     */
    public static final String USE_RIBBON_BACKGROUND = "OrangeTouch.useRibbonBackground";
    public static final String INFO_ROW = "infoRow";
    /**
     * Derived from INFO_ROW, giving "infoRowVisible". Changing INFO_ROW changes this key as well.
     */
    public static final String INFO_ROW_VISIBLE = INFO_ROW + "Visible";
    /** Alignment for combobox editor text.
     * See SwingConstants and JTextField.HORIZONTAL_ALIGNMENT */
    public static final String HORIZONTAL_ALIGNMENT = "Combobox.horizontalAlignment";
    /** Key for Boolean; indicates whether the component already has a HelpListener. */
    public static final String HELP_LISTENER_SET = "helpListenerSet";
    public static final String CONTENT_BORDER_PAINTED = "contentBorderPainted";
    public static final String PAINTED_CONTENT_BORDER_SEGMENTS = "OrangeTouch.paintedContentBorderSegments";
    public static final String UNMODIFIED_VALUE = "BlueTouch.unmodifiedValue";
    public static final String DISPLAY_VALID_VALUE = "OrangeTouch.displayValidValue";
    public static final String IS_MODIFIED = "BlueTouch.isModified";
    /**
     * Under this key an org.croupier.decorator.Rollover tick object
     * is stored into most of the widgets that use OrangeTouch.RolloverRenderer.
     * In order to disable the frame that RolloverRenderer paints, set the
     * Rollover object into this property and set the rollover position to null.
     *
     * Rollover object is related to row number in case of tables
     * or index of node in case of trees.
     */
    public static final String ROLLOVER_POSITION = "BlueTouch.rolloveredCell";
    public static final String ROLLOVER_FRAME_HIDDEN = "BlueTouch.rolloverHighlightDisabled";
    public static final String COMBOBOX_POPUP_WIDTH = "BlueTouch.ComboBox.popupWidth";
    public static final String COMBOBOX_PACK_POPUP_WIDTH = "OrangeTouch.ComboBox.packPopupWidth";
    /**
     * The key string is spelled "statusIconAlignmemt". Components match on this exact text, so it
     * must stay as it is.
     */
    public static final String STATUS_ICON_ALIGNMENT = "BlueTouch.statusIconAlignmemt";
    public static final String STRING_PAINTED_ON_TRACK = "OrangeTouch.stringPaintedOnTrack";
    public static final String PERCENT_PAINTED = "OrangeTouch.percentPainted";
    public static final String AUTOMATIC_TOOLTIP_ENABLED = "OrangeTouch.automaticTooltipEnabled";
    public static final String TEXT_CLIP_ORIENTATION = "OrangeTouch.textClipOrientation";
    /** Property in JScrollPane components inside popups, sets the maximum number of visible menu items */
    public static final String POPUP_MAXIMUM_ROW_COUNT = "OrangeTouch.popupMaximumRowCount";

    /** Whether overflow should be enabled for JToolBar (affects menubars too) */
    public static final String TOOLBAR_OVERFLOW_ENABLED = "OrangeTouch.toolbarOverflowEnabled";
    /**
     * Whether controls should wrap when a toolbar is sized. Allows for natural ribbon behaviour.
     *
     * Target component must be either a JPanel, JToolBar or JMenuBar.
     *
     * When the enclosing window is resized, the component will re-layout the contained elements.
     * Elements will be contained inside a Box.HorizontalBox and wrapped when non-fitting.
     * Components other than ribbon-controls or JLabels should not be added to the target
     * container after installation. Class name of these components is filtered for
     * arbitrary patterns and if caught, the component is not interpreted as a ribbon-element.
     */
    public static final String TOOLBAR_WRAPPING_ENABLED = "OrangeTouch.toolbarWrappingEnabled";
    public static final String RESIZE_CORNER_VISIBLE = "OrangeTouch.resizeCornerVisible";
    public static final String CLOSE_WINDOW_ON_ESCAPE = "OrangeTouch.closeWindowOnEscape";
    /** When set on JRootPane will specify the operative default button */
    public static final String DEFAULT_BUTTON = "OrangeTouch.defaultButton";
    public static final String FUNCTION_BUTTON = "OrangeTouch.functionButton";
    /**
     * Functional property under this key sets Validator of component onto which
     * it is put.
     */
    public static final String VALIDATOR = "OrangeTouch.validator";
    /**
     * If set on JTree, the component will correct the rowHeights and stuff on paint. Can be used on
     * variable-row height trees (html)
     */
    public static final String REFRESH_TREE_LAYOUT_ON_PAINT = "OrangeTouch.refreshTreeLayoutOnPaint";
    /**
     * If set on a tree, no dashed line will be visible between tree nodes
     */
    public static final String HIDE_TREE_NODE_DASHED_SEPARATOR = "OrangeTouch.hideTreeNodeDashedSeparator";
    /**
     * If set on tree allows hiding of selection border on a tree node.
     */
    public static final String HIDE_TREE_NODE_SELECTION_BORDER = "OrangeTouch.hideTreeNodeSelectionBorder";
    public static final String IS_KEYBOARD_FOCUS_TRAVERSABLE = "OrangeTouch.isKeyboardFocusTraversable";
    /**
     * Property key under which text is stored indicating what should be painted into empty component. Out-of-box supported
     * for trees and combo boxes.
     */
    public static final String EMPTY_TEXT = "OrangeTouch.emptyText";
    /*
     * Boolean flag to help set read only state to any component. For ex: text component
     * is used when rendering in place of tables and trees (value is <tt>true</tt>) and when
     * the component is used as actual edit component (value is <tt>false</tt>). The
     * ui delegate paints text rather than putting real components for performance and
     * memory reasons.
     */
    public static final String READ_ONLY = "OrangeTouch.readOnly";
    /**
     * If components should act both as label and a text component (i.e written string will be displayed somewhere
     * else than in the text component itself), then they should put this property to them
     * Boolean(true) to indicate this.
     */
    public static final String LABEL = "OrangeTouch.label";

    /**
     * Property key for prompt text.
     */
    public static final String PROMPT = "OrangeTouch.prompt";

    /**
     * Closable tabs inside JTabbedPane.
     */
    public static final String CLOSABLE_TABS = "OrangeTouch.closableTabs";
    /**
     * Closable all tabs inside JTabbedPane.
     */
    public static final String CLOSABLE_ALL_TABS = "OrangeTouch.closableAllTabs";
    public static final String MAX_TAB_WIDTH = "OrangeTouch.maxTabWidth";
    /**
     * List of closable tab listeners on JTabbedPane
     */
    public static final String TAB_CLOSE_LISTENERS = "OrangeTouch.tabCloseListeners";

    /**
     * Property for {@link JTableHeader} that contains info one which header cell user has the mouse.
     */
    public static final String HEADER_ROLLOVER_LOCATION = "OrangeTouch.headerRolloverLocation";

    /**
     * By default JtableHeader's height is the same as it is for default
     * header renderer (equalling PreferredScrollableViewportSize.height.
     * Sometimes header has bigger/smaller height. To match table header's height
     * with it's actual view as much as possible, one should call method
     * <code>org.jdesktop.swingx.SwingXUtilities.calculateHeaderHeightFromRendererHeights()</code>
     * and put resulting class as the value for this property.
     *
     */
    public static final String CALCULATE_HEADER_HEIGHT_FROM_RENDERER_HEIGHTS =
            "OrangeTouch.calculateHeaderHeightFromRendererHeights";

    /**
     * Property that marks {@link Highlighter}s in trees or lists.
     * If highlighter has property set to true, it will occupy whole component
     * horizontally.
     */
    public static final String HIGHLIGHTER = "OrangeTouch.highlighter";
    /**
     * Highlighters in table are ment to appear on specified cell and in lists on whole row.
     * But in some cases, it is required to mark certain object in some text horizontally.
     * For example, in some message window.
     *
     * This property makes table to revert to this common functionality and targeted
     * {@link JTable} object to revert to functionality of lists.
     */
    public static final String HIGHLIGHT_TEXT = "OrangeTouch.highlightText";

    /**
     * Boolean flag, that enables the use of emphasized look for selected cells in tree as default.
     *
     * Emphasized cell color is specified using "Tree.gradient" in skin and selection texts should
     * use common "selectedText".
     */
    public static final String TREE_EMPHASIZED_HIGHLIGHT = "OrangeTouch.treeEmphasizedHighlight";
    public static final String TABLE_EMPHASIZED_HIGHLIGHT = "OrangeTouch.tableEmphasizedHighlight";

    /**
     * "JComponent.sizeVariant" is the standard Swing size-variant key. The three values below are
     * its options, and STANDARD is the string "normal".
     */
    public final static String SIZE_VARIANT = "JComponent.sizeVariant";
    public final static String LARGE = "large";
    public final static String STANDARD = "normal";
    public final static String SMALL = "small";
    public final static String ALTERNATE = "OrangeTouch.alternate";
    public final static String VISUAL_VARIANT = "OrangeTouch.visualVariant";
    public final static String TYPE_STANDARD = "standard";
    public final static String TYPE_ALTERNATE_1 = "alternate1";
    public final static String TYPE_ALTERNATE_2 = "alternate2";
    /**
     * Segment position key for grouped toggle buttons. The four values below are its options.
     */
    public final static String SEGMENT_POSITION = "JToggleButton.segmentPosition";
    public final static String FIRST_BUTTON = "first";
    public final static String MIDDLE_BUTTON = "middle";
    public final static String LAST_BUTTON = "last";
    public final static String ONLY_BUTTON = "only";

    public static final String CURVED_SHEET = "OrangeTouch.curvedSheet";
    /**
     * Boolean flag to tell UI delegate whether error counts should be displayed in the header.
     */
    public static final String ERRORCOUNTS_VISIBLE_IN_HEADER = "OrangeTouch.errorCountVisibleInHeader";
    /**
     * Boolean flag to tell painter that some progress is ongoing. If set to true, a special darker border is painted.
     */
    public static final String PROGRESS_ONGOING = "OrangeTouch.progressOngoing";

    /**
     * Use this property with widgets information panels to get rounded edges around the outline.
     */
    public static final String ROUNDED_OUTLINE = "OrangeTouch.roundedOutline";
    /**
     * Use this client property with instances of org.jdesktop.swingx.JXHeader to paint "lightboxed" version (blank space on right)
     */
    public static final String IS_LIGHTBOX = "OrangeTouch.isLightbox";
    /**
     * Use this client property with instances of ribbon action containers to tell them whether they need to
     * be drawn as standalone versions.
     *
     * Then, ribbon tabs are not drawn and applications also draw the background.
     * Use this property with instances of org.jdesktop.swingx.JXTaskPane to paint in style corresponding to
     * ribbon. Use this property with JTables containing toolbars and show that ribbon was used.
     * Property is to be set into outermost ribbon container, containers inside ribbon then follow it.
     */
    public static final String STANDALONE = "OrangeTouch.isStandalone";
    /**
     * Use this property with combo boxes to use special scrollable popup. Value has to
     * be an instance that implements @ScrollablePopupUsage.
     */
    public static final String SCROLLABLE_POPUP = "OrangeTouch.scrollablePopup";
    public static final String HEADER_GRADIENT_PAINTED = "OrangeTouch.headerGradientPainted";
    /**
     * Set through a static method call rather than a literal. Its type is Object, not String, so
     * it can be used as a client-property key but not where a String is required.
     */
    public final static Object IS_MINIMALISTIC = begin$IS_MINIMALISTIC();

    static Object begin$IS_MINIMALISTIC() {
        return "OrangeTouch.isMinimalistic";
    }

    /**
     * Initialised the same way as IS_MINIMALISTIC and also typed as Object.
     */
    public final static Object VALUE_COMPARATOR = begin$VALUE_COMPARATOR();

    static Object begin$VALUE_COMPARATOR() {
        return "OrangeTouch.valueComparator";
    }
    /**
     * Initialised the same way and also typed as Object; the key string is
     * "OrangeTouch.headerFont".
     */
    public final static Object PANEL_HEADER_FONT = begin$PANEL_HEADER_FONT();

    static Object begin$PANEL_HEADER_FONT() {
        return "OrangeTouch.headerFont";
    }

    public static final String PAINT_HOVER_FRAME = "OrangeTouch.paintHoverFrame";
    public static final String WHOLE_ROW_ACTIVE_IN_TREE = "OrangeTouch.wholeRowActiveInTree";
    public static final String TEXT_AREA_IS_CELL_EDITOR = "TextArea.isTableCellEditor";
}
