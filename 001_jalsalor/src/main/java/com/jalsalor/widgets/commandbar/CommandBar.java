package com.jalsalor.widgets.commandbar;

import com.jalsalor.widgets.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * <ul>
 * <li>A toolbar component is a row of components, typically buttons with icons or text, used to give easy
 * access to frequently used commands.</li>
 * <li>The command bar can contain many types of components. Primarily, it is intended to contain instances of
 * JButton.</li>
 * <li>In order to create horizontal <tt>JButton</tt> components; use the <tt>Action</tt> methods found in this
 * class.</li>
 * </ul>
 * <p>
 * <b>Creating a Command Bar with the default layout</b>
 * <ul>
 * <li><code> CommandBar commandbar = new CommandBar(); </code></li>
 * <li><code> commandbar.add(new SampleActionOne()); </code></li>
 * <li><code> JButton diffButton = commandbar.add(new SampleActionTwo()); </code></li>
 * <li><code> diffButton.setText("Special Button"); </code></li>
 * </ul>
 */
public class CommandBar extends JToolBar {

    /**
     * Constraint value for add(Action, Object) and add(Component, Object); equals
     * BorderLayout.WEST, so it is only meaningful to a layout that accepts BorderLayout names.
     */
    public static final String LEFT = BorderLayout.WEST;

    public static final String RIGHT = BorderLayout.EAST;

    /**
     * Create a <code> CommandBar </code>.
     */
    public CommandBar() {
        super();
        init();
    }

    /**
     * Insets are in pixels and replace the default 5-pixel top border that init() sets.
     */
    public CommandBar(int top, int left, int bottom, int right) {
        this();
        // Must run after this(), because init() sets its own empty border and would otherwise
        // overwrite this one.
        super.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
    }

    /**
     * Create a <code> CommandBar </code> with the specified name.
     *
     * @param name the name of the command bar.
     * @see java.awt.Component#getName
     */
    public CommandBar(String name) {
        super(name);
        init();
    }

    public CommandBar(String name, int top, int left, int bottom, int right) {
        super(name);
        init();
        // Set after init() for the same reason as the unnamed constructor: init() installs the
        // default border.
        super.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
    }

    /**
     * @param orientation sets the orientation of the command bar. Only horizontal is supported.
     * @exception IllegalArgumentException If orientation is specified as <code>JToolBar.VERTICAL</code>
     */
    @Override
    public void setOrientation(int orientation) {
        // Rejects VERTICAL and any other value; the row layout installed by init() lays components
        // out in a row only.
        if (orientation != JToolBar.HORIZONTAL) {
            throw new IllegalArgumentException("Command Bar only supports horizontal orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Add a JButton for <code>action</code> under the <code>constraints</code>. The returned JButton is added to this
     * container.
     * 
     * @param action the action to add
     * @param constraints the layout constraints for the button
     * @return the newly added button
     */
    public JButton add(Action action, Object constraints) {
        JButton button = createActionComponent(action);
        // Both checks guard toString(); an action without a NAME leaves the button name unset.
        if (null != action && null != action.getValue(Action.NAME)) {
            button.setName(action.getValue(Action.NAME).toString());
        }
        // Applied again after creation so the button still holds the action even if the factory
        // result was changed.
        button.setAction(action);
        add(button, constraints);
        button.setFocusable(true);
        return button;
    }

    /**
     * Factory method which creates the <code>JButton</code> for <code>Action</code>s added to the <code>
     * CommandBar</code>.
     */
    @Override
    protected JButton createActionComponent(Action action) {
        JButton button = super.createActionComponent(action);
        button.setHorizontalTextPosition(JButton.TRAILING);
        button.setVerticalTextPosition(JButton.CENTER);
        // Two pixels above and below, four at each side.
        button.setMargin(new Insets(2, 4, 2, 4));
        // Keeps the text visible next to the icon, so buttons show label and icon together.
        button.setHideActionText(false);
        return button;
    }

    protected void init() {
        // Left-aligned, vertically centred, no gap between components.
        RowAlignLayout layout = new RowAlignLayout(SwingConstants.LEFT, SwingConstants.CENTER, 0);
        layout.setButtonBar(false);
        super.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        layout.setComponentScaled(false);
        setLayout(layout);
    }

    /**
     * Cascades the flag to every child currently added; children added later keep their own state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        for (Component comp : getComponents()) {
            comp.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }
}
