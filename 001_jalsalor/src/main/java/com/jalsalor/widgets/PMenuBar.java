/*
 * Turns a Swing menu bar into a product banner. Menus are laid out in wrapping rows, a toolbar
 * sits along the bottom, a logo sits at the trailing edge and an optional component sits beside
 * the logo. Layered curved gradients, a shadow and the application name are painted behind the
 * toolbar. The nested layout positions children and computes a width-dependent preferred height,
 * and the static paint routine draws the banner graphics from the current child sizes. The bar
 * keeps its logo at child index 0 and its toolbar, or the overflow wrapper around it, at index 1,
 * and the menu accessors rely on this order. The overflow flag and the optional component are
 * mirrored into the layout object.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class PMenuBar extends JMenuBar
{
    /**
     * Default product banner gradient. This is public. Other widgets can use
     * this gradient so they use consistent background color with application
     * name.
     */
    public static final Color[] BACKGROUND_GRADIENT = { new Color(242,242,242),
                                                        NetLookAndFeel.getWhite() };

    /**
     * Outline and gradient colors are read once, when the class is initialised, so these defaults
     * must already be registered in UIManager before this class is first used.
     */
    private static final Color INNER_OUTLINE = UIManager.getColor("ProductBanner.innerOutline");
    private static final Color OUTER_OUTLINE = UIManager.getColor("ProductBanner.outerOutline");
    private static final Color[] LIGHT_GRADIENT = (Color[]) UIManager.get("ProductBanner.lightGradient");
    private static final Color[] DARK_GRADIENT = (Color[]) UIManager.get("ProductBanner.darkGradient");
    /**
     * Four shadow strokes with falling alpha (48, 24, 12, 5), drawn successively farther from the
     * toolbar outline so the shadow fades outwards.
     */
    private static final Color[] SHADOW = { new Color(100,100,100, 48),
                                            new Color(100,100,100, 24),
                                            new Color(100,100,100, 12),
                                            new Color(100,100,100,  5) };
    private JLabel myLogoLabel = new JLabel();
    private JToolBar myToolBar;
    /**
     * True when the toolbar is wrapped in an OverflowToolBar at child index 1;
     * setToolBarOverflowEnabled keeps this flag and the layout's copy in step.
     */
    private boolean myToolBarOverflowEnabled = false;
    /**
     * Width the layout reserves for the overflow button when it tells a wrapping toolbar how wide
     * it may grow.
     */
    private static final int OVERFLOW_BUTTON_WIDTH = 24;
    /**
     * Null means no application name is painted; the banner geometry is then computed with a name
     * width of zero.
     */
    private String myApplicationName = null;
    /**
     * Null when there is none; otherwise it is a child of this bar and is placed by the layout to
     * the left of the logo.
     */
    private Component myOptionalBannerComponent;

    /**
     * This bar's own layout instance, which also holds the overflow flag and optional component
     * passed on by the setters below.
     */
    private ProductBannerLayout myLayout = new ProductBannerLayout();

    public PMenuBar(final Icon logoIcon, final JToolBar toolBar)
    {
        super();

        // The layout is installed before any child is added, so the logo and the toolbar can be
        // laid out as soon as they are added.
        setLayout(myLayout);
        setBackground(Color.WHITE);
        add(myLogoLabel);
        setLogoIcon(logoIcon);
        myLogoLabel.setOpaque(false);
        // A null toolbar is replaced by an empty one, so getToolBar never returns null for a bar
        // built here; with no toolbar items the banner graphics are skipped.
        myToolBar = toolBar != null ? toolBar : new JToolBar();
        add(myToolBar);

        // The preferred height depends on the current width (menu rows and toolbar wrapping), so
        // every resize re-runs layout to recompute it.
        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                revalidate();
            }
        });
    }

    /**
     * Uses the default logo image from the widget resources; toolbar overflow stays disabled.
     */
    public PMenuBar(final JToolBar toolBar)
    {
        this(getNokiaLogo(), toolBar);
    }

    public PMenuBar()
    {
        this(getNokiaLogo(), new JToolBar());
        // Overflow is switched on only after the plain toolbar has been added at index 1, so the
        // toggle can swap it for the wrapper.
        setToolBarOverflowEnabled(true);
    }

    /**
     * Takes effect on the next repaint; this setter does not repaint itself.
     */
    public void setApplicationName(final String name)
    {
        myApplicationName = name;
    }

    /**
     * Paints the banner graphics behind the menus and the toolbar.
     */
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        paintBannerElements(g, this, myToolBar, myLogoLabel, myApplicationName);
    }

    /**
     * @param gr The graphics object we want to paint on
     * @param menuBar The product banner that is painted
     * @param toolBar the toolbar we want to paint around
     * @param appIconLabel the logo label painted at the trailing edge of the banner
     * @param applicationName The name of the application we are running, if it is known
     */
    public static void paintBannerElements(Graphics gr, JComponent menuBar, JToolBar toolBar, JComponent appIconLabel, String applicationName)
    {
        // With no toolbar or an empty toolbar no banner shapes are drawn, leaving only the plain
        // component background.
        if ((toolBar == null) || (toolBar.getComponentCount() == 0))
        {
            return;
        }

        // The previous antialiasing setting is kept and restored at the end, so the caller's
        // Graphics is not left with antialiasing forced on.
        Object oldAa = NetUtils.antiAliasingOn(gr);

        final int width = menuBar.getWidth();
        final int height = menuBar.getHeight();

        // Background above the toolbar area:

        GradientUtils.drawVerticalGradient(menuBar, gr,
                                           BACKGROUND_GRADIENT,
                                           0, 0, width, height - toolBar.getHeight() - 9);

        // Each curved shape reaches 3 px above the toolbar's top edge.
        final int toolBarHeightWithOffset = toolBar.getHeight() + 3;
        int appIconLabelWidth = appIconLabel.getWidth();
        // The light wave ends 90 px before the logo. For example, with a 1000 px bar and a 100 px
        // logo it is 810 px wide.
        Shape outline = NetUtils.createCurvedOutline(gr, menuBar,
                                            width - 90 - appIconLabelWidth,
                                            toolBarHeightWithOffset);
        // Draw the first big area...

        GradientUtils.drawVerticalGradient(menuBar, gr,
                                           LIGHT_GRADIENT,
                                           outline);
        paintOuterShadow((Graphics2D)gr, outline);

        // The toolbar area is at least a third of the bar plus 30 px. For a 1000 px bar with a 200
        // px toolbar: max(200, 333 + 30) = 363.
        int toolbarWidth = getToolBarWidth(menuBar, toolBar);
        int toolbarAreaWidth = Math.max(toolbarWidth, width / 3 + 30);

        final int APPLICATION_OFFSET = 56;
        final int APP_NAME_PADDING = 12;
        // The name measurement here uses the Graphics object's current font, not the 16 pt font
        // that paintApplicationName sets before drawing.
        int appNameEndLocation = toolbarAreaWidth + APPLICATION_OFFSET +
                                 getAppNameWidth(gr, applicationName) + APP_NAME_PADDING;
        // The dark wave must cover the application name but is at least 210 px short of the logo.
        // Continuing the example with a 150 px name: the name ends at 363 + 56 + 150 + 12 = 581,
        // and the dark wave is max(581, 1000 - 210 - 100) = 690.
        int darkWaveWidth = Math.max(appNameEndLocation, width - 210 - appIconLabelWidth);

        final int MIN_GREY_AREA = 59;

        //Don't let the dark blue wave overlap the application icon but still
        //keep space between it and the gray area, some part of which
        //goes behind application icon
        int darkWaveMaxWidth = width - appIconLabelWidth - MIN_GREY_AREA;
        // Set when the dark wave had to be capped. In the example the cap is 1000 - 100 - 59 =
        // 841, so 690 stays and condensed stays false.
        boolean condensed = false;
        if (darkWaveWidth > darkWaveMaxWidth)
        {
            darkWaveWidth = darkWaveMaxWidth;
            condensed = true;
        }

        Shape darkWaveOutline = NetUtils.createCurvedOutline(gr, menuBar,
                                                            darkWaveWidth,
                                                            toolBarHeightWithOffset);

        GradientUtils.drawVerticalGradient(menuBar, gr, DARK_GRADIENT,
                                           darkWaveOutline);

        //Make the gray area smaller if dark blue area is too small to
        //contain the application name
        boolean superCondensed = paintApplicationName(gr, menuBar, toolBar, condensed,
                                                      appIconLabelWidth, toolbarAreaWidth,
                                                      darkWaveOutline, applicationName);

        // When the name did not fit, the toolbar background shrinks to hug the toolbar itself
        // instead of the wider toolbar area.
        Shape toolBarOutline = createToolBarBackgroundOutline(gr, menuBar, toolBar, toolBarHeightWithOffset, toolbarAreaWidth,
                                                              darkWaveWidth, superCondensed);

        // The toolbar background is filled after both waves, so it covers their left parts; its
        // shadow is drawn last, on top of everything.
        paintToolBarBackground(gr, toolBar, toolBarOutline);

        paintShadowAroundToolBar(gr, height, toolBarOutline);

        // Restores the antialiasing setting saved before painting started.
        NetUtils.setAntialiasing(gr, oldAa);
    }


    /**
     * Draws the outline once in the outer color, then again 1 px left and 1 px down in the inner
     * color; the translation is undone, so later drawing is not shifted.
     */
    private static void paintOuterShadow(Graphics2D gr, Shape outline)
    {
        gr.setColor(OUTER_OUTLINE);
        gr.draw(outline);

        gr.translate(-1, 1);
        gr.setColor(INNER_OUTLINE);
        gr.draw(outline);
        gr.translate(1, -1);
    }

    /**
     * Fills with the toolbar's own background color, so the toolbar blends into its curved backing
     * shape.
     */
    private static Shape paintToolBarBackground(Graphics gr, JToolBar toolBar, Shape outline)
    {
        gr.setColor(toolBar.getBackground());
        ((Graphics2D)gr).fill(outline);
        return outline;
    }

    /**
     * Computes the right edge of the toolbar's curved background.
     */
    private static Shape createToolBarBackgroundOutline(Graphics gr, JComponent menuBar, JToolBar toolBar,
                                      int toolBarHeightWithOffset, int toolbarAreaWidth, int darkWaveWidth, boolean superCondensed)
    {
        // Because toolbarAreaWidth is always at least a third of the bar plus 30, the max below
        // always picks toolbarAreaWidth. For example, 363 gives an edge at 343.
        int toolbarBakgroundLocation = Math.min(menuBar.getWidth() / 3, darkWaveWidth);

        final int SHADOW_TOOLBAR_PADDING = 20;

        toolbarBakgroundLocation = Math.max(toolbarBakgroundLocation, toolbarAreaWidth) - SHADOW_TOOLBAR_PADDING;

        // In the super-condensed case the edge comes from the toolbar's real width instead. For
        // example, a 200 px toolbar gives 167.
        if (superCondensed)
        {
            final int SHADOW_TOOLBAR_PADDING_CONDENSED = 33;
            toolbarBakgroundLocation = getToolBarWidth(menuBar, toolBar) - SHADOW_TOOLBAR_PADDING_CONDENSED;
        }
        return NetUtils.createCurvedOutline(gr, menuBar,
                                            toolbarBakgroundLocation,
                                            toolBarHeightWithOffset);
    }

    /**
     * Four offset copies of the outline are drawn, clipped horizontally to the outline's bounding
     * width but over the full bar height.
     */
    private static void paintShadowAroundToolBar(Graphics gr, int height, Shape outline)
    {
        // paint a slight shadow around the toolbar
        Shape oldClip = gr.getClip();
        // Intersects the clip with a rectangle; the original clip is saved above and put back at
        // the end.
        gr.clipRect(0, 0, (int)outline.getBounds().getWidth(), height);

        // The translations accumulate, giving offsets of (-1,0), (-2,1), (-3,2) and (-4,3) with
        // ever fainter colors.
        gr.setColor(SHADOW[0]);
        gr.translate(-1, 0);
        ((Graphics2D)gr).draw(outline);

        gr.setColor(SHADOW[1]);
        gr.translate(-1, 1);
        ((Graphics2D)gr).draw(outline);

        gr.setColor(SHADOW[2]);
        gr.translate(-1, 1);
        ((Graphics2D)gr).draw(outline);

        gr.setColor(SHADOW[3]);
        gr.translate(-1, 1);
        ((Graphics2D)gr).draw(outline);

        // Reverses the total offset of (-4,3) so the Graphics origin is back where it started
        // before the clip is restored.
        gr.translate(4,-3);

        // Puts back the clip saved before the shadow strokes were drawn.
        gr.setClip(oldClip);
    }

    /**
     * Returns true only when a non-null name would run into the logo. In that case the name is
     * pulled left towards the toolbar and lowered by 3 px; with a null name nothing is drawn and
     * false is returned.
     */
    private static boolean paintApplicationName(Graphics g, JComponent comp, JToolBar toolBar, boolean condensed,
                                             int appIconLabelWidth, int toolbarAreaWidth, Shape clipShape, String applicationName)
    {
        // Draw the application name
        if (applicationName != null)
        {
            // The font and color set here stay on the Graphics object after this method returns.
            final float APP_NAME_FONT_SIZE = 16F;
            g.setFont(g.getFont().deriveFont(APP_NAME_FONT_SIZE));
            g.setColor(NetLookAndFeel.getBlack());

        final int APP_NAME_OFFSET = 48;
        // By default the name starts 48 px past the toolbar area. In the running example that is
        // 363 + 48 = 411.
        int nameLocation = toolbarAreaWidth + APP_NAME_OFFSET;

        //If application name is so long that it would overlap the Application icon
        //and separator space between it and the toolbar could not be retained

        final int getAppIconMinDistanceFromAppName = 22;
        // Super-condensed when the name's right end comes within 22 px of the logo's left edge.
        // For example, with a 1000 px bar and a 100 px logo, a name ending past 878 triggers it.
        boolean superCondensed = nameLocation + getAppNameWidth(g, applicationName) > comp.getWidth() - appIconLabelWidth - getAppIconMinDistanceFromAppName;
        if (superCondensed)
        {
            int shadowToAppNameMinDistance = 21;
            // Moves the name no further right than 21 px past the toolbar's real width. It is
            // never moved right, only possibly left.
            nameLocation = Math.min(nameLocation, getToolBarWidth(comp, toolBar) + shadowToAppNameMinDistance);
        }

        int condensedOffset = 0;
        if (superCondensed)
        {
            condensedOffset = 3;
        }

        final int TEXT_OFFSET = 10;
        // The text is clipped to the space between its start and the bar's right edge, so an
        // overlong name is cut short instead of running off the bar.
        String clipped = NetUtils.getClippedText(applicationName, g.getFontMetrics(), comp.getWidth() - nameLocation);
        // The first pass draws in black at 10 px above the bar's bottom, plus 3 px lower when
        // super-condensed.
        g.drawString(clipped, nameLocation, comp.getHeight() - TEXT_OFFSET + condensedOffset);

        g.setColor(NetLookAndFeel.getWhite());
        Shape oldClip = g.getClip();
        // The second pass is clipped to the dark wave, so inside the wave the name shows white
        // with the black pass peeking out 1 px below as a shadow, and outside the wave it stays
        // black.
        g.setClip(clipShape);

            // Drawn 1 px higher than the black pass; the clip is restored right after.
            g.drawString(clipped, nameLocation, comp.getHeight() - TEXT_OFFSET + condensedOffset - 1);
            g.setClip(oldClip);

            return superCondensed;
        }
        // Reached only for a null application name.
        return false;
    }
    
    /**
     * Measures the toolbar width used for banner geometry.
     */
    private static int getToolBarWidth(JComponent menuBar, JToolBar toolBar)
    {
        // For a bar that carries the banner description client property, the toolbar's preferred
        // width is used instead of its laid-out width.
        if (menuBar.getClientProperty("OceanTouch.productBannerDescription") != null)
        {
            return toolBar.getPreferredSize().width;
        }
        else
        {
            // When the toolbar is wrapped for overflow, the wrapper's width is measured, since it
            // includes the overflow button.
            return toolBar.getParent() instanceof OverflowToolBar ? toolBar.getParent().getWidth() : toolBar.getWidth();
        }
    }

    private static int getAppNameWidth(Graphics g, String applicationName)
    {
        // SwingUtilities.computeStringWidth returns 0 for a null string, so a missing application
        // name adds no width.
        return SwingUtilities.computeStringWidth(g.getFontMetrics(g.getFont()), applicationName);
    }

    /**
     * Repeated calls with the same value do nothing; otherwise the toolbar and its wrapper are
     * swapped at child index 1, which getMenu and getMenuCount depend on.
     */
    public void setToolBarOverflowEnabled(boolean toolBarOverflowEnabled)
    {
        if (toolBarOverflowEnabled == myToolBarOverflowEnabled)
        {
            return;
        }
        myToolBarOverflowEnabled = toolBarOverflowEnabled;
        // The toolbar is wrapped in a new OverflowToolBar, which takes its place at index 1.
        if (myToolBarOverflowEnabled)
        {
            remove(myToolBar);
            add(new OverflowToolBar(myToolBar), 1);
        }
        else
        {
            // On disable, the wrapper is removed and the bare toolbar goes back to index 1; this
            // is skipped if the toolbar is already a direct child.
            if (myToolBar.getParent() != this)
            {
                remove(myToolBar.getParent());
                add(myToolBar, 1);
            }
        }
        // The layout reserves room for the overflow button only while its copy of this flag is
        // true.
        myLayout.setToolBarOverflowEnabled(toolBarOverflowEnabled);
        revalidate();
        repaint();
    }

    public void setToolBarWrappingEnabled(boolean enabled)
    {
        // Sets a boolean client property on the current toolbar only. A toolbar given later
        // through setToolBar does not get it.
        myToolBar.putClientProperty("OrangeTouch.toolbarWrappingEnabled", enabled);
    }

    public JLabel getLogoLabel()
    {
        return myLogoLabel;
    }

    public JToolBar getToolBar()
    {
        return myToolBar;
    }

    /**
     * Replaces the toolbar at index 1. When overflow is enabled, the old wrapper is removed and
     * the new toolbar gets a fresh wrapper.
     */
    public void setToolBar(JToolBar toolBar)
    {
        if (myToolBar == toolBar)
        {
            return;
        }
        JToolBar oldToolBar = myToolBar;
        myToolBar = toolBar;
        // The old toolbar's parent is assumed to be the overflow wrapper here, because enabling
        // overflow placed it there.
        if (myToolBarOverflowEnabled)
        {
            remove(oldToolBar.getParent());
            add(new OverflowToolBar(toolBar), 1);
        }
        else
        {
            remove(oldToolBar);
            add(toolBar, 1);
        }
        revalidate();
        repaint();
    }
    
    /**
     * The same component again is a no-op. A previous component is removed before the new one is
     * appended after the logo and the toolbar.
     */
    public void setOptionalBannerComponent(Component comp)
    {
        if (myOptionalBannerComponent == comp)
        {
            return;
        }
        Component oldComponent = myOptionalBannerComponent;
        if (oldComponent != null)
        {
            remove(oldComponent);
        }
        if (comp == null)
        {
            remove(myOptionalBannerComponent);
        }
        else
        {
            add(comp);
        }
        // The layout recognises the component by identity, so it must receive the same reference
        // that was added as a child.
        myOptionalBannerComponent = comp;
        myLayout.setOptionalBannerComponent(myOptionalBannerComponent);
        revalidate();
        repaint();
    }
    
    public Component getOptionalBannnerComponent()
    {
        return myOptionalBannerComponent;
    }

    /**
     * Lays out a banner menu bar. It also serves a plain JMenuBar that carries the banner
     * description client property, from which it reads the toolbar and the logo label.
     */
    public static class ProductBannerLayout implements LayoutManager
    {
        /**
         * Both offsets come from UIManager when the layout is constructed; UIManager.getInt gives
         * 0 for a key that is not an Integer.
         */
        private final int TOP_OFFSET = UIManager.getInt("ProductBanner.topOffset");
        private final int LOGO_TRAILING_OFFSET = UIManager.getInt("ProductBanner.trailingOffset");

        /**
         * Extra gap between the optional banner component and the logo.
         */
        private static final int OPTIONAL_BANNER_COMPONENT_TRAILING_OFFSET = 18;
        
        /**
         * MENU_OFFSET indents the first menu in left-to-right layout and, together with
         * TOOLBAR_OFFSET, forms the extra height added when the toolbar has items.
         */
        public static final int MENU_OFFSET = 1;
        public static final int TOOLBAR_OFFSET = 4;

        /**
         * Copy of the bar's overflow flag, set through setToolBarOverflowEnabled.
         */
        private boolean myToolBarOverflowEnabled = false;
        
        private Component myOptionalBannerComponent = null;

        /**
         * Kept in step by PMenuBar.setToolBarOverflowEnabled; it only affects the wrap width given
         * to the toolbar.
         */
        public void setToolBarOverflowEnabled(boolean toolBarOverflowEnabled)
        {
            myToolBarOverflowEnabled = toolBarOverflowEnabled;
        }
        
        public void setOptionalBannerComponent(Component optionalBannerComponent)
        {
            myOptionalBannerComponent = optionalBannerComponent;
        }

        /**
         * Children are found through the container itself, so add and remove need no tracking
         * here.
         */
        public void addLayoutComponent(String name, Component comp)
        {
            // NOP
        }

        public void removeLayoutComponent(Component comp)
        {
            // NOP
        }

        /**
         * Width is the insets plus the larger of the menu width and the toolbar space. Height is
         * the insets, a small addition, the menu rows times the tallest menu, and the toolbar's
         * height when wrapped to the current width.
         */
        public Dimension preferredLayoutSize(Container target)
        {
            JMenuBar menuBar = (JMenuBar)target;
            int numComponents = target.getComponentCount();
            Insets insets = target.getInsets();

            // The leading offset is zero, so it adds nothing to the width.
            int leadingOffset = 0;
            int trailingOffset = LOGO_TRAILING_OFFSET;
            // For a plain JMenuBar this needs the description client property. Without it the
            // lookup fails with a NullPointerException.
            JToolBar toolBar = getToolBar(menuBar);

            // Calculate menu statistics here
            int totalMenuWidth = 0;
            int maxMenuHeight  = 0;

            // The width available for menus is taken from the root pane
            JRootPane rootPane = SwingUtilities.getRootPane(target);
            
            // Stays 0 outside a root pane. The menu width limit then goes negative, each menu
            // counts as a new row, and the count is capped by the menu count below.
            int menuBarWidth = 0;

            if (rootPane != null)
            {
                Insets rootPaneInsets = rootPane.getInsets();
                // Must remove the insets to get the correct calculation for the menues
                menuBarWidth = rootPane.getWidth() - rootPaneInsets.left - rootPaneInsets.right;
            }
            // Always 0, so menus start right after the left inset and MENU_OFFSET.
            int appIconWidth = 0;
            JLabel logoLabel = getLogoLabel(menuBar);

            int startMenuX = insets.left + appIconWidth + ProductBannerLayout.MENU_OFFSET;
            // Menus must stop 6 px before the logo and its trailing offset.
            int maxMenuX   = menuBarWidth - insets.right - trailingOffset - logoLabel.getPreferredSize().width - 6;
            int maxWidthForMenus = maxMenuX - startMenuX;

            int rowCount    = 1;
            int rowWidth    = 0;
            int preferredWidth  = insets.left + insets.right + leadingOffset;

            // The same row-breaking rule as layoutContainer is used to count rows. For example,
            // with menus 60, 80 and 70 px wide and 120 px available, 60 fits, 140 exceeds it (row
            // 2), and 150 exceeds it (row 3).
            for (int i = 0; i < numComponents; i++)
            {
                Component comp = target.getComponent(i);
                // Let's retrieve the prefsize here in order to reduce the calls
                Dimension compPrefSize = comp.getPreferredSize();

                // Only visible JMenu children count; the logo, toolbar and optional component are
                // skipped here.
                if ((comp instanceof JMenu) && comp.isVisible())
                {
                    totalMenuWidth += compPrefSize.width;
                    if ((rowWidth + compPrefSize.width) > maxWidthForMenus)
                    {
                        rowWidth = compPrefSize.width;
                        rowCount++;
                    }
                    else
                    {
                        rowWidth += compPrefSize.width;
                    }
                    maxMenuHeight = Math.max(maxMenuHeight, compPrefSize.height);
                }
            }
            // Caps the rows at the menu count. For a PMenuBar, getMenuCount excludes the logo and
            // toolbar.
            rowCount = Math.min(menuBar.getMenuCount(),rowCount);
            // All rows are assumed to be as tall as the tallest menu.
            maxMenuHeight = rowCount*maxMenuHeight;

            // The logo's trailing offset is added to the menu total before it is compared with the
            // toolbar space.
            totalMenuWidth += trailingOffset;

            // Width available for the toolbar
            int toolBarWidth = getToolBarWidth(target, logoLabel.getPreferredSize().width);

            // The wider of the two sets the preferred width. Note that toolBarWidth comes from the
            // container's current width, not its content.
            if (toolBarWidth > totalMenuWidth)
            {
                preferredWidth += toolBarWidth;
            }
            else
            {
                preferredWidth += totalMenuWidth;
            }
            // 5 px is added when the toolbar has items (TOOLBAR_OFFSET plus MENU_OFFSET);
            // otherwise 2 px is added.
            int heightAddition = ((toolBar != null) && (toolBar.getComponentCount() > 0)) ?
                                 (PMenuBar.ProductBannerLayout.TOOLBAR_OFFSET + PMenuBar.ProductBannerLayout.MENU_OFFSET) : 2;
            int preferredHeight = insets.top + insets.bottom + heightAddition;

            // Wrapping calculation:
            int toolBarHeight = 0;
            if (toolBar != null)
            {
                // With overflow on, 24 px is held back for the overflow button.
                int offset = myToolBarOverflowEnabled ? OVERFLOW_BUTTON_WIDTH : 0;
                // Passes the allowed width to the toolbar as a client property, so its wrapping
                // layout can report a height for that width.
                toolBar.putClientProperty("WrappingLayout.width", Integer.valueOf(toolBarWidth - offset));
                toolBar.invalidate();
                // The toolbar is invalidated first so its preferred size is recomputed for the new
                // wrap width instead of a cached one.
                toolBarHeight = toolBar.getPreferredSize().height;
            }
            preferredHeight += maxMenuHeight + toolBarHeight;

            return new Dimension(preferredWidth, preferredHeight);
        }

        /**
         * The minimum size equals the preferred size, so the bar is never given less room than its
         * wrapped rows need.
         */
        public Dimension minimumLayoutSize(Container target)
        {
            return preferredLayoutSize(target);
        }

        /**
         * The logo is placed first. Children are then visited in index order: visible menus flow
         * in rows, the toolbar or its wrapper is pinned to the bottom, and the optional component
         * is placed next to the logo.
         */
        public void layoutContainer(Container target)
        {
            JMenuBar menuBar = (JMenuBar)target;
            int numComponents = target.getComponentCount();
            Insets insets = target.getInsets();
            Dimension size = target.getSize();
            boolean leftToRight = target.getComponentOrientation().isLeftToRight();

            JLabel logoLabel = getLogoLabel(menuBar);

            int trailingOffset = LOGO_TRAILING_OFFSET;

            // Left to right, menus start 1 px past the left inset.
            int minMenuX = insets.left +
                           (leftToRight? ProductBannerLayout.MENU_OFFSET : 0);

            int normalMenuX = minMenuX;
            // The right limit for menus is 6 px before the logo and its trailing offset.
            int maxMenuX   = size.width - insets.right - trailingOffset - logoLabel.getPreferredSize().width - 6;

            // Right to left, menus run from the right inset leftwards, and the bound becomes the
            // left inset plus the trailing offset.
            if (!leftToRight)
            {
                minMenuX = size.width - insets.right;
                normalMenuX = minMenuX;
                maxMenuX = insets.left + trailingOffset;
            }
            Dimension compPrefSize = logoLabel.getPreferredSize();

            // The logo is sized first, so its actual width can be read when the optional component
            // is placed below.
            layoutLogoLabel(target, leftToRight, logoLabel);

            int menuY = insets.top;
            int maxMenuHeightInRow = 0;

            // Menus get their preferred size and flow in rows; a new row starts at the previous
            // row's top plus that row's tallest menu.
            for (int i = 0; i < numComponents; i++)
            {
                Component comp = target.getComponent(i);
                compPrefSize = comp.getPreferredSize();

                if ((comp instanceof JMenu) && comp.isVisible())
                {
                    if (leftToRight)
                    {
                        // A menu wraps only if it overflows and is not already at the row start,
                        // so a menu wider than the space keeps a row to itself instead of looping.
                        if ((normalMenuX + compPrefSize.width) > maxMenuX && normalMenuX != minMenuX)
                        {
                            menuY += maxMenuHeightInRow;
                            maxMenuHeightInRow = compPrefSize.height;
                            normalMenuX = minMenuX;
                            comp.setLocation(normalMenuX, menuY);
                            normalMenuX += compPrefSize.width;
                            comp.setSize(compPrefSize);
                        }
                        else
                        {
                            maxMenuHeightInRow = Math.max(compPrefSize.height, maxMenuHeightInRow);
                            comp.setLocation(normalMenuX, menuY);
                            normalMenuX += compPrefSize.width;
                            comp.setSize(compPrefSize);
                        }
                    }
                    else
                    {
                        // Right to left, a menu stays in the row while its left edge is at or
                        // right of the bound. Otherwise it starts a new row at the right edge.
                        if (normalMenuX - compPrefSize.width >= maxMenuX)
                        {
                            maxMenuHeightInRow = Math.max(compPrefSize.height, maxMenuHeightInRow);
                            normalMenuX -= compPrefSize.width;
                            comp.setLocation(normalMenuX, menuY);
                            comp.setSize(compPrefSize);
                        }
                        else
                        {
                            menuY += maxMenuHeightInRow;
                            maxMenuHeightInRow = compPrefSize.height;
                            normalMenuX = minMenuX;
                            normalMenuX -= compPrefSize.width;
                            comp.setLocation(normalMenuX, menuY);
                            comp.setSize(compPrefSize);
                        }
                    }
                }
                else if ((comp instanceof JToolBar) || (comp instanceof OverflowToolBar))
                {
                    if (leftToRight)
                    {
                        // The toolbar's bottom edge sits on the bottom inset. Left to right, it is
                        // shifted right by TOOLBAR_OFFSET.
                        comp.setLocation(insets.left + TOOLBAR_OFFSET, size.height - insets.bottom - compPrefSize.height);
                    }
                    else
                    {
                        comp.setLocation(insets.left, size.height - insets.bottom - compPrefSize.height);
                    }
                    int toolBarWidth = getToolBarWidth(target, logoLabel.getPreferredSize().width);
                    // The toolbar keeps its preferred width unless that exceeds the space left of
                    // the logo; its height is never reduced.
                    comp.setSize(compPrefSize.width <= toolBarWidth ? compPrefSize.width : toolBarWidth, compPrefSize.height);
                }
                // Optional banner component
                else if (comp == myOptionalBannerComponent)
                {
                    // Placed left of the logo, with a gap of 18 px plus the logo trailing offset.
                    // Its top matches the logo's top offset.
                    comp.setLocation(size.width - insets.right - compPrefSize.width - insets.right
                                        - OPTIONAL_BANNER_COMPONENT_TRAILING_OFFSET - LOGO_TRAILING_OFFSET - logoLabel.getWidth(),
                                     insets.top + TOP_OFFSET);
                    comp.setSize(compPrefSize.width, compPrefSize.height);
                }
            }
        }

        /**
         * Places the logo at its preferred size at the trailing edge, honoring the component
         * orientation.
         */
        private void layoutLogoLabel(Container target, boolean leftToRight, JLabel logoLabel)
        {
            Insets insets = target.getInsets();
            Dimension size = target.getSize();

            Dimension compPrefSize = logoLabel.getPreferredSize();

            if (leftToRight)
            {
                int yLocation = insets.top + TOP_OFFSET;
                // When the top offset plus the logo height does not fit, the logo is centred
                // vertically instead. For example, a 40 px logo in a 30 px bar gets y = 15 - 20 =
                // -5.
                if (yLocation + logoLabel.getPreferredSize().height > target.getHeight())
                {
                    yLocation = (target.getHeight() / 2) - (logoLabel.getPreferredSize().height / 2);
                }
                logoLabel.setLocation(size.width - insets.right - compPrefSize.width - LOGO_TRAILING_OFFSET, yLocation);
            }
            else
            {
                // Right to left, the logo is put at the left inset plus the trailing offset and
                // always uses the top offset.
                logoLabel.setLocation(insets.left + LOGO_TRAILING_OFFSET, insets.top + TOP_OFFSET);
            }
            logoLabel.setSize(compPrefSize);
        }

        /**
         * Reads the toolbar directly from a PMenuBar. Any other menu bar must carry a banner
         * description client property, or this throws a NullPointerException.
         */
        protected JToolBar getToolBar(JMenuBar menuBar)
        {
            if (menuBar instanceof PMenuBar)
            {
                return ((PMenuBar)menuBar).getToolBar();
            }
            ProductBannerDescription description =
                (ProductBannerDescription)menuBar.getClientProperty("OceanTouch.productBannerDescription");
            return description.getToolBar();
        }

        protected JLabel getLogoLabel(JMenuBar menuBar)
        {
            if (menuBar instanceof PMenuBar)
            {
                return ((PMenuBar)menuBar).getLogoLabel();
            }
            ProductBannerDescription description =
                (ProductBannerDescription)menuBar.getClientProperty("OceanTouch.productBannerDescription");
            return description.getLogoLabel();
        }

        /**
         * Computes the space left for the toolbar. For example, a 1000 px bar with no insets, a
         * 100 px logo and a trailing offset of 10 gives 1000 - 100 - 4 - 10 - 12 = 874.
         */
        private int getToolBarWidth(Container target, int logoLabelWidth)
        {
            Insets insets = target.getInsets();
            // Measures the container's current inner width, so the result changes on every resize.
            int targetWidth = target.getWidth() - insets.left - insets.right;
            // Space left for the toolbar: the inner width minus the logo, its trailing offset, the
            // toolbar offset and a fixed 12 px margin.
            return targetWidth - logoLabelWidth - TOOLBAR_OFFSET - LOGO_TRAILING_OFFSET - 12;
        }
    }

    /**
     * JMenuBar counts all children as menus. The logo at index 0 and the toolbar at index 1 are
     * excluded here.
     */
    public int getMenuCount()
    {
        return super.getMenuCount() - 2;
    }

    /**
     * Shifts the index past the logo and the toolbar, so getMenu(0) returns the first real menu.
     */
    public JMenu getMenu(int i)
    {
        return super.getMenu(i + 2);
    }

    /**
     * Has no effect; the banner shows only the logo set through setLogoIcon.
     */
    public void setApplicationIcon(Icon applicationIcon)
    {
        //NOP
    }

    /**
     * Returns the company logo shown in the product banner.
     * @return The logo icon.
     */
    protected static Icon getNokiaLogo()
    {
        return WidgetResources.getImageIcon("CompanyLogoProductBanner_Icon");
    }

    public void setLogoIcon(Icon logoIcon)
    {
        myLogoLabel.setIcon(logoIcon);
        // The same icon is also used as the disabled icon, so the logo does not look greyed out
        // when the label is disabled.
        myLogoLabel.setDisabledIcon(logoIcon);
    }

    public Icon getLogoIcon()
    {
        return myLogoLabel.getIcon();
    }

}
