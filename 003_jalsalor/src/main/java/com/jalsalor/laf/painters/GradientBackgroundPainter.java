/*
 * Paints the application background behind look-and-feel components. `paintBackground` walks up
 * from a component to a background provider and picks a two-colour gradient or header image from
 * the provider's type and whether it sits in a dialog. It then draws a one-pixel-wide vertical
 * strip stretched across the painted area. The strip is offset by the area's position inside the
 * provider, so neighbouring components continue one seamless gradient. Per-provider strips live in
 * a static map keyed by provider and colours, and the resolved root pane is cached in a client
 * property. Hierarchy listeners clear both once a component stops being displayable; the shared
 * static state has no locking of its own.
 */
package com.jalsalor.laf.painters;

import com.jalsalor.laf.borders.HeaderBorder;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A helper class that is used by components that have to paint the application background gradient.
 * 
 */
public class GradientBackgroundPainter {

    /**
     * Static initializers run in textual order, so this colour must stay declared above the header
     * images whose factory methods read it; otherwise they would see null.
     */
    private static final Color HEADER_TOP_COLOR = UIManager.getColor("Panel.headerTopColor");

    // a hierarchy listener that clears the cached root pane once the component is no longer displayable
    private static HierarchyListener theHierarchyListener = new HierarchyListener() {

        /** {@inheritDoc} */
        public void hierarchyChanged(HierarchyEvent e) {

            // Only displayability changes matter; other hierarchy events leave the cached root
            // pane valid.
            long changeFlags = e.getChangeFlags();
            if ((changeFlags & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                Component comp = e.getComponent();
                if (!comp.isDisplayable() && (comp instanceof JComponent)) {
                    final JComponent jComp = (JComponent)comp;
                    // Clearing the cached root pane makes the next paint resolve it again, e.g.
                    // after the component is moved into a different window; the listener then
                    // unregisters itself and is re-added on that paint.
                    jComp.putClientProperty("OrangeTouch.rootPane", null);
                    comp.removeHierarchyListener(this);
                }
            }
        }
    };

    // a hierarchy listener used for removal of the background provider from the image cache
    private static HierarchyListener theRootListener = new HierarchyListener() {

        /** {@inheritDoc} */
        public void hierarchyChanged(HierarchyEvent e) {

            long changeFlags = e.getChangeFlags();
            if ((changeFlags & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                Component comp = e.getComponent();
                if (!comp.isDisplayable() && (comp instanceof JComponent)) {
                    final JComponent jComp = (JComponent)comp;
                    jComp.putClientProperty("OrangeTouch.rootPane", null);
                    jComp.putClientProperty("OrangeTouch.isInLightContainer", null);
                    comp.removeHierarchyListener(this);
                    // Drops the provider's gradient strip as well, so the static map does not keep
                    // undisplayable providers reachable.
                    removeFromImageCache(comp);
                }
            }
        }
    };

    // cache for background images
    private static Map<ImageCacheKey, Image> theBackgroundImages = new HashMap<ImageCacheKey, Image>();

    // header will be cut off after this height
    private static Image theHeaderGradient = createHeaderImage(190);
    /**
     * Tabbed-pane header strip, 216 rows tall.
     */
    private static Image theTabbedPaneHeaderGradient = createTabbedPaneHeaderImage(216);
    /**
     * Short 24-row header drawn at the top of tabbed panes inside dialogs.
     */
    private static Image theTabbedPaneDialogHeaderGradient = createTabbedPaneDialogHeaderImage(24);

    /**
     * Shared noise texture; `paintWhiteNoise` replaces it with a larger one when a painted area
     * outgrows it.
     */
    private static Image theWhiteNoiseImage = ImageUtils.createWhiteNoiseImage(300, 200);

    private static void removeFromImageCache(Component comp) {

        // Returning right after the removal keeps the key-set iterator from being advanced over a
        // modified map; only the first entry whose provider matches is removed per call.
        for (ImageCacheKey key : theBackgroundImages.keySet()) {
            if (key.getRoot() == comp) {
                theBackgroundImages.remove(key);
                return;
            }
        }
    }

    /**
     * Paints the gradient on the given component's background.
     * 
     * @param c
     *            the component that the background is painted for. Components that do not have a background gradient of their own (the root panel or
     *            the dialog's button panel for example) are walked up in the hierarchy until one with a gradient is found. This components's top left
     *            corner will be used as the reference point for painting.
     * @param g
     *            the <code>Graphics</code> object used for painting
     * @param shape
     *            the <code>Shape</code> that the painting will be clipped to
     * @param depth
     *            the number of background gradient providers to skip while walking up the hierarchy, starting at the component itself (0 for the
     *            first provider found, 1 for the second one and so on)
     */
    public static void paintBackground(Component c, Graphics2D g, Shape shape, int depth) {

        // find the container from the background component that will be used as
        // background provider
        Component root = getBackgroundProvider(c, depth);

        // use a solid background if there is no background provider found
        if (root == null) {
            // No provider was found, e.g. inside a cell renderer pane, so a flat fill in the
            // component's own background colour is used.
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
            return;
        }
        boolean isInDialog = false;
        JRootPane rootPane = null;
        // Bounds of the clip shape in the component's coordinates; the top-left point is later
        // converted into provider coordinates to choose gradient rows.
        Rectangle bounds = shape.getBounds();
        if (c instanceof JComponent) {
            JComponent jComp = (JComponent)c;
            // The root pane is cached per component so that repeated paints skip the parent walk.
            Object property = jComp.getClientProperty("OrangeTouch.rootPane");
            if (property == null) {
                rootPane = SwingUtilities.getRootPane(jComp);
                jComp.putClientProperty("OrangeTouch.rootPane", rootPane);
                jComp.addHierarchyListener(theHierarchyListener);
            } else {
                rootPane = (JRootPane)jComp.getClientProperty("OrangeTouch.rootPane");
            }
            // By operator precedence this reads (root pane parent is a Dialog or JWindow) OR
            // provider is a popup; for a non-JComponent the flag stays false.
            isInDialog = rootPane != null && (rootPane.getParent() instanceof Dialog || rootPane.getParent() instanceof JWindow) || root instanceof JPopupMenu;
        } else {
            rootPane = SwingUtilities.getRootPane(c);
        }

        Color[] gradient = null;

        // The checks run in priority order: a root pane with a menu bar or ribbon flag gets the
        // banner gradient, then header-border panels, then dialog gradients, and otherwise the
        // header image.
        if (hasDarkBackground(root)) {
            gradient = (Color[])UIManager.get("Dialog.productBannerBackground");
        } else if (hasInvertedPanelBackgroundGradient(root)) {
            gradient = (Color[])UIManager.get("HeaderBorder.panelBackground");
            if (c instanceof JComponent) {
                ((JComponent)c).putClientProperty("OrangeTouch.isInLightContainer", true);
            }
        } else if (isInDialog && root != null) {
            // True both for the tabbed pane itself and for a tab's content component, whose parent
            // is the tabbed pane.
            if (root instanceof JTabbedPane || root.getParent() instanceof JTabbedPane) {
                gradient = (Color[])UIManager.get("TabbedPane.dialogBackground");
            } else {
                gradient = (Color[])UIManager.get("OptionPane.backgroundGradient");
            }

            // use the content pane of a root pane as reference for the background image
            if (root instanceof JRootPane) {
                // Gradient rows and the cached strip's height are then measured against the
                // content pane, not the whole root pane.
                root = ((JRootPane)root).getContentPane();
            }
        } else if (!(root instanceof JPopupMenu)) {
            // Header case: paints its own flat fill plus header image, and leaves `gradient` null
            // so no strip is drawn afterwards.
            paintHeaderGradient(g, c, isInDialog, root, shape, bounds);
        }

        if (gradient != null) {
            paintBackgroundGradient(g, c, gradient, root, shape, bounds);

            // The short dialog tab header is layered on top of the gradient just drawn.
            if (isInDialog && (root instanceof JTabbedPane || root.getParent() instanceof JTabbedPane)) {
                paintDialogTabbedPaneHeaderGradient(g, c, isInDialog, root, shape, bounds);
            }
        }

        boolean isTableViewport = (c instanceof JViewport) && (((JViewport)c).getView() instanceof JTable);
        // A scroll pane with a bottom inset above 8 pixels is treated as bordered and gets no
        // noise.
        boolean isInScrollWithBorder = (root instanceof JScrollPane) && (((JScrollPane)root).getInsets().bottom > 8);

        // Noise texture is added only in dialogs and never over popups, tabbed panes or their tab
        // contents, tables, or table viewports.
        if (isInDialog && !isInScrollWithBorder && !(root instanceof JPopupMenu) && !(root instanceof JTabbedPane)
                    && !(root.getParent() instanceof JTabbedPane) && !isTableViewport && !(c instanceof JTable)) {
            paintWhiteNoise(g, bounds);
        }
    }

    private static boolean hasDarkBackground(Component root) {

        // A menu bar or the ribbon client property switches the root pane to the darker banner
        // background.
        return root instanceof JRootPane
                    && (((JRootPane)root).getJMenuBar() != null || ClientPropertyUtil.booleanValue((JComponent)root,
                                "OrangeTouch.useRibbonBackground"));
    }

    private static void paintDialogTabbedPaneHeaderGradient(Graphics2D g, Component comp, boolean isInDialog, Component backgroundProvider, Shape shape,
                Rectangle bounds) {

        Object oldAa = NetUtils.antiAliasingOn(g);
        // Top-left of the painted area in provider coordinates; its y value selects which header
        // rows appear.
        Point positionInRoot = SwingUtilities.convertPoint(comp, bounds.x, bounds.y, backgroundProvider);

        Shape oldClip = g.getClip();

        int headerHeight = theTabbedPaneDialogHeaderGradient.getHeight(null);

        if (positionInRoot.y < headerHeight) {
            // Clipping to the header band, converted into component coordinates, stops rows below
            // the image from being drawn. For example, with a 24-row header and the area at y=10,
            // only header rows 10 to 23 show.
            Rectangle headerRect = new Rectangle(0, 0, backgroundProvider.getWidth(), headerHeight);
            Rectangle clipped = SwingUtilities.convertRectangle(backgroundProvider, headerRect, comp);
            g.clipRect(clipped.x, clipped.y, (int)clipped.getWidth(), (int)clipped.getHeight());
            drawImageToShape(g, theTabbedPaneDialogHeaderGradient, shape, positionInRoot);
            g.setClip(oldClip);
        }
        // The clip is restored on both paths, whether or not the header intersected the area.
        g.setClip(oldClip);

        NetUtils.setAntialiasing(g, oldAa);
    }

    private static void paintHeaderGradient(Graphics2D g, Component comp, boolean isInDialog, Component backgroundProvider, Shape shape,
                Rectangle bounds) {

        Color oldColor = g.getColor();
        // The whole shape is first filled with the frame colour, so anything below the header
        // shows a flat background.
        g.setColor(UIManager.getColor("Frame.background"));

        Object oldAa = NetUtils.antiAliasingOn(g);

        g.fill(shape);

        Point positionInRoot = SwingUtilities.convertPoint(comp, bounds.x, bounds.y, backgroundProvider);

        Shape oldClip = g.getClip();

        boolean paintHeader = isHeaderGradientPainted(backgroundProvider);

        // Tabbed panes use the taller header with a solid top band; every other provider uses the
        // plain header.
        Image header = backgroundProvider instanceof JTabbedPane ? theTabbedPaneHeaderGradient : theHeaderGradient;

        int headerHeight = header.getHeight(null);
        // Skipped entirely once the area starts below the header's last row.
        if (positionInRoot.y < headerHeight && paintHeader) {
            Rectangle headerRect = new Rectangle(0, 0, backgroundProvider.getWidth(), headerHeight);
            Rectangle clipped = SwingUtilities.convertRectangle(backgroundProvider, headerRect, comp);
            g.clipRect(clipped.x, clipped.y, (int)clipped.getWidth(), (int)clipped.getHeight());
            drawImageToShape(g, header, shape, positionInRoot);
            g.setClip(oldClip);
        }
        g.setClip(oldClip);

        NetUtils.setAntialiasing(g, oldAa);

        g.setColor(oldColor);
    }

    private static boolean isHeaderGradientPainted(Component backgroundProvider) {

        // A scroll pane shows the header only when its view is a JPanel, and the client property
        // can also turn it off explicitly.
        boolean paintHeader = backgroundProvider != null
                    && (!(backgroundProvider instanceof JScrollPane) || ((JScrollPane)backgroundProvider).getViewport().getView() instanceof JPanel);
        if (backgroundProvider instanceof JScrollPane
                    && Boolean.FALSE.equals(((JComponent)backgroundProvider).getClientProperty("OrangeTouch.headerGradientPainted"))) {
            paintHeader = false;
        }
        return paintHeader;
    }

    private static void paintBackgroundGradient(Graphics2D g, Component c, Color[] gradient, Component root, Shape shape, Rectangle bounds) {

        Image image = theBackgroundImages.get(new ImageCacheKey(root, gradient));
        // A cached strip is reused only while its height equals the provider's current height. If
        // a provider grows from 400 to 500 pixels, a new 500-row strip is built; its key equals
        // the old one, so `put` replaces the cached entry.
        if (image == null || root.getHeight() != image.getHeight(null)) {
            image = createImage(root, gradient);
        }

        Point converted = SwingUtilities.convertPoint(c, bounds.x, bounds.y, root);
        drawImageToShape(g, image, shape, converted);

    }

    private static void paintWhiteNoise(Graphics2D g, Rectangle bounds) {

        int width = (int)bounds.getWidth();
        int height = (int)bounds.getHeight();
        // For example, a 400x150 area exceeds the 300-pixel width, so a 500x250 texture with 100
        // pixels of margin is built and reused by later, smaller paints.
        if (width > theWhiteNoiseImage.getWidth(null) || height > theWhiteNoiseImage.getHeight(null)) {
            theWhiteNoiseImage = ImageUtils.createWhiteNoiseImage(width + 100, height + 100);
        }
        g.drawImage(theWhiteNoiseImage, 0, 0, null);
    }

    private static void drawImageToShape(Graphics2D g, Image image, Shape shape, Point locationInImage) {

        Rectangle bounds = shape.getBounds();
        if (shape instanceof Rectangle2D) {
            // Rectangles take the fast path. Source column 0 of the one-pixel strip is stretched
            // horizontally, and rows from locationInImage.y to y+height are mapped onto the
            // target, so an area 30 pixels high at provider y=50 shows rows 50 to 80.
            g.drawImage(image, bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, 0, locationInImage.y, 1, locationInImage.y + bounds.height, null);
        } else if (bounds.width > 0 && bounds.height > 0) {

            // Other shapes go through an alpha mask so curved edges stay antialiased; empty bounds
            // are skipped so no zero-sized image is requested.
            Rectangle shapeBounds = shape.getBounds();

            BufferedImage tempImage = ImageUtils.createEmptyImage(shapeBounds.width, shapeBounds.height);
            Graphics2D g2 = tempImage.createGraphics();
            // Src writes the shape's coverage into the transparent image as the mask alpha.
            g2.setComposite(AlphaComposite.Src);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(Color.WHITE);
            // The translation moves the shape's bounding box to the image origin; it is undone
            // before the strip is drawn in image space.
            g2.translate(-shapeBounds.x, -shapeBounds.y);
            g2.fill(shape);
            g2.translate(shapeBounds.x, shapeBounds.y);
            // SrcAtop keeps the mask's alpha, so strip colours appear only where the shape was
            // filled.
            g2.setComposite(AlphaComposite.SrcAtop);
            g2.drawImage(image, 0, 0, shapeBounds.width, shapeBounds.height, 0, locationInImage.y, 1, locationInImage.y + shapeBounds.height, null);
            g2.dispose();
            g.drawImage(tempImage, shapeBounds.x, shapeBounds.y, null);
        }
    }

    private static boolean isBackgroundRootPanel(Component component) {

        if (!(component instanceof JPanel)) {
            return false;
        }
        JPanel panel = (JPanel)component;

        // Floating panes and panels with a header border act as background providers of their own.
        return ClientPropertyUtil.booleanValue(panel, "OrangeTouch.floatingPane")
                    || panel.getBorder() instanceof HeaderBorder;
    }

    private static boolean hasInvertedPanelBackgroundGradient(Component component) {

        if (!(component instanceof JPanel)) {
            return false;
        }
        JPanel panel = (JPanel)component;

        // Header-border panels get the inverted panel gradient chosen in `paintBackground`.
        return panel.getBorder() instanceof HeaderBorder;
    }

    private static Image createImage(Component backgroundProvider, Color[] colors) {

        // The root listener lets the cache entry be removed once this provider becomes
        // undisplayable.
        backgroundProvider.addHierarchyListener(theRootListener);
        // One pixel wide and exactly as tall as the provider; `drawImageToShape` stretches it
        // horizontally.
        BufferedImage image = ImageUtils.createEmptyImage(1, backgroundProvider.getHeight());
        Graphics2D g2d = image.createGraphics();
        // Runs from the first colour at the top to the second at the bottom, so the array needs at
        // least two entries.
        g2d.setPaint(new GradientPaint(0, 0, colors[0], 0, backgroundProvider.getHeight(), colors[1]));
        g2d.fillRect(0, 0, 1, backgroundProvider.getHeight());
        g2d.dispose();
        theBackgroundImages.put(new ImageCacheKey(backgroundProvider, colors), image);
        return image;
    }

    private static Image createHeaderImage(int height) {

        Color[] colors = (Color[])UIManager.get("Panel.headerGradient");

        BufferedImage image = ImageUtils.createEmptyImage(1, height);
        Graphics2D g2d = image.createGraphics();

        g2d.setColor(Color.WHITE);
        // For the 190-row header this is 63: rows 0 to 62 fade from the top colour into the first
        // gradient colour, and rows 63 to 189 fade into the second.
        int whiteAreaHeight = height / 3;
        g2d.setPaint(new GradientPaint(0, 0, HEADER_TOP_COLOR, 0, whiteAreaHeight, colors[0]));
        g2d.fillRect(0, 0, image.getWidth(), whiteAreaHeight);
        g2d.setPaint(new GradientPaint(0, whiteAreaHeight, colors[0], 0, height, colors[1]));
        g2d.fillRect(0, whiteAreaHeight, 1, height);
        g2d.dispose();
        return image;
    }

    private static Image createTabbedPaneHeaderImage(int height) {

        Color[] colors = (Color[])UIManager.get("Panel.headerGradient");

        BufferedImage image = ImageUtils.createEmptyImage(1, height);
        Graphics2D g2d = image.createGraphics();

        // Layout for 216 rows: rows 0 to 25 are solid top colour, 26 to 88 fade into the first
        // gradient colour, and 89 to 215 fade into the second.
        int whiteAreaHeight = 89;
        g2d.setColor(HEADER_TOP_COLOR);
        g2d.fillRect(0, 0, image.getWidth(), 26);
        g2d.setPaint(new GradientPaint(0, 26, HEADER_TOP_COLOR, 0, whiteAreaHeight, colors[0]));
        g2d.fillRect(0, 26, image.getWidth(), whiteAreaHeight);
        g2d.setPaint(new GradientPaint(0, whiteAreaHeight, colors[0], 0, height, colors[1]));
        g2d.fillRect(0, whiteAreaHeight, 1, height);
        g2d.dispose();
        return image;
    }

    private static Image createTabbedPaneDialogHeaderImage(int height) {

        Color[] colors = (Color[])UIManager.get("TabbedPane.dialogHeader");

        BufferedImage image = ImageUtils.createEmptyImage(1, height);
        Graphics2D g2d = image.createGraphics();

        // A plain two-colour fade over the full 24 rows.
        g2d.setPaint(new GradientPaint(0, 0, colors[0], 0, height, colors[1]));
        g2d.fillRect(0, 0, 1, height);
        g2d.dispose();
        return image;
    }

    private static Component getBackgroundProvider(Component container, int depth) {

        // Frames, dialogs and other root pane containers return their root pane directly, and
        // depth is ignored.
        if (container instanceof RootPaneContainer) {
            return ((RootPaneContainer)container).getRootPane();
        }

        int currentDepth = 0;

        while (container != null) {

            // Components under a renderer pane get no provider, which triggers the solid fill in
            // `paintBackground`.
            if (container instanceof CellRendererPane) {
                return null;
            } else if (isBackgroundProvider(container)) {
                // Example: with depth 1, for a component in a scroll pane under a root pane, the
                // scroll pane only raises currentDepth to 1, and the root pane is returned.
                if (currentDepth >= depth) {
                    return container;
                } else {
                    currentDepth++;
                }
            }

            container = container.getParent();
        }
        return null;

    }

    private static boolean isBackgroundProvider(Component container) {

        // A tab's content counts as a provider through its parent; a scroll pane counts unless its
        // header property is explicitly FALSE, so a missing property counts.
        return container.getParent() instanceof JTabbedPane
                    || container instanceof JRootPane // use root pane for background image
                    || container instanceof JTabbedPane
                    || (container instanceof JScrollPane && !Boolean.FALSE.equals(((JScrollPane)container).getClientProperty("OrangeTouch.headerGradientPainted"))) // use scroll pane for background image
                    || container instanceof JOptionPane // use for root background image
                    || container instanceof JPopupMenu
                    || (isBackgroundRootPanel(container));

    }

    /**
     * Map key pairing a provider with its colour array; equality compares the provider with equals
     * and the colours element by element.
     */
    private static class ImageCacheKey {

        private Component myRoot;
        private Color[] myColors;

        public ImageCacheKey(Component root, Color[] colors) {

            myRoot = root;
            myColors = colors;
        }

        public Component getRoot() {

            return myRoot;
        }

        @Override
        public int hashCode() {

            final int prime = 31;
            int result = 1;
            // `Arrays.hashCode` makes equal colour contents hash alike even when the arrays are
            // different instances.
            result = prime * result + Arrays.hashCode(myColors);
            result = prime * result + (myRoot == null ? 0 : myRoot.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {

            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            ImageCacheKey other = (ImageCacheKey)obj;
            // Colour arrays are compared by content, consistent with `hashCode`, so a fresh array
            // fetched again from UIManager still finds the cached strip.
            if (!Arrays.equals(myColors, other.myColors)) {
                return false;
            }
            if (myRoot == null) {
                if (other.myRoot != null) {
                    return false;
                }
            } else if (!myRoot.equals(other.myRoot)) {
                return false;
            }
            return true;
        }

    }
}
