package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Alignes the components in rows.<br>
 * This layout manager is suitable especially for panels, which should force
 * for buttons with the equal sizes in one row or column.<br>
 * All components could be presented in one of areas:
 * <ul>
 *   <li>Left group - components aligned from the left side
 *   <li>Right group - components aligned from the right side
 *   <li>Center group - components are located continues and centered relatively
 *   to all panel size.<br>
 * All components can have different sizes.</li>
 * </ul><br>
 * Properties:
 * <ul>
 *   <li><code>setGap</code> - gap between two components;
 *   <li><code>setHMargin</code>, <code>setVMargin</code> - set horizontal and
 *   vertical gap from the bounds of the container;
 *   <li><code>setAlgnment</code> - sets vertical alignment for the components:
 *   <ul>
 *    <li><code>0</code> - means centered aligning related to center of
 *    container;<br>
 *    <li><code>1</code> - means top aligning (align by boundaries);<br>
 *   </ul>
 *   <li><code>setComponentScaled</code> - if set, then all components will
 *   have the same sizes.<br>
 *   All components sizes are considered to be correctly scaled.<br>
 *   This mode allows to equally set sizes like a cells of a table.<br>
 *   If not set, all components will have own sizes.<br>
 *   <br>
 * Size properties are observed, only in both horizontal and vertical positions.
 * See {@link #isComponentScaled()} for details or
 * {@link #setComponentScaled(boolean)}.
 * </ul><br>
 * Example:<br>
 * <code>
 * JPanel panel = new JPanel();<br>
 * panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));<br>
 * JPanel p1 = new JPanel();<br>
 * p1.setLayout(new RowAlignLayout());<br>
 * p1.add(new JButton("Button1"), RowAlignLayout.AREA_CENTER);<br>
 * p1.add(new JButton("Button2"), RowAlignLayout.AREA_CENTER);<br>
 * p1.add(new JButton("Button3"), RowAlignLayout.AREA_CENTER);<br>
 * JPanel p2 = new JPanel();<br>
 * p2.setLayout(new RowAlignLayout());<br>
 * p2.add(new JButton("Button1"), RowAlignLayout.AREA_LEFT);<br>
 * p2.add(new JButton("Button2"), RowAlignLayout.AREA_RIGHT);<br>
 * panel.add(p1);<br>
 * panel.add(p2);<br>
 * </code>
 */
public class RowAlignLayout implements LayoutManager2 
{

  private static final int DEFAULT_MARGIN_HORIZONTAL = 17;
  private static final int DEFAULT_MARGIN_VERTICAL = 12;
  private static final int DEFAULT_GAP = 12;
  private static final Dimension MAX_DIMENSION = 
    new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

  public static final String AREA_LEFT = BorderLayout.WEST;
  public static final String AREA_CENTER = BorderLayout.CENTER;
  public static final String AREA_RIGHT = BorderLayout.EAST;

  /**
   * Gap between two components.
   */
  private int myGap;
  
  /**
   * Horizontal gap, adds from left and right bounds.
   */
  private int myHmargin;

  /**
   * Vertical gap, adds from top and bottom bounds.
   */
  private int myVmargin;

  /**
   * All areas with items.
   */
  private Map myItems;

  /**
   * Minimum component size (can be <code>null</code>).
   */
  private Dimension myMinCompSize;
  
  /**
   * Maximum component size (can be <code>null</code>).
   */
  private Dimension myMaxCompSize;
  
  /**
   * Whether all components of an area get the same size.
   */
  private boolean myCompSizeScaled;

   /**
   * Represents a max width of components, all are equal.
   */
  private int preferredWidth = 0;

  /**
   * Represents a max height of components, all are equal.
   */
  private int preferredHeight = 0;

  /**
   * Vertical alignment for components.
   */
  private int myAlignment = 0;
  
  /**
   * Contains a help button component (should be aligned from the left side).
   */
  private Component myHelpButton;

  /**
   * @param gap Gap between components.
   * @param hMargin Horizontal margin from the left and right bounds.
   * @param vMargin Vertical margin from top and bottom bounds.
   * @param minSize Minimum size of certain component (can be <code>null</code>).
   * @param maxSize Maximum size of certain component (can be <code>null</code>).
   */
  public RowAlignLayout(int gap, int hMargin, int vMargin
      , Dimension minSize, Dimension maxSize) 
  {
    this(gap, hMargin, vMargin, minSize, maxSize, false);
  }

  /**
   * @param gap Gap between components.
   * @param hMargin Horizontal margin from the left and right bounds.
   * @param vMargin Vertical margin from top and bottom bounds.
   * @param minSize Minimum size of certain component (can be <code>null</code>).
   * @param maxSize Maximum size of certain component (can be <code>null</code>).
   * @param isScaled Sets if components should be scaled (max size is selected).
   */
  public RowAlignLayout(int gap, int hMargin, int vMargin, Dimension minSize, 
      Dimension maxSize, boolean isScaled) 
  {
    myItems = new HashMap();
    myGap = gap;
    myHmargin = hMargin;
    myVmargin = vMargin;
    myMinCompSize = minSize;
    myMaxCompSize = maxSize;
    setComponentScaled(isScaled);
  }

  /**
   * @param gap Gap between components.
   * @param hMargin Horizontal margin from the left and right bounds.
   * @param vMargin Vertical margin from top and bottom bounds.
   */
  public RowAlignLayout(int gap, int hMargin, int vMargin) 
  {
    this(gap, hMargin, vMargin, null, null, true);
  }

  /**
   * Uses default parameters:
   * <ul>
   *   <li>Gap = 12
   *   <li>Horizontal margin = 17
   *   <li>Vertical margin = 12
   * </ul>
   */
  public RowAlignLayout() 
  {
    this(DEFAULT_GAP, DEFAULT_MARGIN_HORIZONTAL, DEFAULT_MARGIN_VERTICAL);
  }

  /**
   * Uses default parameters:
   * <ul>
   *   <li>Gap = 12
   *   <li>Horizontal margin = 17
   *   <li>Vertical margin = 12
   * </ul>
   * @param minSize Minimum size of certain component (can be <code>null</code>).
   * @param maxSize Maximum size of certain component (can be <code>null</code>).
   */
  public RowAlignLayout(Dimension minSize, Dimension maxSize) 
  {
    this(DEFAULT_GAP, DEFAULT_MARGIN_HORIZONTAL, DEFAULT_MARGIN_VERTICAL
        , minSize, maxSize, true);
  }

  /**
   * Uses default parameters:
   * <ul>
   *   <li>Gap - 12
   *   <li>Horizontal margin - 17
   *   <li>Vertical margin - 12
   * </ul>
   * @param minSize Minimum size of certain component (can be <code>null</code>).
   * @param maxSize Maximum size of certain component (can be <code>null</code>).
   * @param isScaled Sets if components should be scaled (max size is selected).
   */
  public RowAlignLayout(Dimension minSize, Dimension maxSize, boolean isScaled) 
  {
    this(DEFAULT_GAP, DEFAULT_MARGIN_HORIZONTAL, DEFAULT_MARGIN_VERTICAL
        , minSize, maxSize, isScaled);
  }

  /**
   * A setter for component vertical aligment.
   * @param alighnment 0-it means centered related to center of container's height;
   * 1 - it means top aligning (align by boundaries)
   * @see javax.swing.SwingConstants CENTER TOP
   */
  public void setAlgnment(int alighnment) 
  {
    myAlignment = alighnment;
  }

  /* (non-Javadoc)
   * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
   */
  public void addLayoutComponent(String name, Component comp) 
  {
    addLayoutComponent(comp, name);
  }

  /**
   * Adds component to the container with given specification.
   * @param comp Component.
   * @param constraints Specification (one of left, center, right).
   */
  public void addLayoutComponent(Component comp, Object constraints) 
  {
    // Components flagged with the "help" client property default to the left area, but an explicit
    // non-null constraint still overrides the area. The help-button reference is kept in either
    // case.
    String area = AREA_RIGHT;
    if ((comp instanceof JComponent) 
        && (ClientPropertyUtil.booleanValue((JComponent)comp, 
            "help")))
    {
      // always left
      area = AREA_LEFT;
      myHelpButton = comp;
    }
    if (null != constraints) 
    {
      // Any constraint is turned into an area key by toString(). A value other than AREA_LEFT,
      // AREA_CENTER or AREA_RIGHT creates a list that layoutContainer never reads, so that
      // component is never positioned.
      area = constraints.toString();
    }
    List itemsList = getItemList(area);
    itemsList.add(comp);
  }

  /* (non-Javadoc)
   * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
   */
  public void removeLayoutComponent(Component comp) 
  {
    // Only the first matching list is searched to its end. A component added twice to different
    // areas keeps its second entry.
    Iterator it = myItems.values().iterator();
    while (it.hasNext()) 
    {
      List oneItemList = (List)it.next();
      if (oneItemList.remove(comp)) 
      {
        break;
      }
    }
    
    // The help reference is cleared only if the component still carries the "help" property at
    // removal time.
    if ((comp instanceof JComponent) 
        && (ClientPropertyUtil.booleanValue((JComponent)comp, 
            "help")))
    {
      myHelpButton = null;
    }
  }

  /**
   * Finds a list of all components added by rule with given id.
   * @param id Type of rule.
   * @return List of components, added by rule.
   */
  private List getItemList(Object id) 
  {
    List list = null;
    // Lists are created lazily, so an area that was never used stays absent from the map. Callers
    // test for null rather than for an empty list.
    if (!myItems.containsKey(id)) 
    {
      list = new ArrayList();
      myItems.put(id, list);
    } else 
    {
      list = (List)myItems.get(id);
    }
    return list;
  }

  /**
   * Returns the maximum preferred height of the components, the help button
   * excluded.
   * @param parent Parent container.
   * @return Maximum height.
   */
  private int getMaxHeight(Container parent) 
  {
    int height = 0;
    Component[] comp = parent.getComponents();
    for (int i = 0; i < comp.length; i++) 
    {
      // The help button is left out, so a tall help button does not raise the row height used for
      // vertical centring.
      if (comp[i] != myHelpButton) 
      {
        Dimension res = comp[i].getPreferredSize();
        height = Math.max(height, res.height);
      }
    }
    return height;
  }

  /* (non-Javadoc)
   * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
   */
  public void layoutContainer(Container parent) 
  {
    // read insets
    Insets insets = parent.getInsets();
    // Margins are applied inside the insets on each side. For example, with insets.left 2 and the
    // default 17, left components start at x 19.
    int top = insets.top + myVmargin;
    int left = insets.left + myHmargin;
    int right = parent.getWidth() - insets.right - myHmargin;

    // maximum height, depending of max height in group.
    int height = getMaxHeight(parent);

    int oldX;
    int oldY;
    
    // place the left panel
    List leftList = (List)myItems.get(AREA_LEFT);
    int distFromLeft = 0;
    if (leftList != null) 
    {
      oldX = left;
      // This must run before limitSize on this list, because in scaled mode limitSize copies the
      // width and height computed here. The shared fields are recomputed per area, so each area
      // gets its own common size.
      initScaledSize(leftList);
      
      // Always is first in list
      if (myHelpButton != null) 
      {
        // resize the help button to best size
        myHelpButton.setSize(myHelpButton.getPreferredSize());

        int y = top;
        if (myAlignment == 0) 
        {
          // Integer division means an odd height difference rounds toward the top, for example (30
          // - 25) / 2 = 2.
          y += (height - myHelpButton.getHeight()) / 2;
        }
        // just move it to proper position.
        myHelpButton.setLocation(oldX, y);
        oldX += myHelpButton.getWidth() + myGap;
      }
      distFromLeft = oldX;
      
      Iterator it = leftList.iterator();
      while (it.hasNext()) 
      {
        Component comp = (Component)it.next();
        if (comp == myHelpButton) 
        {
          // The help button was already placed first above, whatever its position in the list.
          continue;
        }
        Dimension res = comp.getPreferredSize();
        res = limitSize(res);

        // find out the place for the component
        oldY = top;
        if (myAlignment == 0) 
        {
          oldY += (height - res.height) / 2;
        }
        // move it to proper position
        comp.setBounds(oldX, oldY, res.width, res.height);
        oldX += res.width + myGap;
        // This ends at the next free position after the left area, help button, insets and left
        // margin included.
        distFromLeft += res.width + myGap;
      }
    }

    // place the right panel (reverse)
    List rightList = (List)myItems.get(AREA_RIGHT);
    if (rightList != null) 
    {
      oldX = right;
      initScaledSize(rightList);
      // The right area is filled from the right edge backwards, so the last-added component ends
      // up rightmost and list order is kept visually from left to right.
      for (int i = rightList.size() - 1; i >= 0; i--) 
      {
        Component comp = (Component)rightList.get(i);
        Dimension res = comp.getPreferredSize();
        res = limitSize(res);

        // find out the place for the component
        oldY = top;
        if (myAlignment == 0) 
        {
          oldY += (height - res.height) / 2;
        }
        // move it to proper position
        oldX -= res.width;
        comp.setBounds(oldX, oldY, res.width, res.height);
        oldX -= myGap;
      }
    }

    // place the center panel
    List centerList = (List)myItems.get(AREA_CENTER);
    if (centerList != null) 
    {
      // find out the optimal center position
      int freeSpace = 0;
      initScaledSize(centerList);
      Iterator it = centerList.iterator();
      while (it.hasNext()) 
      {
        Component comp = (Component)it.next();
        Dimension res = comp.getPreferredSize();
        res = limitSize(res);
        // getWidth() returns a double, which += narrows back to int. The total includes gaps
        // between components but none after the last.
        freeSpace += res.getWidth();
        if (it.hasNext()) 
        {
          freeSpace += myGap;
        }
      }
      // This centres on the whole parent width, not the space between the margins. For example,
      // width 400 and group width 100 give a start x of 150.
      oldX = (parent.getWidth() / 2) - (freeSpace / 2);
      // When the centred start would overlap the left group, the group is pushed right instead of
      // being clipped. Right-area overlap is not checked.
      if ((oldX < distFromLeft) && (leftList != null)) 
      {
        oldX = distFromLeft;
      }

      // move the components to calculated center place
      it = centerList.iterator();
      while (it.hasNext()) 
      {
        Component comp = (Component)it.next();
        Dimension res = comp.getPreferredSize();
        res = limitSize(res);

        // find out the place for the component
        oldY = top;
        if (myAlignment == 0) 
        {
          oldY += (height - res.height) / 2;
        }
        // move it to proper position
        comp.setBounds(oldX, oldY, res.width, res.height);
        oldX += res.width + myGap;
      }
    }
  }

  /* (non-Javadoc)
   * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
   */
  public Dimension preferredLayoutSize(Container parent) 
  {
    Insets insets = parent.getInsets();
    int offsetWidth = insets.left + insets.right + (myHmargin * 2);
    int height = insets.top + insets.bottom + (myVmargin * 2);
    int heightPanel = 0;
    
    // for all panels
    int widthLeft = 0;
    int widthCenter = 0;
    int widthRight = 0;

    // left panel
    List leftList = (List)myItems.get(AREA_LEFT);
    if (leftList != null) 
    {
      initScaledSize(leftList);
      Iterator it = leftList.iterator();
      while (it.hasNext()) 
      {
        Dimension res;
        Component comp = (Component)it.next();
        // The help button is measured at its raw preferred size, matching how layoutContainer
        // places it.
        res = comp.getPreferredSize();
        // allow normal display for help button.
        if (comp != myHelpButton) 
        {
          res = limitSize(res);
        }
        heightPanel = Math.max(heightPanel, res.height);
        // Every left item, including the help button, contributes width and the gap after it
        // except the last.
        widthLeft += res.width;

        // space between components
        if (it.hasNext()) 
        {
          widthLeft += myGap;
        }
      }
    }
    int width = offsetWidth + widthLeft;

    // right panel (the same as left)
    List rightList = (List)myItems.get(AREA_RIGHT);
    if (rightList != null) 
    {
      initScaledSize(rightList);
      Iterator it = rightList.iterator();
      while (it.hasNext()) 
      {
        Component comp = (Component)it.next();
        Dimension res = comp.getPreferredSize();
        res = limitSize(res);
        heightPanel = Math.max(heightPanel, res.height);
        widthRight += res.width;
        if (it.hasNext()) 
        {
          widthRight += myGap;
        }
      }
    }
    width += widthRight;

    // center panel (summurize)
    List centerList = (List)myItems.get(AREA_CENTER);
    if (centerList != null) 
    {
      initScaledSize(centerList);
      Iterator it = centerList.iterator();
      while (it.hasNext()) 
      {
        Component comp = (Component)it.next();
        Dimension res = comp.getPreferredSize();
        res = limitSize(res);
        heightPanel = Math.max(heightPanel, res.height);
        widthCenter += res.width;
        if (it.hasNext()) 
        {
          widthCenter += myGap;
        }
      }
    }
    width += widthCenter;

    // the final result of calculation
    if (widthLeft > 0) 
    {
      // This adds one gap to separate each non-empty side group from the rest of the row.
      width += myGap;
    }
    if (widthRight > 0) 
    {
      width += myGap;
    }
    
    // An empty row reports height 0, with no insets or margins added, so an empty container
    // collapses vertically.
    if (heightPanel > 0) 
    {
      heightPanel += height;
    }
    return new Dimension(width, heightPanel);
  }
  
  /**
   * Makes all components equal by preferred sizes.
   * @param components Components list.
   */
  private void initScaledSize(List components) 
  {
    if (!myCompSizeScaled) 
    {
      return;
    }
    // These fields are shared state overwritten per area. This is only valid within a single
    // layout or size pass.
    preferredWidth = 0;
    preferredHeight = 0;
    Iterator it = components.iterator();
    while (it.hasNext()) 
    {
      Component comp = (Component)it.next();
      if (comp != myHelpButton) 
      {
        // The common size is taken after clamping each component, so the min and max limits bound
        // the shared cell size.
        Dimension preferredSize = checkSize(comp.getPreferredSize());
        preferredWidth = Math.max(preferredSize.width, preferredWidth);
        preferredHeight = Math.max(preferredSize.height, preferredHeight);
      }
    }
  }

  /**
   * Checks a size in according to limits.
   * Sets same sizes for all components (if "scaled" mode enabled).
   * Sets max size from limits, and min size from limits.
   * @param pref Preferred size of component.
   * @return Checked size.
   */
  private Dimension limitSize(Dimension pref) 
  {
    // In scaled mode every component takes the area's common size, whatever its own preferred
    // size. The passed Dimension is modified in place.
    if (myCompSizeScaled) 
    {
      pref.width = preferredWidth;
      pref.height = preferredHeight;
    }
    return checkSize(pref);
  }
  
  /**
   * Checks a size in according to limits.
   * Sets max size from limits, and min size from limits.
   * @param pref Preferred size of component.
   * @return Checked size.
   */
  private Dimension checkSize(Dimension pref) 
  {
    // The maximum is applied first and then the minimum, so if the minimum is larger than the
    // maximum, the minimum wins.
    if (myMaxCompSize != null) 
    {
      pref.width = Math.min(pref.width, myMaxCompSize.width);
      pref.height = Math.min(pref.height, myMaxCompSize.height);
    }
    if (myMinCompSize != null) 
    {
      pref.width = Math.max(pref.width, myMinCompSize.width);
      pref.height = Math.max(pref.height, myMinCompSize.height);
    }
    return pref;
  }
  
  /* (non-Javadoc)
   * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
   */
  public Dimension minimumLayoutSize(Container parent) 
  {
    // The minimum equals the preferred size, so the container never asks to shrink below its
    // preferred layout.
    return preferredLayoutSize(parent);
  }

  /* (non-Javadoc)
   * @see java.awt.LayoutManager2#maximumLayoutSize(java.awt.Container)
   */
  public Dimension maximumLayoutSize(Container parent) 
  {
    return MAX_DIMENSION;
  }

  /* (non-Javadoc)
   * @see java.awt.LayoutManager2#getLayoutAlignmentX(java.awt.Container)
   */
  public float getLayoutAlignmentX(Container parent) 
  {
    return 0.5f;
  }

  /* (non-Javadoc)
   * @see java.awt.LayoutManager2#getLayoutAlignmentY(java.awt.Container)
   */
  public float getLayoutAlignmentY(Container parent) 
  {
    return 0.5f;
  }

  /* (non-Javadoc)
   * @see java.awt.LayoutManager2#invalidateLayout(java.awt.Container)
   */
  public void invalidateLayout(Container target) 
  {
    // nothing done here
  }

  /**
   * Setter for Gap Size.
   * @param newGap new Gap size
   */
  public void setGap(int newGap) 
  {
    myGap = newGap;
  }

  /**
   * Getter for gap size.
   * @return the gap size.
   */
  public int getGap() 
  {
    return myGap;
  }

  /**
   * Setter of horizontal margin.
   * @param newMargin New value of margin.
   */
  public void setHMargin(int newMargin) 
  {
    myHmargin = newMargin;
  }

  /**
   * Getter of horizontal margin.
   * @return the horizontal margin.
   */
  public int getHMargin() 
  {
    return myHmargin;
  }

  /**
   * Setter of vertical margin.
   * @param newMargin New value of margin.
   */
  public void setVMargin(int newMargin) 
  {
    myVmargin = newMargin;
  }

  /**
   * Getter of vertical margin.
   * @return the vertical margin.
   */
  public int getVMargin() 
  {
    return myVmargin;
  }
  
  /**
   * Sets if components should be scaled.
   * @param isScaled If <code>true</code>, then scaled.
   */
  public void setComponentScaled(boolean isScaled) 
  {
    myCompSizeScaled = isScaled;
  }

  /**
   * Returns if components should be scaled.
   * @return If <code>true</code>, then scaled.
   */
  public boolean isComponentScaled() 
  {
    return myCompSizeScaled;
  }
}
