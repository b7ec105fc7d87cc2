package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.buttons.PHelpButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Layout suitable for wizard special button bar.
 * 
 * A siqnature is as follows:
 * <pre>
 *                                       [Back] [Next | Close] [Finish] [Cancel]
 * [Help]  v >-- free space --< v
 * </pre>
 * 
 * <code>
 * JPanel buttonBar = new JPanel();
 * buttonBar.setLayout(new WizardButtonBarLayout());
 * buttonBar.add(new PHelpButton(), WizardButtonBarLayout.HELP_BUTTON);
 * buttonBar.add(new JButton("Back"), WizardButtonBarLayout.BACK_BUTTON);
 * buttonBar.add(new JButton("Next"), WizardButtonBarLayout.NEXT_BUTTON);
 * buttonBar.add(new JButton("Finish"), WizardButtonBarLayout.FINISH_BUTTON);
 * buttonBar.add(new JButton("Cancel"), WizardButtonBarLayout.CANCEL_BUTTON);
 * </code>
 */
public class WizardButtonBarLayout extends LayoutManagerAdapter 
{

  public static final Object BACK_BUTTON = "BackButton";
  public static final Object NEXT_BUTTON = "NextButton";
  public static final Object FINISH_BUTTON = "FinishButton";
  public static final Object CANCEL_BUTTON = "CancelButton";
  public static final Object HELP_BUTTON = "HelpButton";
  
  public static final int MARGIN = 12;
  public static final int RIGHT_MARGIN = 18;
  
  private Component myHelpButton;
  private Component myBackButton;
  private Component myNextButton;
  private Component myFinishButton;
  private Component myCancelButton;

  /** 
   * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
   */
  public void layoutContainer(Container parent) 
  {
    Component[] comps = parent.getComponents();
    Insets insets = parent.getInsets();
    int height = parent.getHeight();
    int width = parent.getWidth();
    // x is the next slot for components with no recognised role, placed left to right after the
    // help button. It ignores insets.left, unlike the help button's own start.
    int x = MARGIN;

    Dimension dim = LayoutUtils.getMaximumPreferredSize(comps);
    if (myHelpButton != null) 
    {
      x += MARGIN + myHelpButton.getPreferredSize().width;
    }

    for (int i = 0; i < comps.length; i++) 
    {
      Component comp = comps[i];

      // the help button keeps its preferred size, all others share the largest one
      if (comp == myHelpButton) 
      {
        comp.setSize(comp.getPreferredSize());
      } 
      else 
      {
        // All non-help components share the largest preferred size among all components, help
        // included, so the buttons are equal-sized.
        comp.setSize(dim);
      }

      // each component should go in the center.
      int y = (height - comp.getHeight()) / 2;
      int startX = insets.left;
      // endX is where the rightmost button starts: the right inset plus RIGHT_MARGIN from the
      // edge. For example, width 500, inset 0 and button width 80 give 402.
      int endX = width - insets.right - RIGHT_MARGIN - comp.getWidth();

      if (comp == myHelpButton) 
      {
        startX = startX + MARGIN;
      } 
      else if (comp == myBackButton) 
      {
        // Back sits one button width and MARGIN to the left of Next. That leaves room for the
        // Next/Close slot shown in the class signature.
        startX = endX - getNextCloseGap(dim.width) - MARGIN - 2 * comp.getWidth();
      } 
      else if (comp == myNextButton) 
      {
        // The Next/Close gap is 3 * MARGIN + width. With width 80 that is 116, enough for one
        // extra button slot beside Finish.
        startX = endX - getNextCloseGap(dim.width) - comp.getWidth();
      } 
      else if (comp == myFinishButton) 
      {
        startX = endX - MARGIN - comp.getWidth();
      } 
      else if (comp == myCancelButton) 
      {
        startX = endX;
      } 
      else 
      {
        startX = x;
        x += MARGIN + comp.getWidth();
      }
      comp.setLocation(startX, y);
    }
  }

  /**
   * Calculates the Gap between Next and Finish buttons
   * @param maxWidth maximum preferred width of the buttons
   * @return gap
   */
  private int getNextCloseGap(int maxWidth) 
  {
    return 2 * MARGIN + maxWidth + MARGIN;
  }

  /** 
   * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
   */
  public Dimension preferredLayoutSize(Container parent) 
  {
    Dimension dim = LayoutUtils.getMaximumPreferredSize(parent.getComponents());
    Insets insets = parent.getInsets();
    int height = dim.height;
    if (myHelpButton != null) 
    {
      height = Math.max(dim.height, myHelpButton.getPreferredSize().height);
    }
    height += 2 * MARGIN + insets.top + insets.bottom;
    // This counts three button widths plus the Next/Close gap, which itself holds one more width.
    // The help button's width and margin are added below.
    int width = 3 * dim.width + getNextCloseGap(dim.width) + MARGIN
        + RIGHT_MARGIN + insets.left + insets.right;
    if (myHelpButton != null) 
    {
      width += MARGIN + myHelpButton.getPreferredSize().width;
    }
    return new Dimension(width, height);
  }

  /** 
   * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
   */
  public void removeLayoutComponent(Component comp) 
  {
    if (comp == myHelpButton) 
    {
      myHelpButton = null;
    } 
    else if (comp == myBackButton) 
    {
      myBackButton = null;
    } 
    else if (comp == myNextButton) 
    {
      myNextButton = null;
    } 
    else if (comp == myFinishButton) 
    {
      myFinishButton = null;
    } 
    else if (comp == myCancelButton) 
    {
      myCancelButton = null;
    }
  }

  /** 
   * @see java.awt.LayoutManager2#addLayoutComponent(java.awt.Component, java.lang.Object)
   */
  public void addLayoutComponent(Component comp, Object constraints) 
  {
    // A PHelpButton becomes the help button whatever constraint it is given. A component with an
    // unrecognised constraint keeps no role and is laid out in the left-to-right slots.
    if (HELP_BUTTON.equals(constraints) || (comp instanceof PHelpButton)) 
    {
        myHelpButton = comp;
    } 
    else if (BACK_BUTTON.equals(constraints)) 
    {
      myBackButton = comp;
    } 
    else if (NEXT_BUTTON.equals(constraints)) 
    {
      myNextButton = comp;
    } 
    else if (FINISH_BUTTON.equals(constraints)) 
    {
      myFinishButton = comp;
    } 
    else if (CANCEL_BUTTON.equals(constraints)) 
    {
      myCancelButton = comp;
    }
  }
}
