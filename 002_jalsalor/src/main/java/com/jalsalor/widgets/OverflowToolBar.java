package com.jalsalor.widgets;

import com.jalsalor.laf.toolbar.OverflowButton;

import java.awt.Component;
import java.awt.Container;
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
        setLayout(new OverflowToolBar$OverflowToolBarLayout(this));

        // register myself and my elements with the container
        add(this.toolBar);
        add(myOverflowButton);
    }

    protected LayoutManager createToolBarLayout(JToolBar toolBar) {
        LayoutManager delegate = this.toolBar.getLayout();

        if (delegate instanceof LayoutManager2) {
            return new OverflowToolBar$ToolBarLayoutDelegate2(this, (LayoutManager2) delegate);
        }
        else {
            return new OverflowToolBar$ToolBarLayoutDelegate(this, delegate);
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
}
