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
 * This class is used to overflow toolbar components if there is not enough
 * room.
 */
public class OverflowToolBar extends JComponent {

    private JToolBar toolBar;
    protected OverflowButton myOverflowButton;

    /**
     * This key is stored as client property in the toolbar component.
     */
    private static final String clientPropertyKey;

    static {
        // the key is kept XOR-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 109;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        clientPropertyKey = new String(chars).intern();
    }


    public OverflowToolBar(JToolBar toolBar) {
        // instantiate my components and values
        this.toolBar = toolBar;

        // register myself with the toolbar
        this.toolBar.putClientProperty(clientPropertyKey, Boolean.TRUE);

        // set the toolbar's layout manager delegate to me
        this.toolBar.setLayout(createToolBarLayout(this.toolBar));

        myOverflowButton = new OverflowButton(this.toolBar);

        // set my layout manager delegate to me
        setLayout(new OverflowToolBarLayout(this));

        // register myself and my elements with the container
        add(this.toolBar);
        add(myOverflowButton);
    }

    protected LayoutManager createToolBarLayout(JToolBar toolBar) {
        LayoutManager delegate = this.toolBar.getLayout();

        if (delegate instanceof LayoutManager2) {
            return new ToolBarLayoutDelegate2(this, (LayoutManager2) delegate);
        }
        else {
            return new ToolBarLayoutDelegate(this, delegate);
        }
    }


    public JToolBar getToolBar() {
        return toolBar;
    }


    /**
     * Checks all visible components of a container and hides them if they
     * cannot be drawn completely. Furthermore, it determines whether the
     * overflow button has to be set to visible or invisible.
     *
     * @param parent The container whose components may be hidden.
     */
    void hideOverflowingComponents(Container parent) {
        // make sure that all components fit into the container
        boolean hasOverflow = false;
        Insets insets = parent.getInsets();
        int comExtent = parent.getWidth() - insets.right;
        Component[] children = parent.getComponents();
        for (int index = children.length - 1; index >= 0; index--) {
            Component comp = children[index];
            if (comp.isVisible()) {
                if (comp.getX() + comp.getWidth() > comExtent) {
                    hasOverflow = true;
                    if (comp.getX() < comExtent)
                    // component is in overflow section and partially visible
                    {
                        comp.setBounds(-100, -100, 0, 0);
                    }
                }
            }
        }

        // show or hide overflow button?
        myOverflowButton.setVisible(hasOverflow);
    }

    static class OverflowToolBarLayout extends LayoutManagerAdapter {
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

        OverflowToolBarLayout(OverflowToolBar overflowToolBar) {
            this.overflowBar = overflowToolBar;
        }

        private final OverflowToolBar overflowBar;
    }

    // delegates used to overflow toolbar components

    public static class ToolBarLayoutDelegate extends DelegateLayoutManager {
        public ToolBarLayoutDelegate(OverflowToolBar overflowToolBar, LayoutManager delegate) {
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

    public static class ToolBarLayoutDelegate2 extends DelegateLayoutManager2 {
        public ToolBarLayoutDelegate2(OverflowToolBar overflowToolBar, LayoutManager2 delegate) {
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
}
