/*
 * Supplies a Swing look and feel on top of Metal: it points each component UI class ID at its own
 * delegate, fills the defaults table with borders, colours, gradients, fonts, icons and input
 * maps, and sets its own Metal theme. UIManager calls initialize before it reads the defaults, so
 * the theme and listeners are in place first, and uninitialize removes the listeners and
 * post-processor that initialize registered. Static state (font size total, text rendering hints,
 * change support) is shared by all instances, and a font size change rewrites the font defaults
 * and then refreshes every window. The instance also forwards table editor keystrokes, greys
 * disabled icons and narrows focus traversal.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.scrollbar.NetScrollPaneViewportBorder;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.icons.PEmptyIcon;
import com.jalsalor.widgets.text.PTextComponent;
import com.jalsalor.widgets.toggle.ToggleBorder;
import com.jalsalor.widgets.util.SystemUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * One instance plays three roles at once: the installed look and feel, a key event post-processor
 * and a listener for UIManager and toolkit property changes. Because of this, uninitialize must
 * pass this same object to each remove call to undo what initialize added.
 */
public class NetLookAndFeel extends MetalLookAndFeel
        implements KeyEventPostProcessor, PropertyChangeListener
{
    /**
     * Name of the events sent by firePropertyChange; the old and new values are the font size
     * totals before and after the change, boxed as Integer.
     */
    public static final String FONT_SIZE_INCREMENT_PROPERTY = "fontSizeIncrement";

    /**
     * Read only through isTextAntialiased; on JVMs where SystemUtils.isAfterJava15 is false,
     * setTextAntialiased also copies it into theRenderingHints.
     */
    protected static boolean theTextAntialiased = false;
    /**
     * Running total in points that has been added to every font default since the last reset. It
     * starts at 0 and uninitialize puts it back to 0. setFontSizeIncrement derives its delta from
     * this value, so it must always equal what has really been applied to the fonts.
     */
    private static int theFontSizeIncrement = 0;

    /**
     * Hints that toggleTextAntialiasing merges into each Graphics2D. They start with text
     * antialiasing off. On newer JVMs setDesktopHints replaces them wholesale with the desktop
     * font hints; on older ones setTextAntialiased switches the one antialiasing hint.
     */
    private static RenderingHints theRenderingHints =
            new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

    /**
     * Single shared HelpIconUpdater, created lazily by createPropertyChangeListener. Keeping one
     * instance lets uninitialize remove exactly the listener that initialize added to the defaults
     * table.
     */
    private static PropertyChangeListener thePropertyChangeListener;

    /**
     * Recreated by each initialize and set to null by uninitialize, so listeners added through
     * addPropertyChangeListener are lost across a reinstall. Adding, removing or firing while it
     * is null is silently skipped.
     */
    protected static SwingPropertyChangeSupport thePropertyChangeSupport;

    /**
     * Installs this look and feel by class name through UIManager, which creates a fresh instance
     * and calls initialize on it before reading its defaults. Exceptions from UIManager, such as
     * instantiation failures, are only printed. A missing class comes out of classForName as
     * NoClassDefFoundError, which is an Error and is not caught by this handler.
     */
    public static void install()
    {
        try
        {
            UIManager.setLookAndFeel(
                    (netLookAndFeelClass == null ?
                            (netLookAndFeelClass = classForName("com.jalsalor.laf.NetLookAndFeel"))
                            : netLookAndFeelClass).getName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lazily filled cache of this class's Class object; install and initComponentDefaults fill it
     * through the same null check and then reuse it.
     */
    static Class netLookAndFeelClass;


    /**
     * Runs when UIManager installs this instance, before UIManager asks for the defaults. Metal is
     * initialized first. Registering with UIManager lets propertyChange see the lookAndFeel event
     * that UIManager fires once this instance is current, and the font size increment from the
     * system property is applied at that point.
     */
    public void initialize()
    {
        super.initialize();
        // A new support object on every install; see thePropertyChangeSupport for what this means
        // for listeners added earlier.
        thePropertyChangeSupport = new SwingPropertyChangeSupport(this);
        // The Metal theme is static state. Setting it here, before the init methods run, makes
        // their getWhite, getControl, getBlack and similar calls return this theme's colours.
        setCurrentTheme(new NetTheme());

        // From now on, every key event the focus manager dispatches passes through
        // postProcessKeyEvent afterwards so that keystrokes can be forwarded to table editors.
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .addKeyEventPostProcessor(this);

        // The help icon updater is attached only when a defaults table exists. It writes the help
        // icons again whenever that table reports a change and its BackAction.icon entry is not a
        // UIResource.
        if (UIManager.getDefaults() != null)
        {
            UIManager.getDefaults()
                    .addPropertyChangeListener(createPropertyChangeListener());
        }

        UIManager.addPropertyChangeListener(this);

        // Loads the current desktop font hints now; the toolkit listener added next keeps them in
        // step when the desktop settings change later.
        setDesktopHints();

        Toolkit.getDefaultToolkit()
                .addPropertyChangeListener("awt.font.desktophints", this);

        // Tool tips stay visible for 5000 ms and appear after 500 ms. These values apply to the
        // shared ToolTipManager and so affect every component.
        ToolTipManager.sharedInstance()
                .setDismissDelay(5000);

        ToolTipManager.sharedInstance()
                .setInitialDelay(500);

        // Makes LAFFocusPolicy the focus manager's default policy, so that components flagged
        // through a client property are skipped during traversal.
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .setDefaultFocusTraversalPolicy(new LAFFocusPolicy(this));
    }

    /**
     * Undoes initialize: it drops the support object together with all its listeners, sets the
     * font size total back to 0 without rescaling any font already derived, returns Metal to its
     * default theme, and removes the key post-processor and the three listeners. Each remove call
     * passes the same object that was added, which is why the help icon listener is kept in a
     * static field.
     */
    public void uninitialize()
    {
        super.uninitialize();
        thePropertyChangeSupport = null;
        theFontSizeIncrement = 0;
        // The theme is static, so without this step the colours set here would stay in effect for
        // a later plain Metal install.
        setCurrentTheme(new DefaultMetalTheme());

        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .removeKeyEventPostProcessor(this);

        UIDefaults defaults = UIManager.getDefaults();

        if (defaults != null)
        {
            // Removes the shared HelpIconUpdater that createPropertyChangeListener handed out,
            // matched by identity.
            defaults.removePropertyChangeListener(thePropertyChangeListener);
        }

        UIManager.removePropertyChangeListener(this);

        Toolkit.getDefaultToolkit()
                .removePropertyChangeListener("awt.font.desktophints", this);
    }


    /**
     * Returns a fixed name string, the same one that getID returns.
     */
    public String getName()
    {
        return "OrangeTouch";
    }


    /**
     * Returns the same fixed string as getName.
     */
    public String getID()
    {
        return "OrangeTouch";
    }


    /**
     * Reports the look and feel as cross-platform rather than the platform's native one.
     */
    public boolean isNativeLookAndFeel()
    {
        return false;
    }

    /**
     * With false, requests for look-and-feel decorated frames and dialogs fall back to the native
     * window decorations.
     */
    public boolean getSupportsWindowDecorations()
    {
        return false;
    }


    /**
     * Returns a fixed, human-readable description string.
     */
    public String getDescription()
    {
        return "Nokia Siemens Networks UI Look And Feel";
    }


    /**
     * UIManager.setLookAndFeel refuses a look and feel that reports itself unsupported; returning
     * true lets this one install on any platform.
     */
    public boolean isSupportedLookAndFeel()
    {
        return true;
    }

    /**
     * Returns the flag only. On newer JVMs the hints actually used come from the desktop settings,
     * so the flag may not match what is painted.
     */
    public static boolean isTextAntialiased()
    {
        return theTextAntialiased;
    }



    /**
     * Sets the flag. Only when SystemUtils.isAfterJava15 is false does it also rewrite the text
     * antialiasing hint to match; on newer JVMs the hints follow the desktop and this call changes
     * nothing but the flag. Components pick up the change the next time they paint through
     * toggleTextAntialiasing.
     */
    public static void setTextAntialiased(boolean status)
    {
        theTextAntialiased = status;

        if (!SystemUtils.isAfterJava15())
        {
            theRenderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                    (theTextAntialiased ?
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                            : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF));
        }
    }


    /**
     * Adds a relative step to the running total. For example, from 0, increaseFontSize(2) sets the
     * total to 2 and grows each font default by 2 points; a later increaseFontSize(-1) leaves a
     * total of 1. A step of 0 rewrites nothing, and since the old and new totals are then equal,
     * PropertyChangeSupport sends no event.
     */
    public static void increaseFontSize(int fontSizeIncrement)
    {
        int oldIncrement = theFontSizeIncrement;
        theFontSizeIncrement += fontSizeIncrement;

        updateFontUIDefaults(fontSizeIncrement);
        firePropertyChange(oldIncrement);
    }


    /**
     * Sets an absolute total and applies only the difference. With the total at 2,
     * setFontSizeIncrement(5) grows every font default by 3 points; resetting to 0 afterwards
     * shrinks them by 5 and brings sizes back to where they started.
     */
    public static void setFontSizeIncrement(int fontSizeIncrement)
    {
        int oldIncrement = theFontSizeIncrement;
        theFontSizeIncrement = fontSizeIncrement;
        updateFontUIDefaults(fontSizeIncrement - oldIncrement);
        firePropertyChange(oldIncrement);
    }

    public static int getFontSizeIncrement()
    {
        return theFontSizeIncrement;
    }

    /**
     * Equivalent to setFontSizeIncrement(0): it shrinks every font default by the current total.
     */
    public static void resetFontSizeIncrement()
    {
        setFontSizeIncrement(0);
    }


    /**
     * Takes the Label.font size as the representative size. The value includes any increment
     * already applied, because updateFontUIDefaults rewrites Label.font as well.
     */
    public static int getFontSize()
    {
        return UIManager.getFont("Label.font").getSize();
    }


    /**
     * Rescales fonts in the look-and-feel table only, not in application or system defaults. A key
     * qualifies when its text, lower-cased, ends in font, so Label.font, Label.titleFont and
     * MenuItem.acceleratorFont all match. The value must be a FontUIResource, so fonts placed
     * there by an application are left alone. Each qualifying font is re-derived at its old size
     * plus the amount, keeping family and style, and then every window is refreshed.
     */
    private static void updateFontUIDefaults(int pixelAmount)
    {
        // An amount of zero skips both the rewrite and the refresh of every window.
        if (pixelAmount != 0)
        {
            UIDefaults lookAndFeelDefaults = UIManager.getLookAndFeelDefaults();

            // Only keys that already exist are written inside the loop, so no key is added or
            // removed while the loop runs.
            for (Object key : lookAndFeelDefaults.keySet())
            {
                // toString lets keys that are not Strings take part in the suffix test as well.
                if (key.toString()
                        .toLowerCase()
                        .endsWith("font"))
                {
                    Object value = lookAndFeelDefaults.get(key);

                    if (value instanceof FontUIResource)
                    {
                        Font oldFont = (Font)value;
                        // Sizes are whole points. For example, a 12 point font with an amount of 2
                        // becomes deriveFont(14f), a 14 point font of the same family and style.
                        int newSize = oldFont.getSize() + pixelAmount;
                        // Wrapping the font again as FontUIResource keeps the entry eligible for
                        // the next rescale. It also marks the entry as supplied by the look and
                        // feel, so the component tree refresh replaces component fonts with it.
                        lookAndFeelDefaults.put(key,
                                new FontUIResource(oldFont.deriveFont((float)newSize)));
                    }
                }
            }

            // Components only take the new fonts when their UI delegates install defaults again,
            // and this refresh makes them do so.
            updateUI();
        }
    }

    /**
     * Refreshes every Frame the application has created, including hidden ones, and, through
     * updateUI(Window), every window they own at any depth.
     */
    public static void updateUI()
    {
        Frame[] rootFrames = Frame.getFrames();

        for (int i = 0; i < rootFrames.length; i++)
        {
            updateUI(rootFrames[i]);
        }
    }

    /**
     * The recursion over getOwnedWindows also reaches dialogs owned by dialogs. Each window's
     * component tree is refreshed before the windows it owns.
     */
    private static void updateUI(Window theWindow)
    {
        SwingUtilities.updateComponentTreeUI(theWindow);

        Window[] subWindows = theWindow.getOwnedWindows();

        for (int w = 0; w < subWindows.length; w++)
        {
            updateUI(subWindows[w]);
        }
    }

    /**
     * Paint code calls this before drawing text. The hints are added to those already on the
     * Graphics rather than replacing them, so unrelated hints survive. Contexts that are not
     * Graphics2D are left untouched.
     */
    public static void toggleTextAntialiasing(Graphics g)
    {
        if (g instanceof Graphics2D)
        {
            ((Graphics2D)g).addRenderingHints(theRenderingHints);
        }
    }


    /**
     * Registers delegate class names by UI class ID after Metal's own, so each listed ID overrides
     * Metal and any ID not listed keeps the Metal delegate. UIDefaults resolves a class name when
     * a component first asks for its UI. HelpButtonUI and ComboBox.ButtonUI are not standard Swing
     * IDs; they serve only components whose getUIClassID returns them.
     */
    protected void initClassDefaults(UIDefaults table)
    {
        super.initClassDefaults(table);

        Object[] netDefaults =
                {
                        "ButtonUI", "com.jalsalor.laf.NetButtonUI",
                        "ToggleButtonUI", "com.jalsalor.laf.NetToggleButtonUI",
                        "HelpButtonUI", "com.jalsalor.laf.NetHelpButtonUI",
                        "CheckBoxUI", "com.jalsalor.laf.NetCheckBoxUI",
                        "RadioButtonUI", "com.jalsalor.laf.NetRadioButtonUI",
                        "SplitPaneUI", "com.jalsalor.laf.NetSplitPaneUI",
                        "ScrollBarUI", "com.jalsalor.laf.NetScrollBarUI",
                        "SpinnerUI", "com.jalsalor.laf.NetSpinnerUI",
                        "LabelUI", "com.jalsalor.laf.NetLabelUI",
                        "PanelUI", "com.jalsalor.laf.NetPanelUI",
                        "TabbedPaneUI", "com.jalsalor.laf.NetTabbedPaneUI",
                        "TextFieldUI", "com.jalsalor.laf.NetTextFieldUI",
                        "MenuBarUI", "com.jalsalor.laf.NetMenuBarUI",
                        "MenuItemUI", "com.jalsalor.laf.NetMenuItemUI",
                        "MenuUI", "com.jalsalor.laf.NetMenuUI",
                        "ComboBoxUI", "com.jalsalor.laf.NetComboBoxUI",
                        "ComboBox.ButtonUI", "com.jalsalor.laf.NetComboBoxButtonUI",
                        "PopupMenuSeparatorUI", "com.jalsalor.laf.NetPopupMenuSeparatorUI",
                        "RadioButtonMenuItemUI", "com.jalsalor.laf.NetRadioButtonMenuItemUI",
                        "CheckBoxMenuItemUI", "com.jalsalor.laf.NetCheckBoxMenuItemUI",
                        "PopupMenuUI", "com.jalsalor.laf.NetPopupMenuUI",
                        "ProgressBarUI", "com.jalsalor.laf.NetProgressBarUI",
                        "ToolBarUI", "com.jalsalor.laf.NetToolBarUI",
                        "FormattedTextFieldUI", "com.jalsalor.laf.NetFormattedTextFieldUI",
                        "ToolTipUI", "com.jalsalor.laf.NetToolTipUI",
                        "OptionPaneUI", "com.jalsalor.laf.NetOptionPaneUI",
                        "SliderUI", "com.jalsalor.laf.NetSliderUI",
                        "TextAreaUI", "com.jalsalor.laf.NetTextAreaUI",
                        "TableUI", "com.jalsalor.laf.NetTableUI",
                        "TableHeaderUI", "com.jalsalor.laf.NetTableHeaderUI",
                        "FileChooserUI", "com.jalsalor.laf.NetFileChooserUI",
                        "ListUI", "com.jalsalor.laf.NetListUI",
                        "PasswordFieldUI", "com.jalsalor.laf.NetPasswordFieldUI",
                        "TextPaneUI", "com.jalsalor.laf.NetTextPaneUI",
                        "EditorPaneUI", "com.jalsalor.laf.NetEditorPaneUI",
                        "InternalFrameUI", "com.jalsalor.laf.NetInternalFrameUI",
                        "TreeUI", "com.jalsalor.laf.NetTreeUI",
                        "ScrollPaneUI", "com.jalsalor.laf.NetScrollPaneUI",
                        "ToolBarSeparatorUI", "com.jalsalor.laf.NetToolBarSeparatorUI",
                        "DesktopIconUI", "com.jalsalor.laf.NetDesktopIconUI",
                        "RootPaneUI", "com.jalsalor.laf.NetRootPaneUI",
                        "ViewportUI", "com.jalsalor.laf.NetViewportUI",
                };

        table.putDefaults(netDefaults);
    }


    /**
     * Fills the component defaults after Metal's, so every key below replaces the Metal entry.
     * Objects shared by several keys, such as the margin border, the check box insets, the text
     * field and menu item borders, the menu insets and the gradient arrays, are created once and
     * referenced from each key, so changing one of them changes every key that holds it.
     */
    protected void initComponentDefaults(UIDefaults table)
    {
        super.initComponentDefaults(table);

        final Icon radioButtonIcon = NetIconFactory.getRadioButtonIcon();

        // A single margin border serves both check boxes and radio buttons. MarginBorder takes its
        // insets from the button's margin, which below is checkradioInsetsUIR.
        final Border controlBorderUIR = new BorderUIResource(new BasicBorders.MarginBorder());
        final InsetsUIResource checkradioInsetsUIR = new InsetsUIResource(2, 2, 1, 2);
        final Border textFieldBorder = NetBorderFactory.getTextFieldBorder();
        final Border menuItemBorder = NetBorderFactory.getMenuItemBorder();
        final Icon radioButtonMenuItemIcon = NetIconFactory.getRadioButtonMenuItemIcon();

        // Table header cells get a grey outline from the factory around 1 pixel of padding at top
        // and bottom and 4 pixels at the sides.
        final BorderUIResource.CompoundBorderUIResource tableHeaderBorderUIR =
                new BorderUIResource.CompoundBorderUIResource(
                        NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_GRAY_8),
                        new EmptyBorder(1, 4, 1, 4));

        // The focused table cell gets a one pixel line in the light blue that also appears as
        // Table.selectedHighlight and as the Tree.editorBorder line, plus 3 pixels of padding at
        // each side.
        final BorderUIResource.CompoundBorderUIResource focusCellHighlightBorder =
                new BorderUIResource.CompoundBorderUIResource(
                        new LineBorder(new Color(141, 174, 245)),
                        new EmptyBorder(0, 3, 0, 3));

        final Border defaultPanelBorder = NetBorderFactory.getPanelBorder();

        final Icon emptyIcon = NetIconFactory.getEmptyIcon();

        // An ActiveValue runs createValue on every lookup, so each list that reads
        // List.cellRenderer gets its own renderer instead of sharing one. The renderer's
        // UIResource type lets a later look-and-feel switch replace it.
        final UIDefaults.ActiveValue defaultListCellRenderer =
                new UIDefaults.ActiveValue()
                {
                    public Object createValue(UIDefaults table)
                    {
                        return new NetListCellRenderer.UIResource();
                    }
                };

        // Tool tip border: a line in the same colour as ToolTip.borderColor around 1 pixel of
        // vertical and 6 pixels of horizontal padding. One instance is used for both active and
        // inactive tips.
        final BorderUIResource toolTipBorderUIR =
                new BorderUIResource(BorderFactory.createCompoundBorder(
                        BorderFactory.createLineBorder(NetTheme.COLOR_GRAY_3),
                        BorderFactory.createEmptyBorder(1, 6, 1, 6)));

        // Password fields use one inset object for both their normal and their small margin.
        final InsetsUIResource thePasswordFieldInsetUIR =
                new InsetsUIResource(1, 3, 2, 3);

        // Button gradients are pairs of colour stops: normal here, pressed (darker) next, then
        // rollover (lighter, starting from white). The Toggle keys reuse these arrays for their
        // normal, off and knob states, and ToggleButton.largeButtonGradient reuses the normal one,
        // so editing them also restyles toggles.
        Color theButtonNsnGradient[] = {new ColorUIResource(235, 235, 235),
                                        new ColorUIResource(218, 218, 218)};

        Color theButtonNsnPressedGradient[] = {new ColorUIResource(200, 200, 200),
                                               new ColorUIResource(180, 180, 180)};

        // Shared white used as the first stop, or first two stops, of every rollover gradient and
        // in several other arrays; a single instance is referenced everywhere.
        final ColorUIResource fastWhite = new ColorUIResource(255, 255, 255);
        Color theButtonNsnRolloverGradient[] = {fastWhite,
                                                new ColorUIResource(242, 242, 242)};

        // Combo box, scroll bar, arrow button and tabbed pane gradients use four stops where
        // buttons use two, each getting darker along the array: here 246, 235, 218, 208 grey.
        // Pressed sets are darker versions and rollover sets start from white.
        Color theComboBoxNsnGradient[] = {new ColorUIResource(246, 246, 246),
                                          new ColorUIResource(235, 235, 235),
                                          new ColorUIResource(218, 218, 218),
                                          new ColorUIResource(208, 208, 208)};

        Color theComboBoxNsnPressedGradient[] = {new ColorUIResource(211, 211, 211),
                                                 new ColorUIResource(200, 200, 200),
                                                 new ColorUIResource(180, 180, 180),
                                                 new ColorUIResource(170, 170, 170)};

        Color theComboBoxNsnRolloverGradient[] = {fastWhite,
                                                  fastWhite,
                                                  new ColorUIResource(242, 242, 242),
                                                  new ColorUIResource(233, 233, 233)};

        // Green four-stop fill for the progress bar, with separate top, bottom and centre line
        // colours set further down.
        Color theProgressBarNsnGradient[] = {new ColorUIResource(201, 247, 194),
                                             new ColorUIResource(181, 244, 171),
                                             new ColorUIResource(61, 208, 38),
                                             new ColorUIResource(48, 188, 26)};

        // Fade pair running from fully transparent black (alpha 0) to opaque black (alpha 255).
        Color theProgressBarFade[] = {new ColorUIResource(new Color(0, 0, 0, 0)),
                                      new ColorUIResource(new Color(0, 0, 0, 255))};

        Color theScrollBarNsnGradient[] = {new ColorUIResource(244, 244, 244),
                                           new ColorUIResource(234, 234, 234),
                                           new ColorUIResource(218, 218, 218),
                                           new ColorUIResource(213, 213, 213)};

        Color theScrollBarNsnRolloverGradient[] = {fastWhite,
                                                   fastWhite,
                                                   new ColorUIResource(242, 242, 242),
                                                   new ColorUIResource(237, 237, 237)};

        Color theScrollBarNsnPressedGradient[] = {new ColorUIResource(204, 204, 204),
                                                  new ColorUIResource(200, 200, 200),
                                                  new ColorUIResource(180, 180, 180),
                                                  new ColorUIResource(176, 176, 176)};

        Color theScrollBarArrowButtonNsnGradient[] = {new ColorUIResource(249, 249, 249),
                                                      new ColorUIResource(235, 235, 235),
                                                      new ColorUIResource(218, 218, 218),
                                                      new ColorUIResource(208, 208, 208)};

        Color theScrollBarArrowButtonNsnRolloverGradient[] = {fastWhite,
                                                              fastWhite,
                                                              new ColorUIResource(242, 242, 242),
                                                              new ColorUIResource(234, 234, 234)};

        Color theScrollBarArrowButtonNsnPressedGradient[] = {new ColorUIResource(214, 214, 214),
                                                             new ColorUIResource(200, 200, 200),
                                                             new ColorUIResource(180, 180, 180),
                                                             new ColorUIResource(174, 174, 174)};

        Color theTabbedPaneNsnGradient[] = {new ColorUIResource(248, 248, 248),
                                            new ColorUIResource(235, 235, 235),
                                            new ColorUIResource(218, 218, 218),
                                            new ColorUIResource(211, 211, 211)};

        Color theTabbedPaneNsnRolloverGradient[] = {fastWhite,
                                                    fastWhite,
                                                    new ColorUIResource(242, 242, 242),
                                                    new ColorUIResource(235, 235, 235)};

        // Selected toggle gradients are blue, and the large variant is a paler blue;
        // Toggle.onGradient reuses the first array.
        Color theToggleSelectedGradient[] = {new ColorUIResource(190, 217, 253),
                                             new ColorUIResource(139, 172, 245)};

        Color theToggleLargeSelectedGradient[] = {new ColorUIResource(210, 226, 248),
                                                  new ColorUIResource(183, 202, 244)};

        Color theTextFieldStripedGradient[] = {new ColorUIResource(255, 240, 0),
                                               new ColorUIResource(253, 213, 146)};

        // Internal frame title gradients; the inactive one ends in the shared white.
        Color theInternalFrameGradient[] = {new ColorUIResource(167, 166, 191),
                                            new ColorUIResource(254, 254, 254)};

        Color theInternalFrameInactiveGradient[] = {new ColorUIResource(211, 211, 223),
                                                    fastWhite};

        // Uses the cached Class, filling the cache if needed, so the asterisk resource resolves
        // against this class's package even when a subclass is running. The makeIcon calls below
        // pass getClass(), which resolves against the runtime class instead.
        Class thisClass = netLookAndFeelClass == null
                ? (netLookAndFeelClass = classForName("com.jalsalor.laf.NetLookAndFeel"))
                : netLookAndFeelClass;

        // Loaded eagerly while the defaults are built, unlike the makeIcon entries, which are lazy
        // values that load on first lookup.
        Icon asteriskIcon =
                new ImageIcon(thisClass.getResource("icons/asterisk.png"));

        // Menu items, radio and check box menu items and menus all share these insets, which have
        // no right inset.
        final InsetsUIResource theMenuItemInsets = new InsetsUIResource(1, 1, 1, 0);

        // Stays null unless a system property names a colour that NetUtils.decodeColor accepts;
        // when it is null, Label.foreground falls back to the theme's system text colour.
        ColorUIResource labelForegroundColor = null;

        // Any exception from reading or decoding the property is swallowed, which leaves the
        // fallback in effect.
        try
        {
            String labelColorProperty = System.getProperty("BlueTouch.labelColor");

            labelForegroundColor =
                    new ColorUIResource(NetUtils.decodeColor(labelColorProperty));
        }
        catch (Exception ex)
        {
        }

        // Drop shadow ramp, outermost colour first; a shadow key takes as many inner colours as its
        // readers draw lines on one side.
        Color theDropShadow[] = {new Color(0, 0, 0, 2), new Color(0, 0, 0, 3), new Color(0, 0, 0, 5),
                                 new Color(0, 0, 0, 7), new Color(0, 0, 0, 10), new Color(0, 0, 0, 14),
                                 new Color(0, 0, 0, 19), new Color(0, 0, 0, 25), new Color(0, 0, 0, 35),
                                 new Color(0, 0, 0, 50)};

        // Hover glow made of three tints of the theme hover colour, produced by NetUtils.getColor
        // with the arguments 80, 50 and 25 in that order; Button.hoverShadow and
        // Editor.hoverShadow share it.
        Color theHoverShadow[] = {NetUtils.getColor(NetTheme.getHoverColor(), 80),
                                  NetUtils.getColor(NetTheme.getHoverColor(), 50),
                                  NetUtils.getColor(NetTheme.getHoverColor(), 25)};

        // Dialog gradient shared by Dialog.background, the dialog product banner,
        // OptionPane.backgroundGradient and TabbedPane.dialogBackground.
        Color theDialogGradient[] = {NetTheme.COLOR_GRAY_16, NetTheme.COLOR_GRAY_15};

        // Disabled gradient shared by disabled buttons, every disabled toggle state and disabled
        // tabs.
        Color theDisabledGradient[] = {NetTheme.COLOR_GRAY_17, NetTheme.COLOR_GRAY_15};

        // Alternating key and value pairs for putDefaults, so the array length must stay even or
        // every later key and value shifts. Shadow keys take slices of the ramp:
        // copyOfRange(theDropShadow, 7, 10) gives the three darkest (alpha 25, 35, 50), the tool
        // tip slice from 6 gives four, and the balloon slice from 3 gives seven.
        // Label.rangePattern finds a parenthesised pair of optionally signed decimals, for example
        // (-5 .. 10.5). LazyInputMap entries become InputMaps only when first read. A key mapped
        // to null, such as CheckBox.background, is removed.
        Object[] theStandardUiDefaults =
                {
                        "Button.border", NetBorderFactory.getButtonBorder(),
                        "Button.gradientIncrement", 9,
                        "Button.textShiftOffset", 1,
                        "Button.toolBorder", NetBorderFactory.getToolButtonBorder(),
                        "Button.toolBorderHighlight", NetTheme.COLOR_WHITE_20,
                        "Button.toolBorderShadow", NetTheme.COLOR_GRAY_13,
                        "Button.toolBorderPressedHighLight", NetTheme.COLOR_GRAY_3,
                        "Button.background", NetTheme.COLOR_GRAY_15,
                        "Button.lineColor", NetTheme.COLOR_BLUE_5,
                        "Button.defaultButtonFollowsFocus", Boolean.TRUE,
                        "Button.focus", NetTheme.COLOR_BLUE_44,
                        "Button.lightFocus", NetTheme.COLOR_BLUE_55,
                        "Button.rolloverColor", NetTheme.COLOR_ORANGE_1,
                        "Button.rolloverColor2", NetTheme.COLOR_ORANGE_2,
                        "Button.nsnGradient", theButtonNsnGradient,
                        "Button.nsnRolloverGradient", theButtonNsnRolloverGradient,
                        "Button.nsnPressedGradient", theButtonNsnPressedGradient,
                        "Button.nsnDefaultButtonGradient", new Color[] {NetTheme.getHoverColor(), NetTheme.getSelectionColor()},
                        "Button.nsnDefaultButtonRolloverGradient", new Color[] {NetTheme.getHoverColor(), NetTheme.getHoverColor()},
                        "Button.nsnPressedDefaultButtonGradient", new Color[] {NetTheme.getSelectionColor(), NetTheme.getSelectionColor()},
                        "Button.nsnDisabledButtonGradient", theDisabledGradient,
                        "Button.nsnDisabledDefaultButtonGradient", new Color[] {NetTheme.COLOR_GRAY_11, NetTheme.COLOR_GRAY_9},
                        "Button.defaultButtonTextColor", NetTheme.COLOR_GRAY_3,
                        "Button.disabledDefaultButtonText", NetTheme.COLOR_GRAY_16,
                        "Button.margin", new InsetsUIResource(2, 12, 2, 12),
                        "Button.smallmargin", new InsetsUIResource(2, 12, 2, 12),
                        "Button.iconOnlyMargin", new InsetsUIResource(2, 2, 2, 2),
                        "Button.smallIconOnlyMargin", new InsetsUIResource(2, 2, 2, 2),
                        "Button.shadow", Arrays.copyOfRange(theDropShadow, 7, 10),
                        "Button.hoverShadow", theHoverShadow,
                        "Button.outlineGradient", new Color[] {NetTheme.getComponentOutlineColor(), NetTheme.COLOR_GRAY_8},
                        "Button.pressedOutlineGradient", new Color[] {NetTheme.COLOR_GRAY_8, NetTheme.getComponentOutlineColor()},
                        "Button.pressedHighlight1", NetTheme.COLOR_GRAY_13,
                        "Button.pressedHighlight2", NetTheme.COLOR_GRAY_11,
                        "Button.pressedBottomHighlight", NetTheme.COLOR_GRAY_16,
                        "Button.defaultButtonOutline", NetTheme.getSelectionColor(),
                        "Button.defaultButtonHighlightOutline", NetTheme.getHoverColor(),

                        "ToggleButton.background", NetTheme.COLOR_GRAY_15,
                        "ToggleButton.selectedGradient", theToggleSelectedGradient,
                        "ToggleButton.largeSelectedGradient", theToggleLargeSelectedGradient,
                        "ToggleButton.border", NetBorderFactory.getToggleButtonBorder(),
                        "ToggleButton.textShiftOffset", 1,
                        "ToggleButton.toolBorder", NetBorderFactory.getToggleToolButtonBorder(),
                        "ToggleButton.focus", NetTheme.COLOR_BLUE_44,
                        "ToggleButton.lightFocus", NetTheme.COLOR_BLUE_55,
                        "ToggleButton.disabledPressedHighlight1", NetTheme.getDisabledComponentOutlineColor(),
                        "ToggleButton.margin", new InsetsUIResource(2, 12, 2, 12),
                        "ToggleButton.largeButtonGradient", theButtonNsnGradient,
                        
                        "Toggle.border", new ToggleBorder(),
                        "Toggle.smallmargin", new InsetsUIResource(2, 12, 2, 12),
                        "Toggle.textColor", NetTheme.COLOR_GRAY_3,
                        "Toggle.disabledText", getInactiveSystemTextColor(),
                        "Toggle.outline", NetTheme.getComponentOutlineColor(),
                        "Toggle.onOutline", NetTheme.getSelectionColor(),
                        "Toggle.offOutline", NetTheme.getComponentOutlineColor(),
                        "Toggle.disabledOutline", NetTheme.getDisabledComponentOutlineColor(),
                        "Toggle.disabledOnOutline", NetTheme.getDisabledComponentOutlineColor(),
                        "Toggle.disabledOffOutline", NetTheme.getDisabledComponentOutlineColor(),
                        "Toggle.knobOutline", NetTheme.getComponentOutlineColor(),
                        "Toggle.knobFocusColor", NetTheme.COLOR_BLUE_44,
                        "Toggle.disabledKnobOutline", NetTheme.getDisabledComponentOutlineColor(),
                        "Toggle.normalGradient", theButtonNsnPressedGradient,
                        "Toggle.onGradient", theToggleSelectedGradient,
                        "Toggle.offGradient", theButtonNsnPressedGradient,
                        "Toggle.disabledNormalGradient", theDisabledGradient,
                        "Toggle.disabledOnGradient", theDisabledGradient,
                        "Toggle.disabledOffGradient", theDisabledGradient,
                        "Toggle.knobGradient", theButtonNsnGradient,
                        "Toggle.knobPressedGradient", theButtonNsnRolloverGradient,
                        
                        "NavigationButton.gradient1", NetTheme.COLOR_GRAY_15,
                        "NavigationButton.gradientShadow1", NetTheme.COLOR_GRAY_10,
                        "NavigationButton.gradientShadow2", NetTheme.COLOR_GRAY_13,
                        "NavigationButton.gradientShadow3", NetTheme.COLOR_GRAY_16,
                        "NavigationButton.leftrightBorder", NetTheme.COLOR_GRAY_10,
                        "NavigationButton.bottomBorder", NetTheme.COLOR_GRAY_10,
                        "NavigationButton.bottomBorderShadow1", theDropShadow[9],
                        "NavigationButton.bottomBorderShadow2", theDropShadow[8],
                        "NavigationButton.bottomBorderShadow3", theDropShadow[7],
                        "NavigationButton.bottomBorderShadow4", theDropShadow[6],
                        "NavigationButton.bottomBorderShadow5", theDropShadow[5],
                        "NavigationButton.whiteunderlay", new Color[] {fastWhite, fastWhite, fastWhite, fastWhite, fastWhite, fastWhite},
                        "NavigationButton.pressedGradient1", NetTheme.COLOR_GRAY_13,
                        "NavigationButton.pressedGradient2", NetTheme.COLOR_GRAY_11,
                        "NavigationButton.pressedGradient3", NetTheme.COLOR_GRAY_9,
                        "NavigationButton.pressedOutline", NetTheme.COLOR_GRAY_8,
                        "NavigationButton.rolloverTopBorder", NetTheme.getHoverColor(),
                        "NavigationButton.selectedTopBorder", NetTheme.getSelectionColor(),
                        "NavigationButton.selectedTopBorderShadow", NetTheme.COLOR_GRAY_10,

                        "HelpButton.dimension", new Dimension(24, 24),
                        "HelpButton.icon", NetIconFactory.getHelpIcon(),

                        "CheckBox.textIconGap", 5,
                        "CheckBox.icon", NetIconFactory.getCheckBoxIcon(),
                        "CheckBox.border", controlBorderUIR,
                        "CheckBox.margin", checkradioInsetsUIR,
                        "CheckBox.background", null,

                        "RadioButton.textIconGap", 5,
                        "RadioButton.icon", radioButtonIcon,
                        "RadioButton.border", controlBorderUIR,
                        "RadioButton.margin", checkradioInsetsUIR,
                        
                        "Hyperlink.font", NetTheme.FONT_NORMAL,
                        "Hyperlink.foreground", NetTheme.COLOR_BLUE_26,
                        "Hyperlink.visited", NetTheme.COLOR_BLUE_5,
                        "Hyperlink.lightForeground", NetTheme.COLOR_WHITE_20,
                        "Hyperlink.background", NetTheme.COLOR_GRAY_15,
                        "Hyperlink.border", BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_44),
                                BorderFactory.createEmptyBorder(0, 2, 0, 2)),

                        "TitledBorder.border", new TextAntialiasingBorder(this, 4, 4, 2, 0),
                        "TitledBorder.font", NetTheme.FONT_BOLD,
                        "TitledBorder.titleColor", NetTheme.COLOR_BLUE_2,

                        "SplitPane.border", null,
                        "SplitPaneDivider.border", null,
                        "SplitPane.dividerSize", 6,
                        "SplitPane.background", NetTheme.COLOR_GRAY_15,
                        "SplitPane.highlight", NetTheme.COLOR_GRAY_16,
                        "SplitPane.shadow", NetTheme.COLOR_GRAY_16,
                        "SplitPane.darkShadow", NetTheme.COLOR_GRAY_13,
                        "SplitPane.arrowColor", NetTheme.COLOR_BLACK_1,
                        "SplitPane.OrangeTouch.dividerLightShadow", NetTheme.COLOR_GRAY_16,

                        "ScrollBar.width", 16,
                        "ScrollBar.thumb", NetTheme.COLOR_GRAY_17,
                        "ScrollBar.darkShadow", NetTheme.COLOR_BLUE_5,
                        "ScrollBar.shadow", NetTheme.COLOR_GRAY_9,
                        "ScrollBar.thumbHighlight", getWhite(),
                        "ScrollBar.thumbShadow", getControlShadow(),
                        "ScrollBar.thumbDarkShadow", NetTheme.COLOR_BLUE_5,
                        "ScrollBar.PressedArrowBackground", NetTheme.COLOR_GRAY_13,
                        "Scrollbar.NormalBorder", NetTheme.COLOR_BLUE_5,
                        "ScrollBar.pressedThumbBackground", getControl(),
                        "ScrollBar.normalShadow", NetTheme.COLOR_GRAY_10,
                        "ScrollBar.lightShadow", NetTheme.COLOR_GRAY_13,
                        "ScrollBar.PressedGrabSurface1", NetTheme.COLOR_WHITE_20,
                        "ScrollBar.PressedGrabSurface2", NetTheme.COLOR_BLUE_27,
                        "ScrollBar.PressedGrabSurface3", NetTheme.COLOR_BLUE_5,
                        "ScrollBar.normalArrow", NetTheme.COLOR_BLACK_1,
                        "ScrollBar.disabledArrow", NetTheme.COLOR_GRAY_6,
                        "ScrollBar.pressedBorder", NetTheme.COLOR_GRAY_14,
                        "ScrollBar.disabledBorder", NetTheme.COLOR_GRAY_6,
                        "ScrollBar.DisabledGrabSurface1", NetTheme.COLOR_GRAY_16,
                        "ScrollBar.DisabledGrabSurface2", NetTheme.COLOR_GRAY_13,
                        "ScrollBar.DisabledGrabSurface3", NetTheme.COLOR_GRAY_6,
                        "ScrollBar.thumbRolloverColor", NetTheme.COLOR_WHITE_20,
                        "ScrollBar.nsnGradient", theScrollBarNsnGradient,
                        "ScrollBar.nsnRolloverGradient", theScrollBarNsnRolloverGradient,
                        "ScrollBar.nsnPressedGradient", theScrollBarNsnPressedGradient,
                        "ScrollBar.nsnArrowButtonGradient", theScrollBarArrowButtonNsnGradient,
                        "ScrollBar.nsnArrowButtonRolloverGradient", theScrollBarArrowButtonNsnRolloverGradient,
                        "ScrollBar.nsnArrowButtonPressedGradient", theScrollBarArrowButtonNsnPressedGradient,

                        "Viewport.cleanupPanelBorder", Boolean.TRUE,
                        "ScrollPane.border", null,
                        "ScrollPane.viewportBorder", new NetScrollPaneViewportBorder(),
                        "ScrollPane.panelViewportBorder",
                        new BorderUIResource(BorderFactory.createEmptyBorder()),
                        "ScrollPane.borderHighlight", NetTheme.COLOR_WHITE_20,
                        
                        "FloatingPane.bottomHighlight", NetTheme.getContainerBorderColor(),
                        "FloatingPane.bottomShadow", NetTheme.COLOR_GRAY_10,
                        "FloatingPane.bottomOutline", new Color[] {NetTheme.getContainerBorderColor(), NetTheme.COLOR_GRAY_10},
                        "FloatingPane.shadow", Arrays.copyOfRange(theDropShadow, 7, 10),

                        "PopupMenu.border", NetBorderFactory.getPopupMenuBorder(),
                        // popups draw up to 5 lines a side; a top-level menu's border draws 8 at its bottom, out of sight
                        "PopupMenu.shadow", new Color[] {theDropShadow[5], theDropShadow[6], theDropShadow[7], theDropShadow[8],
                                theDropShadow[9], theDropShadow[9], theDropShadow[9], theDropShadow[9]},
                        "PopupMenu.cornerShadow", new Color[] {theDropShadow[8], theDropShadow[7], theDropShadow[6], theDropShadow[5]},

                        "MenuItem.background", NetTheme.COLOR_GRAY_16,
                        "MenuItem.border", menuItemBorder,
                        "MenuItem.font", getControlTextFont(),
                        "MenuItem.margin", theMenuItemInsets,
                        "MenuItem.selectionBorderColor", NetTheme.COLOR_BLUE_44,

                        "MenuItem.acceleratorFont", NetTheme.FONT_TOOLTIP,
                        "MenuItem.acceleratorForeground", NetTheme.COLOR_GRAY_3,
                        "MenuItem.acceleratorSelectionForeground", NetTheme.COLOR_GRAY_3,
                        "MenuItem.acceleratorDelimiter", "+",
                        "MenuItem.toggleIconBackground", new ColorUIResource(123, 165, 225),
                        "MenuItem.toggleIconShadow", new ColorUIResource(19, 43, 78),
                        "MenuItem.toggleIconHighlight", new ColorUIResource(123, 165, 225),

                        "MenuItem.checkIcon", emptyIcon,

                        "RadioButtonMenuItem.background", NetTheme.COLOR_GRAY_16,
                        "RadioButtonMenuItem.checkIcon", radioButtonMenuItemIcon,
                        "RadioButtonMenuItem.border", menuItemBorder,
                        "RadioButtonMenuItem.font", getControlTextFont(),
                        "RadioButtonMenuItem.margin", theMenuItemInsets,

                        "RadioButtonMenuItem.acceleratorForeground", NetTheme.COLOR_GRAY_3,
                        "RadioButtonMenuItem.acceleratorSelectionForeground", NetTheme.COLOR_GRAY_3,

                        "CheckBoxMenuItem.background", NetTheme.COLOR_GRAY_16,
                        "CheckBoxMenuItem.checkIcon", NetIconFactory.getCheckBoxMenuItemIcon(),
                        "CheckBoxMenuItem.border", menuItemBorder,
                        "CheckBoxMenuItem.font", getControlTextFont(),
                        "CheckBoxMenuItem.margin", theMenuItemInsets,
                        "CheckBoxMenuItem.acceleratorForeground", NetTheme.COLOR_GRAY_3,
                        "CheckBoxMenuItem.acceleratorSelectionForeground", NetTheme.COLOR_GRAY_3,

                        "Menu.background", NetTheme.COLOR_GRAY_16,
                        "Menu.border", NetBorderFactory.getMenuBorder(),
                        "Menu.margin", theMenuItemInsets,
                        "Menu.menuPopupOffsetY", new Integer(-1),
                        "Menu.submenuPopupOffsetX", new Integer(-2),
                        "Menu.useMenuBarBackgroundForTopLevel", Boolean.TRUE,
                        "Menu.font", getControlTextFont(),
                        "Menu.checkIcon", emptyIcon,
                        "Menu.arrowIcon", NetUtils.loadIcon("menu_arrow_icon.png"),
                        "Menu.rolloverForeground", new ColorUIResource(7, 74, 229),

                        "MenuBar.border", NetBorderFactory.getMenuBarBorder(),
                        "MenuBar.borderHighlight", NetTheme.COLOR_BLUE_5,
                        "MenuBar.borderNormal", NetTheme.COLOR_GRAY_8,
                        "MenuBar.borderShadow", NetTheme.COLOR_GRAY_10,
                        "MenuBar.borderLightShadow", NetTheme.COLOR_GRAY_14,
                        
                        "ProductBanner.lightGradient", new Color[] {NetTheme.COLOR_WHITE_20, NetTheme.COLOR_GRAY_15},
                        "ProductBanner.darkGradient", new Color[] {NetTheme.COLOR_BLUE_7, NetTheme.COLOR_BLUE_44},
                        "ProductBanner.innerOutline", NetTheme.COLOR_WHITE_20,
                        "ProductBanner.outerOutline", NetTheme.COLOR_GRAY_10,
                        "ProductBanner.topOffset", 4,
                        "ProductBanner.trailingOffset", 8,

                        "ToolBar.background", null,
                        "ToolBar.border", NetBorderFactory.getToolBarBorder(),
                        "ToolBar.separatorSize", new DimensionUIResource(19, 5),

                        "TextField.border", textFieldBorder,
                        "TextField.invalidBackground", NetTheme.COLOR_RED_19,
                        "TextField.invalidForeground", NetTheme.COLOR_WHITE_20,
                        "TextField.validateOnFocusLost", Boolean.FALSE,
                        "TextField.asterisk", new IconUIResource(asteriskIcon),

                        "TextField.stripeGradient", theTextFieldStripedGradient,
                        "TextField.focus", NetTheme.COLOR_BLUE_44,
                        "TextField.mandatoryBackground", new ColorUIResource(245, 240, 171),
                        "TextField.smallmargin", new InsetsUIResource(0, 0, 0, 0),
                        "TextField.tableMargin", new InsetsUIResource(0, 3, 0, 3),
                        "TextField.topOutline", new Color[] {NetTheme.getComponentOutlineColor(), NetTheme.COLOR_GRAY_16},
                        "TextField.bottomOutline", new Color[] {NetTheme.getComponentOutlineColor(), NetTheme.COLOR_WHITE_20},
                        "TextField.topHighlight", NetTheme.COLOR_GRAY_16,
                        "TextField.bottomHighlight", NetTheme.COLOR_WHITE_20,
                        "TextField.invalidStripe", new Color[] {new ColorUIResource(255, 102, 102), NetTheme.COLOR_RED_19},
                        "TextField.invalidStripeDisabled", NetTheme.COLOR_GRAY_11,
                        "TextField.promptColor", NetTheme.COLOR_GRAY_6,
                        "TextField.labelColor", NetTheme.COLOR_GRAY_3,
                        "TextField.mandatoryAsterisk", NetTheme.COLOR_RED_19,
                        "TextField.clearButtonColor", NetTheme.COLOR_GRAY_6,
                        "TextField.ItemCountBackground", NetTheme.COLOR_GRAY_6,
                        "TextField.ItemCountForeground", NetTheme.COLOR_WHITE_20,
                        "TextField.readOnlyFocusInputMap",
                        new UIDefaults.LazyInputMap(new Object[]
                                {
                                        "ctrl C", "copy-to-clipboard",
                                        "ctrl INSERT", "copy-to-clipboard",
                                        "COPY", "copy-to-clipboard",
                                        "ctrl A", "select-all",
                                        "LEFT", "caret-backward",
                                        "RIGHT", "caret-forward",
                                        "HOME", "caret-begin-line",
                                        "END", "caret-end-line",
                                        "shift LEFT", "selection-backward",
                                        "shift RIGHT", "selection-forward",
                                        "shift HOME", "selection-begin-line",
                                        "shift END", "selection-end-line",
                                }),
                        
                        "Editor.shadow", Arrays.copyOfRange(theDropShadow, 7, 10),
                        "Editor.hoverShadow", theHoverShadow,
                        "TextComponent.disabledFill", new ColorUIResource(new Color(255, 255, 255, 100)),

                        "TextArea.margin", new InsetsUIResource(1, 3, 1, 3),
                        "TextArea.smallmargin", new InsetsUIResource(1, 3, 1, 3),
                        "TextArea.invalidBackground", NetTheme.COLOR_RED_19,
                        "TextArea.invalidForeground", NetTheme.COLOR_WHITE_20,

                        "FormattedTextField.border", textFieldBorder,
                        "FormattedTextField.invalidBackground", NetTheme.COLOR_RED_19,
                        "FormattedTextField.invalidForeground", NetTheme.COLOR_WHITE_20,
                        "FormattedTextField.focus", NetTheme.COLOR_BLUE_44,
                        "FormattedTextField.smallmargin", new InsetsUIResource(0, 0, 0, 0),

                        "Spinner.border", null,
                        "Spinner.editorBorderPainted", Boolean.TRUE,
                        "Spinner.enabledArrowColor", NetTheme.COLOR_BLACK_1,
                        "Spinner.disabledArrowColor", NetTheme.COLOR_GRAY_6,
                        "Spinner.arrowButtonInsets", new InsetsUIResource(1, 0, 0, 0),
                        "Spinner.buttonBorderColor", NetTheme.COLOR_GRAY_13,

                        "ComboBox.border", NetBorderFactory.getComboBoxBorder(),
                        "ComboBox.margin", new Insets(0, 1, 0, 4),
                        "ComboBox.nsnGradient", theComboBoxNsnGradient,
                        "ComboBox.nsnPressedGradient", theComboBoxNsnPressedGradient,
                        "ComboBox.nsnRolloverGradient", theComboBoxNsnRolloverGradient,
                        "ComboBox.renderer.border", BorderFactory.createEmptyBorder(0, 2, 1, 6),
                        "ComboBox.table.renderer.border", BorderFactory.createEmptyBorder(0, 3, 1, 9),
                        "ComboBox.editable.renderer.border", BorderFactory.createEmptyBorder(0, 0, 1, 4),
                        "ComboBox.list.border", BorderFactory.createEmptyBorder(0, 3, 2, 4),
                        "ComboBox.list.border.rightalign", BorderFactory.createEmptyBorder(0, 3, 2, 16),
                        "ComboBox.renderer.smallborder", BorderFactory.createEmptyBorder(0, 2, 1, 6),
                        "ComboBox.renderer.border.rightalign", BorderFactory.createEmptyBorder(0, 2, 1, 6),
                        "ComboBox.renderer.border.smallrightalign", BorderFactory.createEmptyBorder(0, 2, 1, 6),
                        "ComboBox.table.renderer.border.rightalign", BorderFactory.createEmptyBorder(0, 3, 1, 9),
                        "ComboBox.list.smallborder", BorderFactory.createEmptyBorder(0, 3, 2, 4),
                        "ComboBox.list.tableborder", BorderFactory.createEmptyBorder(0, 3, 2, 4),
                        "ComboBox.list.tableborder.rightalign", BorderFactory.createEmptyBorder(0, 3, 2, 16),
                        "ComboBox.list.tableborder.rightalign.scroll", BorderFactory.createEmptyBorder(0, 3, 2, 4),

                        "ComboBox.background", NetTheme.COLOR_WHITE_20,
                        "ComboBox.buttonBackground", NetTheme.COLOR_GRAY_17,
                        "ComboBox.buttonDarkShadow", NetTheme.COLOR_GRAY_13,
                        "ComboBox.buttonHighlight", NetTheme.COLOR_WHITE_20,
                        "ComboBox.buttonShadow", NetTheme.COLOR_GRAY_13,
                        "ComboBox.disabledBackground", NetTheme.COLOR_GRAY_15,
                        "ComboBox.selectionBackground", NetTheme.COLOR_BLUE_7,
                        "ComboBox.Editor.border", NetBorderFactory.getComboBoxEditorBorder(),
                        "ComboBox.Button.icon", NetIconFactory.getComboBoxIcon(),
                        "ComboBox.Button.Small.icon", NetIconFactory.getComboBoxIcon(),
                        "ComboBox.Button.Table.icon", NetIconFactory.getComboBoxIcon(),
                        "ComboBox.Button.margin", new InsetsUIResource(0, 0, 0, 0),
                        "ComboBox.Button.textIconGap", Integer.valueOf(3),
                        "ComboBox.Button.textShiftOffset", Integer.valueOf(1),
                        "ComboBox.Button.border", NetBorderFactory.getComboBoxButtonBorder(),
                        "ComboBox.Button.smallmargin", new InsetsUIResource(0, 0, 0, 0),
                        "ComboBox.Button.iconOnlyMargin", new InsetsUIResource(0, 0, 0, 0),
                        "ComboBox.Button.smallIconOnlyMargin", new InsetsUIResource(0, 0, 0, 0),
                        "DropdownList.Button.border", BorderFactory.createEmptyBorder(),

                        "ComboBox.Popup.border", NetBorderFactory.getShadowBorder(),
                        "ComboBox.Editor.border", NetBorderFactory.getComboBoxEditorBorder(),
                        
                        "Datepicker.Editor.Border", NetBorderFactory.getComboBoxEditorBorder(),
                        "Datepicker.MonthLabel.font", NetTheme.FONT_DATEPICKER_MONTH,
                        "Datepicker.MonthLabel.ForeColor", NetTheme.COLOR_BLUE_2,
                        "Datepicker.DaysLabel.font", NetTheme.FONT_DATEPICKER_DAYS,
                        "Datepicker.CurrentMonth.Background", NetTheme.COLOR_WHITE_20,
                        "Datepicker.OtherMonth.Background", NetTheme.COLOR_GRAY_16,
                        "Datepicker.SelectedDate.ForeColor", NetTheme.COLOR_BLACK_1,

                        "Panel.background", NetTheme.COLOR_GRAY_15,
                        "Panel.userforeground", NetTheme.COLOR_WHITE_20,

                        "Panel.buttonAreaBackground", NetTheme.COLOR_GRAY_14,

                        "Panel.border", defaultPanelBorder,
                        "Panel.borderHighlight", NetTheme.COLOR_BLUE_5,
                        "Panel.borderShadow", NetTheme.COLOR_GRAY_8,
                        "Panel.borderFullShadow", NetTheme.COLOR_GRAY_10,
                        "Panel.borderDarkShadow", NetTheme.COLOR_BLUE_5,
                        "Panel.headerTopColor", NetTheme.COLOR_WHITE_20,
                        "Panel.headerGradient", new Color[] {NetTheme.COLOR_GRAY_16, NetTheme.COLOR_GRAY_15},
                        "Panel.headerPanelOutline", NetTheme.getContainerBorderColor(),
                        "Panel.curvedShadow", new Color[] {theDropShadow[9], theDropShadow[7], theDropShadow[5]},
                        "Panel.lightCurvedShadow", new Color[] {theDropShadow[7], theDropShadow[5], theDropShadow[3]},
                        "HeaderBorder.headerBackground", new Color[] {NetTheme.COLOR_GRAY_16, NetTheme.COLOR_GRAY_15},
                        "HeaderBorder.panelBackground", new Color[] {NetTheme.COLOR_WHITE_20, NetTheme.COLOR_GRAY_16},
                        "Footer.gradient", new Color[] {NetTheme.COLOR_GRAY_16, NetTheme.COLOR_GRAY_15},
                        "Footer.topOutline", NetTheme.COLOR_GRAY_10,
                        "Drilldown.background", NetTheme.COLOR_GRAY_16,
                        "Drilldown.headerGradient", new Color[] {NetTheme.COLOR_WHITE_20, NetTheme.COLOR_GRAY_16, NetTheme.COLOR_GRAY_15},
                        
                        "Frame.background", NetTheme.COLOR_GRAY_15,
                        "Dialog.background", theDialogGradient,
                        "Dialog.productBannerBackground", theDialogGradient,
                        "Dialog.shadow", theDropShadow,

                        "Label.font", NetTheme.FONT_NORMAL,
                        "Label.toolTipFont", NetTheme.FONT_TOOLTIP,
                        "Label.titleFont", NetTheme.FONT_BOLD,
                        "Label.textFont", NetTheme.FONT_NORMAL,
                        "Label.headersFont", new FontUIResource(NetTheme.FONT_NORMAL_700.deriveFont(Font.BOLD)),
                        "Label.subHeadersFont", NetTheme.FONT_BOLD,
                        "Label.productNameFont", NetTheme.FONT_LARGE,
                        "Label.visualizationtHeaderFont", NetTheme.FONT_NORMAL_700,
                        "Label.calendarDaysFont", NetTheme.FONT_DATEPICKER_DAYS,
                        "Label.titleForeground", NetTheme.COLOR_BLUE_2,
                        "Label.tipLabelForeground", NetTheme.COLOR_GRAY_16,
                        "Label.foreground", labelForegroundColor != null
                                ? labelForegroundColor
                                : getSystemTextColor(),
                        "Label.systemForeground", NetTheme.COLOR_BLUE_2,
                        "Label.valueTextForeground", NetTheme.COLOR_BLACK_1,
                        "Label.unitForeground", NetTheme.COLOR_GRAY_3,
                        "Label.rangePattern", Pattern.compile(
                                        "\\(\\s*"
                                        + "["
                                        + "-"
                                        + "+"
                                        + "]"
                                        + "?"
                                        + "\\d*"
                                        + "\\.?"
                                        + "\\d"
                                        + "+"
                                        + ".*"
                                        + "["
                                        + "-"
                                        + "+"
                                        + "]"
                                        + "?"
                                        + "\\d*"
                                        + "\\.?"
                                        + "\\d"
                                        + "+"
                                        + "\\s*\\)"
                        ),

                        "ProgressBar.foreground", NetTheme.COLOR_BLUE_5,
                        "ProgressBar.selectionBackground", getBlack(),
                        "ProgressBar.selectionForeground", getWhite(),
                        "ProgressBar.foreground", getBlack(),
                        "ProgressBar.border", NetBorderFactory.getProgressBarBorder(),

                        "ProgressBar.trackShadow", new ColorUIResource(183, 183, 183),
                        "OrangeTouch.stringPaintedOnTrack", Boolean.TRUE,
                        "OrangeTouch.percentPainted", Boolean.FALSE,
                        "ProgressBar.font", NetTheme.FONT_NORMAL,

                        "ProgressBar.trackFont",
                        new FontUIResource(NetTheme.FONT_NORMAL.deriveFont(11f)),
                        "ProgressBar.statusBorder", NetBorderFactory.getBasicNetBorder(),
                        "ProgressBar.statusFont", NetTheme.FONT_TOOLTIP,
                        "ProgressBar.nsnGradient", theProgressBarNsnGradient,
                        "ProgressBar.fade", theProgressBarFade,
                        "ProgressBar.topBorder", new ColorUIResource(91, 231, 69),
                        "ProgressBar.bottomBorder", new ColorUIResource(46, 186, 24),
                        "ProgressBar.centerLine", new ColorUIResource(102, 224, 84),
                        "ProgressBar.repaintInterval", Integer.valueOf(30),
                        "ProgressBar.cycleTime", Integer.valueOf(8010),
                        "Table.ComboBox.Button.border", NetBorderFactory.getComboBoxEditableTableBorder(),
                        "Table.ComboBox.Editor.border", BorderFactory.createEmptyBorder(),

                        "ToolTip.background", new ColorUIResource(255, 245, 201),
                        "ToolTip.foreground", NetTheme.COLOR_BLACK_1,

                        "ToolTip.backgroundInactive", new ColorUIResource(255, 245, 201),
                        "ToolTip.foregroundInactive", NetTheme.COLOR_BLACK_1,

                        "ToolTip.accessForeground", NetTheme.COLOR_GRAY_3,
                        "ToolTip.font", NetTheme.FONT_NORMAL,

                        "ToolTip.border", toolTipBorderUIR,
                        "ToolTip.borderInactive", toolTipBorderUIR,
                        "ToolTip.borderColor", NetTheme.COLOR_GRAY_3,
                        "ToolTip.dropShadow", Arrays.copyOfRange(theDropShadow, 6, 10),

                        "OptionPane.buttonAreaBackground", NetTheme.COLOR_GRAY_14,
                        "OptionPane.buttonAreaBorder",
                        new BorderUIResource(PBorderFactory.getButtonBarBorder()),
                        "OptionPane.border", defaultPanelBorder,

                        "OptionPane.titleFont", NetTheme.FONT_BOLD,
                        "OptionPane.headlineForeground", NetTheme.COLOR_BLUE_2,
                        "OptionPane.backgroundGradient", theDialogGradient,

                        "OptionPane.errorIcon",
                        makeIcon(getClass(), "icons/m_error32.png"),
                        "OptionPane.warningIcon",
                        makeIcon(getClass(), "icons/m_warning32.png"),
                        "OptionPane.informationIcon",
                        makeIcon(getClass(), "icons/m_info32.png"),
                        "OptionPane.questionIcon",
                        new IconUIResource(new PEmptyIcon(12, 12)),

                        "Slider.foreground", getBlack(),
                        "Slider.border", new BorderUIResource(BorderFactory.createEmptyBorder(3, 3, 2, 3)),
                        "Slider.trackWidth", Integer.valueOf(6),
                        "Slider.majorTickLength", Integer.valueOf(7),
                        "Slider.tickColor", getBlack(),
                        "Slider.highlight", getWhite(),
                        "Slider.shadowColor", new ColorUIResource(146, 145, 140),
                        "Slider.disabledColor", NetTheme.COLOR_GRAY_6,
                        "Slider.enabledColor", NetTheme.COLOR_BLUE_5,

                        "Slider.verticalThumbIcon", NetIconFactory.getVerticalSliderIcon(),
                        "Slider.horizontalThumbIcon", NetIconFactory.getSliderIcon(),

                        "Slider.horizontalSize", new Dimension(200, 21),
                        "Slider.verticalSize", new Dimension(21, 200),

                        "Slider.filledHighlight", new ColorUIResource(166, 202, 240),
                        "Slider.lightTrackHighlight", new ColorUIResource(68, 144, 223),
                        "Slider.darkTrackHighlight", new ColorUIResource(56, 128, 224),
                        "Slider.filledColor", new ColorUIResource(43, 112, 225),

                        "TabbedPane.background", NetTheme.COLOR_GRAY_15,
                        "TabbedPane.selected", NetTheme.COLOR_GRAY_16,
                        "TabbedPane.selectHighlight", NetTheme.COLOR_WHITE_20,
                        "TabbedPane.shadow", NetTheme.COLOR_GRAY_10,
                        "TabbedPane.darkShadow", NetTheme.COLOR_BLUE_5,
                        "TabbedPane.selectedFont", NetTheme.FONT_BOLD,
                        "TabbedPane.tabsOverlapBorder", Boolean.TRUE,
                        "TabbedPane.selectedTabPadInsets", new InsetsUIResource(3, 0, 1, 0),
                        "TabbedPane.focus", NetTheme.COLOR_BLUE_7,
                        "TabbedPane.tabInsets", new InsetsUIResource(0, 10, 0, 10),
                        "TabbedPane.tabInsetsLeftRight", new InsetsUIResource(1, 10, 1, 9),

                        "TabbedPane.tabAreaInsets", new InsetsUIResource(4, 5, 0, 4),
                        "TabbedPane.tabAreaInsetsLeft", new InsetsUIResource(3, 4, 3, 0),
                        "TabbedPane.tabAreaInsetsRight", new InsetsUIResource(3, 0, 3, 4),

                        "TabbedPane.contentBackground", NetTheme.COLOR_GRAY_15,
                        "TabbedPane.contentBorderInsets", new InsetsUIResource(1, 1, 1, 1),

                        "TabbedPane.selectedTabBottomBorder", new ColorUIResource(233, 233, 233),
                        "TabbedPane.nsnGradient", theTabbedPaneNsnGradient,
                        "TabbedPane.nsnRolloverGradient", theTabbedPaneNsnRolloverGradient,
                        "TabbedPane.dialogHeader", theTabbedPaneNsnGradient,
                        "TabbedPane.borderOutline", NetTheme.COLOR_GRAY_10,
                        "TabbedPane.borderShadow", new Color[] {new Color(0, 0, 0, 32), new Color(0, 0, 0, 16), new Color(0, 0, 0, 8)},
                        "TabbedPane.selectedTabEmphasis1", NetTheme.COLOR_BLUE_7,
                        "TabbedPane.selectedTabEmphasis2", NetTheme.COLOR_BLUE_5,
                        "TabbePane.scrollButtonBorder", NetBorderFactory.getTabbedPaneScrollButtonBorder(),
                        "TabbedPane.selectedTabGradient", new Color[] {NetTheme.COLOR_WHITE_20, NetTheme.COLOR_GRAY_16},
                        "TabbedPane.unselectedTabGradient", new Color[] {NetTheme.COLOR_GRAY_17, NetTheme.COLOR_GRAY_13},
                        "TabbedPane.disabledTabGradient", theDisabledGradient,
                        "TabbedPane.dialogBackground", theDialogGradient,
                        "TabbedPane.selectedForeground", NetTheme.COLOR_BLACK_1,
                        "TabbedPane.unselectedTabForeground", NetTheme.COLOR_TABLE_TEXT,
                        "TabbedPane.topColor", NetTheme.COLOR_WHITE_20,
                        "TabbedPane.bottomShadow", NetTheme.COLOR_GRAY_13,
                        "TabbedPane.tabBorderShadow", NetTheme.COLOR_GRAY_13,
                        "TabbedPane.contentBorderOutline", NetTheme.getContainerBorderColor(),
                        "TabbedPane.onlyTopBorderOutline", NetTheme.getContainerBorderColor(),

                        "TabbedPane.focusInputMap",
                        new UIDefaults.LazyInputMap(new Object[]
                                {
                                        "ESCAPE", "hideOverflowPopup",

                                        "ENTER", "selectTabFromOverflow",
                                        "SPACE", "selectTabFromOverflow",

                                        "RIGHT", "navigateRight",
                                        "KP_RIGHT", "navigateRight",
                                        "LEFT", "navigateLeft",
                                        "KP_LEFT", "navigateLeft",
                                        "UP", "navigateUp",
                                        "KP_UP", "navigateUp",
                                        "DOWN", "navigateDown",
                                        "KP_DOWN", "navigateDown",
                                        "ctrl DOWN", "requestFocusForVisibleComponent",
                                        "ctrl KP_DOWN", "requestFocusForVisibleComponent",
                                }),

                        "Table.editableForeground", NetTheme.COLOR_BLACK_1,
                        "Table.GridVertical", NetTheme.COLOR_GRAY_13,
                        "Table.EditableGridHorizontal", NetTheme.COLOR_GRAY_15,
                        "Table.EditableRowBackground1", NetTheme.COLOR_GRAY_17,
                        "Table.EditableRowBackground2", NetTheme.COLOR_WHITE_20,
                        "Table.UnEditableRowBackground1", NetTheme.COLOR_GRAY_15,
                        "Table.UnEditableRowBackground2", NetTheme.COLOR_GRAY_16,

                        "Table.UnEditableGridHorizontal1", NetTheme.COLOR_GRAY_15,
                        "Table.UnEditableGridHorizontal2", NetTheme.COLOR_GRAY_16,

                        "Table.UnEditableGridVertical", NetTheme.COLOR_GRAY_13,

                        "Table.UneditableForeground", NetTheme.COLOR_TABLE_TEXT,

                        "Table.cellNoFocusBorder",
                        new BorderUIResource(new EmptyBorder(1, 4, 1, 4)),

                        "Table.noFocusCellBorder",
                        new BorderUIResource(new EmptyBorder(1, 4, 1, 4)),

                        "Table.noneditableGrid", NetTheme.COLOR_GRAY_13,
                        "Table.defaultGrid", NetTheme.COLOR_GRAY_15,

                        "Table.selectionBackground1", new ColorUIResource(187, 214, 252),
                        "Table.selectionBackground2", new ColorUIResource(187, 214, 252),

                        "Table.background1", new ColorUIResource(238, 238, 238),
                        "Table.background2", new ColorUIResource(230, 230, 230),

                        "Table.missingEntry", NetTheme.COLOR_YELLOW_22,

                        "Table.iconRendererBorder",
                        new BorderUIResource(new EmptyBorder(0, 0, 0, 13)),

                        "Table.InfoRowGridVertical", NetTheme.COLOR_GRAY_9,

                        "Table.InfoRowBackground", NetTheme.COLOR_GRAY_13,

                        "TableHeader.cellBorder", tableHeaderBorderUIR,

                        "TableHeader.sortableCellBorder",
                        NetBorderFactory.getSortableTableHeaderBorder(),

                        "TableHeader.foreground", NetTheme.COLOR_BLUE_2,
                        "TableHeader.background", NetTheme.COLOR_GRAY_15,
                        "TableHeader.sortableBackground", NetTheme.COLOR_GRAY_17,

                        "TableHeader.infoRowBackground", NetTheme.COLOR_GRAY_13,
                        "TableHeader.infoRowForeground", NetTheme.COLOR_BLUE_2,
                        "TableHeader.infoRowBorderColor", NetTheme.COLOR_GRAY_9,
                        "TableHeader.outlineColor", NetTheme.getContainerBorderColor(),
                        "TableHeader.dialogOutlineColor", NetTheme.getContainerBorderColor(),
                        "TableHeader.bottomColor", NetTheme.COLOR_GRAY_10,

                        "Table.border", NetBorderFactory.getTableBorder(),
                        "Table.focusCellHighlightBorder", focusCellHighlightBorder,

                        "Table.ActiveSortableHeaderBackground", NetTheme.COLOR_GRAY_13,
                        "Table.infoRowFont", NetTheme.FONT_TOOLTIP,
                        "Table.infoRowBackground", NetTheme.COLOR_GRAY_13,

                        "Table.scrollPaneBorder",
                        new BorderUIResource(BorderFactory.createEmptyBorder()),

                        "Table.ActiveSortableHeaderBorder",
                        NetBorderFactory.getSortedColumnBorder(),

                        "Table.SelectedFocusedBackground", getWhite(),

                        "Table.selectedHighlight", new ColorUIResource(141, 174, 245),

                        "Table.emptyRowBackground", NetTheme.COLOR_GRAY_15,
                        "Table.emptyText", NetTheme.COLOR_GRAY_6,
                        "Table.editorBorder", NetTheme.getComponentOutlineColor(),
                        "Table.selectedEditorOutline", new Color[] {NetTheme.COLOR_BLUE_44, NetTheme.COLOR_BLUE_5},
                        "Table.evenHoverBackground", NetTheme.COLOR_BLUE_28,
                        "Table.oddHoverBackground", new ColorUIResource(218, 230, 247),
                        "Table.filterAreaBackground", NetTheme.COLOR_GRAY_14,
                        "Table.bottomRule", NetTheme.COLOR_GRAY_10,
                        "Table.panelOutlineColor", NetTheme.getContainerBorderColor(),
                        "Table.dialogOutlineColor", NetTheme.getContainerBorderColor(),
                        "Table.disabledDialogBackground", NetTheme.COLOR_GRAY_15,
                        "Table.shadow", Arrays.copyOfRange(theDropShadow, 7, 10),
                        "Table.dialogShadow", Arrays.copyOfRange(theDropShadow, 7, 10),

                        "Table.defaultEmptyText",
                        WidgetResources.getString("DefaultEmptyText"),

                        "Tree.rightChildIndent", new Integer(7),
                        "Tree.leftChildIndent", new Integer(14),
                        "Tree.rowHeight", new Integer(20),
                        "Tree.editorBorder",
                        new BorderUIResource.LineBorderUIResource(new Color(141, 174, 245)),
                        "Tree.collapsedIcon",
                        makeIcon(getClass(), "icons/arrow_closed.gif"),
                        "Tree.expandedIcon",
                        makeIcon(getClass(), "icons/arrow_open.gif"),
                        "Tree.leafIcon",
                        makeIcon(getClass(), "icons/file_normal20.gif"),
                        "Tree.openIcon",
                        makeIcon(getClass(), "icons/Folder_open_16.gif"),
                        "Tree.closedIcon",
                        makeIcon(getClass(), "icons/Folder_16.gif"),
                        "Tree.rolloverForeground", NetTheme.COLOR_BLUE_5,

                        "Tree.selectedNonFocusBackground", new ColorUIResource(218, 230, 247),

                        "Tree.selectionBorderColor", new ColorUIResource(187, 214, 252),
                        "Tree.border", new BorderUIResource(BorderFactory.createEmptyBorder(0, 4, 0, 4)),
                        "Tree.smallRowHeight", new Integer(18),
                        "Tree.evenRowBackground", NetTheme.COLOR_WHITE_20,
                        "Tree.oddRowBackground", NetTheme.COLOR_GRAY_17,
                        "Tree.dividerColor", NetTheme.COLOR_GRAY_13,
                        "Tree.defaultEmptyText",
                        WidgetResources.getString("DefaultEmptyText"),

                        "List.focusCellHighlightBorder", NetBorderFactory.getListCellBorder(),
                        "List.noFocusCellBorder",
                        new BorderUIResource(BorderFactory.createEmptyBorder(2, 5, 2, 11)),
                        "List.cellNoFocusBorder",
                        new BorderUIResource(BorderFactory.createEmptyBorder(2, 5, 2, 11)),

                        "List.cellRenderer", defaultListCellRenderer,

                        "FileChooser.saveButtonMnemonic", new Integer(KeyEvent.VK_S),
                        "FileChooser.ancestorInputMap",
                        new UIDefaults.LazyInputMap(new Object[]
                                {
                                        "F2", "editFileName",
                                        "F5", "refresh",
                                        "BACK_SPACE", "Go Up",
                                        "ENTER", "approveSelection",
                                        "ctrl ENTER", "approveSelection",
                                }),

                        "FileChooser.openButtonMnemonic", new Integer(KeyEvent.VK_O),

                        "FileChooser.newFolderIcon",
                        NetIconFactory.getButtonIcon("NewFolder_Basic_20.gif", null,
                                "NewFolder_Disabled_20.gif"),
                        "FileChooser.upFolderIcon",
                        NetIconFactory.getButtonIcon("folder_up_pressed20.gif", null,
                                "folder_up_disabled20.gif"),
                        "FileChooser.homeFolderIcon",
                        makeIcon(getClass(), "icons/home_rollover20.gif"),
                        "FileChooser.detailsViewIcon",
                        makeIcon(getClass(), "icons/view_menu_details_rollover20.gif"),
                        "FileChooser.listViewIcon",
                        makeIcon(getClass(), "icons/view_menu_list_rollover20.gif"),

                        "FileView.directoryIcon",
                        makeIcon(getClass(), "icons/Folder_16.gif"),
                        "FileView.fileIcon",
                        makeIcon(getClass(), "icons/file_normal20.gif"),
                        "FileView.computerIcon",
                        makeIcon(getClass(), "icons/computer_normal16.gif"),
                        "FileView.hardDriveIcon",
                        makeIcon(getClass(), "icons/hard_drive_normal16.gif"),
                        "FileView.floppyDriveIcon",
                        makeIcon(getClass(), "icons/floppy_drive_normal16.gif"),
                        
                        "ColorChooser.border", new BorderUIResource(BorderFactory.createEmptyBorder()),

                        "PasswordField.border", textFieldBorder,
                        "PasswordField.margin", thePasswordFieldInsetUIR,
                        "PasswordField.smallmargin", thePasswordFieldInsetUIR,
                        "PasswordField.invalidBackground", NetTheme.COLOR_RED_19,
                        "PasswordField.invalidForeground", NetTheme.COLOR_WHITE_20,

                        "InternalFrame.maximizeIcon",
                        NetIconFactory.getInternalFrameIcon("maximize_normal_13.png",
                                "maximize_rollover_13.png",
                                "maximize_disabled_13.png",
                                "maximize_pressed_13.png"),
                        "InternalFrame.closeIcon",
                        NetIconFactory.getInternalFrameIcon("close_normal_13.png",
                                "close_rollover_13.png",
                                "close_disabled_13.png",
                                "close_pressed_13.png"),
                        "InternalFrame.minimizeIcon",
                        NetIconFactory.getInternalFrameIcon("restore_normal_13.png",
                                "restore_rollover_13.png",
                                "restore_disabled_13.png",
                                "restore_pressed_13.png"),
                        "InternalFrame.iconifyIcon",
                        NetIconFactory.getInternalFrameIcon("minimize_normal_13.png",
                                "minimize_rollover_13.png",
                                "minimize_disabled_13.png",
                                "minimize_pressed_13.png"),
                        "InternalFrame.bottomBorder", new ColorUIResource(213, 213, 218),
                        "InternalFrame.inactiveTitleForeground", NetTheme.COLOR_GRAY_6,


                        "InternalFrame.layoutTitlePaneAtOrigin", Boolean.FALSE,



                        "DesktopIcon.width", 160,



                        "InternalFrame.gradient", theInternalFrameGradient,
                        "InternalFrame.inactiveGradient", theInternalFrameInactiveGradient,

                        "InternalFrame.border", NetBorderFactory.getInternalFrameBorder(),
                        "InternalFrame.titleFont", NetTheme.FONT_BOLD,
                        "InternalFrameTitlePane.closeButtonOpacity", Boolean.FALSE,
                        "InternalFrameTitlePane.maximizeButtonOpacity", Boolean.FALSE,
                        "InternalFrameTitlePane.minimizeButtonOpacity", Boolean.FALSE,
                        "InternalFrameTitlePane.iconifyButtonOpacity", Boolean.FALSE,
                        
                        "RootPane.capGradient", new Color[] {NetTheme.getHoverColor(), NetTheme.getSelectionColor()},
                        "RootPane.warningCapGradient", new Color[] {NetTheme.COLOR_YELLOW_22, NetTheme.COLOR_YELLOW_25},
                        "RootPane.errorCapGradient", new Color[] {NetTheme.COLOR_RED_19, new ColorUIResource(190, 0, 0)},
                        "RootPane.curvyOutline", new Color[] {NetTheme.getContainerBorderColor(), NetTheme.COLOR_GRAY_10},
                        "RootPane.warningCurvyOutline", new Color[] {NetTheme.COLOR_YELLOW_25, NetTheme.COLOR_YELLOW_25},
                        "RootPane.errorCurvyOutline", new Color[] {NetTheme.COLOR_RED_19, NetTheme.COLOR_RED_19},
                        "RootPane.topEmphasis", new Color[] {NetTheme.getEmphasisColor(), NetTheme.getHoverColor(), fastWhite},
                        "RootPane.bottomHighlight", NetTheme.COLOR_WHITE_20,
                        "RootPane.bottomShadow", NetTheme.COLOR_GRAY_10,

                        "BalloonInternalFrame.closeIcon",
                        makeIcon(getClass(), "icons/close16.gif"),
                        "BalloonInternalFrame.closeIconPressed",
                        makeIcon(getClass(), "icons/close_buttonPressed.gif"),
                        "BalloonInternalFrame.infoIcon",
                        makeIcon(getClass(), "icons/m_info16.png"),
                        "BalloonInternalFrame.warnIcon",
                        makeIcon(getClass(), "icons/m_warning16.png"),
                        "BalloonInternalFrame.errorIcon",
                        makeIcon(getClass(), "icons/m_error16.png"),
                        "BalloonInternalFrame.titleFont", NetTheme.FONT_BOLD,
                        "BalloonInternalFrame.font", NetTheme.FONT_TOOLTIP,
                        "Balloon.backgroundGradient", new Color[] {NetTheme.COLOR_TABLE_TEXT, NetTheme.COLOR_BLACK_29},
                        "Balloon.dropShadow", Arrays.copyOfRange(theDropShadow, 3, 10),

                        "Desktop.background", NetTheme.COLOR_GRAY_15,
                        "OrangeTouch.resizeCornerVisible", Boolean.TRUE,

                        "OrangeTouch.closeWindowOnEscape", Boolean.TRUE,
                        
                };

        // Pairs are applied in array order and replace Metal's values, so a key given twice ends
        // up with the later value. The help icons are not part of this table; installNLAFHelpIcons
        // writes them into UIManager's defaults separately.
        table.putDefaults(theStandardUiDefaults);
    }


    /**
     * Adds named colours to the system colour part of the table after Metal has filled it. The
     * menu key overrides Metal's value with the theme white; the other keys are additional named
     * colours such as fieldMandatory and fieldError.
     */
    protected void initSystemColorDefaults(UIDefaults table)
    {
        super.initSystemColorDefaults(table);

        table.put("menu", getWhite());

        table.put("userBackground", NetTheme.COLOR_GRAY_15);
        table.put("userForeground", getWhite());

        table.put("staticLabel", NetTheme.COLOR_BLUE_2);
        table.put("dynamicData", NetTheme.COLOR_BLACK_1);

        table.put("activeWindowBorder", NetTheme.COLOR_BLUE_7);
        table.put("selection", NetTheme.COLOR_BLUE_7);
        table.put("largeColouredArea", NetTheme.COLOR_BLUE_12);

        table.put("border3d", NetTheme.COLOR_GRAY_3);
        table.put("secondaryShadow", NetTheme.COLOR_GRAY_6);
        table.put("userText", NetTheme.COLOR_BLACK_1);
        table.put("userWorkingArea", getWhite());
        table.put("linkUnvisited", NetTheme.COLOR_BLUE_26);
        table.put("linkVisited", NetTheme.COLOR_BLUE_5);
        table.put("fieldMandatory", NetTheme.COLOR_YELLOW_22);
        table.put("fieldError", NetTheme.COLOR_RED_19);
    }


    /**
     * Builds the icon set for the help window and writes it into the table that
     * UIManager.getDefaults returns, not into the look-and-feel table, so these entries sit at
     * application level. When no table exists, nothing is installed. Each getButtonIcon call takes
     * three image names, and the navigation icons are lazy makeIcon values resolved against the
     * runtime class.
     */
    protected void installNLAFHelpIcons()
    {
        Object[] helpIconList =
                {
                        "BackAction.icon",
                        NetIconFactory.getButtonIcon("Left_Shadow_20.gif",
                                "Left_Basic_20.gif",
                                "Left_Disabled_20.gif"),
                        "ForwardAction.icon",
                        NetIconFactory.getButtonIcon("Right_Shadow_20.gif",
                                "Right_Basic_20.gif",
                                "Right_Disabled_20.gif"),
                        "PrintAction.icon",
                        NetIconFactory.getButtonIcon("printEnabled20.gif",
                                "printRollover20.gif", "printDisabled20.gif"),
                        "HomeAction.icon",
                        NetIconFactory.getButtonIcon("home_enabled20.gif",
                                "help_home_rollover20.gif",
                                "home_disabled20.gif"),
                        "PrintSetupAction.icon",
                        NetIconFactory.getButtonIcon("print_setup_shadow20.gif",
                                "print_setup_normal20.gif",
                                "print_setup_disabled20.gif"),

                        "TOCNav.icon",
                        makeIcon(this.getClass(), "icons/table_of_contents_normal20.gif"),
                        "IndexNav.icon",
                        makeIcon(this.getClass(), "icons/index_normal20.gif"),
                        "SearchNav.icon",
                        makeIcon(this.getClass(), "icons/findRollover20.gif")
                };

        UIDefaults defaults = UIManager.getDefaults();

        if (defaults != null)
        {
            defaults.putDefaults(helpIconList);
        }
    }


    /**
     * Returns the one shared HelpIconUpdater and creates it on the first call; later calls, even
     * from other instances, reuse it, which is what lets uninitialize remove it through the static
     * field.
     */
    protected PropertyChangeListener createPropertyChangeListener()
    {
        if (thePropertyChangeListener == null)
        {
            thePropertyChangeListener = new HelpIconUpdater();
        }

        return thePropertyChangeListener;
    }

    /**
     * Reacts to any change in the defaults table it listens to. If BackAction.icon already holds a
     * UIResource, the help icons count as installed and nothing happens; when the entry is missing
     * or holds an icon set by the application, the whole set is written again and that icon is
     * overwritten.
     */
    protected class HelpIconUpdater implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            if (UIManager.get("BackAction.icon") instanceof UIResource)
            {
                return;
            }

            installNLAFHelpIcons();
        }
    }

    /**
     * Forwards to the current support object; before initialize or after uninitialize the listener
     * is dropped without error.
     */
    public static void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (thePropertyChangeSupport != null)
        {
            thePropertyChangeSupport.addPropertyChangeListener(listener);
        }
    }

    public static void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (thePropertyChangeSupport != null)
        {
            thePropertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Disabled-and-selected icons look exactly like plain disabled icons.
     */
    public Icon getDisabledSelectedIcon(JComponent component, Icon icon)
    {
        return getDisabledIcon(component, icon);
    }

    /**
     * Only an ImageIcon can be filtered; any other icon yields null and leaves the Swing caller to
     * decide what to show. The image goes through DisabledButtonImageFilter with the range 180 to
     * 245, so every pixel becomes a light grey, and the result is wrapped as IconUIResource to
     * mark it as supplied by the look and feel.
     */
    public Icon getDisabledIcon(JComponent component, Icon icon)
    {
        if (!(icon instanceof ImageIcon))
        {
            return null;
        }

        final Image image = ((ImageIcon)icon).getImage();
        // With the range 180 to 245, black maps to grey 180 and white to grey 245; filterRGB shows
        // the arithmetic.
        final ImageFilter filter = new DisabledButtonImageFilter(180, 245);
        final ImageProducer producer = new FilteredImageSource(image.getSource(), filter);

        return new IconUIResource(
                new ImageIcon(Toolkit.getDefaultToolkit().createImage(producer)));
    }

    /**
     * A PTextComponent flashes instead of beeping. A spinner flashes its text field when that
     * field is a PTextComponent inside a DefaultEditor. Every other component gets the superclass
     * feedback, and a spinner whose editor does not match gets no feedback at all.
     */
    public void provideErrorFeedback(Component component)
    {
        if (component instanceof PTextComponent)
        {
            ((PTextComponent)component).flashField();
        }
        else
        {
            if (component instanceof JSpinner)
            {
                JSpinner spinner = (JSpinner)component;

                if (spinner.getEditor() instanceof JSpinner.DefaultEditor)
                {
                    JSpinner.DefaultEditor editor =
                            (JSpinner.DefaultEditor)spinner.getEditor();

                    if (editor.getTextField() instanceof PTextComponent)
                    {
                        ((PTextComponent)editor.getTextField()).flashField();
                    }
                }
            }
            else
            {
                super.provideErrorFeedback(component);
            }
        }
    }

    /**
     * Runs after each key event has been dispatched. For an unconsumed event on a table that is
     * visible, editing and owns focus, and that has not set JTable.autoStartsEdit to false, the
     * event is sent again to the text field inside the cell editor: the editor component of an
     * editable combo box, or the text field of a spinner. Since the table keeps focus,
     * redispatching is how the keystroke reaches that nested field.
     */
    public boolean postProcessKeyEvent(KeyEvent evt)
    {
        if (!evt.isConsumed() && evt.getSource() instanceof JTable)
        {
            JTable table = (JTable)evt.getSource();

            if (table.isVisible() && table.isEditing()
                    && table.isFocusOwner()
                    && !Boolean.FALSE.equals(table.getClientProperty("JTable.autoStartsEdit")))
            {
                // Editors that are neither combo boxes nor spinners are left alone, and so is a
                // combo box that is not editable.
                JComponent editorComponent = (JComponent)table.getEditorComponent();

                if (editorComponent instanceof JComboBox)
                {
                    JComboBox comboBox = (JComboBox)editorComponent;

                    if (comboBox.isEditable())
                    {
                        Component comp = comboBox.getEditor().getEditorComponent();

                        // An editable combo box whose editor has no component is skipped.
                        if (comp != null)
                        {
                            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                                    .redispatchEvent(comp, evt);
                        }
                    }
                }
                else
                {
                    if (editorComponent instanceof JSpinner)
                    {
                        JSpinner spinner = (JSpinner)editorComponent;
                        JComponent spinnerEditor = spinner.getEditor();

                        // A DefaultEditor's text field receives the event; a spinner whose editor
                        // is itself a JTextField receives it directly; any other editor is
                        // skipped.
                        if (spinnerEditor instanceof JSpinner.DefaultEditor)
                        {
                            JSpinner.DefaultEditor defEditor =
                                    (JSpinner.DefaultEditor)spinnerEditor;

                            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                                    .redispatchEvent(defEditor.getTextField(), evt);
                        }
                        else
                        {
                            if (spinnerEditor instanceof JTextField)
                            {
                                JTextField textField = (JTextField)spinnerEditor;

                                KeyboardFocusManager.getCurrentKeyboardFocusManager()
                                        .redispatchEvent(textField, evt);
                            }
                        }
                    }
                }

                // Every path returns false, so the event is never marked as handled here and the
                // next post-processor in the chain still sees it.
                return false;
            }
        }

        return false;
    }

    /**
     * Handles two events. When UIManager reports this instance as the new look and feel, its
     * defaults are already installed, so a font size increment named by a system property is
     * applied to them; a missing property does nothing and an unparsable one is ignored. A change
     * to the toolkit's desktop font hints reloads the rendering hints.
     */
    public void propertyChange(PropertyChangeEvent pce)
    {
        if ("lookAndFeel".equals(pce.getPropertyName())
                && pce.getNewValue() == this)
        {
            try
            {
                String property = System.getProperty("bluetouch.fontSizeIncrement");

                if (property != null)
                {
                    // This is an absolute setting. For example, a property value of 2 on a fresh
                    // install grows each font default by 2 points; on a later reinstall, after
                    // uninitialize has put the total back to 0, the same 2 is applied again to the
                    // new defaults.
                    setFontSizeIncrement(Integer.valueOf(property));
                }
            }
            catch (Exception ex)
            {
            }
        }
        else
        {
            if ("awt.font.desktophints".equals(pce.getPropertyName()))
            {
                setDesktopHints();
            }
        }
    }


    /**
     * Copies the desktop font rendering hints, a Map from the toolkit, into the shared hints and
     * replaces them entirely, but only on JVMs where isAfterJava15 holds. Otherwise, or when the
     * desktop supplies no map, the current hints are kept.
     */
    private static void setDesktopHints()
    {
        Object newValue = Toolkit.getDefaultToolkit()
                .getDesktopProperty("awt.font.desktophints");
        if (newValue instanceof Map && SystemUtils.isAfterJava15())
        {
            theRenderingHints.clear();
            theRenderingHints.putAll((Map)newValue);
        }
    }

    /**
     * Sends the old and new totals as Integers on the calling thread. PropertyChangeSupport
     * delivers nothing when the two are equal, for example setFontSizeIncrement(0) while the total
     * is already 0.
     */
    private static void firePropertyChange(int oldIncrement)
    {
        if (thePropertyChangeSupport != null)
        {
            thePropertyChangeSupport.firePropertyChange(FONT_SIZE_INCREMENT_PROPERTY,
                    oldIncrement, theFontSizeIncrement);
        }
    }

    /**
     * Turns each pixel into a light bluish grey and keeps its alpha. The output depends only on
     * the colour value, so canFilterIndexColorModel lets indexed images be filtered through their
     * palette instead of pixel by pixel.
     */
    private static class DisabledButtonImageFilter extends RGBImageFilter
    {
        /**
         * Lowest grey the filter produces.
         */
        private float myMin;
        /**
         * Fraction of the 0 to 255 brightness span mapped onto the output range; for 180 to 245 it
         * is 65 / 255, about 0.255.
         */
        private float myFactor;

        DisabledButtonImageFilter(int min, int max)
        {
            canFilterIndexColorModel = true;
            this.myMin = min;
            this.myFactor = (max - min) / 255.0f;
        }

        /**
         * Worked values for the range 180 to 245: black gives (0 + 0.5) × 0.255 + 180 = 180.1,
         * truncated to 180, with blue 192. Mid-grey 128 gives 128.5 × 0.255 + 180 ≈ 212.8, so 212,
         * with blue 224. White gives 255.5 × 0.255 + 180 ≈ 245.1, so 245, with blue capped at 255.
         * The weights sum to 1, so a grey input maps linearly.
         */
        public int filterRGB(int x, int y, int rgb)
        {
            // Alpha stays in the top byte, so transparent pixels remain transparent.
            int alpha = rgb & 0xff000000;
            int red = (rgb >> 16) & 0xff;
            int green = (rgb >> 8) & 0xff;
            int blue = (rgb) & 0xff;

            // luminance, scaled into the [min, max] range
            int grey = (int)((0.2125f * red
                    + 0.7154f * green
                    + 0.0721f * blue
                    + 0.5f) * myFactor + myMin);
            // Keeps the channel within one byte if a larger maximum is ever passed to the
            // constructor.
            grey = Math.min(255, grey);

            // Blue gets 12 more than red and green, capped at 255, which gives the grey a slight
            // blue cast.
            rgb = alpha | (grey << 16) | (grey << 8) | (Math.min(255, grey + 12));
            return rgb;
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so callers need no
     * checked exception handling; install's catch of Exception does not catch it.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Focus policy that initialize sets as the default: it follows Swing's layout order but lets
     * any JComponent opt out through a client property.
     */
    private static class LAFFocusPolicy extends LayoutFocusTraversalPolicy
    {
        private final NetLookAndFeel owner;

        private LAFFocusPolicy(NetLookAndFeel netLookAndFeel)
        {
            owner = netLookAndFeel;
        }

        /**
         * A component is skipped only when its client property is exactly Boolean.FALSE. A missing
         * property or TRUE leaves the decision to LayoutFocusTraversalPolicy, which still rejects
         * hidden, disabled or unfocusable components.
         */
        protected boolean accept(Component component)
        {
            boolean result = true;

            if (component instanceof JComponent
                    && Boolean.FALSE.equals(((JComponent)component).getClientProperty("OrangeTouch.isKeyboardFocusTraversable")))
            {
                result = false;
            }
            else
            {
                result = super.accept(component);
            }

            return result;
        }
    }
}
