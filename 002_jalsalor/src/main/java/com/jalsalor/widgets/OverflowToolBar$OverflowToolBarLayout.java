package com.jalsalor.widgets;

import com.jalsalor.widgets.layout.LayoutManagerAdapter;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

class OverflowToolBar$OverflowToolBarLayout extends LayoutManagerAdapter {
    public void layoutContainer(Container target) {
        Insets insets = target.getInsets();

        Dimension myOverflowButtonD = overflowBar.myOverflowButton.getPreferredSize();

        int iremWidth = target.getWidth() - insets.left - insets.right;

        overflowBar.myOverflowButton.setSize(myOverflowButtonD);
        overflowBar.myOverflowButton.setLocation(target.getWidth() - insets.right - overflowBar.myOverflowButton.getWidth()
                , target.getHeight() - insets.bottom - overflowBar.myOverflowButton.getHeight());

        overflowBar.getToolBar().setLocation(insets.left, insets.top);
        overflowBar.getToolBar().setSize(iremWidth - overflowBar.myOverflowButton.getWidth(), overflowBar.getToolBar().getPreferredSize().height);
    }


    public Dimension preferredLayoutSize(Container parent) {
        Dimension preferredLayoutSize = new Dimension();

        Insets insets = parent.getInsets();

        preferredLayoutSize.height = Math.max(overflowBar.getToolBar().getPreferredSize().height, overflowBar.myOverflowButton.getPreferredSize().height);
        preferredLayoutSize.height += insets.top + insets.bottom;

        //Should be enough for now
        preferredLayoutSize.width = (overflowBar.getToolBar().getPreferredSize().width + overflowBar.myOverflowButton.getPreferredSize().width);
        preferredLayoutSize.width += insets.left + insets.right;

        return preferredLayoutSize;
    }

    OverflowToolBar$OverflowToolBarLayout(OverflowToolBar overflowToolBar) {
        this.overflowBar = overflowToolBar;
    }

    private final OverflowToolBar overflowBar;
}
