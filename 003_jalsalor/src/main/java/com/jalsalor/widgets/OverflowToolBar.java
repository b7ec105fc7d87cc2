/*
 * Wraps a toolbar and an overflow button in one component, whose own layout gives the button its
 * preferred width at the trailing edge and gives the toolbar the rest. The toolbar's own layout
 * manager is swapped for a delegate. After the original layout runs, the delegate moves each
 * partly cut-off component off-screen and shows the overflow button only when something overflows.
 * The last laid-out outer width is kept in myPreviousWidth, so overflow is reset and button
 * visibility recomputed only when that width changes.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.toolbar.OverflowButton;
import com.jalsalor.widgets.layout.DelegateLayoutManager;
import com.jalsalor.widgets.layout.DelegateLayoutManager2;
import com.jalsalor.widgets.layout.LayoutManagerAdapter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Decorates a JToolBar with an overflow button and allows visibility state 
 * control for the managed JToolBar's subcomponents.
 */
public class OverflowToolBar extends JComponent {
	private JToolBar myToolBar;
	protected OverflowButton myOverflowButton;
	
	private int myPreviousWidth;
	
	public OverflowToolBar(JToolBar toolBar) {		
		// -1 can never equal a real width, so the first layout counts as a width change.
		myPreviousWidth = -1;	
		myToolBar = toolBar;
		myToolBar.putClientProperty("OrangeTouch.toolbarOverflowEnabled", Boolean.TRUE);
		// createToolBarLayout reads myToolBar rather than its argument, so the field must be
		// assigned before this call.
		myToolBar.setLayout(createToolBarLayout(myToolBar));
		
		myOverflowButton = new OverflowButton(myToolBar);
		
		setLayout(new OverflowToolBarLayout());
		add(myToolBar);
		add(myOverflowButton);
	}
	
	protected LayoutManager createToolBarLayout(JToolBar toolBar) {		
		LayoutManager originalLayout = myToolBar.getLayout();
		if (originalLayout instanceof LayoutManager2) {
			return (new ToolBarLayoutDelegate2((LayoutManager2)originalLayout));
		}
		return (new ToolBarLayoutDelegate(originalLayout));
	}
	
	public JToolBar getToolBar() {
		return (myToolBar);
	}
	
	private void setComponentVisibility(Container toolBar, boolean setButtonVisibility) {
		Insets toolBarInsets = toolBar.getInsets();
		// Right edge of the usable area; for width 200 and right inset 2 it is 198.
		int visibleWidth = toolBar.getWidth() - toolBarInsets.right;
		
		Component comps[] = toolBar.getComponents();
		boolean hasOverflow = false;
		
		// A visible component overflows when its right edge passes visibleWidth; with visibleWidth
		// 198, x=180 and width 30 ends at 210, so it overflows and, since it starts at 180 < 198,
		// is parked off-screen at zero size; a component starting at 210 also counts as overflow
		// but keeps its bounds.
		for (int idx = comps.length - 1; idx >= 0; --idx) {
			Component comp = comps[idx];
			if (comp.isVisible() && (comp.getX() + comp.getWidth() > visibleWidth)) {
				hasOverflow = true;
				if (comp.getX() < visibleWidth) {
					comp.setBounds(-100, -100, 0, 0);
				}
			}
		}
		
		// Button visibility is only recomputed on a width change, so layouts at an unchanged width
		// keep the previous state.
		if (setButtonVisibility) {
			// Show/hide overflow button according to overflow state:
			myOverflowButton.setVisible(hasOverflow);
		}
	}
	
	/**
	 * This class decorates a layout manager with handling 
	 * for popup menu bar overflow.
	 */
	protected class ToolBarLayoutDelegate extends DelegateLayoutManager {
		public ToolBarLayoutDelegate(LayoutManager layout) {
			super(layout);
		}
		
		public void removeLayoutComponent(java.awt.Component component) {
			super.removeLayoutComponent(component);
			myOverflowButton.hidePopup();
		}
		
		/**
		 * Order matters: overflow is reset before the wrapped layout runs, cut-off components are
		 * hidden after it, and the width is stored last so the next call can detect a change.
		 */
		public void layoutContainer(Container parent) {					
			boolean widthChanged = myPreviousWidth != OverflowToolBar.this.getWidth();
			if (widthChanged) {
				myOverflowButton.resetOverflow(parent);
			}
			
			super.layoutContainer(parent);
			
			setComponentVisibility(parent, widthChanged);
			
			myPreviousWidth = OverflowToolBar.this.getWidth();
		}
	}
	
	/**
	 * Used when the original layout is a LayoutManager2, so the wrapper keeps that interface;
	 * behaviour matches ToolBarLayoutDelegate.
	 */
	protected class ToolBarLayoutDelegate2 extends DelegateLayoutManager2 {
		public ToolBarLayoutDelegate2(LayoutManager2 layout) {
			super(layout);
		}
		
		public void removeLayoutComponent(java.awt.Component component) {
			super.removeLayoutComponent(component);
			myOverflowButton.hidePopup();
		}
		
		public void layoutContainer(Container parent) {					
			boolean widthChanged = myPreviousWidth != OverflowToolBar.this.getWidth();
			if (widthChanged) {
				myOverflowButton.resetOverflow(parent);
			}
			
			super.layoutContainer(parent);
			
			setComponentVisibility(parent, widthChanged);
			
			myPreviousWidth = OverflowToolBar.this.getWidth();
		}
		
	}
	
	private class OverflowToolBarLayout extends LayoutManagerAdapter {
		public void layoutContainer(Container parent) {
			Insets insets = parent.getInsets();
			Dimension buttonPrefSize = myOverflowButton.getPreferredSize();
			
			int width = parent.getWidth() - insets.left - insets.right;
			int height = parent.getHeight();
			
			// The button is placed at the trailing edge, the toolbar takes the remaining width:
			myOverflowButton.setSize((int)buttonPrefSize.getWidth(), height);	
			myOverflowButton.setLocation(parent.getWidth() - insets.right - myOverflowButton.getWidth(),
					parent.getHeight() - insets.bottom - myOverflowButton.getHeight());
				
			myToolBar.setLocation(insets.left, insets.top);
			myToolBar.setSize(width - myOverflowButton.getWidth(),
					myToolBar.getPreferredSize().height);
		}
		
		/**
		 * Height is the taller of toolbar and button plus vertical insets; width is both preferred
		 * widths summed plus horizontal insets.
		 */
		public Dimension preferredLayoutSize(Container parent) {					
			Dimension result = new Dimension();
			Insets insets = parent.getInsets();
			
			result.height = Math.max(myToolBar.getPreferredSize().height,
					myOverflowButton.getPreferredSize().height);
			result.height += insets.top + insets.bottom;
			
			result.width = myToolBar.getPreferredSize().width +
				myOverflowButton.getPreferredSize().width;
			result.width += insets.left + insets.right;
				
			return (result);
		}
	}
}
