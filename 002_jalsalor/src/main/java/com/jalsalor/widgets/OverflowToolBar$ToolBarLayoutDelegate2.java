package com.jalsalor.widgets;

import com.jalsalor.widgets.layout.DelegateLayoutManager2;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager2;

public class OverflowToolBar$ToolBarLayoutDelegate2 extends DelegateLayoutManager2 {
    public OverflowToolBar$ToolBarLayoutDelegate2(OverflowToolBar overflowToolBar, LayoutManager2 delegate) {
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
