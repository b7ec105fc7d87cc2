package com.jalsalor.laf.painters;

import com.jalsalor.laf.borders.HeaderBorder;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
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
 * Paints the gradient background for the properly marked containers, searching the background
 * provider from the parent containers.
 */
public class GradientBackgroundPainter {
  /**
   * Colors are read once when the class loads, so a look and feel installed after that is not
   * picked up.
   */
  private static final Color[] LIGHT_PANEL_BACKGOUND = (Color[]) UIManager
      .get("HeaderBorder.panelBackground");
  private static final String ROOT_PANE_KEY = "OrangeTouch.rootPane";
  private static final Color HEADER_TOP_COLOR = UIManager.getColor("Panel.headerTopColor");
  private static final Color[] PRODUCT_BANNER_BACKGOUND = (Color[]) UIManager
      .get("Dialog.productBannerBackground");
  private static final Color[] TABBEDPANE_DIALOG_BACKGROUND = (Color[]) UIManager
      .get("TabbedPane.dialogBackground");
  private static Color[] DIALOG_BACKGROUND_GRADIENT = (Color[]) UIManager
      .get("OptionPane.backgroundGradient");

  /**
   * Drops the cached root pane once a component stops being displayable, so a disposed window is
   * not held through a client property.
   */
  private static HierarchyListener theHierarchyListener = new HierarchyListener() {
    public void hierarchyChanged(HierarchyEvent e) {

      if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
        Component comp = e.getComponent();
        if (!comp.isDisplayable()) {
          if (comp instanceof JComponent) {
            JComponent jComp = (JComponent) comp;
            jComp.putClientProperty(ROOT_PANE_KEY, null);
            comp.removeHierarchyListener(this);
          }
        }
      }
    }
  };

  /**
   * Registered on background providers that own a cached gradient image; when the provider stops
   * being displayable it clears its cached state and drops its image from the cache.
   */
  private static HierarchyListener theRootListener = new HierarchyListener() {
    public void hierarchyChanged(HierarchyEvent e) {
      long changeFlags = e.getChangeFlags();
      if ((changeFlags & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
        Component comp = e.getComponent();
        if (!comp.isDisplayable()) {
          if (comp instanceof JComponent) {
            JComponent jComp = (JComponent) comp;
            jComp.putClientProperty(ROOT_PANE_KEY, null);
            jComp.putClientProperty("OrangeTouch.isInLightContainer", null);
            comp.removeHierarchyListener(this);
            removeFromImageCache(comp);
          }
        }
      }
    }
  };

  /**
   * Remove an image from the cache
   * 
   * @param comp
   *          used as key in the cache
   */
  private static void removeFromImageCache(Component comp) {
    // Removing during the keySet iteration is only valid because the method returns right after; a
    // second removal in the same loop would risk a ConcurrentModificationException.
    for (ImageCacheKey key : theBackgroundImages.keySet()) {
      if (key.getRoot() == comp) {
        theBackgroundImages.remove(key);
        return;
      }
    }

  }

  /**
   * Images are held through soft references, so the memory can be reclaimed and a lookup may
   * return a cleared reference that has to be handled as a miss.
   */
  private static Map<ImageCacheKey, SoftReference<Image>> theBackgroundImages = new HashMap<ImageCacheKey, SoftReference<Image>>();

  private static Image theHeaderGradient = createHeaderImage(190);

  /**
   * Built once at class load, 216 px high; the provider's height is not taken into account.
   */
  private static Image theTabbedPaneHeaderGradient = createTabbedPaneHeaderImage(90 + 58 + 68);

  /**
   * 24 px high, built once at class load.
   */
  private static Image theTabbedPaneDialogHeaderGradient =
      createTabbedPaneDialogHeaderImage(75 - 51);

  /**
   * Starts at 300 x 200 and is replaced by a larger image when a bounds rectangle exceeds it.
   */
  private static Image theWhiteNoiseImage = ImageUtils.createWhiteNoiseImage(300, 200);

  /**
   * Paints the background for the component <code>comp</code>
   * 
   * @param comp
   *          painted component
   * @param g
   *          graphics to paint to
   * @param shape
   *          shape defining the background
   * @param depth
   *          number of background providers to skip before the one used
   */
  public static void paintBackground(Component comp, Graphics2D g, Shape shape, int depth) {

    // Null when no provider is found or the component sits inside a CellRendererPane; then only
    // the component's own background color is filled.
    Component backgroundProvider = getBackgroundProvider(comp, depth);
    if (backgroundProvider == null) {
      g.setColor(comp.getBackground());
      g.fillRect(0, 0, comp.getWidth() - 1, comp.getHeight() - 1);
      return;
    }

    JRootPane rootPane = getAndCacheRootPane(comp);
    boolean inStandaloneTabbedPane = isInStandaloneTabbedPane(backgroundProvider);
    // Popup menus count as dialogs for choosing the gradient and for white noise, whatever root
    // pane they have.
    boolean isInDialog = isInDialog(rootPane) || backgroundProvider instanceof JPopupMenu;
    Color[] gradient =
        getBackgroundGradient(comp, backgroundProvider, isInDialog, inStandaloneTabbedPane);
    // in dialogs the background is painted relative to the content pane
    if (isInDialog && backgroundProvider instanceof JRootPane) {
      // The swap comes after the gradient lookup, so the dark or light decision is still made from
      // the root pane itself.
      backgroundProvider = ((JRootPane) backgroundProvider).getContentPane();
    }

    Rectangle bounds = shape.getBounds();

    if (gradient != null) {
      // Painting gradient background for comp
      paintBackgroundGradient(g, comp, gradient, backgroundProvider, shape, bounds);

      // tabbed pane header in dialog
      if (isInDialog && inStandaloneTabbedPane) {
        paintDialogTabbedPaneHeaderGradient(g, comp, isInDialog, backgroundProvider, shape, bounds);
      }
    } else if (!(backgroundProvider instanceof JPopupMenu)) {
      paintHeaderGradientAndSolidBackground(g, comp, isInDialog, backgroundProvider, shape, bounds);
    }
    // White noise is drawn last, on top of the gradient or the header.
    if (isWhiteNoisePainted(comp, backgroundProvider, isInDialog, inStandaloneTabbedPane)) {
      paintWhiteNoise(g, bounds);
    }
  }

  private static boolean isInDialog(JRootPane rootPane) {
    return rootPane != null
        && (rootPane.getParent() instanceof Dialog || rootPane.getParent() instanceof JWindow);
  }

  /**
   * The root pane is stored as a client property, and a listener clears it when the component
   * stops being displayable, so a moved component does not keep a stale root.
   */
  private static JRootPane getAndCacheRootPane(Component comp) {
    if (comp instanceof JComponent) {
      JComponent jComp = (JComponent) comp;
      Object property = jComp.getClientProperty(ROOT_PANE_KEY);
      if (property != null) {
        return (JRootPane) property;
      }

      JRootPane rootPane = getRootPane(comp);
      if (rootPane != null) {
        jComp.addHierarchyListener(theHierarchyListener);
        jComp.putClientProperty(ROOT_PANE_KEY, rootPane);
      }
      return rootPane;
    }

    // not jcomponent, just try this instead.
    return SwingUtilities.getRootPane(comp);
  }

  /**
   * Returns a rootpane for the component by ascending the hierarchy, using the cached rootpane of
   * an ancestor if one is found.
   * 
   * @param c
   *          component to start from
   * @return the rootpane, or null if none was found
   */
  private static JRootPane getRootPane(Component c) {
    // A window or frame answers with its own root pane without the hierarchy being walked.
    if (c instanceof RootPaneContainer) {
      return ((RootPaneContainer) c).getRootPane();
    }

    while (c != null) {
      if (c instanceof JComponent) {
        // to enable caching in some components
        Object property = ((JComponent) c).getClientProperty(ROOT_PANE_KEY);
        if (property != null) {
          return (JRootPane) property;

        }
      }
      if (c instanceof JRootPane) {
        return (JRootPane) c;
      }
      c = c.getParent();
    }
    return null;
  }

  /**
   * Get the background gradient for a component
   * 
   * @param comp
   *          the component
   * @param root
   *          from the root (hierarchically), is component in a dark or light background? returns
   *          null is for a component that is not in any special circumstances.
   * @return array of background colors in the order (start, end), null if not painted
   */
  private static Color[] getBackgroundGradient(Component comp, Component root, boolean inDialog,
      boolean inStandaloneTab) {

    // Checked in a fixed order: the dark root pane first, then the light panel, then dialogs; the
    // first match wins.
    if (isDarkRootPane(root)) {
      return PRODUCT_BANNER_BACKGOUND;
    } else if (isLightPanel(root)) {
      if (comp instanceof JComponent) {
        ((JComponent) comp).putClientProperty("OrangeTouch.isInLightContainer", true);
      }
      return LIGHT_PANEL_BACKGOUND;
    } else if (inDialog) {
      return inStandaloneTab ? TABBEDPANE_DIALOG_BACKGROUND : DIALOG_BACKGROUND_GRADIENT;
    }

    return null;
  }

  /**
   * Should the white (canvas) noise be painted in specific background of a component?
   * 
   * @param c
   *          component of interest
   * @param root
   *          the root container for hierarchy added to comp (not necessary the root of the
   *          component)
   * @param isInDialog
   *          is c in a dialog
   * @param inStandaloneTab
   *          is c in a standalone tabbed pane
   * @return whether the white noise is painted
   */
  private static boolean isWhiteNoisePainted(Component c, Component root, boolean isInDialog,
      boolean inStandaloneTab) {
    final boolean isTableViewport = c instanceof JViewport && ((JViewport) c).getView() instanceof JTable;
    // An inset of more than 8 px at the bottom is taken to mean a bordered scroll pane, which gets
    // no noise.
    final boolean isInScrollWithBorder =
        root instanceof JScrollPane && ((JScrollPane) root).getInsets().bottom > 8;
    return (isInDialog && !isInScrollWithBorder && !(root instanceof JPopupMenu) && !inStandaloneTab)
        && !isTableViewport && !(c instanceof JTable);
  }

  /**
   * Is tab a standalone tab, that is, the current tab isn't located at the dialog tab bar
   * 
   * @param comp
   *          current component
   * @return is the comp a standalone tab
   */
  private static boolean isStandaloneTab(Component comp) {
    // When the property is missing, a tabbed pane counts as standalone.
    return (comp instanceof JTabbedPane && ClientPropertyUtil.booleanValue((JComponent) comp,
        "OrangeTouch.isStandalone", true));
  }

  /**
   * Is the component or its parent a standalone tab
   * 
   * @param comp
   *          root component to paint from
   * @return is comp in a standalone tab
   */
  private static boolean isInStandaloneTabbedPane(Component comp) {
    // Also checks the parent, because the provider may be the content of a standalone tabbed pane.
    return isStandaloneTab(comp) || isStandaloneTab(comp.getParent());
  }

  /**
   * Is the component in a rootpane context that will use the dark background
   * 
   * @param root
   *          the background provider
   * @return should the rootpane paint with dark background
   */
  private static boolean isDarkRootPane(Component root) {
    // A menu bar alone is enough to select the dark banner background.
    return root instanceof JRootPane && (((JRootPane) root).getJMenuBar() != null || ClientPropertyUtil
        .booleanValue((JComponent) root, "OrangeTouch.useRibbonBackground"));
  }

  /**
   * Paints a gradient background for the tabbed pane in a dialog, if tab is standalone and in a
   * dialog
   * 
   * @param g
   *          graphics object to paint to
   * @param comp
   *          paint to this component, that is, root container for hierarchy background is painted
   * @param isInDialog
   *          is comp in a (modal dialog)
   * @param backgroundProvider
   *          paint background from this component
   * @param shape
   *          shape of comp
   * @param bounds
   *          bounds of shape
   */
  private static void paintDialogTabbedPaneHeaderGradient(Graphics2D g, Component comp,
      boolean isInDialog, Component backgroundProvider, Shape shape, Rectangle bounds) {

    // Antialiasing is switched on for the drawing and restored to its previous value at the end.
    Object oldAa = NetUtils.antiAliasingOn(g);
    Point positionInRoot =
        SwingUtilities.convertPoint(comp, bounds.x, bounds.y, backgroundProvider);
    Shape oldClip = g.getClip();
    int headerHeight = theTabbedPaneDialogHeaderGradient.getHeight(null);

    // The header image is drawn only when the top of the area lies within the header's height,
    // measured in provider coordinates.
    if (positionInRoot.y < headerHeight) {
      // clip in rootpane coordinates
      Rectangle headerRect = new Rectangle(0, 0, backgroundProvider.getWidth(), headerHeight);

      Rectangle clipped =
          SwingUtilities.convertRectangle(backgroundProvider, headerRect, comp);
      // Clipping to the header band stops the image from spilling below the header height.
      g.clipRect(clipped.x, clipped.y, (int) clipped.getWidth(), (int) clipped.getHeight());
      ImageUtils.drawImageToShape(g, theTabbedPaneDialogHeaderGradient, shape, positionInRoot);
      g.setClip(oldClip);
    }
    // Restoring the clip a second time is harmless when the branch already did so.
    g.setClip(oldClip);
    NetUtils.setAntialiasing(g, oldAa);
  }

  /**
   * Paint the solid background and, where needed, the header gradient on top of it
   * 
   * @param g
   *          graphics object to paint to
   * @param comp
   *          component to paint for
   * @param isInDialog
   *          is comp in a dialog
   * @param backgroundProvider
   *          paint background from this component
   * @param shape
   *          shape of comp
   * @param bounds
   *          bounds of shape
   */
  private static void paintHeaderGradientAndSolidBackground(Graphics2D g, Component comp,
      boolean isInDialog, Component backgroundProvider, Shape shape, Rectangle bounds) {
    Color oldColor = g.getColor();
    // header gradient background may have some transparency, -> fill also with solid background
    g.setColor(UIManager.getColor("Frame.background"));
    Object oldAa = NetUtils.antiAliasingOn(g);
    // The solid fill goes first so that any transparency in the header image blends over the frame
    // color.
    g.fill(shape);
    Point positionInRoot =
        SwingUtilities.convertPoint(comp, bounds.x, bounds.y, backgroundProvider);
    Shape oldClip = g.getClip();
    boolean paintHeader = isHeaderGradientPainted(backgroundProvider);
    // Tabbed panes get the taller header, 216 px instead of 190 px.
    Image header =
        backgroundProvider instanceof JTabbedPane ? theTabbedPaneHeaderGradient
            : theHeaderGradient;
    int headerHeight = header.getHeight(null);
    if (positionInRoot.y < headerHeight && paintHeader) {
      // clip in rootpane coordinates
      Rectangle headerRect = new Rectangle(0, 0, backgroundProvider.getWidth(), headerHeight);
      Rectangle cliped =
          SwingUtilities.convertRectangle(backgroundProvider, headerRect, comp);
      g.clipRect(cliped.x, cliped.y, (int) cliped.getWidth(), (int) cliped.getHeight());
      ImageUtils.drawImageToShape(g, header, shape, positionInRoot);
      g.setClip(oldClip);
    }
    g.setClip(oldClip);
    NetUtils.setAntialiasing(g, oldAa);

    g.setColor(oldColor);
  }

  /**
   * Whether to paint the header gradient for the background provider, returns false for a
   * JScrollPane that disallows it or does not contain a panel
   * 
   * @param backgroundProvider
   *          the background provider
   * @return whether the header gradient is painted
   */
  private static boolean isHeaderGradientPainted(Component backgroundProvider) {
    // if scrollpane does not allow header gradient
    if (backgroundProvider instanceof JScrollPane
        && Boolean.FALSE.equals(((JComponent) backgroundProvider)
            .getClientProperty("OrangeTouch.headerGradientPainted"))) {
      return false;
    } else {
      // A scroll pane shows the header only when its view is a JPanel.
      return backgroundProvider != null // rootPane could be null
          && (!(backgroundProvider instanceof JScrollPane) || // scroll pane contains panel
          ((JScrollPane) backgroundProvider).getViewport().getView() instanceof JPanel);
    }
  }

  /**
   * Paints background gradient for the component as though <code>c</code> was inside the
   * <code>root</code>.
   * 
   * @param g
   *          graphics object
   * @param c
   *          component to paint for
   * @param gradient
   *          gradient colors
   * @param root
   *          component to paint background for
   * @param shape
   *          area to paint
   * @param bounds
   *          shape bounds
   */
  private static void paintBackgroundGradient(Graphics2D g, Component c, Color[] gradient,
      Component root, Shape shape, Rectangle bounds) {
    // The key compares colors by content and the root by equals, so every provider and gradient
    // pair has its own image.
    SoftReference<Image> refToImage = theBackgroundImages.get(new ImageCacheKey(root, gradient));
    Image image = null;
    if (refToImage != null) {
      image = refToImage.get();
    }

    // A change in height rebuilds the image; width does not matter because the image is 1 px wide
    // and stretched across.
    if (image == null || root.getHeight() != image.getHeight(null)) {
      if (image != null) {
        // flush old image
        image.flush();
      }
      image = createImage(root, gradient);
    }
    Point converted = SwingUtilities.convertPoint(c, bounds.x, bounds.y, root);
    ImageUtils.drawImageToShape(g, image, shape, converted);
  }

  /** Paints a Big White Noise-image to buffer */
  private static void paintWhiteNoise(Graphics2D g, Rectangle bounds) {
    int width = (int) bounds.getWidth();
    int height = (int) bounds.getHeight();
    if (width > theWhiteNoiseImage.getWidth(null)
        || height > theWhiteNoiseImage.getHeight(null)) {
      // image not wide/high enough, regenerate
      theWhiteNoiseImage.flush();
      // A 100 px margin means small further growth does not trigger a rebuild; for example 350 x
      // 150 bounds give a 450 x 250 image.
      theWhiteNoiseImage = ImageUtils.createWhiteNoiseImage(width + 100, height + 100);
    }
    // Drawn at the origin with no tiling, so the image must cover the whole bounds.
    g.drawImage(theWhiteNoiseImage, 0, 0, null);

  }

  /**
   * Returns whether given component has been marked as a root panel for background
   * 
   * @param component
   *          The component that may to be treated as a root panel
   * @return True if given component is a root panel, false otherwise
   */
  private static boolean isBackgroundRootPanel(Component component) {
    if (!(component instanceof JPanel)) {
      return false;
    }

    JPanel panel = (JPanel) component;
    // A floating pane is a background root, but only a HeaderBorder panel gets the light gradient.
    return ClientPropertyUtil.booleanValue(panel, "OrangeTouch.floatingPane")
        || panel.getBorder() instanceof HeaderBorder;
  }

  /**
   * Whether component is special light panel
   * 
   * @param component
   *          component
   * @return whether the component should be treated as light background
   */
  private static boolean isLightPanel(Component component) {
    if (!(component instanceof JPanel)) {
      return false;
    }
    JPanel panel = (JPanel) component;
    return panel.getBorder() instanceof HeaderBorder;
  }

  /**
   * Create the gradient image, add also a listener for releasing the cached image automatically,
   * when the background provider is no longer displayable
   */
  private static Image createImage(Component backgroundProvider, Color[] colors) {
    // The listener is added each time an image is created; removing it once takes off only a
    // single copy.
    backgroundProvider.addHierarchyListener(theRootListener);
    BufferedImage image = ImageUtils.createVerticalGradientImage(1,
        backgroundProvider.getHeight(), colors);
    theBackgroundImages.put(new ImageCacheKey(backgroundProvider, colors),
        new SoftReference<Image>(image));

    return image;
  }

  /**
   * Creates the (opaque) gradient for the tabbed pane header for the dialog standalone tabbed pane
   * 
   * @param height
   *          of the image
   */
  private static Image createTabbedPaneDialogHeaderImage(int height) {
    return ImageUtils.createVerticalGradientImage(1, height,
        (Color[]) UIManager.get("TabbedPane.dialogHeader"));
  }

  /**
   * Creates the (opaque) gradient for the header
   * 
   * @param height
   *          of the image
   */
  private static Image createHeaderImage(int height) {
    BufferedImage image = ImageUtils.createCompatibleOpaqueImage(1, height);
    Graphics2D g2d = image.createGraphics();
    g2d.setColor(HEADER_TOP_COLOR);
    g2d.fillRect(0, 0, image.getWidth(), 2);
    // For height 190: a 2 px top band, then a gradient up to row 63 (190 / 3), then a gradient to
    // the bottom.
    int whiteAreaHeight = height / 3;
    Color[] colors = (Color[]) UIManager.get("Panel.headerGradient");
    // colors must hold at least two entries or this throws.
    g2d.setPaint(new GradientPaint(0, 2, HEADER_TOP_COLOR, 0, whiteAreaHeight - 2, colors[0]));
    g2d.fillRect(0, 2, image.getWidth(), whiteAreaHeight - 2);
    g2d.setPaint(new GradientPaint(0, whiteAreaHeight, colors[0], 0, height, colors[1]));
    g2d.fillRect(0, whiteAreaHeight, image.getWidth(), height);
    g2d.dispose();

    return image;
  }

  private static Image createTabbedPaneHeaderImage(int height) {
    Color colors[] = (Color[]) UIManager.get("Panel.headerGradient");
    BufferedImage backgroundImage = ImageUtils.createCompatibleOpaqueImage(1, height);
    Graphics2D g2d = backgroundImage.createGraphics();

    // 89 px: a 26 px solid band followed by 63 px of gradient.
    int whiteAreaHeight = 26 + 63;

    /*
     * First 26 px painted as uniform header top color, then up to whiteAreaHeight px a gradient
     * to the first header color, then the rest a gradient to the second header color
     */
    // Top 26 px in solid header top color
    g2d.setColor(HEADER_TOP_COLOR);
    g2d.fillRect(0, 0, backgroundImage.getWidth(), 26);

    // Header top color to first header color from 26 px to whiteAreaHeight px
    GradientPaint gradient =
        new GradientPaint(0, 26, HEADER_TOP_COLOR, 0, whiteAreaHeight, colors[0]);
    g2d.setPaint(gradient);
    // fillRect passes a height rather than an end row; the rows past 89 are painted over by the
    // next fill.
    g2d.fillRect(0, 26, backgroundImage.getWidth(), whiteAreaHeight);
    // First to second header color gradient
    GradientPaint gradient2 =
        new GradientPaint(0, whiteAreaHeight, colors[0], 0, height, colors[1]);

    g2d.setPaint(gradient2);
    g2d.fillRect(0, whiteAreaHeight, 1, height);
    g2d.dispose();

    return backgroundImage;
  }

  /**
   * Returns the background provider for comp by ascending through containers until method
   * <code>isBackgroundProvider</code> returns true, skipping the first <code>depth</code> ones.
   */
  private static Component getBackgroundProvider(Component container, int depth) {
    // For a window or frame, depth is ignored and its root pane is returned directly.
    if (container instanceof RootPaneContainer) {
      return ((RootPaneContainer) container).getRootPane();
    }
    int currentDepth = 0;
    // find background painter
    while (container != null) {
      // Renderer components get no provider, so they fill with their own background.
      if (container instanceof CellRendererPane) {
        return null;
      }
      if (isBackgroundProvider(container)) {
        // Providers are counted from the nearest one outward; depth 0 uses the nearest.
        if (currentDepth >= depth) {
          // still found background painter
          return container;
        }
        currentDepth++;
      }
      container = container.getParent();
    }
    return null;
  }

  /**
   * Is the container a background provider
   */
  private static boolean isBackgroundProvider(Component container) {
    return container instanceof JRootPane ||
    /*
     * scrollpanes paint background, unless they disallow the header gradient
     */
    (container instanceof JScrollPane && !Boolean.FALSE.equals(((JScrollPane) container)
        .getClientProperty("OrangeTouch.headerGradientPainted")))
        || isInStandaloneTabbedPane(container) || container instanceof JOptionPane
        || container instanceof JPopupMenu || isBackgroundRootPanel(container);
  }

  /**
   * Cache key for the background image
   */
  private static class ImageCacheKey {
    /**
     * Holds a strong reference to the component for as long as the entry stays in the map;
     * theRootListener removes it.
     */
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
      result = prime * result + Arrays.hashCode(myColors);
      result = prime * result + ((myRoot == null) ? 0 : myRoot.hashCode());
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      ImageCacheKey other = (ImageCacheKey) obj;
      if (!Arrays.equals(myColors, other.myColors))
        return false;
      if (myRoot == null) {
        if (other.myRoot != null)
          return false;
      } else if (!myRoot.equals(other.myRoot))
        return false;
      return true;
    }

  }
}
