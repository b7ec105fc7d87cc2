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
 * Wraps a tool bar and dynamically hides components if there is no space left.
 * Hidden components will be reachable by an overflow button placed next to the tool bar.
 * 
 */
public class OverflowToolBar extends JComponent {
  private JToolBar myToolBar;
  protected OverflowButton myOverflowButton;

  /**
   * Constructor
   * 
   * @param theToolBar the tool bar to wrap.
   */
  public OverflowToolBar(JToolBar theToolBar) {
    super();
    myToolBar = theToolBar;
    // mark the tool bar as one with overflow handling
    myToolBar.putClientProperty("OrangeTouch.toolbarOverflowEnabled", Boolean.TRUE);
    // set a special layout manager that will calculate the set visibility
    myToolBar.setLayout(createToolBarLayout(myToolBar));
    myOverflowButton = new OverflowButton(myToolBar);
    // set up the layout of the overflow tool bar
    setLayout(new OverflowToolBarLayout());
    // add the tool bar and the overflow button
    add(myToolBar);
    add(myOverflowButton);
  }

  /**
   * Wraps the current layout of the tool bar in a delegate that handles the overflow.
   * 
   * @param theToolBar the tool bar.
   * @return the wrapped layout manager.
   */
  protected LayoutManager createToolBarLayout(JToolBar theToolBar) {
    // This reads the field rather than the parameter, so it relies on myToolBar being set before
    // this is called from the constructor.
    LayoutManager _layout = myToolBar.getLayout();
    if (_layout instanceof LayoutManager2) {
      return new ToolBarLayoutDelegate2((LayoutManager2) _layout);
    }
    return new ToolBarLayoutDelegate(_layout);
  }

  /**
   * Obtain a reference to the tool bar.
   * 
   * @return a reference to the wrapped tool bar.
   */
  public JToolBar getToolBar() {
    return myToolBar;
  }

  /**
   * Moves components that do not fit out of sight and shows the overflow button if any component
   * exceeds the width. Expects that the container components are laid out from left to right.
   * 
   * @param theContainer the container.
   */
  private void setComponentVisibility(Container theContainer) {
    Insets _insets = theContainer.getInsets();
    // The right limit is the container's inner edge; a component that reaches past it overflows.
    int _width = theContainer.getWidth() - _insets.right;
    Component[] _components = theContainer.getComponents();
    boolean _oneIsUnvisible = false;
    // The loop runs from last to first, so the trailing components that overflow are handled
    // first.
    for (int i = _components.length - 1; 0 <= i; --i) {
      Component _comp = _components[i];
      // A component that is already hidden never counts as overflowing, even if its bounds extend
      // past the edge.
      if (_comp.isVisible() && (_width < _comp.getX() + _comp.getWidth())) {
        _oneIsUnvisible = true;
        // Only components that start inside the visible area are moved off screen; those that
        // start beyond the edge are already out of view.
        if (_comp.getX() < _width) {
          _comp.setBounds(-100, -100, 0, 0);
        }
      }
    }
    // The overflow button is shown only while at least one visible component crosses the right
    // edge.
    myOverflowButton.setVisible(_oneIsUnvisible);
  }

  /**
   * Lays out the tool bar and the overflow button.
   * 
   */
  private class OverflowToolBarLayout extends LayoutManagerAdapter {
    /**
     * Lays out the tool bar and the overflow button.
     * @param theContainer the container.
     */
    public void layoutContainer(Container theContainer) {
      Insets _insets = theContainer.getInsets();
      Dimension _overflowSize = myOverflowButton.getPreferredSize();
      int _width = theContainer.getWidth() - _insets.left - _insets.right;
      myOverflowButton.setSize(_overflowSize);
      // the location is bottom right
      myOverflowButton.setLocation(theContainer.getWidth() - _insets.right - myOverflowButton.getWidth(), theContainer
          .getHeight()
          - _insets.bottom
          - myOverflowButton.getHeight());
      // place the tool bar on top left
      myToolBar.setLocation(_insets.left, _insets.top);
      // leave room for the overflow button
      myToolBar.setSize(_width - myOverflowButton.getWidth(), myToolBar.getPreferredSize().height);
    }

    /**
     * Prescribed default size.
     * 
     * @param theContainer the container.
     * @return the size occupied with both components.
     */
    public Dimension preferredLayoutSize(Container theContainer) {
      Dimension _size = new Dimension();
      Insets _insets = theContainer.getInsets();
      _size.height = Math.max(myToolBar.getPreferredSize().height, myOverflowButton.getPreferredSize().height);
      _size.height += _insets.top + _insets.bottom;
      // The preferred width sums both widths, so the button's room is reserved even when nothing
      // overflows.
      _size.width = myToolBar.getPreferredSize().width + myOverflowButton.getPreferredSize().width;
      _size.width += _insets.left + _insets.right;
      return _size;
    }
  }

  protected class ToolBarLayoutDelegate2 extends DelegateLayoutManager2 {

    /**
     * Constructor
     * 
     * @param theLayout the wrapped layout manager.
     */
    public ToolBarLayoutDelegate2(LayoutManager2 theLayout) {
      super(theLayout);
    }

    /**
     * @see DelegateLayoutManager#removeLayoutComponent(java.awt.Component)
     */
    public void removeLayoutComponent(Component theComp) {
      super.removeLayoutComponent(theComp);
      // An open overflow popup is closed, since the component it lists may have been removed.
      myOverflowButton.hidePopup();
    }

    /**
     * @see DelegateLayoutManager#layoutContainer(Container)
     */
    public void layoutContainer(Container theContainer) {
      // The overflow state is reset before the wrapped layout runs, then visibility is computed
      // from the new bounds; this order must be kept.
      myOverflowButton.resetOverflow(theContainer);
      super.layoutContainer(theContainer);
      setComponentVisibility(theContainer);
    }
  }
  protected class ToolBarLayoutDelegate extends DelegateLayoutManager {

    /**
     * Constructor
     * 
     * @param theLayout the wrapped layout manager.
     */
    public ToolBarLayoutDelegate(LayoutManager theLayout) {
      super(theLayout);
    }

    /**
     * @see DelegateLayoutManager#removeLayoutComponent(java.awt.Component)
     */
    public void removeLayoutComponent(Component theComp) {
      super.removeLayoutComponent(theComp);
      myOverflowButton.hidePopup();
    }

    /**
     * @see DelegateLayoutManager#layoutContainer(Container)
     */
    public void layoutContainer(Container theContainer) {
      // Same order as the LayoutManager2 delegate: reset, lay out, then hide whatever overflows.
      myOverflowButton.resetOverflow(theContainer);
      super.layoutContainer(theContainer);
      setComponentVisibility(theContainer);
    }
  }

}
