package com.jalsalor.widgets;

import com.jalsalor.widgets.layout.DelegateLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

// delegates used to overflow toolbar components

public class OverflowToolBar$ToolBarLayoutDelegate extends DelegateLayoutManager {
    public OverflowToolBar$ToolBarLayoutDelegate(OverflowToolBar overflowToolBar, LayoutManager delegate) {
        super(delegate);
        this.overflowToolBar = overflowToolBar;
    }

    public void removeLayoutComponent(Component comp) {
        super.removeLayoutComponent(comp);
        overflowToolBar.myOverflowButton.hidePopup();
    }

    public void layoutContainer(Container target) {
        overflowToolBar.myOverflowButton.resetOverflow(target);
        super.layoutContainer(target);
        overflowToolBar.hideOverflowingComponents(target);
    }

    private final OverflowToolBar overflowToolBar;
}
