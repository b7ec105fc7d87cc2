package com.jalsalor.laf.toolbar;

import com.jalsalor.widgets.layout.LayoutUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Keeps all toolbar buttons on the top of the tool bar.
 * This might have an effect of having several rows of buttons.
 *
 */
abstract class WrappingLayout implements LayoutManager
{
   /** 
    * Factory method for component-wrapping layout manager.
    * The suggested height of the toolbar would be the bottom-most
    * button. 
    * 
    * @return Wrapping toolbar layout manager 
    */
   public static LayoutManager createComponentWrappingLayout()
   {
      return new WrappingLayout()
      {
         /**
          * Always returns true, as every component should be handled
          */
        @Override
         protected boolean isGroupSeparator(Component comp)
         {
            // Every component starts its own group, so wrapping can happen between any two
            // components.
            return true;
         }
      };
   }
   
   /**
    * Factory method for separator-wrapping layout manager.
    * In this layout separators are used as wrapping points.
    * In one wrapping segment all the components are vertically
    * centered (or in other words - aligned by axis passing through
    * the center). The suggested height of the toolbar would be 
    * height of the segment which has more components.
    * 
    * @return Wrapping toolbar layout manager
    */
   public static LayoutManager createSeparatorWrappingLayout()
   {
      return new WrappingLayout()
      {
            /**
             * Returns true if component is a JToolBar.Separator 
             */
        @Override
            protected boolean isGroupSeparator(Component comp)
          {
            return comp instanceof JToolBar.Separator;
          }
      };
   }
   
   /** Keeps width of the container for preferredSize calculation */
   public static final String CONTAINER_WIDTH = "WrappingLayout.width";
   
   /**
    * Empty method
    */
  @Override
   public void addLayoutComponent(String name, Component comp)
   {
   }
   
   /**
    * Layout components
    */
  @Override
   public void layoutContainer(Container parent)
   {
      // The first group goes at the top-left corner inside the insets.
      Insets insets = parent.getInsets();
      
      int groupX = insets.left;
      int groupY = insets.top;
      int maxX = parent.getWidth() - insets.right;
      
      // calculate row heights 
      List<Integer> rowHeights = calculateRowHeights(parent, parent.getWidth());
      int rowNumber = 0;
      
      List<SeparatorGroup> groups = calculateSeparatorGroups(parent);
      Iterator<SeparatorGroup> iter = groups.iterator();
      while (iter.hasNext())
      {
         SeparatorGroup group = iter.next();
         
         // Assumes rowHeights has at least one entry; with no visible components it is empty and
         // this call throws.
         int rowHeight = rowHeights.get(rowNumber).intValue();
         
         // A group wraps only if it is not the group at index 0 and a row is left, so the row
         // count never goes past the number calculateRowHeights returned.
         if ((groupX + group.myGroupWidth) > maxX
              && group.myGroupLocation > 0 && rowNumber < rowHeights.size() - 1)
         {
            groupX = insets.left;
            groupY += rowHeight;
            rowNumber++;
            rowHeight = rowHeights.get(rowNumber).intValue();
         }
         
         layoutGroup(parent, groupX, groupY, group, rowHeight);
         
         groupX += group.myGroupWidth;
      }
   }
   
   /**
    * Minimum size is the same as the preferred size.
    * @return the preferred size.
    */
  @Override
   public Dimension minimumLayoutSize( Container parent )
   {
      return preferredLayoutSize(parent);
   }
   
   /**
    * Return preferred size of the toolbar. The width is taken from the
    * CONTAINER_WIDTH client property (or a default when it is not set);
    * if all components fit into one row at that width, the preferred
    * width of the container is used instead. The height is the total
    * height of all rows at the resulting width.
    */
  @Override
   public Dimension preferredLayoutSize( Container parent )
   {
      // CONTAINER_WIDTH must be set by the owner on a JComponent; the cast fails for any other
      // container.
      int width = ClientPropertyUtil.intValue((JComponent)parent, WrappingLayout.CONTAINER_WIDTH);
      
      if (width < 0)
         width = 100; // reasonable default
      
      // preferred width: if rowheights has only one item, the preferred
      // width is the sum of components' prefered widths 
      int rows = calculateRowHeights(parent, width).size();
      // When everything fits in one row, the container's preferred width is used in place of the
      // assumed width, so no space is left unused.
      if (rows == 1)
      {
         width = LayoutUtils.getPreferredWidth(parent);
      }
      
      return new Dimension(width, calculateTotalHeight(parent, width));
   }
   
   /**
    * empty method
    */
  @Override
   public void removeLayoutComponent(Component comp)
   {
   }
   
   /**
    * Empty constructor
    */
   public WrappingLayout()
   {
   }
   
   /**
    * Calculates heights of all rows, assumes a specified container
    * width. Every row in the process is assumed to have # of components with heights
    * from min. value up to max. value of heights of row components.
    * 
    * @param parent Container to calculate row heights from
    * @param containerWidth Length of the container 
    * @return List<Integer> List of row heights
    */
   protected List<Integer> calculateRowHeights(Container parent, int containerWidth)
   {
       // The current row's height; 0 only before the first group, so no empty row is added when
       // the very first group is too wide.
       int maxHeight = 0;
      
      Insets insets = parent.getInsets();
      
      int xPosition = insets.left;
      int maxX = containerWidth - insets.right;
      
      List<Integer> maxRowHeights = new ArrayList<Integer>();
      
      // create preferred row heights list
      List<SeparatorGroup> groups = calculateSeparatorGroups(parent);
      Iterator<SeparatorGroup> iterator = groups.iterator();
      while (iterator.hasNext())
      {
        SeparatorGroup group = iterator.next();
        
        // A group that does not fit starts a new row even when it is wider than the whole row. For
        // example, with maxX 100 and group widths 60 and 50, the second group goes on row two.
        if ((xPosition + group.myGroupWidth) > maxX)
        {
          if (maxHeight > 0) maxRowHeights.add(Integer.valueOf(maxHeight));
          xPosition =  insets.left + group.myGroupWidth;
          maxHeight = group.myGroupHeight;
        }
        else
        {
          maxHeight = Math.max(group.myGroupHeight, maxHeight);
          xPosition += group.myGroupWidth;
        }
          
        // The last row is added here, so the list has one entry per row, and none when there are
        // no groups.
        if (!iterator.hasNext())
        {
           maxRowHeights.add(Integer.valueOf(maxHeight));
        }
      }
      
      return maxRowHeights;
   }
   
   /**
    * Return total height of the toolbar, when its width assumed to 
    * be # given parameter. 
    * @param parent Toolbar
    * @param width Width of the toolbar to calculate
    * @return int Total height
    */
   protected int calculateTotalHeight(Container parent, int width) {
      List<Integer> heights = calculateRowHeights(parent, width);
      
      Insets insets = parent.getInsets();
      
      // For example, insets 2 and 3 with rows of 20 and 24 give a total of 49.
      int totalheight = insets.top + insets.bottom;

      Iterator<Integer> iterator = heights.iterator();
      while (iterator.hasNext())
      {
         totalheight += iterator.next().intValue();
      }
      
      return totalheight;
   }
   
   /**
    * Implements the logic when a component is a separator,
    * i.e. whether it belongs to the current current segment or
    * starts new one. When implemented determines the 
    * behaviour of WrappingLayout.
    * 
    * @param comp Component to test
    * 
    * @return true when the component starts new wrapping segment.
    */
   protected abstract boolean isGroupSeparator(Component comp);
   
   /* find separator groups for layout */
   private List<SeparatorGroup> calculateSeparatorGroups(Container parent)
   {
      List<SeparatorGroup> result = new ArrayList<SeparatorGroup>();
      int currentGroupWidth = 0;
      int currentGroupHeight = 0;
      int groupSize = 0;
      int startIndex = 0;

      Component[] comps = parent.getComponents();
      for (int idx = 0; idx < comps.length; idx++)
      {
        Component comp = comps[idx];
        // Hidden components are skipped and never open a group; a hidden last component still
        // closes the final group.
        if (!comp.isVisible())
        {
          if (idx == comps.length - 1 && groupSize > 0)
          {
            result.add(new SeparatorGroup(currentGroupWidth, currentGroupHeight, startIndex, groupSize));
          }
          continue;
        }

        Dimension prefSize = comp.getPreferredSize();

        if (isGroupSeparator(comp))
        {
          // A separator closes the group before it and opens the next one. With the
          // component-wrapping layout this adds an empty group at index 0 ahead of the first
          // component.
          result.add(new SeparatorGroup(currentGroupWidth, currentGroupHeight, startIndex, groupSize));
          currentGroupWidth = 0;
          currentGroupHeight = 0;
          groupSize = 0; 
          // Stores the index in the full component array, including hidden components, so
          // layoutGroup can index getComponents directly.
          startIndex = idx;
        }

        currentGroupWidth += prefSize.width;
        currentGroupHeight = Math.max(currentGroupHeight, prefSize.height);
        groupSize++;
        
        if (idx == comps.length - 1) // last one
        {
           result.add(new SeparatorGroup(currentGroupWidth, currentGroupHeight, startIndex, groupSize));
        }
      }

      return result;
   }

   private void layoutGroup(Container parent, int groupX, int yPosition,
                            SeparatorGroup group, int rowHeight )
   {
      Component[] comps = parent.getComponents();
      
      int componentX = groupX;

      for (int idx = 0, placed = 0; placed < group.myGroupSize; idx++)
      {
        // groupSize counts only visible components, so hidden ones are skipped without being
        // counted.
        Component comp = comps[group.myGroupLocation + idx];
        if (!comp.isVisible()) continue;
        placed++;
        
        Dimension prefSize = comp.getPreferredSize();
        comp.setSize(prefSize);
        
        // Each component is centred vertically within its row. For example, with rowHeight 30 and
        // a component 20 tall, it sits 5 below the top of the row.
        int midY = yPosition + rowHeight / 2;
        
        comp.setLocation(componentX, midY - prefSize.height / 2);
        
        componentX += prefSize.width;
      }
   }

   /**
    * Keep simple statistics for components wrapped between 
    * separator components
    */
   protected static class SeparatorGroup
   {
      int myGroupWidth;
      int myGroupHeight;
      int myGroupLocation;
      int myGroupSize;

      protected SeparatorGroup(int groupWidth, int groupHeight, int startIndex,
                            int size)
      {
        myGroupWidth = groupWidth;
        myGroupHeight = groupHeight;
        myGroupLocation = startIndex;
        myGroupSize = size;
      }

     @Override
      public String toString()
      {
         return "SeparatorGroup: width=" + myGroupWidth + ", height="
                   + myGroupHeight + ", size=" + myGroupSize + ", startIndex="
                   + myGroupLocation;
      }
   }
}
